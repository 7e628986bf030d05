/*
 * Feeds a home-screen RecyclerView with an optional banner row, an optional tv-wall row, and then
 * rows that each show two users from userList side by side. getItemCount and getItemViewType put
 * the banner first and the tv wall right after it, and toDataPosition removes those header rows so
 * bindRow can map row n to users 2n and 2n+1. bindUserItem fills each user slot through per-field
 * binders that first reset visibility and then style by ServerConfig.uiVersion. Clicks open a chat
 * or a profile, or send a greeting; the result comes back through onSayHiResult or
 * onGreetCallbackResult, which rebind the chat and hello buttons only if the slot's tag still
 * holds that user. Binding a user row at a multiple of five beyond lastRefreshPosition calls
 * refreshListener.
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
import app.media.CornerPosition;
import app.media.ImageLoader3;
import app.media.SvgaHelper;

import callback.ResultCallback;

import app.chat3.ServerConfig;
import app.chat3.UserActionHelper;

import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FTvWallData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class HomeNearbyAdapter extends RecyclerView.Adapter {

    private static String TAG = "HomeFraNearbyAdapter_";
    /**
     * Created once by showBanner; while it is non-null, initBanner and showBanner both return
     * without doing anything, so the banner is set up only once per adapter.
     */
    private BannerAdapter2 bannerAdapter;
    private List<OnlineUserInfo> userList;
    /**
     * Raw list handed straight to BannerAdapter2; hasBanner only checks that it is non-null and
     * non-empty, so its element type is never read here.
     */
    private List bannerList;
    /**
     * Captured from the banner row's holder in initBanner; it stays null until that row is bound,
     * which is why pauseBanner and resumeBanner check it.
     */
    private Banner banner;
    /**
     * These three values are what getItemViewType returns and what onCreateViewHolder uses to pick
     * a layout.
     */
    private final int TYPE_BANNER = 0;
    private final int TYPE_TV_WALL = 1;
    private final int TYPE_USER = 2;


    public HomeNearbyAdapter(List<OnlineUserInfo> list, List bannerList, int offsetTop, ResultCallback refreshListener) {
        AppLog.logFlow(TAG + "init");
        // Field initializers run before the constructor body, so requestId already holds its
        // declared value when this check runs. The UUID then gives this adapter its own key for
        // the tv-wall callback registered in bindTvWall.
        if (requestId.isEmpty()) {
            requestId = UUID.randomUUID().toString();
        }
        // The list is kept by reference, not copied, so later changes to it show up in
        // getItemCount and bindRow after the RecyclerView is notified.
        userList = list;
        this.refreshListener = refreshListener;
        this.bannerList = bannerList;
    }

    private ResultCallback refreshListener;
    /**
     * Highest adapter position that has triggered an automatic refresh in bindRow. Only positions
     * above it can trigger again, until setLastRefreshPosition lowers it.
     */
    private int lastRefreshPosition = 0;

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AppLog.logFlow(TAG + "onCreateViewHolder");
        // Banner and tv-wall rows are inflated from the application context taken from
        // ApplicationHolder, not from the parent's context.
        if (viewType == TYPE_BANNER) {
            View head = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_banner_xml, viewGroup, false);
            HomeViewHolder holder = new HomeViewHolder(head);
            return holder;
        } else if (viewType == TYPE_TV_WALL) {
            View head = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_fra_tv_wall_view, viewGroup, false);
            HomeViewHolder holder = new HomeViewHolder(head);
            return holder;
        }
        // Every other view type is a user row; UI4 gets its own two-slot layout and all other UI
        // versions share the default one.
        switch (ServerConfig.uiVersion) {
            case UI4: {
                View v = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_ui_4_home_fra_adpter_view_recommend, viewGroup, false);
                HomeViewHolder vh = new HomeViewHolder(v);
                return vh;
            }
            default: {
                View v = LayoutInflater.from(ApplicationHolder.Companion.getContextProperty()).inflate(R.layout.fjsl_home_fra_adpter_view_recommend, viewGroup, false);
                HomeViewHolder vh = new HomeViewHolder(v);
                return vh;
            }
        }
    }


    private static void onPrivateChatClick(OnlineUserInfo u, View v) {
        Activity activity = ActivityStack.getCurrentActivity();
        // Uses whichever activity is currently on top of ActivityStack, not the one hosting the
        // list, and does nothing if that activity is missing or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppUtil.trackEvent(activity, "click_PrivateChatBT_InHomepage_Male");

        AppUtil.startChatActivity(u.getUid(), u.getNickname(), u.getAvatar());
    }


    /**
     * Returns early while AppState.isBanned is set. onSayHiResult clears that flag whatever the
     * result is.
     */
    private void onSayHiClick(OnlineUserInfo u, HomeViewHolder holder, int pos, View v) {
        if (AppState.isBanned) {
            return;
        }
        FragmentActivity activity = ActivityStack.getCurrentActivity();
        // A missing or invalid activity means no tracking event and no request is sent.
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_SayHiBT_InHomepage_Male");

        // The result callback holds on to the holder and slot index, so by the time it runs the
        // holder may show another user; onSayHiResult checks this before rebinding.
        new UserActionHelper().sendAccostOrPoke(activity, u.getUid(), 0, 2, result -> onSayHiResult(u, holder, pos, result));
    }

    private void showBanner() {
        // A null bannerAdapter means this is the first call; any later call through onBannerReady
        // does nothing.
        if (bannerAdapter == null) {
            MyDrawableIndicator myDrawableIndicator = new MyDrawableIndicator(ActivityStack.getApplication(), R.mipmap.app_fjsl_banner_normal,
                    R.mipmap.app_fjsl_banner_selected);
            // The view is shown only when bannerList has at least one item; a null or empty list
            // hides it but still sets up the adapter.
            if (bannerList != null) {
                if (bannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
            // The adapter is created even when the banner is hidden, so the guard above keeps
            // later calls from rebuilding it.
            bannerAdapter = new BannerAdapter2(bannerList, 2);
            banner.setIndicator(myDrawableIndicator);
            banner.isAutoLoop(true);
            banner.setCurrentItem(0);
            banner.setBannerRound(AppUtil2.dpToPxApp(5.0F));
            banner.setIndicatorGravity(2);
            banner.setAdapter(bannerAdapter);
            banner.start();
        }
    }

    private void onBannerReady() {
        // Handler.post queues showBanner on the looper behind ActivityStack.mainHandler instead of
        // running it inside the banner-data load callback.
        ActivityStack.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        });
    }

    public void pauseBanner() {
        // Both methods do nothing until initBanner has captured the banner view. They only switch
        // the auto-loop flag and then call start.
        if (banner != null) {
            banner.isAutoLoop(false);
            banner.start();
        }
    }

    public void resumeBanner() {
        if (banner != null) {
            banner.isAutoLoop(true);
            banner.start();
        }
    }

    private static void bindTvWallItem(TextView tvTime, ImageView iconImg, TextView tvN, TextView tvS2, TextView tvS3, ImageView tvWallGiftImg, TextView tvS4, View parent, TvResInfoItem resInfoItem) {
        // The countdown label is getShowProgress plus "s": for example 12 becomes "12s". A value
        // of 0 hides the label further down.
        String distanceStr = resInfoItem.getShowProgress() + "s";
        tvTime.setText(distanceStr);

        ImageLoader3.loadWithCallback(iconImg, resInfoItem.getIcon1(), CornerPosition.ALL, 3);
        // bindTvWall passes its views in a crossed order: tvN is the sender-desc view, tvS2 the
        // receiver view, tvS3 the sender view and tvS4 the gift-name view. So getS3 goes to the
        // receiver view and getS1 to the sender view.
        tvN.setText(resInfoItem.getS2());
        // Both texts go through AppUtil.subStringEnd with a limit of 6 before they are shown.
        tvS2.setText(AppUtil.subStringEnd(resInfoItem.getS3(), 6));
        tvS3.setText(AppUtil.subStringEnd(resInfoItem.getS1(), 6));
        ImageLoader3.loadWithPlaceholder(tvWallGiftImg, resInfoItem.getIcon2(), R.mipmap.fjsl_lib_iv_bg_gift);
        tvS4.setText(resInfoItem.getS4());
        if (resInfoItem.getShowProgress() == 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
        }
        // Visibility is refreshed after every item update, so the FTvWallData singleton decides
        // whether the tv wall stays shown.
        FTvWallData.getInstance().updateTvWallVisibility(parent);
    }

    public void setGreetCallback(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        // Registers a callback only for users that can still be greeted; already-greeted users
        // leave whatever callback PersonaHomePageData holds unchanged.
        if (u.getAccost()) {
            PersonaHomePageData.getInstance().setHomeCallback(result -> onGreetCallbackResult(u, holder, pos, result));
        }
    }

    /**
     * Loads a fixed SVGA asset by file name into the tv-wall background each time the tv-wall row
     * binds.
     */
    public void playTvWallSvga(SVGAImageView svga) {
        SvgaHelper.load(svga, "home_fra_tv_wall_2.svga");
    }

    /**
     * Only result 1 counts as success. It marks the user as no longer accostable and, if the card
     * still shows this user, rebinds both buttons, so the chat button replaces the hello button.
     */
    private void onSayHiResult(OnlineUserInfo u, HomeViewHolder holder, int pos, int result) {
        // The flag is cleared before the result is checked, so a failed request also lets
        // onSayHiClick go ahead on the next tap.
        AppState.isBanned = false;
        if (result == 1) {
            u.setAccost(false);
            View content = holder.findLineChild(R.id.homeFraUserContentParent, pos);
            // bindContent tags each slot with its user. Because holders are recycled, this
            // identity check makes sure a late result only redraws the card that still shows the
            // same user.
            if (content != null && content.getTag() == u) {
                bindChat(holder, u, pos);
                bindHello(holder, u, pos);
            }
        }
    }

    public void setRefreshListener(ResultCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Setting this back to 0 lets positions 5, 10, 15 and so on trigger a refresh again when they
     * are next bound.
     */
    public void setLastRefreshPosition(int pos) {
        lastRefreshPosition = pos;
    }

    @Override
    public int getItemCount() {
        // Two users share a row, so the count rounds up: 5 users give 3 rows, 4 users give 2. With
        // a banner and a tv wall, 5 users give 3 + 1 + 1 = 5 items.
        int result = 0;
        if (userList != null) {
            int c = userList.size();
            // A null userList counts as zero user rows, but the header rows are still counted.
            if (c % 2 == 0) {
                result = c / 2;
            } else {
                result = c / 2 + 1;
            }
        }
        if (hasBanner()) {
            result = result + 1;
        }
        if (hasTvWall6()) {
            result = result + 1;
        }
        return result;
    }


    @Override
    public int getItemViewType(int position) {
        // Banner first at position 0, then the tv wall at 1 if there is a banner or at 0 if not.
        // This order must match bindRow and toDataPosition, or rows bind with the wrong layout.
        if (hasBanner() && position == 0) {
            return TYPE_BANNER;
        }
        if (hasTvWall6()) {
            if (hasBanner() && position == 1) {
                return TYPE_TV_WALL;
            } else if (position == 0) {
                return TYPE_TV_WALL;
            }

        }
        return TYPE_USER;
    }

    /**
     * Unlike onSayHiResult, this ignores result and always marks the user as greeted; the card is
     * switched to the chat state only if it still shows this user.
     */
    private void onGreetCallbackResult(OnlineUserInfo u, HomeViewHolder holder, int pos, int result) {
        // Unlike onSayHiResult, this does not clear AppState.isBanned.
        u.setAccost(false);
        View content = holder.findLineChild(R.id.homeFraUserContentParent, pos);
        if (content != null && content.getTag() == u) {
            bindChat(holder, u, pos);
            bindHello(holder, u, pos);
        }
        //消息发送后需要将方提前缓存的信息进行置空
        PersonaHomePageData.getInstance().onDestroy();
    }

    public void bindChat(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        //发消息按钮
        View chat = holder.findLineChild(R.id.homeFraUserChatParent, pos);
        // The button is hidden first and shown again only for users already greeted, so a recycled
        // row does not keep the previous user's button state.
        chat.setVisibility(View.GONE);

        ImageView chatIcon = (ImageView) holder.findLineChild(R.id.homeFraUserChatIv, pos);
        TextView chatTv = (TextView) holder.findLineChild(R.id.homeFraUserChatName, pos);

        // Visible only when getAccost is false, the reverse of bindHello, so each user shows
        // exactly one of the chat and hello buttons.
        if (!u.getAccost()) {
            chat.setVisibility(View.VISIBLE);

            switch (ServerConfig.uiVersion) {
                case UI4:
                    chatTv.setVisibility(View.GONE);
                    chatIcon.setBackgroundResource(R.mipmap.app_fjsl_icon_ui_4_home_dynamic_msg);
                    break;
                case UI7:
                    chatTv.setVisibility(View.GONE);
                    chatIcon.setBackgroundResource(R.mipmap.app_fjsl_icon_uihxl_home_fra_message);
                    break;
                case UI1:
                    chatTv.setText("发消息");
                    chatTv.setVisibility(View.VISIBLE);
                    chatTv.setTextColor(Color.parseColor("#B85CE6"));
                    chatIcon.setBackgroundResource(R.mipmap.app_fjsl_home_message_icon);
                    break;
                // The UI3 branch sets no icon here, so the icon keeps whatever its layout or an
                // earlier bind gave it.
                case UI3:
                    chatTv.setText("发消息");
                    chatTv.setVisibility(View.VISIBLE);
                    chatTv.setTextColor(Color.parseColor("#ff333333"));
                    break;
                default:
                    chatTv.setVisibility(View.GONE);
                    chatIcon.setBackgroundResource(R.mipmap.app_fjsl_home_dynamic_msg);
                    break;

            }

        }

        //点击发消息，进入聊天界面
        chat.setOnClickListener((View.OnClickListener) view -> {
            onPrivateChatClick(u, view);
        });
    }

    public void bindHello(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        View hello = holder.findLineChild(R.id.homeFraUserHelloParent, pos);
        // Same reset-then-show pattern as bindChat, but shown only while getAccost is true.
        hello.setVisibility(View.GONE);
        ImageView helloIcon = (ImageView) holder.findLineChild(R.id.homeFraUserHelloIv, pos);
        TextView helloTv = (TextView) holder.findLineChild(R.id.homeFraUserHelloName, pos);

        if (u.getAccost()) {
            hello.setVisibility(View.VISIBLE);

            switch (ServerConfig.uiVersion) {
                // The UI4 branch hides only the label and does not change the icon.
                case UI4:
                    helloTv.setVisibility(View.GONE);
                    break;
                case UI7:
                    helloTv.setVisibility(View.GONE);
                    helloIcon.setBackgroundResource(R.mipmap.app_fjsl_icon_uihxl_home_fra_hello_boy);
                    break;
                case UI1:
                    helloTv.setText("搭讪");
                    helloTv.setVisibility(View.VISIBLE);
                    helloTv.setTextColor(Color.parseColor("#FC4646"));
                    helloIcon.setBackgroundResource(R.mipmap.app_fjsl_home_dashan_icon);
                    break;
                case UI3:
                    helloTv.setText("搭讪");
                    helloTv.setVisibility(View.VISIBLE);
                    helloTv.setTextColor(Color.parseColor("#ff333333"));
                    break;
                default:
                    helloTv.setVisibility(View.GONE);
                    helloIcon.setBackgroundResource(R.mipmap.app_fjsl_home_dynamic_dashan);
                    break;
            }

        }
        //招呼点击
        hello.setOnClickListener((View.OnClickListener) view -> {
            onSayHiClick(u, holder, pos, view);

        });
    }

    /**
     * Removes one position for each header row that is present. With a banner and a tv wall,
     * adapter position 3 becomes data row 1, which holds users 2 and 3.
     */
    public int toDataPosition(int pos) {
        if (hasBanner()) {
            AppLog.logFlow(TAG + "当前数据大小 BannerBean true");
            pos = pos - 1;
        }
        if (hasTvWall6()) {
            AppLog.logFlow(TAG + "当前数据大小 tvWall true");
            pos = pos - 1;
        }
        return pos;
    }

    public boolean hasBanner() {
        // This is the same test used by getItemCount, getItemViewType, bindRow and toDataPosition;
        // if the list changes size without a notify, those four can disagree with the rows already
        // laid out.
        if (this.bannerList != null && this.bannerList.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Depends on the FTvWallData singleton, so the tv-wall row can appear or vanish without this
     * adapter's own data changing.
     */
    public boolean hasTvWall6() {
        return FTvWallData.getInstance().hasTvWall();
    }

    /**
     * Declared with "" and filled with a UUID in the constructor; it stays the same for the life
     * of this adapter.
     */
    private String requestId = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindRow((HomeViewHolder) holder, pos);
    }


    public void bindRow(HomeViewHolder holder, int pos) {
        AppLog.logFlow(TAG + "onBindViewHolder");
        if (hasBanner() && pos == 0) {
            AppLog.logFlow(TAG + "加载banner");
            initBanner(holder);
            // The banner row needs no other binding here; initBanner only registers the data
            // callback the first time.
            return;//banner
        }

        //加载电视墙
        if (hasTvWall6()) {
            // Same header test as getItemViewType: position 1 when there is a banner, 0 when there
            // is not.
            if (hasBanner() && pos == 1) {
                bindTvWall(holder);
                AppLog.logFlow(TAG + "加载电视墙");
                return;
            } else if (pos == 0) {
                bindTvWall(holder);
                AppLog.logFlow(TAG + "加载电视墙");
                return;
            }
        }

        //加载用户数据
        int dataPos = toDataPosition(pos);
        // Each data row holds two users: data row 2 shows userList items 4 and 5.
        int userPos1 = dataPos * 2;
        int userPos2 = dataPos * 2 + 1;
        // A null entry in userList leaves the slot showing whatever the recycled view last held.
        if (userPos1 < userList.size()) {
            OnlineUserInfo info1 = userList.get(userPos1);
            if (info1 != null) {
                AppLog.logFlow(TAG + "加载用户1");
                bindUserItem(holder, info1, 0);
            }
        }

        // The second slot is made INVISIBLE rather than GONE when there is no user for it, so the
        // first card keeps its width on an odd last row.
        View pemaView2 = holder.findLineChild(R.id.homeFraUserContentParent, 1);
        if (userPos2 < userList.size()) {
            pemaView2.setVisibility(View.VISIBLE);
            OnlineUserInfo info2 = userList.get(userPos2);
            if (info2 != null) {
                AppLog.logFlow(TAG + "加载用户2");
                bindUserItem(holder, info2, 1);
            }
        } else {
            pemaView2.setVisibility(View.INVISIBLE);
        }
        // Only user rows get here. Positions 5, 10, 15 and so on each trigger one refresh as the
        // list scrolls down, and scrolling back up does not trigger again.
        if (pos % 5 == 0 && pos > lastRefreshPosition) {
            lastRefreshPosition = pos;
            AppLog.logFlow(TAG + "开始自动刷新：" + pos);
            if (refreshListener != null) {
                AppLog.logFlow(TAG + "开始自动刷新，开始刷啦");
                refreshListener.onResult(0);
            }
        }
    }

    public void bindAvatar(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        // 加载图片
        ImageView personHead = (ImageView) holder.findLineChild(R.id.homeFraUserIcon, pos);
        ImageView personHead1 = (ImageView) holder.findLineChild(R.id.homeFraUserIcon1, pos);
        // Only the first avatar view is made visible and loaded; the second one is looked up but
        // not changed.
        personHead.setVisibility(View.VISIBLE);
        ImageLoader3.load(personHead, u.getAvatar());
    }

    public void bindLocation(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        View addressView = holder.findLineChild(R.id.homeFraUserLocationParent, pos);
        View cityView = holder.findLineChild(R.id.homeFraUserAddressParent, pos);

        // Both location containers are hidden first; which one is shown depends on the UI version,
        // and neither is shown when getIntro is empty.
        addressView.setVisibility(View.GONE);
        cityView.setVisibility(View.GONE);

        String location = u.getIntro();
        if (!TextUtils.isEmpty(location)) {
            // This makes the address container visible, but the UI1, UI3 and UI4 branches hide it
            // again and use the city container instead.
            addressView.setVisibility(View.VISIBLE);

            switch (ServerConfig.uiVersion) {
                case UI1:
                    cityView.setVisibility(View.VISIBLE);
                    addressView.setVisibility(View.GONE);
                    ImageView locationIcon = cityView.findViewById(R.id.homeFraUserAddressIcon);
                    TextView locationContent = cityView.findViewById(R.id.homeFraUserAddressName);
                    locationContent.setText(location);
                    break;
                case UI3:
                    cityView.setVisibility(View.VISIBLE);
                    addressView.setVisibility(View.GONE);
                    locationIcon = cityView.findViewById(R.id.homeFraUserAddressIcon);
                    locationIcon.setBackgroundResource(R.mipmap.app_fjsl_home_icon_location);
                    locationContent = cityView.findViewById(R.id.homeFraUserAddressName);
                    locationContent.setTextColor(Color.parseColor("#BBBBBB"));
                    locationContent.setText(location);
                    break;
                case UI4:
                    cityView.setVisibility(View.VISIBLE);
                    addressView.setVisibility(View.GONE);
                    locationIcon = cityView.findViewById(R.id.homeFraUserAddressIcon);
                    locationIcon.setBackgroundResource(R.mipmap.app_fjsl_home_fra_location_icon);
                    locationContent = cityView.findViewById(R.id.homeFraUserAddressName);
                    locationContent.setTextColor(Color.WHITE);
                    locationContent.setText(location);
                    break;
                default:
                    locationContent = (TextView) addressView.findViewById(R.id.homeFraUserLocationContent);
                    locationIcon = (ImageView) addressView.findViewById(R.id.homeFraUserLocationIcon);
                    locationContent.setText(location);
                    locationIcon.setVisibility(View.VISIBLE);
                    locationContent.setTextColor(Color.parseColor("#ffffff"));
                    locationIcon.setImageResource(R.mipmap.app_fjsl_home_fra_location_icon);
                    break;
            }
        }
    }

    public void bindName(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        AppLog.logFlow(TAG + "加载用户昵称：" + u.getNickname());
        // The nickname is passed to truncateText with a limit of 5 before any style is applied.
        String nickName = AppUtil2.truncateText(u.getNickname(), 5);

        int LABEL_MAX_LEN = 5; // 限制标签最大长度

        TextView persoName = (TextView) holder.findLineChild(R.id.homeFraUserName, pos);
        switch (ServerConfig.uiVersion) {
            case UI4: {
                // UI4 and UI3 use setNickName only for VIP or muted users; other users get plain
                // text with a single-color gradient so that no earlier styling stays on the
                // recycled view.
                if (u.getVip() || u.getMuted()) {
                    AppUtil.setNickName(nickName, persoName, u.getVip(), u.getMuted(), LABEL_MAX_LEN);
                } else {
                    persoName.setText(nickName);
                    AppUtil2.setGradientColors(persoName, "#FFFFFF", "#FFFFFF", "#FFFFFF");
                }
                break;
            }
            case UI3: {
                if (u.getVip() || u.getMuted()) {
                    AppUtil.setNickName(nickName, persoName, u.getVip(), u.getMuted(), LABEL_MAX_LEN);
                } else {
                    persoName.setText(nickName);
                    AppUtil2.setGradientColors(persoName, "#333333", "#333333", "#333333");
                }
                break;
            }
            // Every other UI version always uses setNickName, which receives the VIP and muted
            // flags.
            default: {
                AppUtil.setNickName(nickName, persoName, u.getVip(), u.getMuted(), LABEL_MAX_LEN);
                break;
            }
        }
    }

    public void bindOnline(HomeViewHolder holder, OnlineUserInfo u, int pos) {

        View onlineParent = holder.findLineChild(R.id.homeFraUserOnline, pos);
        // The online badge is shown only when the signature contains the text "在线"; an empty or
        // null signature keeps it hidden.
        onlineParent.setVisibility(View.GONE);

        String signature = u.getSignature();

        if (!TextUtils.isEmpty(signature)) {
            if (signature.contains("在线")) {
                onlineParent.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initBanner(HomeViewHolder holder) {
        // Only the first bind of the banner row captures the view and registers the load callback;
        // rebinding after the adapter exists does nothing.
        if (bannerAdapter != null) return;
        banner = holder.banner;
        try {
            // Any exception thrown while registering the callback is printed and ignored, so the
            // banner then stays unset.
            FBannerInitData.getInstance().setLoadCallback(() -> {
                //banner数据加载成功 开始刷新
                onBannerReady();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bindVoice(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        View voice = holder.findLineChild(R.id.homeFraUserVoiceParent, pos);
        voice.setVisibility(View.GONE);

        // The length label is built from getDistance: 8 becomes "8 ″". Zero or a negative value
        // keeps the voice view hidden.
        int voiceTime = u.getDistance();
        if (voiceTime > 0) {
            voice.setVisibility(View.VISIBLE);
            TextView voiceCount = (TextView) voice.findViewById(R.id.homeFraUserVoiceLength);
            ImageView voiceType = (ImageView) voice.findViewById(R.id.homeFraUserVoiceIcon);
            String voiceTimeStr = voiceTime + " ″";
            voiceCount.setText(voiceTimeStr);
            switch (ServerConfig.uiVersion) {
                case UI1: {
                    voiceType.setBackgroundResource(R.mipmap.app_fjsl_icon_ic_play_voice);
                    voice.setBackgroundResource(R.mipmap.app_fjsl_bg_voice_home);
                    break;
                }
                case UI3: {
                    voiceType.setBackgroundResource(R.mipmap.app_fjsl_bg_voice_sign_play);
                    voice.setBackgroundResource(R.drawable.fjsl_home_fra_online_bg);
                    break;
                }
                // The UI4 branch sets only the container background and leaves the icon as it is.
                case UI4: {
                    voice.setBackgroundResource(R.drawable.fjsl_home_fra_online_bg);
                    break;
                }
                default: {
                    voiceType.setBackgroundResource(R.mipmap.app_fjsl_home_fra_voice_icon);
                    voice.setBackgroundResource(R.drawable.fjsl_home_fra_online_bg);
                    break;
                }
            }
        }
    }

    public void bindContent(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        //用户头像/声音/名字/age,点击后进入个人信息界面
        View content = holder.findLineChild(R.id.homeFraUserContentParent, pos);
        // The tag set here is what onSayHiResult and onGreetCallbackResult compare against to tell
        // whether the slot still shows this user.
        content.setTag(u);
        content.setOnClickListener((View.OnClickListener) view -> {
            onUserClick(u, holder, pos, view);
        });
    }

    public void bindTvWall(HomeViewHolder holder) {
        // Returns early when the tv wall is off or the inflated row has no tv-wall container.
        if (!hasTvWall6()) {
            return;
        }
        View parent = holder.findItemView(R.id.homeFraUserTvWallParent);
        if (parent == null) return;

        FTvWallData.getInstance().updateTvWallVisibility(parent);
        SVGAImageView svgaBg = (SVGAImageView) holder.findItemView(R.id.homeFraUserTvWallBg);
        if (svgaBg != null) {
            playTvWallSvga(svgaBg);
        }
        ImageView personImg = (ImageView) holder.findItemView(R.id.homeFraUserTvWallIcon);
        TextView tvWallName = (TextView) holder.findItemView(R.id.homeFraUserTvWallGiftName);
        ImageView tvWallGiftImg = (ImageView) holder.findItemView(R.id.homeFraUserTvWallGiftIcon);
        TextView n = (TextView) holder.findItemView(R.id.homeFraUserTvWallSender);
        TextView s2 = (TextView) holder.findItemView(R.id.homeFraUserTvWallReceiver);
        TextView s3 = (TextView) holder.findItemView(R.id.homeFraUserTvWallSenderDesc);
        TextView tvTime = (TextView) holder.findItemView(R.id.homeFraUserTvWallTime);
        LinearLayout goOnTv = (LinearLayout) holder.findItemView(R.id.homeFraUserTvWallTimeParent);
        TextView tvWan = (TextView) holder.findItemView(R.id.homeFraUserTvWallCon);
        TextView time = (TextView) holder.findItemView(R.id.homeFraUserTvWallTimeDesc);
        ImageView icon2 = (ImageView) holder.findItemView(R.id.homeFraUserTvWallTimeIcon);

        switch (ServerConfig.uiVersion) {
            // UI1 gets its own background and colors; every other UI version shares the default
            // palette below and keeps the layout's background.
            case UI1: {
                parent.setBackgroundResource(R.drawable.fjsl_home_fra_tv_wall_bg_2);
                icon2.setBackgroundResource(R.mipmap.app_fjsl_home_fra_user_tv_wall_icon_2);
                n.setTextColor(Color.parseColor("#FFE600"));
                s2.setTextColor(Color.parseColor("#FFE600"));
                s3.setTextColor(Color.WHITE);
                tvWan.setTextColor(Color.WHITE);
                tvWallName.setTextColor(Color.parseColor("#ffffff"));
                time.setTextColor(Color.parseColor("#4A4A4D"));
                tvTime.setTextColor(Color.parseColor("#B857F4"));
                goOnTv.setBackgroundResource(R.mipmap.app_fjsl_icon_tv_wall_go_on_tv_bg_2);
                break;
            }
            default: {
                icon2.setBackgroundResource(R.mipmap.app_fjsl_home_fra_user_tv_wall_icon);
                n.setTextColor(Color.parseColor("#5956F8"));
                s2.setTextColor(Color.parseColor("#5956F8"));
                s3.setTextColor(Color.parseColor("#1C1C1E"));
                tvWan.setTextColor(Color.parseColor("#1C1C1E"));
                tvWallName.setTextColor(Color.parseColor("#ffbd3fff"));
                time.setTextColor(Color.parseColor("#A374FF"));
                tvTime.setTextColor(Color.parseColor("#A374FF"));
                goOnTv.setBackgroundResource(R.drawable.fjsl_tv_wall_go_on_tv_bg);
                break;
            }
        }
        // The callback is registered under this adapter's requestId and captures the views of this
        // holder, so later tv-wall updates redraw the row through bindTvWallItem.
        FTvWallData.getInstance().setTvWallCallback(requestId,
                resInfoItem -> bindTvWallItem(tvTime, personImg, s3, s2, n, tvWallGiftImg, tvWallName, parent, resInfoItem));
        FTvWallData.getInstance().showTime();
        FTvWallData.getInstance().setOnClick(goOnTv);
    }


    private void onUserClick(OnlineUserInfo u, HomeViewHolder holder, int pos, View view) {
        Activity activity = ActivityStack.getCurrentActivity();
        // Without a live foreground activity nothing happens: no cache, no navigation and no
        // tracking.
        if (activity == null || activity.isFinishing()) return;
        // The user is cached before the profile opens; onGreetCallbackResult later calls onDestroy
        // on the same PersonaHomePageData singleton.
        PersonaHomePageData.getInstance().cacheOnlineUserInfo(u);
        MFGT.INSTANCE.gotoUserInfoActivity(ActivityStack.getCurrentActivity(), u.getUid());

        //数数
        TrackerPoint.Companion.getInstance().track("CLICK_HOMEPAGE_COVER", "FindGirlAdapter2-点击首页封面", true);
        //直接打招呼
        setGreetCallback(holder, u, pos);
    }

    public void bindUserItem(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        // Every binder resets its own views before filling them, so the order here matters only in
        // that bindContent tags the slot before any click can happen.
        bindAvatar(holder, u, pos);
        bindOnline(holder, u, pos);
        bindVoice(holder, u, pos);
        bindName(holder, u, pos);
        bindAge(holder, u, pos);
        bindContent(holder, u, pos);
        bindChat(holder, u, pos);
        bindHello(holder, u, pos);
        bindLocation(holder, u, pos);
    }


    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps its own copy of the inflated root, which findItemView and findLineChild search.
         */
        private View itemView;
        private Banner banner;

        public HomeViewHolder(View v) {
            super(v);
            itemView = v;
            // findViewById returns null when the layout has no banner, so this field is non-null
            // only in holders for the banner row.
            banner = (Banner) v.findViewById(R.id.home_banner);
        }

        public View findItemView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * Returns the view with the given id inside the pos-th child of the user-line container.
         * It returns null when pos is not below the child count, for example pos 1 in a container
         * with one child.
         */
        public View findLineChild(int id, int pos) {
            ViewGroup viewGroup = (ViewGroup) itemView.findViewById(R.id.homeFraUserLineParent);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (i == pos) {
                    View child = viewGroup.getChildAt(i);
                    return child.findViewById(id);
                }
            }
            return null;
        }

    }

    /**
     * The label shows getAge plus "岁", for example 23 gives "23岁". It stays hidden when that value
     * is 0 or negative.
     */
    public void bindAge(HomeViewHolder holder, OnlineUserInfo u, int pos) {
        TextView age = (TextView) holder.findLineChild(R.id.homeFraUserAge, pos);
        // The age label is hidden first and its color is reset for the UI version on every bind,
        // so a recycled view does not keep another user's age.
        age.setVisibility(View.GONE);
        switch (ServerConfig.uiVersion) {
            case UI1: {
                age.setTextColor(Color.parseColor("#999999"));
                break;
            }
            case UI3: {
                age.setTextColor(Color.parseColor("#999999"));
                break;
            }
            case UI4: {
                age.setTextColor(Color.parseColor("#ffffff"));
                break;
            }
            default:
                age.setTextColor(Color.parseColor("#4A4A4D"));
                break;
        }
        if (u.getAge() > 0) {
            age.setVisibility(View.VISIBLE);
            age.setText(u.getAge() + "岁");
        }
    }
}
