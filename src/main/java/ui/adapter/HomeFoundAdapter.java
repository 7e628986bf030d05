/*
 * Builds the home discovery list, which can start with a banner row and a TV-wall row, with user
 * cards after them. The banner sits at position 0 when banners is non-empty, and the TV wall takes
 * the next slot when FTvWallData reports one; toUserPosition removes one index per header to reach
 * the user list. User rows get chat, greeting and profile click handlers. A greeting result clears
 * the accost flag and redraws the card only if its holder still shows the same user, which is
 * checked through the tag on the content view. Binding a position that is a multiple of 10 and
 * beyond lastRefreshPosition calls refreshListener.onResult(0) while online. Banner and TV-wall
 * state live in the FBannerInitData and FTvWallData singletons, and the pause and resume methods
 * pass list visibility on to them.
 */
package ui.adapter;

import android.app.Activity;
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
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.TvResInfoItem;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;
import com.jaltavel.baselibrary.view.MyDrawableIndicator;

import java.util.List;
import java.util.UUID;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.ImageLoader3;
import app.media.CornerPosition;
import app.media.NetworkChecker;
import app.media.SvgaHelper;

import callback.ResultCallback;

import app.chat3.ServerConfig;
import app.chat3.UserActionHelper;

import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FTvWallData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class HomeFoundAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType and inflated in onCreateViewHolder.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_TV_WALL = 1;
    private static final int TYPE_USER = 2;
    /**
     * Decides through hasBanner whether row 0 is the banner; it is also handed to BannerAdapter2.
     */
    private List banners;
    private List users;
    /**
     * Asked to load more users as the list is scrolled; may be null.
     */
    private ResultCallback refreshListener;
    /**
     * Taken from the banner row's holder in loadBanner; null until then, which is why the pause
     * and resume methods check it.
     */
    private Banner banner;
    /**
     * Non-null marks the banner as set up; both loadBanner and initBanner stop once it exists.
     */
    private BannerAdapter2 bannerAdapter;
    /**
     * Highest adapter position that has triggered a refresh; setLastRefreshPosition lets the host
     * lower it so refreshes can fire again.
     */
    private int lastRefreshPosition = 0;
    /**
     * Key under which the TV-wall callback is registered with FTvWallData.
     */
    private String sessionId = "";
    /**
     * Sent to sendAccostOrPoke as the source of a greeting.
     */
    private int sourceType = 1;

    public HomeFoundAdapter(List dataList, List bannerList, int source, ResultCallback listener) {
        super();
        AppLog.logFlow("HomeFraFoundAdapter_init");
        // sessionId is still empty at this point, so every adapter instance gets a fresh UUID.
        if (sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }
        // Held by reference and must not be null, because getItemCount and bindViewHolder call
        // size on it directly.
        users = dataList;
        refreshListener = listener;
        sourceType = source;
        banners = bannerList;
    }

    /**
     * Uses the activity on top of the stack and does nothing if it is missing or finishing; it
     * logs the click and then opens a chat with the user's uid, nickname and avatar.
     */
    private static void openPrivateChat(OnlineUserInfo info, View view) {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppUtil.trackEvent(activity, "click_PrivateChatBT_InHomepage_Male");
        AppUtil.startChatActivity(info.getUid(), info.getNickname(), info.getAvatar());
    }

    /**
     * Caches the user for the profile page, opens it, logs the click, and then registers a
     * greeting callback so a greeting sent from the profile can update this card.
     */
    private void openUserHomepage(OnlineUserInfo info, HomeViewHolder holder, View view) {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PersonaHomePageData.getInstance().cacheOnlineUserInfo(info);
        MFGT.INSTANCE.gotoUserInfoActivity(ActivityStack.getCurrentActivity(), info.getUid());
        TrackerPoint.Companion.getInstance().track("CLICK_HOMEPAGE_COVER",
                "FindGirlAdapter2-点击首页封面", true);
        bindGreetingCallback(holder, info);
    }

    /**
     * onSayHiClick ignores taps while AppState.isBanned is true, and this callback clears the flag
     * whatever the result is; only result 1 clears the accost flag and redraws the buttons.
     */
    private void onGreetingResult(OnlineUserInfo info, HomeViewHolder holder, int result) {
        AppState.isBanned = false;
        if (result == 1) {
            info.setAccost(false);
            if (isBoundTo(holder, info)) {
                bindChatButton(holder, info);
                bindHelloButton(holder, info);
            }
        }
    }

    /**
     * Compares by identity with the tag set in bindContentClick, so a holder recycled for another
     * user fails and a late callback does not redraw the wrong card.
     */
    private static boolean isBoundTo(HomeViewHolder holder, OnlineUserInfo info) {
        return holder.findView(R.id.homeFraUserContentParent).getTag() == info;
    }

    private void onSayHiClick(OnlineUserInfo info, HomeViewHolder holder, View view) {
        if (AppState.isBanned) {
            return;
        }
        FragmentActivity activity = ActivityStack.getCurrentActivity();
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }

        HomeFoundAdapter adapter = this;
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_SayHiBT_InHomepage_Male");
        new UserActionHelper().sendAccostOrPoke(activity, info.getUid(), 0, adapter.sourceType, result -> onGreetingResult(info, holder, result));
    }

    /**
     * Runs once, because bannerAdapter is set here. The banner is hidden for a null or empty list
     * and shown otherwise, and auto-looping starts from item 0.
     */
    private void initBanner() {
        if (bannerAdapter == null) {
            MyDrawableIndicator indicator = new MyDrawableIndicator(ActivityStack.getApplication(), R.mipmap.app_fjsl_banner_normal, R.mipmap.app_fjsl_banner_selected);
            if (banners != null) {
                if (banners.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
            bannerAdapter = new BannerAdapter2(banners, 2);
            banner.setIndicator(indicator);
            banner.isAutoLoop(true);
            banner.setCurrentItem(0);
            banner.setBannerRound(AppUtil2.dpToPxApp(5.0F));
            banner.setIndicatorGravity(2);
            banner.setAdapter(bannerAdapter);
            banner.start();
        }
    }

    /**
     * Posted to the main handler so the banner is set up on the main thread whenever
     * FBannerInitData calls back.
     */
    private void initBannerDeferred() {
        ActivityStack.mainHandler.post(() -> initBanner());
    }

    /**
     * Parameter order differs from the view names at the call site: senderDescView gets S2,
     * receiverView gets S3, senderView gets S1 and giftNameView gets S4. S1 and S3 are passed
     * through subStringEnd with 6. A showProgress of 15 shows "15s"; 0 hides the time view.
     */
    private static void bindTvWallItem(TextView timeView, ImageView iconView, TextView title2View,
                                       TextView title3View, TextView title1View, ImageView giftIconView,
                                       TextView title4View, View parentView, TvResInfoItem item) {
        int showProgress = item.getShowProgress();
        timeView.setText(showProgress + "s");
        ImageLoader3.loadWithCallback(iconView, item.getIcon1(), CornerPosition.ALL, 3);
        title2View.setText(item.getS2());
        title3View.setText(AppUtil.subStringEnd(item.getS3(), 6));
        title1View.setText(AppUtil.subStringEnd(item.getS1(), 6));
        ImageLoader3.loadWithPlaceholder(giftIconView, item.getIcon2(), R.mipmap.fjsl_lib_iv_bg_gift);
        title4View.setText(item.getS4());
        if (showProgress == 0) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
        }
        FTvWallData.getInstance().updateTvWallVisibility(parentView);
    }

    /**
     * Unlike onGreetingResult, this clears the accost flag whatever the result is, then tells
     * PersonaHomePageData to release its state.
     */
    private void onHelloResult(OnlineUserInfo info, HomeViewHolder holder, int result) {
        info.setAccost(false);
        if (isBoundTo(holder, info)) {
            bindChatButton(holder, info);
            bindHelloButton(holder, info);
        }
        PersonaHomePageData.getInstance().onDestroy();
    }

    /**
     * The location row is hidden first and shown only for a non-empty city, so recycled holders do
     * not keep an old city.
     */
    public void bindLocation(HomeViewHolder holder, OnlineUserInfo info) {
        TextView locationView = (TextView) holder.findView(R.id.homeFraUserLocation);
        View locationParent = holder.findView(R.id.homeFraUserLocationParent);
        locationParent.setVisibility(View.GONE);
        String city = info.getCity();
        AppLog.logFlow("HomeFraFoundAdapter_地理位置：" + info.getNickname() + "_" + city);
        if (!TextUtils.isEmpty(city)) {
            locationView.setText(city);
            locationParent.setVisibility(View.VISIBLE);
        }
    }

    public void bindNickName(HomeViewHolder holder, OnlineUserInfo info) {
        AppLog.logFlow("HomeFraFoundAdapter_加载用户昵称：" + info.getNickname());
        TextView nameView = (TextView) holder.findView(R.id.homeFraUserName);
        AppUtil.setNickName(info.getNickname(), nameView, info.getVip(), info.getMuted());
    }

    /**
     * Under UI4 the indicator uses a different view; it is shown only when the signature contains
     * the literal text checked here.
     */
    public void bindOnlineStatus(HomeViewHolder holder, OnlineUserInfo info) {
        View onlineView;
        switch (ServerConfig.uiStyle) {
            case UI4:
                onlineView = holder.findView(R.id.homeFraUserOnline2);
                break;
            default:
                onlineView = holder.findView(R.id.homeFraUserOnline);
                break;
        }
        onlineView.setVisibility(View.GONE);
        String signature = info.getSignature();
        if (!TextUtils.isEmpty(signature) && signature.contains("在线")) {
            onlineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sign icon is visible only under UI3; the layout stays hidden unless the remark is
     * non-empty.
     */
    public void bindSign(HomeViewHolder holder, OnlineUserInfo info) {
        TextView signView = (TextView) holder.findView(R.id.homeFraUserSign);
        ImageView signIconView = (ImageView) holder.findView(R.id.homeFraUserSignIcon);
        View signLayout = holder.findView(R.id.homeFraUserSignLayout);
        switch (ServerConfig.uiStyle) {
            case UI3:
                signIconView.setVisibility(View.VISIBLE);
                break;
            default:
                signIconView.setVisibility(View.GONE);
                break;
        }
        signLayout.setVisibility(View.GONE);
        String remark = info.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            signLayout.setVisibility(View.VISIBLE);
            signView.setText(remark);
            AppLog.logFlow("HomeFraFoundAdapter_签名的内容：" + signView.getText());
        }
    }

    /**
     * Only UI4 makes the split line visible; no other style changes it here.
     */
    public void bindSplitLine(HomeViewHolder holder) {
        switch (ServerConfig.uiStyle) {
            case UI4:
                View splitLine = holder.findView(R.id.homeFraUserSplitLine);
                splitLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does nothing when FTvWallData has no TV wall. The callback registered under sessionId
     * redraws this row's views whenever FTvWallData delivers an item; the countdown and click
     * handling are then passed to the singleton.
     */
    public void bindTvWall(HomeViewHolder holder) {
        if (!hasTvWall3()) {
            return;
        }
        View parentView = holder.findView(R.id.homeFraUserTvWallParent);
        FTvWallData.getInstance().updateTvWallVisibility(parentView);
        SVGAImageView bgView = (SVGAImageView) holder.findView(R.id.homeFraUserTvWallBg);
        if (bgView != null) {
            loadTvWallSvga(bgView);
        }
        ImageView iconView = (ImageView) holder.findView(R.id.homeFraUserTvWallIcon);
        TextView giftNameView = (TextView) holder.findView(R.id.homeFraUserTvWallGiftName);
        ImageView giftIconView = (ImageView) holder.findView(R.id.homeFraUserTvWallGiftIcon);
        TextView senderView = (TextView) holder.findView(R.id.homeFraUserTvWallSender);
        TextView receiverView = (TextView) holder.findView(R.id.homeFraUserTvWallReceiver);
        TextView senderDescView = (TextView) holder.findView(R.id.homeFraUserTvWallSenderDesc);
        TextView timeView = (TextView) holder.findView(R.id.homeFraUserTvWallTime);
        LinearLayout timeParentLayout = (LinearLayout) holder.findView(R.id.homeFraUserTvWallTimeParent);
        FTvWallData.getInstance().setTvWallCallback(sessionId, item ->
                bindTvWallItem(timeView, iconView, senderDescView, receiverView, senderView,
                        giftIconView, giftNameView, parentView, item));
        FTvWallData.getInstance().showTime();
        FTvWallData.getInstance().setOnClick(timeParentLayout);
    }

    /**
     * getDistance is used as the count: 0 or less, or the UI5 style, leaves the row hidden.
     * Otherwise it shows, for example 12 as 12'', and hides the sign layout. That works only
     * because bindUserItem calls this after bindSign.
     */
    public void bindVoiceSign(HomeViewHolder holder, OnlineUserInfo info) {
        View voiceParent = holder.findView(R.id.homeFraUserVoiceSignParent);
        voiceParent.setVisibility(View.GONE);
        int distance = info.getDistance();
        if (distance <= 0) {
            return;
        }
        if (ServerConfig.uiStyle == app.style.UiStyle.UI5) {
            return;
        }
        holder.findView(R.id.homeFraUserSignLayout).setVisibility(View.GONE);
        voiceParent.setVisibility(View.VISIBLE);
        TextView countView = (TextView) voiceParent.findViewById(R.id.homeFraUserVoiceSignCount);
        View bgView = voiceParent.findViewById(R.id.homeFraUserVoiceSignBg);
        ImageView iconView = (ImageView) voiceParent.findViewById(R.id.homeFraUserVoiceSignIcon);
        countView.setText(distance + "''");
    }

    /**
     * With a banner and a TV wall, position 0 is the banner, 1 is the TV wall and 2 is user 0;
     * with only a TV wall, position 1 is user 0.
     */
    public void bindViewHolder(HomeViewHolder holder, int position) {
        if (hasBanner() && position == 0) {
            AppLog.logFlow("HomeFraFoundAdapter_加载banner");
            loadBanner(holder);
        } else if (hasTvWall3() && hasBanner() && position == 1) {
            bindTvWall(holder);
            AppLog.logFlow("HomeFraFoundAdapter_加载电视墙");
        } else if (hasTvWall3() && position == 0) {
            bindTvWall(holder);
            AppLog.logFlow("HomeFraFoundAdapter_加载电视墙");
        } else {
            int userCount = users.size();
            int userPosition = toUserPosition(position);
            AppLog.logFlow("HomeFraFoundAdapter_加载用户：" + userCount + "_userItemPositionStart:" + userPosition + "_" + position);
            // Skips the bind when the header-adjusted index runs past the end of the user list.
            if (userPosition < userCount) {
                bindUserItem(holder, (OnlineUserInfo) users.get(userPosition));
            }
            // Uses the adapter position, not the user index. Position 10 fires once, scrolling
            // back to 10 does not fire again, and 20 fires next; position 0 never fires, because
            // lastRefreshPosition starts at 0.
            if (position % 10 == 0) {
                if (position > lastRefreshPosition) {
                    lastRefreshPosition = position;
                    AppLog.logFlow("开始自动刷新：" + position);
                    if (refreshListener != null && NetworkChecker.isOnline()) {
                        AppLog.logFlow("开始自动刷新，开始刷啦");
                        refreshListener.onResult(0);
                    }
                }
            }
        }
    }

    /**
     * Inflates from the application context; each view type has its own layout.
     */
    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.logFlow("HomeFraFoundAdapter_onCreateViewHolder");
        if (viewType == TYPE_BANNER) {
            View bannerView = LayoutInflater.from(ApplicationHolder.companion.getContext()).inflate(R.layout.fjsl_home_banner_xml, parent, false);
            return new HomeViewHolder(bannerView);
        } else if (viewType == TYPE_TV_WALL) {
            View tvWallView = LayoutInflater.from(ApplicationHolder.companion.getContext()).inflate(R.layout.fjsl_home_fra_tv_wall_view, parent, false);
            return new HomeViewHolder(tvWallView);
        } else {
            View userView = LayoutInflater.from(ApplicationHolder.companion.getContext()).inflate(R.layout.fjsl_home_fra_adpter_view_boy, parent, false);
            return new HomeViewHolder(userView);
        }
    }

    /**
     * Stops auto-looping only; resumeBanner turns it back on and restarts.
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

    /**
     * Registers only while the user can still be greeted, so the profile page can report back to
     * this card.
     */
    public void bindGreetingCallback(HomeViewHolder holder, OnlineUserInfo info) {
        if (info.getAccost()) {
            PersonaHomePageData.getInstance().setHomeCallback(result -> onHelloResult(info, holder, result));
        }
    }

    public void loadTvWallSvga(SVGAImageView view) {
        SvgaHelper.loadSvga(view, "home_fra_tv_wall_2.svga");
    }

    /**
     * Reloads the same asset through loadTvWallSvga.
     */
    public void playTvWallSvga(SVGAImageView view) {
        loadTvWallSvga(view);
    }

    /** The TV wall countdown stops while the list is out of sight. */
    public void stopTvWall() {
        FTvWallData.getInstance().setPause(true, 11);
    }

    /**
     * Clears the pause set by stopTvWall.
     */
    public void resumeTvWall() {
        FTvWallData.getInstance().setPause(false, 12);
    }

    /**
     * Lets the host reset the auto-refresh threshold after it reloads the list.
     */
    public void setLastRefreshPosition(int position) {
        lastRefreshPosition = position;
    }

    /**
     * Users plus one row per header; for example 25 users with a banner and a TV wall give 27
     * rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (users.size() > 0) {
            count = users.size();
        }
        if (hasBanner()) {
            count += 1;
        }
        if (hasTvWall3()) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasBanner() && position == 0) {
            return TYPE_BANNER;
        } else if (hasTvWall3() && hasBanner() && position == 1) {
            return TYPE_TV_WALL;
        } else if (hasTvWall3() && position == 0) {
            return TYPE_TV_WALL;
        } else {
            return TYPE_USER;
        }
    }

    /**
     * The chat button shows only when the accost flag is false; bindHelloButton uses the opposite
     * test, so the two buttons never show at the same time.
     */
    public void bindChatButton(HomeViewHolder holder, OnlineUserInfo info) {
        View chatParent = holder.findView(R.id.homeFraUserChatParent);
        chatParent.setVisibility(View.GONE);
        if (info.getAccost()) {
            return;
        }
        chatParent.setVisibility(View.VISIBLE);
        ServerConfig.uiStyle.ordinal();
        chatParent.setOnClickListener(view -> openPrivateChat(info, view));
    }

    /**
     * The tag set here is what isBoundTo compares against to decide whether a late result still
     * belongs to this holder.
     */
    public void bindContentClick(HomeViewHolder holder, OnlineUserInfo info) {
        View contentParent = holder.findView(R.id.homeFraUserContentParent);
        contentParent.setTag(info);
        contentParent.setOnClickListener(view -> openUserHomepage(info, holder, view));
    }

    /**
     * The label depends on whether the stored gender is 0; the tap sends a greeting through
     * onSayHiClick.
     */
    public void bindHelloButton(HomeViewHolder holder, OnlineUserInfo info) {
        View helloParent = holder.findView(R.id.homeFraUserHelloParent);
        helloParent.setVisibility(View.GONE);
        if (!info.getAccost()) {
            return;
        }
        TextView helloName = (TextView) holder.findView(R.id.homeFraUserHelloName);
        if (AppUtil2.loadGender() == 0) {
            helloName.setText("拍一拍");
        } else {
            helloName.setText("搭讪");
        }
        helloParent.setVisibility(View.VISIBLE);
        helloParent.setOnClickListener(view -> onSayHiClick(info, holder, view));
    }

    /**
     * Example: adapter position 5 with both headers maps to user index 3; with no headers the
     * position is unchanged.
     */
    public int toUserPosition(int adapterPosition) {
        int position = adapterPosition;
        if (hasBanner()) {
            position = position - 1;
        }
        if (hasTvWall3()) {
            position = position - 1;
        }
        return position;
    }

    public boolean hasBanner() {
        return banners != null && banners.size() > 0;
    }

    /**
     * Read from the singleton on every call, so a change there without a notify moves every
     * position and the item count.
     */
    public boolean hasTvWall3() {
        return FTvWallData.getInstance().hasTvWall();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HomeViewHolder) holder, position);
    }

    public void bindAge(HomeViewHolder holder, OnlineUserInfo info) {
        TextView ageView = (TextView) holder.findView(R.id.homeFraUserAge);
        ageView.setVisibility(View.VISIBLE);
        ageView.setText("·" + info.getAge());
    }

    /**
     * Only stores the holder's banner and registers a load callback; the banner is set up later in
     * initBanner. After the first setup this returns at once.
     */
    public void loadBanner(HomeViewHolder holder) {
        if (bannerAdapter != null) {
            return;
        }
        try {
            banner = holder.banner;
            FBannerInitData.getInstance().setLoadCallback(() -> initBannerDeferred());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: bindContentClick sets the tag before any greeting result can check it,
     * and bindVoiceSign runs after bindSign so it can hide the sign layout.
     */
    public void bindUserItem(HomeViewHolder holder, OnlineUserInfo info) {
        bindAvatar(holder, info);
        bindOnlineStatus(holder, info);
        bindNickName(holder, info);
        bindAge(holder, info);
        bindLocation(holder, info);
        bindSign(holder, info);
        bindChatButton(holder, info);
        bindHelloButton(holder, info);
        bindContentClick(holder, info);
        bindVoiceSign(holder, info);
        bindSplitLine(holder);
    }

    public void bindAvatar(HomeViewHolder holder, OnlineUserInfo info) {
        ImageView avatarView = (ImageView) holder.findView(R.id.homeFraUserIcon);
        ImageLoader3.load(avatarView, info.getAvatar());
    }

    /**
     * The banner view is looked up once per holder and is null for layouts that lack that id.
     */
    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private Banner banner;

        public HomeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.banner = (Banner) itemView.findViewById(R.id.home_banner);
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
