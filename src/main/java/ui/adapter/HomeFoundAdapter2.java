/*
 * Lays out a home screen RecyclerView in which an optional banner row comes first, an optional TV
 * wall row follows, and every later row shows up to three OnlineUserInfo entries from a flat list.
 * getItemCount, getItemViewType, getDataPosition and bindPosition all apply the same header order,
 * so a change to one must be mirrored in the others. The banner is built once, after
 * FBannerInitData reports its data loaded, and that setup is posted to the main thread. The TV
 * wall row registers a callback under this adapter's sessionId, and FTvWallData pushes updates
 * through it. Binding a row whose position is a multiple of five beyond any earlier one asks the
 * refresh listener for more data.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.TvResInfoItem;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;
import com.jaltavel.baselibrary.view.MyDrawableIndicator;

import java.util.List;
import java.util.UUID;

import app.media.ActivityStack;
import app.media.ApplicationHolder;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.CornerPosition;
import app.media.AppLog;
import app.media.NetworkChecker;
import app.media.SvgaHelper;

import callback.ResultCallback;

import app.chat3.ServerConfig;

import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FTvWallData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 功能描述:男用首页适配器
 */
public class HomeFoundAdapter2 extends RecyclerView.Adapter {

    private static String LOG_TAG = "HomeFraFoundAdapter2_";

    /**
     * Flat list of OnlineUserInfo; rows take three consecutive entries each.
     */
    private List dataList;
    private ResultCallback refreshListener;
    private List bannerList;
    private final int TYPE_BANNER = 0, TYPE_TV_WALL = 1, TYPE_USER = 2;
    /**
     * Highest adapter position that has already triggered an automatic refresh; positions at or
     * below it never trigger again until setLastRefreshPosition lowers it.
     */
    private int lastRefreshPosition = 0;
    /**
     * Created once in initBanner; while it is non-null, bindBanner and initBanner skip setup.
     */
    private BannerAdapter2 bannerAdapter;
    /**
     * Banner view of the most recently bound banner row, used by initBanner, pauseBanner and
     * resumeBanner.
     */
    private Banner banner;

    //记录当前适配器的sessionId
    private String sessionId = "";
    private boolean loaded = false;

    public HomeFoundAdapter2(List dataList, List bannerList, int spanCount, ResultCallback refreshListener) {
        super();
        AppLog.logFlow(LOG_TAG + "init");//适配器初始化
        // sessionId starts empty, so each new adapter gets a fresh random UUID here.
        if (sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }
        this.dataList = dataList;
        this.refreshListener = refreshListener;
        this.bannerList = bannerList;

    }

    /**
     * Caches the user model before navigating so the profile page can read it, then logs a click
     * event; does nothing when no activity is current or the current one is finishing.
     */
    private static void openUserPage(OnlineUserInfo model, View view) {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PersonaHomePageData.getInstance().cacheOnlineUserInfo(model);
        MFGT.INSTANCE.gotoUserInfoActivity(ActivityStack.getCurrentActivity(), model.getUid());
        TrackerPoint.Companion.getInstance().track("CLICK_HOMEPAGE_COVER", "FindGirlAdapter2-点击首页封面", true);
    }

