/*
 * Feeds a RecyclerView that can start with an auto-looping banner row and a TV wall row, followed
 * by one card per OnlineUserInfo. getItemCount, getItemViewType, bindPosition and toUserPosition
 * share one layout rule: the banner is at 0 when bannerList is non-empty, the TV wall comes next
 * when FTvWallData reports one, and users follow. bindUser fills each card through a chain of bind
 * methods whose order matters. Chat, greeting and cover taps hand off to chat, accost and profile
 * flows, which later update the row through callbacks that check the row's tag. Binding also asks
 * the RefreshListener for more data every tenth adapter position.
 */
package ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;
import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.TvResInfoItem;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;
import com.jaltavel.baselibrary.view.MyDrawableIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.chat3.ServerConfig;
import app.chat3.UserActionHelper;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.ImageLoader3;
import app.media.CornerPosition;
import app.media.NetworkChecker;
import app.media.SvgaHelper;

import listener.RefreshListener;

import app.style.UiStyle;
import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FTvWallData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class HomeNewcomerGirlAdapter extends RecyclerView.Adapter {
    // 记录上次刷新的位置，防止重复刷新
    private int lastRefreshPosition = 0;
    /**
     * Also used as a prefix for every AppLog message from this adapter.
     */
    private static final String TAG = "HomeFraNewcomerGirlAdapter";
    /**
     * The three view type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int typeBanner = 0;
    private final int typeTvWall = 1;
    private final int typeUser = 2;
    private List<OnlineUserInfo> users;
    /**
     * Raw list handed to BannerAdapter2; only its size is read here, to decide whether the banner
     * row exists.
     */
    private List bannerList;
    /**
     * Taken from the banner row's holder in loadBanner and configured later in initBanner; it
     * stays null until the banner row is bound, so pauseBanner and resumeBanner do nothing before
     * that.
     */
    private Banner banner;
    /**
     * Stays null until initBanner runs, and serves as the flag that makes both loadBanner and
     * initBanner run their setup at most once.
     */
    private BannerAdapter2 bannerAdapter;
    /**
     * Scratch lists shared by all user rows, refilled by fillMediaLists and read at once by
     * bindDynamic; an entry at index i in mediaUrls pairs with the type at the same index in
     * mediaTypes.
     */
    private List<String> mediaUrls;
    private List<Integer> mediaTypes;
    /**
     * Key for this adapter's TV wall callback in FTvWallData; release passes the same key to
     * remove it.
     */
    private String sessionId = "";
    private int sourceType = 1;
    private RefreshListener refreshListener;

    /**
     * Stores the lists without copying them. users is read directly by getItemCount and
     * bindPosition, so it must not be null.
     */
    public HomeNewcomerGirlAdapter(List cards, List bannerList, int sourceType,
                                   RefreshListener refreshListener) {
        AppLog.logFlow(TAG + "_init");
        // The field starts empty, so this check always passes and each adapter instance gets its
        // own random session id.
        if (sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }
        this.sourceType = sourceType;
        users = cards;
        this.refreshListener = refreshListener;
        this.bannerList = bannerList;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.logFlow(TAG + "_onCreateViewHolder");
        if (viewType == typeBanner) {
            // Every row type is inflated with the application context taken from ApplicationHolder
            // rather than the parent's context.
            View view = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_banner_xml, parent, false);
            return new HomeViewHolder(view);
        } else if (viewType == typeTvWall) {
            View view = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_fra_tv_wall_view, parent, false);
            return new HomeViewHolder(view);
        } else {
            View view = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_fra_adpter_view_newcomer_girl, parent, false);
            return new HomeViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeViewHolder homeViewHolder = (HomeViewHolder) holder;
        bindPosition(homeViewHolder, position);
    }

    /**
     * Drops the profile-page callback, unregisters this adapter's TV wall callback and clears the
     * listener. After this, bindPosition still binds rows but no longer triggers auto-refresh.
     */
    public void release() {
        PersonaHomePageData.getInstance().onDestroy();
        FTvWallData.getInstance().setTvWallCallback(sessionId, null);
        refreshListener = null;
    }

    public void pauseBanner() {
        if (banner != null) {
            // Only stops auto-looping; the banner keeps its current page so resumeBanner can
            // restart from there.
            banner.isAutoLoop(false);
        }
    }

    public void resumeBanner() {
        if (banner != null) {
            banner.isAutoLoop(true);
            banner.start();
        }
    }

    /** The TV wall countdown stops while the list is out of sight. */
    public void stopTvWall() {
        // Only toggles FTvWallData's shared pause flag; the TV wall row itself is not rebound.
        // resumeTvWall clears the same flag.
        FTvWallData.getInstance().setPause(true, 11);
    }

    public void resumeTvWall() {
        FTvWallData.getInstance().setPause(false, 12);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Counts one row per user plus one each for the banner and TV wall. Example: 5 users, a
        // banner and a TV wall give 7 rows.
        if (users.size() > 0) {
            count = users.size();
        }
        if (hasBanner()) {
            count++;
        }
        if (hasTvWall2()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // 首先判断是否有横幅需求，且当前位置是否需显示横幅
        if (hasBanner() && position == 0) {
            return typeBanner;
        }

        // 判断是否存在电视墙功能，且位置满足展示电视墙的条件
        if (hasTvWall2()) {
            // 有横幅时，电视墙出现在第二个位置；无横幅时，电视墙出现在第一个位置
            if (hasBanner() && position == 1 || position == 0) {
                return typeTvWall;
            }
        }

        // 若前两种情况均不满足，返回用户相关类型
        return typeUser;
    }

    /**
     * Maps an adapter position to an index in users by removing one slot for each header row.
     * Example: with a banner and a TV wall, adapter position 2 becomes user 0; with neither,
     * positions map one to one.
     */
    public int toUserPosition(int position) {
        if (hasBanner()) {
            position = position - 1;
        }
        if (hasTvWall2()) {
            position = position - 1;
        }
        return position;
    }

    public boolean hasBanner() {
        return bannerList != null && bannerList.size() > 0;
    }

    public boolean hasTvWall2() {
        // Asked again on every call, so the row count and layout can change whenever FTvWallData
        // changes, without this adapter being told.
        return FTvWallData.getInstance().hasTvWall();
    }

    /**
     * Builds up to four media entries for one user, in priority order: the voice URL as type 3,
     * then dynamics with the type read from getCount, then tags as type 2. Example: a voice URL
     * plus five dynamics gives the voice entry and the first three dynamics, and no tags are used.
     */
    private void fillMediaLists(OnlineUserInfo user) {
        // 初始化媒体 URL 列表
        if (mediaUrls == null) {
            mediaUrls = new ArrayList<>();
        } else {
            mediaUrls.clear();
        }

        // 初始化媒体类型列表
        if (mediaTypes == null) {
            mediaTypes = new ArrayList<>();
        } else {
            mediaTypes.clear();
        }

        // 处理视频 URL，类型为 3
        String voiceUrl = user.getVoiceUrl();
        if (!AppUtil2.isNullString(voiceUrl)) {
            String processedVoiceUrl = AppUtil.getUrlPath(ActivityStack.getApplication(), voiceUrl);
            mediaTypes.add(3);
            mediaUrls.add(processedVoiceUrl);
        }

        // 处理动态相关的 URL
        List<DynamicInfo> dynamics = user.getDynamics();
        if (dynamics != null && dynamics.size() > 0) {
            for (DynamicInfo dynamic : dynamics) {
                // 限制媒体 URL 列表的大小最多为 4（索引范围 0 - 3）
                if (mediaUrls.size() > 3) {
                    break;
                }
                String content = dynamic.getContent();
                String processedContent = AppUtil.getUrlPath(ActivityStack.getApplication(), content);
                int resourceType = dynamic.getCount();
                mediaTypes.add(resourceType);
                mediaUrls.add(processedContent);
            }
        }

        // 不足 4 个时，用其余图片 URL 补齐，类型为 2
        List<String> tags = user.getTags();
        // Tags are only consulted when fewer than four entries exist; a user with no voice and no
        // dynamics can still show up to four tag images.
        if (mediaUrls.size() < 4 && tags != null && tags.size() > 0) {
            for (String tag : tags) {
                // 再次检查媒体 URL 列表的大小
                if (mediaUrls.size() > 3) {
                    break;
                }
                String processedTag = AppUtil.getUrlPath(ActivityStack.getApplication(), tag);
                mediaTypes.add(2);
                mediaUrls.add(processedTag);
            }
        }
    }

    public void bindAvatar(HomeViewHolder vh, OnlineUserInfo user) {
        ImageView iconView = (ImageView) vh.findView(R.id.homeFraUserIcon);
        ImageLoader3.load(iconView, user.getAvatar());
    }

    /**
     * Runs when PersonaHomePageData fires the callback set by setAccostCallback, whatever the
     * code.
     */
    private void onHomeCallback(OnlineUserInfo cardBean, HomeViewHolder vh, int code) {
        // The result code is ignored here. Clearing the accost flag makes bindChat show the chat
        // button and bindHello hide the greeting button for this row, if it still shows this user.
        cardBean.setAccost(false);
        // Holders are recycled, so the row is refreshed only if bindContentClick last tagged it
        // with this same user object. Otherwise only the user object changes, and the new state
        // shows when that user is bound again.
        if (vh.findView(R.id.homeFraUserContentParent).getTag() == cardBean) {
            bindChat(vh, cardBean);
            bindHello(vh, cardBean);
        }
        // The callback is single-use; clearing PersonaHomePageData here stops later firings from
        // touching this row.
        PersonaHomePageData.getInstance().onDestroy();
    }

    public void bindAge(HomeViewHolder vh, OnlineUserInfo user) {
        TextView ageView = (TextView) vh.findView(R.id.homeFraUserAge);
        ageView.setVisibility(View.VISIBLE);
        ageView.setText("·" + user.getAge());
    }

    /**
     * 绑定用户动态的方法
     *
     * @param vh   用户视图持有者，用于操作视图
     * @param user 当前用户信息
     */
    public void bindDynamic(HomeViewHolder vh, OnlineUserInfo user) {
        // 填充媒体列表，获取用户的动态资源
        fillMediaLists(user);

        // 获取动态视图的父容器
        ViewGroup parent = (ViewGroup) vh.findView(R.id.homeFraUserDynamicParent);
        if (parent == null) {
            // 如果父容器为空，直接返回，不做后续操作
            return;
        }

        // 获取父容器中的子视图数量
        int parentChildCount = parent.getChildCount();

        // 检查是否有媒体资源需要显示
        if (mediaUrls.size() == 0) {
            // 没有媒体资源则隐藏父容器
            parent.setVisibility(View.GONE);
        } else {
            // 有媒体资源则显示父容器
            parent.setVisibility(View.VISIBLE);
            // 隐藏用户签名相关视图
            vh.findView(R.id.homeFraUserSign).setVisibility(View.GONE);
        }

        // 遍历父容器中的所有子视图
        for (int i = 0; i < parentChildCount; ++i) {
            // 获取子视图
            View childView = parent.getChildAt(i);
            if (childView == null) {
                // 如果子视图为空，跳过当前循环
                continue;
            }

            // 获取动态图片视图和视频播放图标视图
            ImageView imageView = (ImageView) childView.findViewById(R.id.homeFraUserDynamicIv);
            // Each child is expected to contain both the image view and the play icon, since both
            // are used without a null check.
            ImageView videoPlayView = (ImageView) childView.findViewById(R.id.homeFraUserDynamicVideoIcon);

            // 初始化图片视图和子视图为隐藏状态
            imageView.setVisibility(View.INVISIBLE);
            childView.setVisibility(View.INVISIBLE);

            // 检查当前索引是否在媒体资源范围内
            if (i < mediaUrls.size() && i < mediaTypes.size()) {
                // 显示图片视图和子视图
                imageView.setVisibility(View.VISIBLE);
                childView.setVisibility(View.VISIBLE);

                // 获取对应的媒体 URL 并加载图片
                String mediaUrl = mediaUrls.get(i);
                ImageLoader3.load(imageView, mediaUrl);

                // 获取媒体类型
                int type = mediaTypes.get(i);
                // 根据媒体类型决定是否显示视频播放图标
                if (type == 3) {
                    // 如果是视频类型，显示播放图标
                    videoPlayView.setVisibility(View.VISIBLE);
                } else {
                    // 其他类型隐藏播放图标
                    videoPlayView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void bindNickname(HomeViewHolder vh, OnlineUserInfo user) {
        // The layout depends on the global ServerConfig.uiVersion. UI3 cuts the nickname with
        // truncateText before passing it on. Other styles pick an AppUtil.setNickName overload by
        // level, and level 1 is also the condition bindTrueIcon uses.
        AppLog.logFlow(TAG + "_加载用户昵称：" + user.getNickname());
        TextView nickNameView = (TextView) vh.findView(R.id.homeFraUserName);
        switch (ServerConfig.uiVersion) {
            case UI3:
                AppUtil.setNickName(AppUtil2.truncateText(user.getNickname(), 4), nickNameView, user.getVip(), user.getMuted(), 5);
                break;
            default:
                if (user.getLevel() == 1) {
                    AppUtil.setNickName(user.getNickname(), nickNameView, user.getVip(), user.getMuted(), 8);
                } else {
                    AppUtil.setNickName(user.getNickname(), nickNameView, user.getVip(), user.getMuted());
                }
                break;
        }
    }

    /**
     * Holds a single item view for all three row types and looks up children on demand through
     * findView, instead of caching each widget.
     */
    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        // 存储当前ViewHolder对应的视图对象，用于后续查找和操作视图内的控件
        private View itemView;

        private Banner banner;

        public HomeViewHolder(View itemView) {
            super(itemView);
            // 将传入的视图对象赋值给成员变量，方便后续通过该变量访问视图内的控件
            this.itemView = itemView;
            // Looked up for every row type; findViewById returns null when the inflated layout has
            // no home_banner, so only banner rows get a non-null value for loadBanner.
            banner = (Banner) itemView.findViewById(R.id.home_banner);
        }

        /**
         * 根据资源 ID 在当前视图中查找对应的控件
         *
         * @param viewId 要查找的控件的资源 ID
         * @return 找到的控件对象，如果未找到则返回 null
         */
        public View findView(int viewId) {
            return itemView.findViewById(viewId);
        }


    }

    /**
     * Uses the same header order as getItemViewType, so the branch taken here always matches the
     * inflated layout. Example: with a TV wall and no banner, position 0 binds the wall, and
     * position 3 binds users.get(2).
     */
    public void bindPosition(HomeViewHolder vh, int position) {
        if (hasBanner() && position == 0) {
            AppLog.logFlow(TAG + "_加载banner");
            loadBanner(vh);
            return;
        }
        if (hasTvWall2()) {
            if (hasBanner() && position == 1) {
                bindTvWall(vh);
                AppLog.logFlow(TAG + "_加载电视墙");
                return;
            } else if (position == 0) {
                bindTvWall(vh);
                AppLog.logFlow(TAG + "_加载电视墙");
                return;
            }
        }

        int size = users.size();
        int userItemPosition = toUserPosition(position);
        AppLog.logFlow(TAG + "_加载用户：" + size + "_" + "userItemPositionStart:" + userItemPosition + "_" + position);
        // Guards against a position beyond the list, for example when users shrinks before the
        // RecyclerView is told. Such a row keeps whatever its recycled holder last showed.
        if (userItemPosition < size) {
            bindUser(vh, users.get(userItemPosition));
        }

        // 每10条数据刷新后续数据
        if (position % 10 == 0 && position > lastRefreshPosition) {
            // The mark advances even when the listener is null or the device is offline, so that
            // position will not retry the request.
            lastRefreshPosition = position;
            AppLog.logFlow("开始自动刷新：" + position);

            if (refreshListener != null &&
                    NetworkChecker.isOnline()) {
                AppLog.logFlow("开始自动刷新，开始刷啦");
                refreshListener.onResult(0);
            }
        }
    }

    /**
     * Caches the full user object in PersonaHomePageData before opening the profile screen, and
     * registers the accost callback only if this user still shows the greeting button.
     */
    private void onCoverClick(OnlineUserInfo info, HomeViewHolder vh, View v) {
        Activity currentActivity = ActivityStack.getCurrentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        PersonaHomePageData.getInstance().cacheOnlineUserInfo(info);
        MFGT.INSTANCE.gotoUserInfoActivity(ActivityStack.getCurrentActivity(), info.getUid());
        TrackerPoint.Companion.getInstance().track("CLICK_HOMEPAGE_COVER", "FindGirlAdapter2-点击首页封面", true);
        setAccostCallback(vh, info);
    }

    private void onAccostResult(OnlineUserInfo info, HomeViewHolder vh, int code) {
        // The flag is cleared on every result before the code is checked, so taps on any row work
        // again even when the accost did not succeed.
        AppState.isBanned = false;
        // Only code 1 moves the row from the greeting button to the chat button, with the same
        // recycled-row tag check that onHomeCallback uses.
        if (code == 1) {
            info.setAccost(false);
            if (vh.findView(R.id.homeFraUserContentParent).getTag() == info) {
                bindChat(vh, info);
                bindHello(vh, info);
            }
        }
    }

    private void onSayHiClick(OnlineUserInfo info, HomeViewHolder vh, View v) {
        // While AppState.isBanned is set, greeting taps on any row are ignored.
        if (AppState.isBanned) {
            return;
        }
        FragmentActivity currentActivity = ActivityStack.getCurrentActivity();
        if (AppUtil2.isActivityInvalid(currentActivity)) {
            return;
        }
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_SayHiBT_InHomepage_Male");
        new UserActionHelper().sendAccostOrPoke(currentActivity, info.getUid(), 0, sourceType, code -> onAccostResult(info, vh, code));
    }


    /**
     * Static so that the callback registered in bindTvWall captures only these views, not the
     * holder. It rewrites the wall on every FTvWallData update, and hides the countdown text when
     * progress reaches 0.
     */
    private static void bindTvWallItem(TextView timeTv, ImageView profileIv, TextView senderDescTv, TextView receiverTv, TextView senderTv, ImageView giftIv, TextView giftTv, View tvWallView, TvResInfoItem bean) {
        final int progress = bean.getShowProgress();
        timeTv.setText(progress + "s");
        ImageLoader3.loadWithCallback(profileIv, bean.getIcon1(), CornerPosition.ALL, 3);
        senderDescTv.setText(bean.getS2());
        // Receiver and sender names are shortened by AppUtil.subStringEnd with a limit of 6 before
        // display.
        receiverTv.setText(AppUtil.subStringEnd(bean.getS3(), 6));
        senderTv.setText(AppUtil.subStringEnd(bean.getS1(), 6));
        ImageLoader3.loadWithPlaceholder(giftIv, bean.getIcon2(), R.mipmap.fjsl_lib_iv_bg_gift);
        giftTv.setText(bean.getS4());
        if (progress == 0) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setVisibility(View.VISIBLE);
        }
        FTvWallData.getInstance().updateTvWallVisibility(tvWallView);
    }

    /**
     * Reads each wall widget once, styles it for the UI1 theme or the default theme, then
     * registers bindTvWallItem under sessionId so that later FTvWallData updates redraw these same
     * views. The lookups below have no null checks, so the wall layout must contain all of them.
     */
    public void bindTvWall(HomeViewHolder vh) {
        if (!hasTvWall2()) {
            return;
        }
        View tvWallView = vh.findView(R.id.homeFraUserTvWallParent);
        if (tvWallView == null) {
            return;
        }
        FTvWallData.getInstance().updateTvWallVisibility(tvWallView);
        SVGAImageView svgaImageView = (SVGAImageView) vh.findView(R.id.homeFraUserTvWallBg);
        if (svgaImageView != null) {
            playTvWallSvga(svgaImageView);
        }
        ImageView profileIv = (ImageView) vh.findView(R.id.homeFraUserTvWallIcon);
        TextView giftTv = (TextView) vh.findView(R.id.homeFraUserTvWallGiftName);
        ImageView giftIv = (ImageView) vh.findView(R.id.homeFraUserTvWallGiftIcon);
        TextView senderTv = (TextView) vh.findView(R.id.homeFraUserTvWallSender);
        TextView receiverTv = (TextView) vh.findView(R.id.homeFraUserTvWallReceiver);
        TextView senderDescTv = (TextView) vh.findView(R.id.homeFraUserTvWallSenderDesc);
        TextView timeTv = (TextView) vh.findView(R.id.homeFraUserTvWallTime);
        LinearLayout timeParentLl = (LinearLayout) vh.findView(R.id.homeFraUserTvWallTimeParent);
        TextView conTv = (TextView) vh.findView(R.id.homeFraUserTvWallCon);
        TextView timeDescTv = (TextView) vh.findView(R.id.homeFraUserTvWallTimeDesc);
        ImageView timeIv = (ImageView) vh.findView(R.id.homeFraUserTvWallTimeIcon);
        switch (ServerConfig.uiVersion) {
            case UI1:
                tvWallView.setBackgroundResource(R.drawable.fjsl_home_fra_tv_wall_bg_2);
                timeIv.setBackgroundResource(R.mipmap.app_fjsl_home_fra_user_tv_wall_icon_2);
                senderTv.setTextColor(Color.parseColor("#FFE600"));
                receiverTv.setTextColor(Color.parseColor("#FFE600"));
                senderDescTv.setTextColor(Color.WHITE);
                conTv.setTextColor(Color.WHITE);
                giftTv.setTextColor(Color.parseColor("#ffffff"));
                timeDescTv.setTextColor(Color.parseColor("#4A4A4D"));
                timeTv.setTextColor(Color.parseColor("#B857F4"));
                timeParentLl.setBackgroundResource(R.mipmap.app_fjsl_icon_tv_wall_go_on_tv_bg_2);
                break;
            default:
                timeIv.setBackgroundResource(R.mipmap.app_fjsl_home_fra_user_tv_wall_icon);
                senderTv.setTextColor(Color.parseColor("#5956F8"));
                receiverTv.setTextColor(Color.parseColor("#5956F8"));
                senderDescTv.setTextColor(Color.parseColor("#1C1C1E"));
                conTv.setTextColor(Color.parseColor("#1C1C1E"));
                giftTv.setTextColor(Color.parseColor("#ffbd3fff"));
                timeDescTv.setTextColor(Color.parseColor("#A374FF"));
                timeTv.setTextColor(Color.parseColor("#A374FF"));
                timeParentLl.setBackgroundResource(R.drawable.fjsl_tv_wall_go_on_tv_bg);
                break;
        }
        // Only one callback is kept per sessionId as far as this adapter uses it; rebinding the
        // wall row replaces the views it writes to.
        FTvWallData.getInstance().setTvWallCallback(sessionId,
                bean -> bindTvWallItem(timeTv, profileIv, senderDescTv, receiverTv, senderTv, giftIv, giftTv, tvWallView, bean));
        // Called after the callback is registered, so the first countdown update already has views
        // to draw into.
        FTvWallData.getInstance().showTime();
        FTvWallData.getInstance().setOnClick(timeParentLl);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Lets the host reset the auto-refresh mark after replacing the data. Example: after a full
     * reload, setting 0 lets position 10 trigger again.
     */
    public void setRefreshPosition(int position) {
        lastRefreshPosition = position;
    }

    /**
     * Called only for user rows. Every bind method resets the views it owns, because holders are
     * recycled. Keep bindChat and bindHello after any state change, keep bindContentClick before a
     * tap can happen, since the tag it sets is what the callbacks compare against, and keep
     * bindDynamic after bindSign.
     */
    public void bindUser(HomeViewHolder vh, OnlineUserInfo user) {
        bindAvatar(vh, user);
        bindOnline(vh, user);
        bindNickname(vh, user);
        bindTrueIcon(vh, user);
        bindAge(vh, user);
        bindHeight(vh, user);
        bindProfession(vh, user);
        bindChat(vh, user);
        bindHello(vh, user);
        bindContentClick(vh, user);
        bindSign(vh, user);
        bindDynamic(vh, user);
        bindVoiceSign(vh, user);
        bindLocation(vh, user);
    }

    /**
     * The first bind of the banner row keeps its Banner and waits for FBannerInitData to report
     * loaded data. Until initBanner runs, rebinding this row registers the load callback again,
     * and the check in initBanner stops a second setup.
     */
    public void loadBanner(HomeViewHolder vh) {
        if (bannerAdapter != null) {
            return;
        }
        try {
            banner = vh.banner;
            // The callback may arrive off the main thread, so scheduleBannerInit posts the real
            // setup to the main handler.
            FBannerInitData.getInstance().setLoadCallback(() -> scheduleBannerInit());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * UI4 uses a different online badge view. The badge is shown only when the signature string
     * contains the literal online text checked below; a null or empty signature leaves it hidden.
     */
    public void bindOnline(HomeViewHolder vh, OnlineUserInfo user) {
        View onlineView = null;
        switch (ServerConfig.uiVersion) {
            case UI4:
                onlineView = vh.findView(R.id.homeFraUserOnline2);
                break;
            default:
                onlineView = vh.findView(R.id.homeFraUserOnline);
                break;
        }
        onlineView.setVisibility(View.GONE);
        String signature = user.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            if (signature.contains("在线")) {
                onlineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Registers nothing for users already past the greeting state, so returning from their profile
     * does not touch the row.
     */
    public void setAccostCallback(HomeViewHolder vh, OnlineUserInfo user) {
        if (user.getAccost()) {
            PersonaHomePageData.getInstance().setHomeCallback(code -> onHomeCallback(user, vh, code));
        }
    }

    /**
     * Static and free of holder state; it opens the chat screen from the user's uid, nickname and
     * avatar, unless no current activity exists or it is finishing.
     */
    private static void startPrivateChat(OnlineUserInfo cardBean, View v) {
        Activity currentActivity = ActivityStack.getCurrentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        AppUtil.trackEvent(currentActivity, "click_PrivateChatBT_InHomepage_Male");
        AppUtil.startChatActivity(cardBean.getUid(), cardBean.getNickname(), cardBean.getAvatar());
    }

    public void playTvWallSvga(SVGAImageView ivSvg) {
        SvgaHelper.load(ivSvg, "home_fra_tv_wall_2" + ".svga");
    }

    /**
     * Resets to hidden first, so a recycled row does not keep the previous user's job.
     */
    public void bindProfession(HomeViewHolder vh, OnlineUserInfo user) {
        TextView professionNameView = (TextView) vh.findView(R.id.homeFraUserProfessionName);
        View professionParentView = vh.findView(R.id.homeFraUserProfessionParent);
        professionParentView.setVisibility(View.GONE);
        String profession = user.getJob();
        if (!TextUtils.isEmpty(profession)) {
            professionNameView.setText(profession);
            professionParentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The chat and greeting buttons are mutually exclusive: chat shows only when getAccost is
     * false, and bindHello shows the greeting only when it is true.
     */
    public void bindChat(HomeViewHolder vh, OnlineUserInfo user) {
        View chatParentView = vh.findView(R.id.homeFraUserChatParent);
        chatParentView.setVisibility(View.GONE);
        if (user.getAccost()) {
            return;
        }
        chatParentView.setVisibility(View.VISIBLE);
        ImageView chatIconView = (ImageView) vh.findView(R.id.homeFraUserChatIv);
        TextView chatNameView = (TextView) vh.findView(R.id.homeFraUserChatName);
        chatParentView.setOnClickListener(v -> startPrivateChat(user, v));
    }

    /**
     * The tag ties this recycled row to the user it currently shows; onHomeCallback and
     * onAccostResult compare against it before redrawing.
     */
    public void bindContentClick(HomeViewHolder vh, OnlineUserInfo user) {
        View parentView = vh.findView(R.id.homeFraUserContentParent);
        parentView.setTag(user);
        parentView.setOnClickListener(v -> onCoverClick(user, vh, v));
    }

    public void bindHello(HomeViewHolder vh, OnlineUserInfo user) {
        View helloParentView = vh.findView(R.id.homeFraUserHelloParent);
        helloParentView.setVisibility(View.GONE);
        if (!user.getAccost()) {
            return;
        }
        helloParentView.setVisibility(View.VISIBLE);
        ImageView helloIconView = (ImageView) vh.findView(R.id.homeFraUserHelloIv);
        TextView helloView = (TextView) vh.findView(R.id.homeFraUserHelloName);
        // The label text depends on the gender stored by AppUtil2.loadGender, not on the listed
        // user.
        if (AppUtil2.loadGender() == 0) {
            helloView.setText("拍一拍");
        } else {
            helloView.setText("搭讪");
        }
        helloParentView.setOnClickListener(v -> onSayHiClick(user, vh, v));
    }

    public void bindHeight(HomeViewHolder vh, OnlineUserInfo user) {
        TextView highNumView = (TextView) vh.findView(R.id.homeFraUserHighCount);
        View highParentView = vh.findView(R.id.homeFraUserHighParent);
        highParentView.setVisibility(View.GONE);
        // A height of 0 or below hides the height tag. Example: 165 is shown as "165cm".
        if (user.getHeight() > 0) {
            highNumView.setText(user.getHeight() + "cm");
            highParentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the sign view from getLocation. bindDynamic, which runs later, hides this view again
     * whenever the user has any media.
     */
    public void bindSign(HomeViewHolder vh, OnlineUserInfo user) {
        TextView signView = (TextView) vh.findView(R.id.homeFraUserSign);
        signView.setVisibility(View.GONE);
        String signContent = user.getLocation();
        if (!TextUtils.isEmpty(signContent)) {
            signView.setVisibility(View.VISIBLE);
            signView.setText(signContent);
            AppLog.logFlow(TAG + "_签名的内容：" + signView.getText());
        }
    }

    /**
     * Reads getProvince and cuts it with truncateText to 5 before display. Only the UI3 style
     * shows the tag; every other style leaves it hidden after the reset above.
     */
    public void bindLocation(HomeViewHolder vh, OnlineUserInfo user) {
        View locationParentView = vh.findView(R.id.homeFraUserLocationParent);
        locationParentView.setVisibility(View.GONE);
        String location = user.getProvince();
        if (TextUtils.isEmpty(location)) {
            return;
        }
        location = AppUtil2.truncateText(location, 5);
        switch (ServerConfig.uiVersion) {
            case UI3:
                TextView locationTv = (TextView) locationParentView.findViewById(R.id.homeFraUserLocationContent);
                ImageView iconIv = (ImageView) locationParentView.findViewById(R.id.homeFraUserLocationIcon);
                locationTv.setText(location);
                locationParentView.setBackgroundResource(R.drawable.fjsl_ui3_tag_hometown_bg);
                locationParentView.setVisibility(View.VISIBLE);
                locationTv.setTextColor(Color.parseColor("#ffffff"));
                iconIv.setImageResource(R.mipmap.app_fjsl_home_fra_location_icon);
                break;
            default:
                break;
        }
    }

    public void bindTrueIcon(HomeViewHolder vh, OnlineUserInfo user) {
        AppLog.logInfo(TAG + "_加载真人认证标识");
        ImageView jingIcon = (ImageView) vh.findView(R.id.homeFraUserTrueIcon);
        if (user.getLevel() == 1) {
            jingIcon.setVisibility(View.VISIBLE);
        } else {
            jingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Treats getDistance as a duration in seconds. Example: 12 shows as 12 followed by two quote
     * marks. The tag is hidden for values of 0 or below, for UI5, and for any style other than
     * UI3, UI1 and UI4.
     */
    public void bindVoiceSign(HomeViewHolder vh, OnlineUserInfo user) {
        View voiceSignParent = vh.findView(R.id.homeFraUserVoiceSignParent);
        voiceSignParent.setVisibility(View.GONE);
        int duration = user.getDistance();
        if (duration <= 0) {
            return;
        }
        if (ServerConfig.uiVersion == UiStyle.UI5) {
            return;
        }
        voiceSignParent.setVisibility(View.VISIBLE);
        TextView voiceSignCount = (TextView) voiceSignParent.findViewById(R.id.homeFraUserVoiceSignCount);
        View voiceSignBg = voiceSignParent.findViewById(R.id.homeFraUserVoiceSignBg);
        ImageView voiceSignIcon = (ImageView) voiceSignParent.findViewById(R.id.homeFraUserVoiceSignIcon);
        voiceSignCount.setText(duration + "\'\'");
        switch (ServerConfig.uiVersion) {
            case UI3:
                voiceSignIcon.setBackgroundResource(R.mipmap.app_fjsl_bg_voice_sign_play);
                voiceSignBg.setBackgroundResource(R.drawable.fjsl_home_fra_online_bg);
                break;
            case UI1:
                AppLog.logFlow(TAG + "_当前的语音签名时长" + duration);
                voiceSignIcon.setBackgroundResource(R.mipmap.app_fjsl_bg_voice_sign_play);
                voiceSignBg.setBackgroundResource(R.mipmap.app_fjsl_bg_voice_sign);
                break;
            case UI4:
                voiceSignBg.setBackgroundResource(R.drawable.fjsl_home_fra_online_bg);
                break;
            default:
                // Styles without their own case undo the VISIBLE set above, so only the three
                // listed styles show the tag.
                voiceSignParent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posting to the main handler makes the banner setup run on the UI thread, whatever thread
     * FBannerInitData uses for its callback.
     */
    private void scheduleBannerInit() {
        ActivityStack.mainHandler.post(this::initBanner);
    }

    private void initBanner() {
        // Expects banner to have been taken from the holder in loadBanner; this runs only through
        // the callback that loadBanner registers.
        if (bannerAdapter == null) { // 防止重复初始化
            MyDrawableIndicator indicator = new MyDrawableIndicator(ActivityStack.getApplication(), R.mipmap.app_fjsl_banner_normal, R.mipmap.app_fjsl_banner_selected);
            if (bannerList != null) {
                if (bannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                // A null or empty bannerList hides the banner view, yet the adapter below is still
                // created, so this setup runs only once.
                banner.setVisibility(View.GONE);
            }
            // The list is passed on as the adapter's data, so later changes to it are seen only
            // through BannerAdapter2.
            bannerAdapter = new BannerAdapter2(bannerList, 2);
            banner.setIndicator(indicator);
            banner.isAutoLoop(true);
            banner.setCurrentItem(0);
            banner.setBannerRound(AppUtil2.dpToPxApp(5f));
            banner.setIndicatorGravity(2);
            banner.setAdapter(bannerAdapter);
            // Auto-looping starts here. pauseBanner and resumeBanner then switch the loop off and
            // back on while the list is hidden.
            banner.start();
        }
    }
}
