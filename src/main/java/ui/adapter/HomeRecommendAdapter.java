/*
 * Feeds a RecyclerView home list whose rows are, in order, an optional banner row, an optional TV
 * wall row, and then user rows that each show up to two users from userList side by side.
 * getItemCount, getItemViewType, toDataPosition and bindItem must agree on that layout: the banner
 * row exists while bannerList is non-empty, and the TV wall row exists while the shared
 * FTvWallData singleton reports one. Binding a user row fills its two child slots through
 * bindUser, and binding every fifth row past lastRefreshPosition asks the refresh listener for
 * more data. Say-hi state lives on each OnlineUserInfo and is rebound in place once a hello
 * succeeds, whether it is sent from the list or from the profile page. release should be called
 * when the list goes away, so that the singleton callbacks registered here stop reaching this
 * adapter.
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
import com.youth.banner.config.IndicatorConfig;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.TvResInfoItem;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;
import com.jaltavel.baselibrary.view.MyDrawableIndicator;

import java.util.List;
import java.util.UUID;

import app.media.ActivityStack;
import app.media.ApplicationHolder;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.CornerPosition;
import app.media.ImageLoader3;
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

public class HomeRecommendAdapter extends RecyclerView.Adapter {

    /**
     * One holder class serves all three row types, which is why onBindViewHolder can cast every
     * holder to it; banner is looked up for every row but is only non-null in the banner layout.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private Banner banner;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.banner = itemView.findViewById(R.id.home_banner);
        }

        /**
         * Looks the id up anywhere in the row, which is how the banner and TV wall rows, which
         * have no per-user slots, find their views.
         */
        public View findView(int viewId) {
            return itemView.findViewById(viewId);
        }

        /**
         * Returns the view with childViewId inside the userPosition-th child of
         * homeFraUserLineParent, so 0 is the left user slot and 1 is the right one. If
         * userPosition is not below the child count, the loop finds no match and the result is
         * null.
         */
        public View findChildView(int childViewId, int userPosition) {
            ViewGroup viewGroup = itemView.findViewById(R.id.homeFraUserLineParent);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (i == userPosition) {
                    return viewGroup.getChildAt(i).findViewById(childViewId);
                }
            }
            return null;
        }
    }

    private static String logTag = "HomeFraRecommendAdapter_";

    /**
     * The flat user list is read in pairs: data row r shows entries 2r and 2r+1.
     */
    private List<OnlineUserInfo> userList;

    /**
     * 上一次刷新的位置
     */
    private int lastRefreshPosition;

    /**
     * 刷新监听器
     */
    private ResultCallback refreshListener;

    /**
     * Holds the Banner from the most recently bound banner row; pauseBanner and resumeBanner act
     * on it and do nothing until a banner row has been bound.
     */
    private Banner banner;

    /**
     * 广告集合
     */
    private List bannerList;

    /**
     * Once created, this stays set for the adapter's life and blocks any further banner setup in
     * bindBanner and initBanner.
     */
    private BannerAdapter2 bannerAdapter;

    /**
     * The three row type values returned by getItemViewType and compared against in
     * onCreateViewHolder.
     */
    private final int viewTypeBanner = 0;

    private final int viewTypeTvWall = 1;

    private final int viewTypeUser = 2;

    private boolean isLoading = false;

    /**
     * Key under which this adapter registers its TV wall callback with the shared FTvWallData, so
     * release can remove exactly this registration.
     */
    private String sessionId = "";

    /**
     * lastRefreshPosition is taken from the caller, so a replacement adapter can carry on from
     * where the previous one last triggered a refresh instead of refiring at rows already passed.
     */
    public HomeRecommendAdapter(List<OnlineUserInfo> userList, List bannerList, int lastRefreshPosition, ResultCallback refreshListener) {
        AppLog.logFlow( logTag + "init");

        // sessionId starts as an empty string, so this check always passes and every adapter
        // instance gets its own random UUID.
        if (sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }

        this.userList = userList;
        this.lastRefreshPosition = lastRefreshPosition;
        this.refreshListener = refreshListener;
        this.bannerList = bannerList;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // Every holder is created as a UserViewHolder by onCreateViewHolder, so this cast holds
        // for banner and TV wall rows too.
        bindItem((UserViewHolder) holder, position);
    }


    /**
     * Inflates through the application context rather than the parent's, and attaches nothing to
     * parent, since RecyclerView adds the view itself.
     */
    @Override
    public UserViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        AppLog.logFlow(logTag + "onCreateViewHolder");
        View view;
        if (viewType == viewTypeBanner) {
            view = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_banner_xml, parent, false);
            return new UserViewHolder(view);
        }else if (viewType == viewTypeTvWall) {
            view = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_fra_tv_wall_view, parent, false);
            return new UserViewHolder(view);
        } else {
            // Any type other than banner or TV wall gets a user row; the user-row layout depends
            // on the global ServerConfig.uiVersion, with UI4 having its own layout and every other
            // version sharing one.
            switch (ServerConfig.uiVersion) {
                case UI4:
                    view = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_ui_4_home_fra_adpter_view_recommend, parent, false);
                    return new UserViewHolder(view);
                default:
                    view = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_fra_adpter_view_recommend, parent, false);
                    return new UserViewHolder(view);
            }

        }


    }

    /**
     * Clears the profile page's home callback, drops this adapter's TV wall callback, and forgets
     * the refresh listener, so none of them can act on this adapter's views afterwards.
     */
    public void release() {
        PersonaHomePageData.getInstance().onDestroy();
        FTvWallData.getInstance().setTvWallCallback(sessionId, null);
        refreshListener = null;
    }


    /**
     * Row count = ceil(users / 2) plus one row each for banner and TV wall. Example: 5 users with
     * both extras gives 3 + 1 + 1 = 5 rows; 0 users with neither gives 0.
     */
    @Override
    public int getItemCount() {
        int size = userList != null ? userList.size() : 0;
        // Rounds up so that an odd last user still gets a row of its own.
        size = size % 2 == 0 ? size / 2 : size / 2 + 1;

        if (hasBanner()) {
            size++;
        }

        if (hasTvWall5()) {
            size++;
        }
        return size;
    }

    /**
     * Mirrors the branch order in bindItem: with a banner, row 0 is the banner and row 1 the TV
     * wall; without one, the TV wall takes row 0.
     */
    @Override
    public int getItemViewType(int position) {
        AppLog.logInfo(logTag + "getItemViewType");
        // Both checks read live state, so if the banner list or TV wall presence changes without
        // notifying the adapter, the row types and data positions shift against what is on screen.
        if (hasBanner() && position == 0) {
            return viewTypeBanner;
        } else {
            if (hasTvWall5()) {
                if (hasBanner() && position == 1) {
                    return viewTypeTvWall;
                } else if (position == 0) {
                    return viewTypeTvWall;
                }
            }
            return viewTypeUser;
        }
    }

    /**
     * Lets the owner swap or restore the listener that bindItem calls for automatic refresh;
     * release sets it to null.
     */
    public void setRefreshListener(ResultCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置上一次刷新位置
     */
    public void setLastRefreshPosition(int lastRefreshPosition) {
        this.lastRefreshPosition = lastRefreshPosition;
    }


    /**
     * Plays the packaged SVGA asset named here on the TV wall background view.
     */
    public void playTvWallAnimation(SVGAImageView svgaImageView) {
        SvgaHelper.playAsset(svgaImageView, "home_fra_tv_wall_2.svga");
    }

    /**
     * Turns off auto-looping as well as stopping, so that nothing restarts the carousel until
     * resumeBanner turns it back on.
     */
    public void pauseBanner() {
        if (banner != null) {
            banner.isAutoLoop(false);
            banner.stop();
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
        FTvWallData.getInstance().setPause(true, 11);
    }

    /**
     * The counterpart of stopTvWall; the second argument is passed on to FTvWallData as given.
     */
    public void resumeTvWall() {
        FTvWallData.getInstance().setPause(false, 12);
    }


    /**
     * Only registers when the user has not yet been greeted, so the profile page can report a
     * hello back into this row; onHelloReplied then clears the registration.
     */
    public void bindHelloCallback(UserViewHolder holder, OnlineUserInfo item, int position) {
        if (item.getAccost()) {
            PersonaHomePageData.getInstance().setHomeCallback(type -> onHelloReplied(item, holder, position, type));
        }
    }


    /**
     * Converts an adapter row into a pair index by skipping the banner and TV wall rows. Example:
     * with both present, row 2 becomes 0 and row 4 becomes 2.
     */
    public int toDataPosition(int position) {
        int temPosition = position;
        if (hasBanner()) {
            AppLog.logInfo(logTag + "当前数据大小 BannerBean true");
            temPosition--;
        }

        if (hasTvWall5()) {
            AppLog.logInfo(logTag + "当前数据大小 tvWall true");
            temPosition--;
        }
        return temPosition;
    }

    /**
     * A null or empty bannerList means no banner row at all, which moves every other row up by
     * one.
     */
    public boolean hasBanner() {
        return bannerList != null && bannerList.size() > 0;
    }

    /**
     * Presence is decided by the shared FTvWallData singleton, not by anything held in this
     * adapter.
     */
    public boolean hasTvWall5() {
        return FTvWallData.getInstance().hasTvWall();
    }


    /**
     * The banner view is remembered on every bind, so pause and resume follow the current row
     * view, but setup runs only until a BannerAdapter2 exists.
     */
    public void bindBanner(UserViewHolder holder) {
        this.banner = holder.banner;
        if (bannerAdapter != null) return;
        try {
            // Setup waits for FBannerInitData to report that its data has loaded; the callback may
            // run off the main thread, so it goes through postInitBanner.
            FBannerInitData.getInstance().setLoadCallback(() -> postInitBanner());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main handler because initBanner touches views, which Android allows only on the
     * UI thread.
     */
    private void postInitBanner() {
        ActivityStack.mainHandler.post(() -> {
            initBanner();
        });
    }

    private void initBanner() {
        // Checked again here because several load callbacks can be queued before the first one
        // runs; only the first builds the adapter.
        if (bannerAdapter != null) return;
        MyDrawableIndicator indicator = new MyDrawableIndicator(ActivityStack.getApplication(), R.mipmap.app_fjsl_banner_normal, R.mipmap.app_fjsl_banner_selected);
        // The banner view is hidden when there is nothing to show, but setup still continues with
        // the same list.
        if (bannerList != null) {
            if (bannerList.size() > 0) {
                banner.setVisibility(View.VISIBLE);
            } else {
                banner.setVisibility(View.GONE);
            }
        } else {
            banner.setVisibility(View.GONE);
        }
        // The adapter is given the current bannerList and the value 2 as they stand; every banner
        // option below is set before setAdapter and start.
        bannerAdapter = new BannerAdapter2(bannerList, 2);
        banner.setIndicator(indicator);
        banner.isAutoLoop(true);
        banner.setCurrentItem(0);
        banner.setBannerRound(AppUtil2.dpToPxApp(5.0F));
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        banner.setAdapter(bannerAdapter);
        banner.start();

    }

    /**
     * Binds every part of one user slot; position is the slot index 0 or 1 inside the row, not the
     * adapter position, and each bind method resolves its views through findChildView with it.
     */
    public void bindUser(UserViewHolder holder, OnlineUserInfo item, int position) {
        bindUserIcon(holder, item, position);
        bindOnlineStatus(holder, item, position);
        bindVoice(holder, item, position);
        bindNickname(holder, item, position);
        bindAge(holder, item, position);
        bindContentClick(holder, item, position);
        bindChatButton(holder, item, position);
        bindHelloButton(holder, item, position);
        bindLocation(holder, item, position);
        bindExcellentIcon(holder, item, position);
    }

    /**
     * Skipped when there is no current activity or it is finishing; otherwise a tracking event is
     * logged and the chat screen opens for this user's uid, nickname and avatar.
     */
    private static void onPrivateChatClick(OnlineUserInfo item, View view) {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 埋点：跳转私聊
        AppUtil.trackEvent(activity, "click_PrivateChatBT_InHomepage_Male");
        AppUtil.startChatActivity(item.getUid(), item.getNickname(), item.getAvatar());
    }

    /**
     * Caches the tapped user on PersonaHomePageData before opening the profile page, and
     * afterwards registers the hello callback so a hello sent there updates this row.
     */
    private void onUserItemClick(OnlineUserInfo item, UserViewHolder holder, int position, View view) {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PersonaHomePageData.getInstance().cacheOnlineUserInfo(item);
        MFGT.INSTANCE.gotoUserInfoActivity(ActivityStack.getCurrentActivity(), item.getUid());
        TrackerPoint.Companion.getInstance().track(
                "CLICK_HOMEPAGE_COVER",
                "FindGirlAdapter2-点击首页封面",
                true
        );
        bindHelloCallback(holder, item, position);
    }

    /**
     * Runs when a hello is reported from the profile page: marks the user as greeted, swaps the
     * hello button for the chat button if the slot still shows this user, then clears the callback
     * with onDestroy.
     */
    private void onHelloReplied(OnlineUserInfo item, UserViewHolder holder, int position, int type) {
        item.setAccost(false);
        // Holders are recycled while the profile page is open, so the slot may now show someone
        // else; the item flag is still updated either way, and a later bind reads it.
        if (isBoundTo(holder, item, position)) {
            bindChatButton(holder, item, position);
            bindHelloButton(holder, item, position);
        }
        PersonaHomePageData.getInstance().onDestroy();
    }

    /**
     * Gives up without sending when the global banned flag is set or the current activity is not
     * usable; otherwise a tracking event is logged and an accost request is sent through
     * UserActionHelper.
     */
    private void onSayHiClick(OnlineUserInfo item, UserViewHolder holder, int position, View view) {
        AppLog.logPrint(logTag + "当前首页搭讪 1");
        if (AppState.isBanned) {
            AppLog.logPrint(logTag + "当前首页搭讪 2");
            return;
        }
        FragmentActivity activity = ActivityStack.getCurrentActivity();
        if (AppUtil2.isActivityInvalid(activity)) {
            AppLog.logPrint(logTag + "当前首页搭讪 3");
            return;
        }
        AppLog.logPrint(logTag + "当前首页搭讪 4");

        // Record SayHi button click
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_SayHiBT_InHomepage_Male");
        UserActionHelper helper = new UserActionHelper();
        // The arguments 0 and 1 are passed through to sendAccostOrPoke as given; the result code
        // comes back through the lambda.
        helper.sendAccostOrPoke(activity, item.getUid(), 0, 1, type -> {
            onSayHiResult(item, holder, position, type);
        });
    }

    /**
     * The global banned flag is cleared on every result; only type 1 marks the user as greeted and
     * updates the buttons.
     */
    private void onSayHiResult(OnlineUserInfo item, UserViewHolder holder, int position, int type) {
        AppState.isBanned = false;
        AppLog.logPrint(logTag + "当前首页搭讪 5");
        if (type == 1) {
            AppLog.logPrint(logTag + "当前首页搭讪 6");
            item.setAccost(false);
            if (isBoundTo(holder, item, position)) {
                bindChatButton(holder, item, position);
                bindHelloButton(holder, item, position);
            }
        }
    }

    /**
     * The content view carries its current OnlineUserInfo as its tag, set in bindContentClick,
     * which lets delayed callbacks tell whether the slot still shows the same user.
     */
    private static boolean isBoundTo(UserViewHolder holder, OnlineUserInfo item, int position) {
        View parent = holder.findChildView(R.id.homeFraUserContentParent, position);
        // A reference comparison, so a different object holding the same user data counts as not
        // bound.
        return parent != null && parent.getTag() == item;
    }

    /**
     * The age is hidden first, because a recycled slot may still show the previous user's age.
     */
    public void bindAge(UserViewHolder holder, OnlineUserInfo item, int position) {
        TextView tvAge = (TextView) holder.findChildView(R.id.homeFraUserAge, position);
        tvAge.setVisibility(View.GONE);

        // The text colour follows the UI version; UI1 and UI3 share one grey.
        switch (ServerConfig.uiVersion) {
            case UI4:
                tvAge.setTextColor(Color.parseColor("#ffffff"));
                break;
            case UI1:
                tvAge.setTextColor(Color.parseColor("#999999"));
                break;
            case UI3:
                tvAge.setTextColor(Color.parseColor("#999999"));
                break;
            default:
                tvAge.setTextColor(Color.parseColor("#4A4A4D"));
                break;
        }

        if (item.getAge() > 0) {
            tvAge.setVisibility(View.VISIBLE);
            // The value from getAge() is shown with the 岁 suffix only when it is greater than 0.
            tvAge.setText(item.getAge() + "岁");
        }
    }

    /**
     * The tag set here is what isBoundTo compares against, so it must be set on every bind and not
     * only on the first.
     */
    public void bindContentClick(UserViewHolder holder, OnlineUserInfo item, int position) {
        View parent = holder.findChildView(R.id.homeFraUserContentParent, position);
        parent.setTag(item);
        parent.setOnClickListener(view -> onUserItemClick(item, holder, position, view));
    }

    /**
     * The chat button and the hello button are exclusive: chat shows only after the user has been
     * greeted (getAccost false), hello only before.
     */
    public void bindChatButton(UserViewHolder holder, OnlineUserInfo item, int position) {
        View rlPrivateChat = holder.findChildView(R.id.homeFraUserChatParent, position);
        rlPrivateChat.setVisibility(View.GONE);

        ImageView ivPrivateChat = (ImageView) holder.findChildView(R.id.homeFraUserChatIv, position);
        TextView tvPrivateChat = (TextView) holder.findChildView(R.id.homeFraUserChatName, position);

        // For UI3 the icon is left as the layout defines it; only the label is set.
        if (!item.getAccost()) {
            rlPrivateChat.setVisibility(View.VISIBLE);

            switch (ServerConfig.uiVersion) {
                case UI4:
                    tvPrivateChat.setVisibility(View.GONE);
                    ivPrivateChat.setBackgroundResource(R.mipmap.app_fjsl_icon_ui_4_home_dynamic_msg);
                    break;
                case UI1:
                    tvPrivateChat.setText("发消息");
                    tvPrivateChat.setVisibility(View.VISIBLE);
                    tvPrivateChat.setTextColor(Color.parseColor("#B85CE6"));
                    ivPrivateChat.setBackgroundResource(R.mipmap.app_fjsl_home_message_icon);
                    break;
                case UI3:
                    tvPrivateChat.setText("发消息");
                    tvPrivateChat.setVisibility(View.VISIBLE);
                    tvPrivateChat.setTextColor(Color.parseColor("#ff333333"));
                    break;
                default:
                    tvPrivateChat.setVisibility(View.GONE);
                    ivPrivateChat.setBackgroundResource(R.mipmap.app_fjsl_icon_uihxl_home_fra_hello_boy);
                    break;

            }
        }


        // The listener is attached even while the button is hidden, so it is ready whenever a
        // later rebind shows the button.
        rlPrivateChat.setOnClickListener(view -> onPrivateChatClick(item, view));
    }


    /**
     * Hidden first and shown only while getAccost is true; it is rebound after a successful hello
     * so it disappears in place.
     */
    public void bindHelloButton(UserViewHolder holder, OnlineUserInfo item, int position) {
        View rlSayHi = holder.findChildView(R.id.homeFraUserHelloParent, position);
        rlSayHi.setVisibility(View.GONE);
        ImageView ivSayHi = (ImageView) holder.findChildView(R.id.homeFraUserHelloIv, position);
        TextView tvSayHi = (TextView) holder.findChildView(R.id.homeFraUserHelloName, position);

        // For UI4 the icon is left as the layout defines it and only the label is hidden.
        if (item.getAccost()) {
            rlSayHi.setVisibility(View.VISIBLE);
            switch (ServerConfig.uiVersion) {
                case UI4:
                    tvSayHi.setVisibility(View.GONE);
                    break;
                case UI1:
                    tvSayHi.setText("搭讪");
                    tvSayHi.setVisibility(View.VISIBLE);
                    tvSayHi.setTextColor(Color.parseColor("#FC4646"));
                    ivSayHi.setBackgroundResource(R.mipmap.app_fjsl_home_dashan_icon);
                    break;
                case UI3:
                    tvSayHi.setText("搭讪");
                    tvSayHi.setVisibility(View.VISIBLE);
                    tvSayHi.setTextColor(Color.parseColor("#ff333333"));
                    break;
                default:
                    tvSayHi.setVisibility(View.GONE);
                    ivSayHi.setBackgroundResource(R.mipmap.app_fjsl_home_dynamic_dashan);
                    break;
            }
        }

        // 搭讪按钮点击
        rlSayHi.setOnClickListener(view -> onSayHiClick(item, holder, position, view));
    }

    /**
     * Both location views are reset to hidden first, so a user without a province shows neither.
     */
    public void bindLocation(UserViewHolder holder, OnlineUserInfo item, int position) {
        View location = holder.findChildView(R.id.homeFraUserLocationParent, position);
        View address = holder.findChildView(R.id.homeFraUserAddressParent, position);
        location.setVisibility(View.GONE);
        address.setVisibility(View.GONE);

        String province = item.getProvince();
        if (!TextUtils.isEmpty(province)) {
            location.setVisibility(View.VISIBLE);
            TextView tvLocation = location.findViewById(R.id.homeFraUserLocationContent);
            ImageView ivLocation = location.findViewById(R.id.homeFraUserLocationIcon);

            tvLocation.setText(province);
            // UI4 shows the province in the separate address view and hides the location tag;
            // every other version uses the location tag.
            switch (ServerConfig.uiVersion) {
                case UI4:
                    address.setVisibility(View.VISIBLE);
                    location.setVisibility(View.GONE);
                    ImageView iconView = address.findViewById(R.id.homeFraUserAddressIcon);
                    iconView.setBackgroundResource(R.mipmap.app_fjsl_home_fra_location_icon);
                    TextView nameView = address.findViewById(R.id.homeFraUserAddressName);
                    nameView.setTextColor(Color.parseColor("#FFFFFF"));
                    nameView.setText(province);
                    break;
                case UI1:
                    address.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.GONE);
                    tvLocation.setTextColor(Color.parseColor("#FFFFFF"));
                    location.setBackgroundResource(R.mipmap.app_fjsl_bg_tag_hometown);
                    break;
                case UI3:
                    location.setBackgroundResource(R.drawable.fjsl_ui3_tag_hometown_bg);
                    address.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.VISIBLE);
                    tvLocation.setTextColor(Color.parseColor("#ffffff"));
                    ivLocation.setImageResource(R.mipmap.app_fjsl_home_fra_location_icon);

                    break;
                default:
                    address.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.VISIBLE);
                    tvLocation.setTextColor(Color.parseColor("#ffffff"));
                    ivLocation.setImageResource(R.mipmap.app_fjsl_home_fra_location_icon);

                    break;
            }


        }

    }

    /**
     * Only the main avatar view is loaded, from getAvatar.
     */
    public void bindUserIcon(UserViewHolder holder, OnlineUserInfo item, int position) {
        ImageView icon = (ImageView) holder.findChildView(R.id.homeFraUserIcon, position);
        icon.setVisibility(View.VISIBLE);
        ImageView holderIcon = (ImageView) holder.findChildView(R.id.homeFraUserIcon1, position);
        ImageLoader3.load(icon, item.getAvatar());
    }

    /**
     * The nickname is cut by AppUtil2.truncateText with a limit of 5 before any styling.
     */
    public void bindNickname(UserViewHolder holder, OnlineUserInfo info, int position) {
        AppLog.logInfo(logTag + "加载用户昵称：" + info.getNickname());
        String nickName = AppUtil2.truncateText(info.getNickname(), 5);
        TextView userName = (TextView) holder.findChildView(R.id.homeFraUserName, position);

        // In UI4 and UI3, plain users get a single solid colour given as a three-stop gradient,
        // and VIP or muted users go through AppUtil.setNickName; every other version always uses
        // AppUtil.setNickName.
        switch (ServerConfig.uiVersion) {
            case UI4:
                if (info.getVip() || info.getMuted()) {
                    AppUtil.setNickName(nickName, userName, info.getVip(), info.getMuted(), 5);
                } else {
                    userName.setText(nickName);
                    AppUtil2.setGradientColors(userName, "#FFFFFF","#FFFFFF","#FFFFFF");
                }
                break;
            case UI3:
                if (info.getVip() || info.getMuted()) {
                    AppUtil.setNickName(nickName, userName, info.getVip(), info.getMuted(), 5);
                } else {
                    userName.setText(nickName);
                    AppUtil2.setGradientColors(userName, "#333333","#333333","#333333");
                }
                break;
            default:
                AppUtil.setNickName(nickName, userName, info.getVip(), info.getMuted(), 5);
                break;
        }
    }

    /**
     * The online badge is driven by the signature text rather than a status field: it shows only
     * when the signature is non-empty and contains "在线".
     */
    public void bindOnlineStatus(UserViewHolder holder, OnlineUserInfo item, int position) {
        View online = holder.findChildView(R.id.homeFraUserOnline, position);
        online.setVisibility(View.GONE);

        String signature = item.getSignature();
        if (!TextUtils.isEmpty(signature) && signature.contains("在线")) {
            online.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The value from getDistance is shown as a seconds count; zero or a negative value hides the
     * whole voice tag.
     */
    public void bindVoice(UserViewHolder holder, OnlineUserInfo item, int holdPosition) {
        View view = holder.findChildView(R.id.homeFraUserVoiceParent, holdPosition);
        view.setVisibility(View.GONE);
        int second = item.getDistance();
        if (second > 0) {
            view.setVisibility(View.VISIBLE);
            TextView tvVoiceTime = view.findViewById(R.id.homeFraUserVoiceLength);
            ImageView ivVoiceIcon = view.findViewById(R.id.homeFraUserVoiceIcon);
            // Example: a value of 12 is shown as "12 ″".
            tvVoiceTime.setText(second + " ″");
            switch (ServerConfig.uiVersion) {
                case UI4:
                    view.setBackgroundResource(R.drawable.fjsl_home_fra_online_bg);
                    break;
                case UI1:
                    ivVoiceIcon.setBackgroundResource(R.mipmap.app_fjsl_bg_voice_sign_play);
                    view.setBackgroundResource(R.mipmap.app_fjsl_bg_voice_home);
                    break;
                case UI3:
                    ivVoiceIcon.setBackgroundResource(R.mipmap.app_fjsl_bg_voice_sign_play);
                    view.setBackgroundResource(R.drawable.fjsl_home_fra_online_bg);
                    break;
                default:
                    ivVoiceIcon.setBackgroundResource(R.mipmap.app_fjsl_home_fra_voice_icon);
                    view.setBackgroundResource(R.drawable.fjsl_home_fra_online_bg);
                    break;

            }

        }
    }

    /**
     * Decides the row kind in the same order as getItemViewType, and returns early for the banner
     * and TV wall rows so that only user rows reach the pair binding.
     */
    public void bindItem(UserViewHolder holder, int holdPosition) {
        //广告栏
        AppLog.logInfo(logTag + "onBindViewHolder");
        if (hasBanner() && holdPosition == 0) {
            AppLog.logInfo(logTag + "加载banner");
            bindBanner(holder);
            return;
        } else if (hasTvWall5()) {
            if (hasBanner() && holdPosition == 1) {
                bindTvWall(holder);
                AppLog.logInfo(logTag + "加载电视墙");
                return;
            } else if (holdPosition == 0) {
                bindTvWall(holder);
                AppLog.logInfo(logTag + "加载电视墙");
                return;
            }
        }

        // From here holdPosition is a user row; position is its pair index.
        int position = toDataPosition(holdPosition);

        // Example: pair index 2 covers userList entries 4 and 5.
        int first = position * 2;
        int second = first + 1;
        AppLog.logInfo(logTag + "当前数据大小" + userList.size() + "_" + position + "_" + holdPosition);

        // A missing or null first entry leaves the left slot showing whatever this recycled holder
        // had last.
        if (first < userList.size()) {
            OnlineUserInfo onlineUserInfoFirst = userList.get(first);
            //加载第一个模型
            if (onlineUserInfoFirst != null) {
                AppLog.logInfo(logTag + "加载用户1");
                bindUser(holder, onlineUserInfoFirst, 0);
            }
        }

        //处理第二个model
        View contentViewHolder = holder.findChildView(R.id.homeFraUserContentParent, 1);
        // The right slot becomes INVISIBLE rather than GONE when there is no partner, so it keeps
        // its space and the lone user stays at half width. Example: with 5 users, pair index 2 has
        // first 4 and second 5, so the right slot is hidden.
        if (second < userList.size()) {
            contentViewHolder.setVisibility(View.VISIBLE);
            OnlineUserInfo onlineUserInfoSecond = userList.get(second);
            if (onlineUserInfoSecond != null) {
                AppLog.logInfo(logTag + "加载用户2");
                bindUser(holder,onlineUserInfoSecond, 1);
            }
        } else {
            contentViewHolder.setVisibility(View.INVISIBLE);
        }

        // Auto-refresh checks only rows whose adapter position is a multiple of 5, and each such
        // row fires at most once, because it must be beyond the last one recorded. Example: with
        // lastRefreshPosition 5, binding row 10 fires, and binding row 10 again does not.
        if (holdPosition % 5 == 0) {
            // lastRefreshPosition advances even when there is no listener or no network, so that
            // row will not fire again later.
            if (holdPosition > lastRefreshPosition) {
                // 刷新
                lastRefreshPosition = holdPosition;
                AppLog.logInfo(logTag + "开始自动刷新：" + holdPosition);
                // The listener receives 0 and is called only while NetworkChecker reports a
                // connection.
                if (refreshListener != null) {
                    boolean isOnline = NetworkChecker.isOnline();
                    if (isOnline) {
                        AppLog.logInfo(logTag + "开始自动刷新，开始刷啦");
                        refreshListener.onResult(0);
                    }
                }
            }
        }
    }

    /**
     * Returns early when there is no TV wall or the row lacks its parent view; otherwise it styles
     * the row, registers for item updates and starts the countdown.
     */
    public void bindTvWall(UserViewHolder holder) {
        if (!hasTvWall5()) return;
        View view = holder.findView(R.id.homeFraUserTvWallParent);
        if (view == null) return;
        // Visibility is handed to FTvWallData, which decides from its own state whether the wall
        // is shown.
        FTvWallData.getInstance().updateTvWallVisibility(view);
        SVGAImageView svgaImageView = (SVGAImageView) holder.findView(R.id.homeFraUserTvWallBg);
        if (svgaImageView != null) playTvWallAnimation(svgaImageView);
        ImageView homeFraUserTvWallIcon = (ImageView) holder.findView(R.id.homeFraUserTvWallIcon);
        TextView giftNameView = (TextView) holder.findView(R.id.homeFraUserTvWallGiftName);
        ImageView giftIcon = (ImageView) holder.findView(R.id.homeFraUserTvWallGiftIcon);
        TextView senderView = (TextView) holder.findView(R.id.homeFraUserTvWallSender);
        TextView receiverView = (TextView) holder.findView(R.id.homeFraUserTvWallReceiver);
        TextView senderDescView = (TextView) holder.findView(R.id.homeFraUserTvWallSenderDesc);
        TextView timeView = (TextView) holder.findView(R.id.homeFraUserTvWallTime);
        LinearLayout homeFraUserTvWallTimeParent = (LinearLayout) holder.findView(R.id.homeFraUserTvWallTimeParent);

        TextView contentView = (TextView) holder.findView(R.id.homeFraUserTvWallCon);
        TextView timeDescView = (TextView) holder.findView(R.id.homeFraUserTvWallTimeDesc);
        ImageView timeIconView = (ImageView) holder.findView(R.id.homeFraUserTvWallTimeIcon);
        // Only UI1 has its own colour scheme and background here; every other version shares the
        // default one.
        switch (ServerConfig.uiVersion) {
            case UI1:
                view.setBackgroundResource(R.drawable.fjsl_home_fra_tv_wall_bg_2);
                timeIconView.setBackgroundResource(R.mipmap.app_fjsl_home_fra_user_tv_wall_icon_2);
                senderView.setTextColor(Color.parseColor("#FFE600"));
                receiverView.setTextColor(Color.parseColor("#FFE600"));
                senderDescView.setTextColor(Color.parseColor("#FFFFFF"));
                contentView.setTextColor(Color.parseColor("#FFFFFF"));
                giftNameView.setTextColor(Color.parseColor("#ffffff"));
                timeDescView.setTextColor(Color.parseColor("#4A4A4D"));
                timeView.setTextColor(Color.parseColor("#B857F4"));
                homeFraUserTvWallTimeParent.setBackgroundResource(R.mipmap.app_fjsl_icon_tv_wall_go_on_tv_bg_2);
                break;
            default:
                timeIconView.setBackgroundResource(R.mipmap.app_fjsl_home_fra_user_tv_wall_icon);
                senderView.setTextColor(Color.parseColor("#5956F8"));
                receiverView.setTextColor(Color.parseColor("#5956F8"));
                senderDescView.setTextColor(Color.parseColor("#1C1C1E"));
                contentView.setTextColor(Color.parseColor("#1C1C1E"));
                giftNameView.setTextColor(Color.parseColor("#ffbd3fff"));
                timeDescView.setTextColor(Color.parseColor("#A374FF"));
                timeView.setTextColor(Color.parseColor("#A374FF"));
                homeFraUserTvWallTimeParent.setBackgroundResource(R.drawable.fjsl_tv_wall_go_on_tv_bg);
                break;
        }
        // Registered under this adapter's sessionId, so a rebind replaces the earlier callback
        // instead of adding one, and release removes it.
        FTvWallData.getInstance().setTvWallCallback(sessionId, item -> {
            bindTvWallItem(timeView, homeFraUserTvWallIcon, senderDescView, receiverView, senderView, giftIcon, giftNameView, view, item);
        });
        // showTime is called after the callback is registered, so the updates it triggers can
        // reach the views bound above.
        FTvWallData.getInstance().showTime();

        // Clicks on the countdown area are handled by FTvWallData.
        FTvWallData.getInstance().setOnClick(homeFraUserTvWallTimeParent);
    }

    /**
     * Static and fed only the views captured in bindTvWall, so each update writes into the row
     * that was last bound.
     */
    private static void bindTvWallItem(TextView timeView, ImageView homeFraUserTvWallIcon, TextView senderDescView, TextView receiverView, TextView senderView, ImageView giftIcon, TextView giftNameView, View view, TvResInfoItem item) {
        // getShowProgress is shown as seconds. Example: 8 becomes "8s"; 0 hides the label.
        int showTime = item.getShowProgress();
        //显示时间

        timeView.setText(showTime + "s");
        ImageLoader3.loadWithCallback(homeFraUserTvWallIcon, item.getIcon1(), CornerPosition.ALL, 3);
        senderDescView.setText(item.getS2());
        // Receiver and sender names are shortened with AppUtil.subStringEnd to a limit of 6.
        receiverView.setText(AppUtil.subStringEnd(item.getS3(), 6));
        senderView.setText(AppUtil.subStringEnd(item.getS1(), 6));
        ImageLoader3.loadWithPlaceholder(giftIcon, item.getIcon2(), R.mipmap.fjsl_lib_iv_bg_gift);
        giftNameView.setText(item.getS4());

        if (showTime == 0) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
        }

        // Rechecked after every item update, because FTvWallData's state may have changed since
        // the row was bound.
        FTvWallData.getInstance().updateTvWallVisibility(view);
    }

    /**
     * Only UI4 shows the verified badge, set from getVerified; other versions leave the badge view
     * untouched.
     */
    public void bindExcellentIcon(UserViewHolder holder, OnlineUserInfo item, int position) {
        switch (ServerConfig.uiVersion) {
            case UI4:
                ImageView ivExcellent = (ImageView) holder.findChildView(R.id.homeFraUserExcellentIcon, position);
                if (item.getVerified()) {
                    ivExcellent.setVisibility(View.VISIBLE);
                } else {
                    ivExcellent.setVisibility(View.GONE);
                }
            default:

                break;
        }
    }
}