    /**
     * Requires banner to have been set by bindBanner first. The bannerAdapter guard makes the
     * setup run at most once per adapter.
     */
    private void initBanner() {
        if (bannerAdapter == null) {
            MyDrawableIndicator myDrawableIndicator = new MyDrawableIndicator(ActivityStack.getApplication(),
                    R.mipmap.app_fjsl_banner_normal,
                    R.mipmap.app_fjsl_banner_selected);
            // The banner is visible only when bannerList is non-null and non-empty; otherwise it
            // is set to GONE.
            if (bannerList != null) {
                if (bannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
            bannerAdapter = new BannerAdapter2(bannerList, 2);
            banner.setIndicator(myDrawableIndicator);
            banner.isAutoLoop(true);//设置自动轮播
            banner.setCurrentItem(0);
            banner.setBannerRound(AppUtil2.dpToPxApp(5.0F));//指定圆角半径
            banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);//指示器位置
            banner.setAdapter(bannerAdapter);
            banner.start();
        }


    }

    /**
     * Posting to the main handler makes the banner setup run on the UI thread whatever thread the
     * load callback fires on.
     */
    private void initBannerDelayed() {
        //切到主线程初始化banner
        ActivityStack.mainHandler.post(this::initBanner);
    }

    /**
     * Refreshes the TV wall row from one model: the countdown shows as, for example, "12s" and is
     * hidden at 0. Sender and receiver names go through subStringEnd with a limit of 6.
     */
    private static void bindTvWallItem(TextView mTvWallTime, ImageView mTvWallIcon, TextView mTvWallSenderDesc, TextView mTvWallReceiver, TextView mTvWallSender, ImageView mTvWallGiftIcon, TextView mTvWallGiftName, View mTvWallParent, TvResInfoItem model) {
        int time = model.getShowProgress();
        mTvWallTime.setText(time + "s");
        ImageLoader3.loadWithCallback(mTvWallIcon, model.getIcon1(), CornerPosition.ALL, 3);
        mTvWallSenderDesc.setText(model.getS2());
        mTvWallReceiver.setText(AppUtil.subStringEnd(model.getS3(), 6));
        mTvWallSender.setText(AppUtil.subStringEnd(model.getS1(), 6));
        ImageLoader3.loadWithPlaceholder(mTvWallGiftIcon, model.getIcon2(), R.mipmap.fjsl_lib_iv_bg_gift);
        mTvWallGiftName.setText(model.getS4());
        if (time == 0) {
            mTvWallTime.setVisibility(View.GONE);
        } else {
            mTvWallTime.setVisibility(View.VISIBLE);
        }
        FTvWallData.getInstance().updateTvWallVisibility(mTvWallParent);

    }

    public void bindUserClick(UserViewHolder holder, OnlineUserInfo dataBean, int posi) {
        // The data bean is stored as the cell's tag before the click listener is set.
        View root = holder.findUserView(R.id.homeFraUserContentParent, posi);
        root.setTag(dataBean);
        root.setOnClickListener(v -> {
            openUserPage(dataBean, v);
        });
    }

    /**
     * Converts an adapter position to a row index by subtracting one for each header present. For
     * example, with both a banner and a TV wall, position 2 becomes row 0.
     */
    public int getDataPosition(int position) {
        if (hasBanner()) {
            AppLog.logFlow(LOG_TAG + "当前数据大小 BannerBean true");
            position = position - 1;
        }
        if (hasTvWall4()) {
            AppLog.logFlow(LOG_TAG + "当前数据大小 tvWall true");
            position = position - 1;
        }
        return position;
    }

    public boolean hasBanner() {
        return bannerList != null && bannerList.size() > 0;
    }

    @Override
    public int getItemCount() {
        int dataCount = 0;
        if (dataList != null) {
            int dataSize = dataList.size();
            if (dataSize % 3 == 0) {
                dataCount = dataSize / 3;
            } else {
                dataCount = dataSize / 3 + 1;
            }
        }
        if (hasBanner()) {
            dataCount++;
        }
        if (hasTvWall4()) {
            dataCount++;
        }

        return dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        //判断是否有 banner，且当前 position 是否为 0
        if (hasBanner() && position == 0) {
            return TYPE_BANNER;
        }
        //判断是否有 tvWall，且当前 position 是否为 1 或 0
        if (hasTvWall4()) {
            if (hasBanner() && position == 1) {
                return TYPE_TV_WALL;
            }
            if (position == 0) {
                return TYPE_TV_WALL;
            }
        }
        //其他情况返回 TYPE_USER
        return TYPE_USER;
    }

    /**
     * Read from the FTvWallData singleton on each call, so item count, view types and data
     * positions follow its current state.
     */
    public boolean hasTvWall4() {
        return FTvWallData.getInstance().hasTvWall();
    }

    /**
     * The age view starts hidden and shows only when age is positive, for example "25岁". Its color
     * depends on ServerConfig.uiVersion.
     */
    public void bindAge(UserViewHolder holder, OnlineUserInfo model, int posi) {
        TextView mAge = (TextView) holder.findUserView(R.id.homeFraUserAge, posi);
        mAge.setVisibility(View.GONE);

        switch (ServerConfig.uiVersion) {
            case UI1:
                mAge.setTextColor(Color.parseColor("#999999"));
                break;
            default:
                mAge.setTextColor(Color.parseColor("#4A4A4D"));
                break;
        }
        if (model.getAge() > 0) {
            mAge.setVisibility(View.VISIBLE);
            mAge.setText(model.getAge() + "岁");
        }
    }

    /**
     * The banner field is updated before the guard, so pauseBanner and resumeBanner act on the
     * latest bound view even after setup is done.
     */
    public void bindBanner(UserViewHolder holder) {
        banner = holder.banner;
        if (bannerAdapter != null) {
            return;
        }
        try {
            //banner数据加载完成后再初始化
            FBannerInitData.getInstance().setLoadCallback(this::initBannerDelayed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * posi is the cell index, 0 to 2, inside the row's homeFraUserLineParent container; each
     * helper looks up its view in that cell.
     */
    public void bindUser(UserViewHolder holder, OnlineUserInfo model, int posi) {
        bindAvatar(holder, model, posi);
        bindOnline(holder, model, posi);
        bindNickName(holder, model, posi);
        bindAge(holder, model, posi);
        bindUserClick(holder, model, posi);
        bindAddress(holder, model, posi);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns a UserViewHolder for every view type.
        UserViewHolder holder1 = (UserViewHolder) holder;
        bindPosition(holder1, position);
    }

    public void bindAvatar(UserViewHolder holder, OnlineUserInfo dataBean, int position) {
        AppLog.logFlow(LOG_TAG + "加载头像信息：" + position);
        ImageView mUserAvatar = (ImageView) holder.findUserView(R.id.homeFraUserIcon, position);
        mUserAvatar.setVisibility(View.VISIBLE);
        ImageView mUserAvatar1 = (ImageView) holder.findUserView(R.id.homeFraUserIcon1, position);
        ImageLoader3.load(mUserAvatar, dataBean.getAvatar());
    }

    /**
     * The address block is hidden unless the city is non-empty. The city is passed through
     * truncateText with 4 before it is shown.
     */
    public void bindAddress(UserViewHolder holder, OnlineUserInfo onlineUserInfo, int posi) {
        View root = holder.findUserView(R.id.homeFraUserAddressParent, posi);
        root.setVisibility(View.GONE);
        String address = onlineUserInfo.getCity();
        if (!TextUtils.isEmpty(address)) {
            root.setVisibility(View.VISIBLE);
            ((ImageView) root.findViewById(R.id.homeFraUserAddressIcon)).setBackgroundResource(R.mipmap.app_fjsl_home_fra_location_icon_2);
            address = AppUtil2.truncateText(address, 4);
            ((TextView) root.findViewById(R.id.homeFraUserAddressName)).setText(address);
        }
    }

    public void bindNickName(UserViewHolder holder, OnlineUserInfo dataBean, int position) {
        AppLog.logFlow(LOG_TAG + "加载用户昵称：" + dataBean.getNickname());
        TextView mChatTvNick = (TextView) holder.findUserView(R.id.homeFraUserName, position);
        // Nickname rendering, including VIP and muted state, is delegated to AppUtil.setNickName
        // with a limit argument of 5.
        AppUtil.setNickName(dataBean.getNickname(), mChatTvNick, dataBean.getVip(), dataBean.getMuted(), 5);
    }

    /**
     * The online marker is reset to GONE on each bind and shown only when the signature text
     * contains "在线", so reused cells do not keep a stale marker.
     */
    public void bindOnline(UserViewHolder holder, OnlineUserInfo dataBean, int posi) {
        View mChatTvHasPickName = holder.findUserView(R.id.homeFraUserOnline, posi);
        //显示在线状态背景
        mChatTvHasPickName.setVisibility(View.GONE);
        final String txt = dataBean.getSignature();
        if (!TextUtils.isEmpty(txt)) {
            if (txt.contains("在线")) {
                mChatTvHasPickName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns early when there is no TV wall or the layout lacks its parent view. Otherwise it
     * applies colors and backgrounds for the current UI version and hooks the views to
     * FTvWallData.
     */
    public void bindTvWall(UserViewHolder holder) {
        if (!hasTvWall4()) {
            return;
        }
        View mTvWallParent = holder.findView(R.id.homeFraUserTvWallParent);
        if (mTvWallParent == null) {
            return;
        }
        FTvWallData.getInstance().updateTvWallVisibility(mTvWallParent);
        SVGAImageView mTvWallBg = (SVGAImageView) holder.findView(R.id.homeFraUserTvWallBg);
        if (mTvWallBg != null) {
            playTvWallSvga(mTvWallBg);
        }
        ImageView mTvWallIcon = (ImageView) holder.findView(R.id.homeFraUserTvWallIcon);
        TextView mTvWallGiftName = (TextView) holder.findView(R.id.homeFraUserTvWallGiftName);
        ImageView mTvWallGiftIcon = (ImageView) holder.findView(R.id.homeFraUserTvWallGiftIcon);
        TextView mTvWallSender = (TextView) holder.findView(R.id.homeFraUserTvWallSender);
        TextView mTvWallReceiver = (TextView) holder.findView(R.id.homeFraUserTvWallReceiver);
        TextView mTvWallSenderDesc = (TextView) holder.findView(R.id.homeFraUserTvWallSenderDesc);
        TextView mTvWallTime = (TextView) holder.findView(R.id.homeFraUserTvWallTime);
        LinearLayout mTvWallTimeParent = (LinearLayout) holder.findView(R.id.homeFraUserTvWallTimeParent);
        TextView mTvWallCon = (TextView) holder.findView(R.id.homeFraUserTvWallCon);
        TextView mTvWallTimeDesc = (TextView) holder.findView(R.id.homeFraUserTvWallTimeDesc);
        ImageView mTvWallTimeIcon = (ImageView) holder.findView(R.id.homeFraUserTvWallTimeIcon);

        switch (ServerConfig.uiVersion) {
            case UI1:
                mTvWallParent.setBackgroundResource(R.drawable.fjsl_home_fra_tv_wall_bg_2);
                mTvWallTimeIcon.setBackgroundResource(R.mipmap.app_fjsl_home_fra_user_tv_wall_icon_2);
                mTvWallSender.setTextColor(Color.parseColor("#FFE600"));
                mTvWallReceiver.setTextColor(Color.parseColor("#FFE600"));
                mTvWallSenderDesc.setTextColor(Color.WHITE);
                mTvWallCon.setTextColor(Color.WHITE);
                mTvWallGiftName.setTextColor(Color.parseColor("#ffffff"));
                mTvWallTimeDesc.setTextColor(Color.parseColor("#4A4A4D"));
                mTvWallTime.setTextColor(Color.parseColor("#B857F4"));
                mTvWallTimeParent.setBackgroundResource(R.mipmap.app_fjsl_icon_tv_wall_go_on_tv_bg_2);

                break;
            default:
                mTvWallTimeIcon.setBackgroundResource(R.mipmap.app_fjsl_home_fra_user_tv_wall_icon);
                mTvWallSender.setTextColor(Color.parseColor("#5956F8"));
                mTvWallReceiver.setTextColor(Color.parseColor("#5956F8"));
                mTvWallSenderDesc.setTextColor(Color.parseColor("#1C1C1E"));
                mTvWallCon.setTextColor(Color.parseColor("#1C1C1E"));
                mTvWallGiftName.setTextColor(Color.parseColor("#ffbd3fff"));
                mTvWallTimeDesc.setTextColor(Color.parseColor("#A374FF"));
                mTvWallTime.setTextColor(Color.parseColor("#A374FF"));
                mTvWallTimeParent.setBackgroundResource(R.drawable.fjsl_tv_wall_go_on_tv_bg);
                break;
        }

        // Registered under this adapter's sessionId, so binding again replaces the callback with
        // one that holds the newly bound views. Each update redraws them through bindTvWallItem.
        FTvWallData.getInstance().setTvWallCallback(sessionId, model -> {
            bindTvWallItem(mTvWallTime, mTvWallIcon, mTvWallSenderDesc, mTvWallReceiver, mTvWallSender, mTvWallGiftIcon, mTvWallGiftName, mTvWallParent, model);
        });
        FTvWallData.getInstance().showTime();
        FTvWallData.getInstance().setOnClick(mTvWallTimeParent);
    }

    /**
     * Headers are handled first and return early. Otherwise the row index picks users at row*3,
     * row*3+1 and row*3+2; for example, row 2 covers entries 6, 7 and 8.
     */
    public void bindPosition(UserViewHolder holder, final int position) {
        AppLog.logFlow(LOG_TAG + "onBindViewHolder");
        if (hasBanner() && position == 0) {
            AppLog.logFlow(LOG_TAG + "加载banner");
            bindBanner(holder);
            return;
        }
        if (hasTvWall4()) {
            if (hasBanner() && position == 1) {
                bindTvWall(holder);
                AppLog.logFlow(LOG_TAG + "加载电视墙");
                return;
            }
            if (position == 0) {
                bindTvWall(holder);
                AppLog.logFlow(LOG_TAG + "加载电视墙");
                return;
            }
        }
        final int dataPosition = getDataPosition(position);

        int postPosition1_ = dataPosition * 3;
        int postPosition2_ = dataPosition * 3 + 1;
        int postPosition3_ = dataPosition * 3 + 2;
        AppLog.logFlow(LOG_TAG + "当前数据大小" + dataList.size() + "_" + dataPosition + "_" + position);
        if (postPosition1_ < dataList.size()) {
            OnlineUserInfo dataBean1 = (OnlineUserInfo) dataList.get(postPosition1_);
            if (dataBean1 != null) {
                AppLog.logFlow(LOG_TAG + "加载用户1");
                bindUser(holder, dataBean1, 0);
            }
        }

        // Cells 1 and 2 become INVISIBLE rather than GONE when their entry is past the list end,
        // so the row keeps its three-column spacing. With 7 users, row 2 shows only cell 0.
        View mVideoContentRightParent2 = holder.findUserView(R.id.homeFraUserContentParent, 1);
        if (postPosition2_ < dataList.size()) {
            mVideoContentRightParent2.setVisibility(View.VISIBLE);
            OnlineUserInfo dataBean2 = (OnlineUserInfo) dataList.get(postPosition2_);
            if (dataBean2 != null) {
                AppLog.logFlow(LOG_TAG + "加载用户2");
                bindUser(holder, dataBean2, 1);
            }
        } else {
            mVideoContentRightParent2.setVisibility(View.INVISIBLE);
        }

        View mVideoContentRightParent3 = holder.findUserView(R.id.homeFraUserContentParent, 2);
        if (postPosition3_ < dataList.size()) {
            mVideoContentRightParent3.setVisibility(View.VISIBLE);
            OnlineUserInfo dataBean3 = (OnlineUserInfo) dataList.get(postPosition3_);
            if (dataBean3 != null) {
                AppLog.logFlow(LOG_TAG + "加载用户3");
                bindUser(holder, dataBean3, 2);
            }
        } else {
            mVideoContentRightParent3.setVisibility(View.INVISIBLE);
        }


        /**
         * 每隔 5列，触发一次数据刷新
         */
        final int loadMorePosition = 5;
        // lastRefreshPosition advances even when the device is offline or no listener is set, so
        // that position does not fire again. For example, scrolling down fires at positions 5, 10
        // and 15, and scrolling back up to 5 fires nothing.
        if (position % loadMorePosition == 0) {
            if (position > lastRefreshPosition) {
                lastRefreshPosition = position;
                AppLog.logFlow(LOG_TAG + "开始自动刷新：" + position);
                if (refreshListener != null) {
                    if (NetworkChecker.isOnline()) {
                        AppLog.logFlow(LOG_TAG + "开始自动刷新，开始刷啦");
                        // The listener always receives 0.
                        refreshListener.onResult(0);
                    }
                }
            }

        }
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLog.logFlow(LOG_TAG + "onCreateViewHolder");
        if (viewType == TYPE_BANNER) {
            View bannerView = LayoutInflater.from(ApplicationHolder.companion.getContextProperty()).inflate(R.layout.fjsl_home_banner_xml, parent, false);
            return new UserViewHolder(bannerView);
        }
        if (viewType == TYPE_TV_WALL) {
            View bannerView = LayoutInflater.from(ApplicationHolder.companion.getContextProperty()).inflate(R.layout.fjsl_home_fra_tv_wall_view, parent, false);
            return new UserViewHolder(bannerView);
        }
        View view = LayoutInflater.from(ApplicationHolder.companion.getContextProperty()).inflate(R.layout.fjsl_home_fra_adpter_view_boy_ui_1, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Wraps the row's root view. banner is looked up once at construction and stays null in
     * layouts without home_banner.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private Banner banner;

        public UserViewHolder(View view) {
            super(view);
            root = view;
            banner = view.findViewById(R.id.home_banner);

        }

        public View findView(int id) {
            return root.findViewById(id);
        }

        /**
         * Returns the view with viewId inside the posi-th child of homeFraUserLineParent, or null
         * when posi is not a valid child index.
         */
        public View findUserView(int viewId, int posi) {
            ViewGroup viewGroup = root.findViewById(R.id.homeFraUserLineParent);
            for (int a = 0; a < viewGroup.getChildCount(); a++) {
                if (a == posi) {
                    View userLineView = viewGroup.getChildAt(a);
                    return userLineView.findViewById(viewId);
                }
            }
            return null;
        }
    }

    /**
     * Stops auto-looping only; resumeBanner turns it back on and calls start.
     */
    public void pauseBanner() {
        if (banner != null) {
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
        // The pause flag is set on the FTvWallData singleton, so it affects every TV wall row it
        // drives.
        FTvWallData.getInstance().setPause(true, 11);
    }

    public void resumeTvWall() {
        FTvWallData.getInstance().setPause(false, 12);
    }

    /**
     * Plays the SVGA animation asset as the TV wall background.
     */
    public void playTvWallSvga(SVGAImageView mTvWallBg) {
        SvgaHelper.play(mTvWallBg, "home_fra_tv_wall_2.svga");
    }


    /**
     * Lets a caller lower the threshold, for example to 0 after reloading the list, so positions
     * can trigger a refresh again.
     */
    public void setLastRefreshPosition(int position) {
        lastRefreshPosition = position;
    }
}
