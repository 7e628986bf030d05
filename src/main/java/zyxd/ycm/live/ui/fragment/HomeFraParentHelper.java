/*
 * Drives the home screen's top area for its hosting fragment. It builds ViewPager2 pages from the
 * server tab list and keeps the tab titles, the age-filter title, the text banner and the page
 * background in step with the selected tab id. It also wires the top banners and menu buttons to
 * activities and web pages. Several features first wait for HomeInit to initialise, retrying every
 * 3000 ms. A NotifyPollTask on the main handler repeatedly calls pollOnlineStatus, whose results
 * update a badge view held by weak reference. release removes that task and drops the activity,
 * the callbacks and the badge reference.
 */
package zyxd.ycm.live.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.home.LocalFraManager;
import app.home.NewcomerHomeManager;
import app.home.RecommendFraManager;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;
import app.media.ClickThrottle;
import app.media.ImageLoader3;
import app.media.PermissionHelper;
import app.media.UserConfig;
import app.media.ViewUtil;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.web.WebCacheConfig;

import banner.ui.BannerController;
import banner.ui.BannerItemListener;

import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.HomeTabObject;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.HomeTopInfo;
import com.jaltavel.baselibrary.bean.HomeTopInfoRes;
import com.jaltavel.baselibrary.bean.HtmlInfo;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoDetail;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackThreeParams;
import com.jaltavel.baselibrary.widget.tab.XTabLayout;

import app.chat3.FateGirlDialog;
import app.chat3.HomePageManager;
import app.chat3.ServerConfig;
import app.chat3.SiftDialog;
import app.chat3.TaskInfoHolder;
import app.chat3.TvBannerController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.adapter.FragmentListAdapter;

import zyxd.ycm.live.banner.BannerView;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.FHomeFraParentData;
import zyxd.ycm.live.data.FHomePageData;
import zyxd.ycm.live.data.FHomePageIndex;
import zyxd.ycm.live.data.HomeTopIndexData;
import zyxd.ycm.live.ui.activity.ActivityAccost_Aide;
import zyxd.ycm.live.ui.activity.CallMatchActivity;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;
import zyxd.ycm.live.ui.activity.LoveStoryHomeWebActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;
import zyxd.ycm.live.web.MyWebPage;

public class HomeFraParentHelper {

    private final String TAG = "HomeFraParentHelper_";
    /**
     * Package-private so NotifyPollTask can check it. release sets it to null, and many entry
     * points below return early when it is null.
     */
    FragmentActivity activity;
    /**
     * Weak reference to the unread-badge FrameLayout stored by bindNotifyBg, so the helper does
     * not keep that view alive. getNotifyBg yields null once the reference is cleared or the view
     * is collected.
     */
    private WeakReference notifyBgRef;
    /**
     * Stored by setLoadCallback and cleared by release. The refresh and finish callbacks below are
     * handled the same way.
     */
    private Callback loadCallback;
    /**
     * Receives the newcomer tab's age-filter choice (type 3) from onScreenAgeSelected, but only
     * when SiftDialog reports a change.
     */
    private CallbackThreeParams newcomerScreenAgeCallback;
    /**
     * Receives the recommend tab's age-filter choice (type 1) from onScreenAgeSelected, but only
     * when SiftDialog reports a change.
     */
    private CallbackThreeParams recommendScreenAgeCallback;
    private Callback refreshCallback;
    private Callback finishCallback;
    /**
     * Assigned only inside setupTopBanner, which runs only after a successful top-info response.
     * setupHomeViews treats a non-null value as "already loaded", so a failed request is retried
     * on the next call but a successful one, even with no items, is not.
     */
    private BannerController bannerHelper;
    /**
     * The poll task currently posted on the main handler. initOnlineNotify replaces it and release
     * removes it, so re-initialising swaps the poll chain instead of adding a second one.
     */
    private Runnable notifyRunnable;

    HomeFraParentHelper(FragmentActivity act) {
        this.activity = act;
    }

    /**
     * Waits for HomeInit and then asks it to show the newcomer gift. A result of 0 means init
     * failed, so the method schedules itself again after 3000 ms and repeats until init reports
     * success.
     */
    public void initNewcomerGift(View view) {
        HomeInit.getInstance().init(result -> {
            if (result == 0) {
                AppLog.logFlow(TAG + "新人奖励，初始失败");
                ActivityStack.mainHandler.postDelayed(() -> {
                    initNewcomerGift(view);
                }, 3000);
            } else {
                HomeInit.getInstance().showNewComerGift();
            }
        });
    }

    /**
     * Returns for gender value 1 or an invalid activity; otherwise it waits for HomeInit, retrying
     * every 3000 ms while the activity stays valid. When HomeInit allows the notification, it
     * binds the badge once, refreshes the count, makes the entry open ActivityAccost_Aide and
     * restarts polling.
     */
    public void initOnlineNotify(View view) {
        if (activity == null) {
            return;
        }
        if (AppUtil2.loadGender() == 1) {
            AppLog.logFlow(TAG + "上线通知，男号");
            return;
        }
        if (AppUtil2.isActivityInvalid(activity)) {
            AppLog.logFlow(TAG + "上线通知，activity null");
            return;
        }
        HomeInit.getInstance().init(result -> {
            if (result == 0) {
                AppLog.logFlow(TAG + "上线通知，初始失败");
                ActivityStack.mainHandler.postDelayed(() -> {
                    if (AppUtil2.isActivityInvalid(activity)) {
                        return;
                    }
                    initOnlineNotify(view);
                }, 3000);
            } else {
                View onlineNotify = view.findViewById(R.id.home_online_notify);
                // Visibility follows showOnlineNotify in both branches, so the entry is hidden
                // again when the flag turns off.
                ViewUtil.INSTANCE.setVisible(onlineNotify, HomeInit.getInstance().showOnlineNotify());
                if (HomeInit.getInstance().showOnlineNotify()) {
                    // The badge is bound only the first time; later inits reuse the existing weak
                    // reference unless release has cleared it.
                    if (notifyBgRef == null) {
                        bindNotifyBg(view);
                    }
                    updateAccostNum();
                    onlineNotify.setOnClickListener(view1 -> {
                        AppUtil2.startActivityMaybeFinish(activity, ActivityAccost_Aide.class, false);
                        AppUtil.trackEvent(ActivityStack.getApplication(), "click_OnlineNotification_Female_InHomepage");
                    });
                    // NotifyPollTask reposts itself, so the old task must be removed first;
                    // otherwise a second init would leave two chains polling the server.
                    if (notifyRunnable != null) {
                        ActivityStack.mainHandler.removeCallbacks(notifyRunnable);
                        notifyRunnable = null;
                    }
                    // Posted with no delay, so the first heartbeat runs immediately and later ones
                    // follow the interval stored in FHomeFraParentData.
                    notifyRunnable = new NotifyPollTask(HomeFraParentHelper.this);
                    ActivityStack.mainHandler.post(notifyRunnable);
                } else {
                    AppLog.logFlow(TAG + "上线通知 不展示");
                }
            }
        });
    }

    /**
     * Random-walks the displayed player count. The stored value changes by an offset from
     * randomInRange(-50, 50) and is saved back, so each call continues from the last result.
     * Example: stored 200 with an offset of +30 gives 230, which is saved and shown with a suffix.
     * Nothing happens for gender value 0, when quick video call is off, or when the view or
     * activity is gone.
     */
    public void updateVideoMatchNum(View view) {
        int gender = AppUtil2.loadGender();
        if (gender == 0) {
            return;
        }
        if (!HomeInit.getInstance().showQuickCallVideo()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        int oldValue = FHomeFraParentData.getInstance().getQuickCallVideoRandomNum();
        // Saved before display so the next call builds on this value rather than the original.
        oldValue = oldValue + AppUtil2.randomInRange(-50, 50);
        FHomeFraParentData.getInstance().setQuickCallVideoRandomNum(oldValue);

        TextView video_match_num = view.findViewById(R.id.video_match_num);
        video_match_num.setText(oldValue + "人玩");
    }

    /**
     * Skips gender value 0 and a missing view or finishing/destroyed activity, then waits for
     * HomeInit, retrying every 3000 ms. When quick video call is enabled, both view updates go
     * through runOnUiThread so that they touch views on the main thread.
     */
    public void initQuickCall(View view) {
        if (AppUtil2.loadGender() == 0) {
            AppLog.logFlow(TAG + "电话速配，女号");
            return;
        }
        if (view == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        HomeInit.getInstance().init(result -> {
            if (result == 0) {
                AppLog.logFlow(TAG + "电话速配，初始失败");
                ActivityStack.mainHandler.postDelayed(() -> {
                    initQuickCall(view);
                }, 3000);
            } else {
                if (HomeInit.getInstance().showQuickCallVideo()) {
                    activity.runOnUiThread(() -> {
                        onQuickCallVideoUpdate(view);
                        updateVideoMatchNum(view);
                    });
                } else {
                    AppLog.logFlow(TAG + "电话速配，不展示");
                }
            }
        });
    }

    /**
     * Counterpart of initQuickCall for gender values other than 1. After HomeInit succeeds, it
     * sets the hello button's visibility from showQuickHello and, on click, requests chat-up users
     * through FateGirlDialog.
     */
    public void initOneKeyCall(View view) {
        // 如果是男号
        if (AppUtil2.loadGender() == 1) {
            AppLog.logFlow(TAG + "一键招呼，男号");
            return;
        }

        if (view == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        HomeInit.getInstance().init(result -> {
            if (result == 0) {
                AppLog.logFlow(TAG + "一键招呼，初始失败");
                ActivityStack.mainHandler.postDelayed(() -> {
                    initOneKeyCall(view);
                }, 3000);
            } else {
                activity.runOnUiThread(() -> {
                    View helloView = view.findViewById(R.id.home_hello);
                    ViewUtil.INSTANCE.setVisible(helloView, HomeInit.getInstance().showQuickHello());
                    // The listener is attached even when the button is hidden, so it works as soon
                    // as the view is shown again.
                    helloView.setOnClickListener(view1 -> {
                        // Returns early when ClickThrottle.isFastClickWithin(1000L) reports a fast
                        // repeat, so a double tap does not send the request twice.
                        if (ClickThrottle.isFastClickWithin(1000L)) {
                            return;
                        }
                        AppUtil.trackEvent(ActivityStack.getApplication(), "click_Sayhello_InHomepage_Female");
                        FateGirlDialog.requestChatUpUsers(activity);
                    });
                });
            }
        });
    }

    /**
     * Returns null when no badge was bound, when bindNotifyBg or release cleared the reference, or
     * when the view has been collected.
     */
    private FrameLayout getNotifyBg() {
        if (notifyBgRef != null) {
            return (FrameLayout) notifyBgRef.get();
        }
        return null;
    }

    public void setFinishCallback(Callback callback) {
        finishCallback = callback;
    }

    public void setRefreshCallback(Callback callback) {
        refreshCallback = callback;
    }

    public void setLoadCallback(Callback callback) {
        loadCallback = callback;
    }

    public void setNewcomerScreenAgeCallback(
            CallbackThreeParams callback) {
        newcomerScreenAgeCallback = callback;
    }

    public void setRecommendScreenAgeCallback(
            CallbackThreeParams callback) {
        recommendScreenAgeCallback = callback;
    }

    /**
     * Renders the server's top info as a ViewPager2 banner. The item listener treats each banner
     * page as rows of cells: every cell is reset first, then the first items.size() cells are
     * filled with text, icon and a click handler. An empty or null list returns right after the
     * controller is created, without showing the banner.
     */
    private void setupTopBanner(View parent, HomeTopInfoRes data) {
        bannerHelper = new BannerController();
        List topInfos = data.getA();
        if (topInfos == null || topInfos.size() == 0) {
            return;
        }
        // Copied into a typed ArrayList because BannerController.show takes a list of HomeTopInfo,
        // while getA returns a raw List.
        ArrayList<HomeTopInfo> tmpTopInfos = new ArrayList<>(topInfos);
        BannerView bannerView = parent.findViewById(R.id.homeFraParentTopBanner);
        ViewPager2 viewPager2 = bannerView.getViewPager2();
        BannerItemListener itemListener = (vh, viewType, position, items) -> {
            LinearLayout parent1 = (LinearLayout) vh.getView(R.id.bannerViewParent);
            if (items == null || items.size() <= 0) {
                parent1.setVisibility(View.GONE);
                return;
            }
            parent1.setVisibility(View.VISIBLE);
            List<TextView> bannerTxs = new ArrayList<>();
            List<ImageView> bannerIvs = new ArrayList<>();
            List<View> bannerViews = new ArrayList<>();
            for (int i = 0; i < parent1.getChildCount(); i++) {
                LinearLayout lyt = (LinearLayout) parent1.getChildAt(i);
                // The second row is shown only when there are more than 4 items. Example: 3 items
                // hide row 1 and fill the first three cells, and any other cells keep invisible
                // text and no icon; 5 items show row 1.
                if (i == 1) {
                    if (items.size() <= 4) {
                        lyt.setVisibility(View.GONE);
                    } else {
                        lyt.setVisibility(View.VISIBLE);
                    }
                }
                for (int j = 0; j < lyt.getChildCount(); j++) {
                    View child = lyt.getChildAt(j);
                    TextView bannerTx = child.findViewById(R.id.bannerTv);
                    ImageView bannerIv = child.findViewById(R.id.bannerIv);
                    // Each cell is reset before filling because banner pages are bound repeatedly;
                    // without the reset a cell could keep the text or icon of an earlier item.
                    bannerTx.setVisibility(View.INVISIBLE);
                    bannerIv.setVisibility(View.GONE);
                    bannerTxs.add(bannerTx);
                    bannerIvs.add(bannerIv);
                    bannerViews.add(child);
                }
            }
            for (int i = 0; i < bannerTxs.size(); i++) {
                TextView bannerTx = bannerTxs.get(i);
                ImageView bannerIv = bannerIvs.get(i);
                View bannerV = bannerViews.get(i);
                // Cells beyond the item count, and null items, keep the reset state and get no
                // click listener.
                if (i < items.size()) {
                    HomeTopInfo item = (HomeTopInfo) items.get(i);
                    if (item != null) {
                        bannerTx.setVisibility(View.VISIBLE);
                        bannerTx.setText(item.getA());
                        bannerIv.setVisibility(View.VISIBLE);
                        // Empty text is set to GONE, while unfilled cells stay INVISIBLE, so an
                        // icon-only item's label takes no space.
                        if (TextUtils.isEmpty(item.getA())) {
                            bannerTx.setVisibility(View.GONE);
                        } else {
                            bannerTx.setVisibility(View.VISIBLE);
                        }
                        ImageLoader3.load(bannerIv, item.getC());
                        bannerV.setOnClickListener(view -> {
                            onTopInfoClick(item, view);
                        });
                    }
                }
            }
        };

        // Checked only after bannerHelper was replaced and the listener was built, so an invalid
        // activity skips showing but still leaves the new controller in place.
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        bannerHelper.show(activity, bannerView, R.layout.fjsl_banner_fra_layout, tmpTopInfos,
                viewPager2, 8, itemListener);
    }

    /**
     * Routes a banner click by the item's URL field. Any value containing "http" opens a web page
     * titled with the item text; otherwise the value is matched against fixed screen names, and a
     * name not in the list does nothing.
     */
    private void onTopInfoClick(HomeTopInfo item, View v) {
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        String url = item.getD();
        if (!TextUtils.isEmpty(url) && url != null) {
            if (url.contains("http")) {
                AppUtil.jumpToMyWebPage(activity, url,
                        item.getA(), false);
            } else // 跳转原生页面
            {
                if ("CallMatchActivity".equals(url)) {
                    openCallMatch();
                } else if ("LoveStoryHomeWeb".equals(url)) {
                    openLoveStory();
                } else if ("DailyRewardActivity".equals(url)) {
                    openDailyReward();
                } else if ("RechargeActivity".equals(url)) {
                    // 充值
                    MFGT.INSTANCE.gotoEtcActivity(activity);
                } else if ("HighQualityWeb".equals(url)) {
                    // Uses the cached URL when present. Otherwise loadHtmlInfo fetches the H5
                    // config first, and openHighQualityWeb then reads the freshly stored value.
                    String highQualityWeb = UserConfig.instance.getQualityGoddessUrl();
                    if (TextUtils.isEmpty(highQualityWeb)) {
                        // 地址未缓存时先拉取H5配置
                        loadHtmlInfo(() -> openHighQualityWeb());
                    } else {
                        Map<String, Object> map3 = new HashMap<>();
                        map3.put("myWebUrl", highQualityWeb);
                        AppUtil2.startActivityWithMap(activity, MyWebPage.class, map3);
                    }
                } else if ("InviteFriendWeb".equals(url)) {
                    openInviteFriend();
                } else if ("CustomerWeb".equals(url)) {
                    AppUtil.startCustomerWeb(activity);
                }
            }
        }
    }

    /**
     * Fetches love-story entry data. Only when the first detail exists does it store that detail's
     * remark as the shared home URL and then launch LoveStoryHomeWebActivity. A null response, a
     * wrong type, an empty list or a null first entry ends without any action.
     */
    private void openLoveStory() {
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        LoveStoryEnterData.getInstance().getData(data -> {
            if (data == null) {
                return;
            }
            if (!(data instanceof LoveStoryEnterInfoRespond)) {
                return;
            }
            LoveStoryEnterInfoRespond info = (LoveStoryEnterInfoRespond) data;
            List<LoveStoryEnterInfoDetail> details = info.getDetails();
            if (details == null || details.size() == 0) {
                return;
            }
            LoveStoryEnterInfoDetail first = details.get(0);
            if (first == null) {
                return;
            }
            AppPrefs.INSTANCE.setShareLoveHomeUrl(first.getRemark());
            AppUtil2.startActivityMaybeFinish(activity, LoveStoryHomeWebActivity.class, false);
            AppUtil2.reportEvent(ActivityStack.getApplication(), "click_lovestoryBT_inDynamicPage");
        });
    }

    /**
     * 视频匹配
     */
    public void openCallMatch() {
        // Tracked before any check, so blocked attempts are counted too.
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_VideoDate");
        // Blocked with a toast while a call is being made or answered.
        if (CacheData.INSTANCE.getIscall() || CacheData.INSTANCE.getIsanswer()) {
            ToastUtil.showToast("您正在通话中");
            return;
        }
        // AppUtil2.isActionAllowedQ(3000) gates repeated taps; when it returns false, nothing else
        // happens.
        if (AppUtil2.isActionAllowedQ(3000)) {
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            // CallMatchActivity starts with type 2 only when the permission helper calls back with
            // 1 for the camera and microphone request.
            CallbackInt cb = result -> {
                if (result == 1) {
                    Intent mIntent = new Intent(activity, CallMatchActivity.class);
                    mIntent.putExtra("type", 2);
                    activity.startActivity(mIntent);
                }
            };
            PermissionHelper.requestMissingPermissions(
                    activity, cb, permissions);
        }

    }

    /**
     * Fetches task info first, and only when the fetch reports 1 does it record this activity as
     * the last one and open DailyRewardActivity.
     */
    private void openDailyReward() {
        TaskInfoHolder.fetchTaskInfo((result) -> {
            if (result == 1) {
                ActivityStack.setLastActivity(activity);
                AppUtil2.startActivityMaybeFinish(activity, DailyRewardActivity.class, false);
            }
        });
    }

    /**
     * Reads the URL at call time, so when it runs as loadHtmlInfo's callback it sees the value
     * just cached there.
     */
    private void openHighQualityWeb() {
        String highQualityWeb = UserConfig.instance.getQualityGoddessUrl();
        Map<String, Object> map3 = new HashMap<>();
        map3.put("myWebUrl", highQualityWeb);
        AppUtil2.startActivityWithMap(activity, MyWebPage.class, map3);
    }

    /**
     * Requests storage read and write permission. On result 1 it opens the invite page, fetching
     * the invite URL through loadHtmlInfo first when none is cached.
     */
    private void openInviteFriend() {
        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        CallbackInt cb = result -> {
            if (result == 1) {
                Map map1 = new HashMap<String, String>();
                String inviteUrlPath = CacheData.INSTANCE.getInviteUrlPath();
                if (TextUtils.isEmpty(inviteUrlPath)) {
                    loadHtmlInfo(() -> {
                        // Filled inside the callback so the map holds the path that loadHtmlInfo
                        // has just stored.
                        map1.put("myWebUrl", CacheData.INSTANCE.getInviteUrlPath());
                        map1.put(WebCacheConfig.TITLE_KEY, "邀请有奖");
                        AppUtil2.startActivityWithExtras(activity, MyWebPage.class,
                                map1, false);
                    });
                } else {
                    map1.put("myWebUrl", inviteUrlPath);
                    map1.put(WebCacheConfig.TITLE_KEY, "邀请有奖");
                    AppUtil2.startActivityWithExtras(activity, MyWebPage.class,
                            map1, false);
                }
            }
        };
        PermissionHelper.requestMissingPermissions(activity, cb,
                permission);
    }

    /**
     * Fetches the H5 config and caches three values: the invite URL (inviteH5 plus userId and sex
     * query parameters), the quality-goddess URL, and the help-center URL with a sex parameter
     * appended. The callback runs only after a successful HtmlInfo response, so on failure, a
     * wrong data type or an invalid activity the caller's follow-up never happens.
     */
    private void loadHtmlInfo(Callback callback) {
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        ApiRequests.getHtmlUrl(activity, AppUtil2.getCachedServerTime(), new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String tips, int currentFailCount, int maxFailCount) {
                super.onSuccess(data, tips, currentFailCount, maxFailCount);
                if (!(data instanceof HtmlInfo)) {
                    return;
                }
                HtmlInfo mInfo = (HtmlInfo) data;
                StringBuilder sb = new StringBuilder();
                sb.append(mInfo.getInviteH5());
                sb.append("?");
                sb.append("userId=");
                sb.append(AppUtil2.getCachedServerTime());
                sb.append("&");
                sb.append("sex=");
                sb.append(AppUtil2.loadGender());
                String inviteUrl = sb.toString();
                CacheData.INSTANCE.setInviteUrlPath(inviteUrl);
                UserConfig.instance.setQualityGoddessUrl(mInfo.getSuperUserV2());
                CacheData.INSTANCE.setServiceUrl(
                        mInfo.getHelpCenter() + "&sex=" + CacheData.INSTANCE.getMSex());
                if (callback != null) {
                    callback.callback();
                }
            }
        });
    }

    /**
     * Opens search unless the activity is null or finishing; the view argument is not read.
     */
    private void openSearch(View view) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        MFGT.INSTANCE.gotoSearchActivity(activity);
    }

    private void openScreenAgeFilter(View view) {
        AppLog.logFlow(TAG + "点击筛选年龄");
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        showScreenAgeDialog(view);
    }

    /**
     * Stores the chosen position per tab type (1 for recommend, 3 for newcomer). The matching
     * listener is notified only when SiftDialog.consumeChangedType1 or consumeChangedType3 returns
     * true. The filter title is refreshed in every case, including other type values.
     */
    private void onScreenAgeSelected(View parent, List<String> str, int checkPosition, int type) {
        if (type == 1) {
            FHomeFraParentData.getInstance().setScreenAgeCheckStateRecommend(checkPosition);
            if (SiftDialog.consumeChangedType1()) {
                if (recommendScreenAgeCallback != null) {
                    recommendScreenAgeCallback.onBack(str, checkPosition, type);
                }
            }
        }
        if (type == 3) {
            FHomeFraParentData.getInstance().setScreenAgeCheckStateNewcomer(checkPosition);
            if (SiftDialog.consumeChangedType3()) {
                if (newcomerScreenAgeCallback != null) {
                    newcomerScreenAgeCallback.onBack(str, checkPosition, type);
                }
            }
        }
        refreshScreenAgeTitle(parent);
    }

    private void onTabClicked(View parent, ViewPager2 pager, HomeTabObjectList list, View view) {
        // updateTabViews stores the tab id as the view's tag; a view without a tag would throw
        // here when the Integer is unboxed.
        int id = (Integer) view.getTag();
        //选中tab
        selectTab(parent, pager, list, id);
    }

    /**
     * Loads the tab list asynchronously and hands it to onTabListLoaded, which builds the pages.
     */
    public void loadTabs(View parent, ViewPager2 viewPager2) {
        AppLog.logPrint(TAG + "添加Fragment 初始化 2");
        HomeTopIndexData.getInstance().getHomeTab(list -> {
            onTabListLoaded(viewPager2, parent, list);
        });
    }

    /**
     * Rebuilds the pages. One fragment is added per tab in server order: id 1 gives recommend, 3
     * gives newcomer, and 2 or 4 give local; any other id adds nothing. Example: tabs with ids 3
     * then 1 give pages newcomer then recommend. If no fragment results, the pager is left
     * untouched.
     */
    private void onTabListLoaded(ViewPager2 pager2, View parent, HomeTabObjectList list) {
        AppLog.logFlow(TAG + "添加Fragment 开始");
        if (pager2 == null) {
            return;
        }
        if (list == null) {
            return;
        }
        // Reset before the activity checks, so an early return leaves an empty list rather than
        // fragments from an earlier load.
        FHomeFraParentData.getInstance().resetFragmentList();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }

        if (list.getA() == null || list.getA().size() == 0) {
            return;
        }
        for (HomeTabObject t : list.getA()) {
            int id = t.getA();
            switch (id) {
                case 1: {
                    FHomeFraRecommend fRecommend = new FHomeFraRecommend();
                    FHomeFraParentData.getInstance().addFragment(fRecommend);
                    break;
                }
                case 3: {
                    FHomeFraNewcomer fNewcomer = new FHomeFraNewcomer();
                    FHomeFraParentData.getInstance().addFragment(fNewcomer);
                    break;
                }
                case 4:
                case 2: {
                    FHomeFraLocal fLocal = new FHomeFraLocal();
                    FHomeFraParentData.getInstance().addFragment(fLocal);
                    break;
                }
            }
        }

        List<Fragment> fragmentList = FHomeFraParentData.getInstance().getFragmentList();
        if (fragmentList.size() == 0) {
            return;
        }

        FragmentListAdapter adapter = new FragmentListAdapter(activity,
                fragmentList);
        pager2.setAdapter(adapter);
        pager2.setUserInputEnabled(true);
        // Keeps up to 4 pages on each side of the current one alive, so switching among the tabs
        // does not recreate their fragments.
        pager2.setOffscreenPageLimit(4);

        // Type 1 is not 2, so the pager jumps to the tab the server marked as selected.
        updateTabViews(parent, pager2, list, 1);

        setupSiftTitle(parent, list);
        setupTabLayout(parent, parent.findViewById(R.id.mXTabLayout), pager2,
                list);
        AppLog.logFlow(TAG + "添加Fragment 结束");
    }

    /**
     * Fills at most the first 3 tabs into fixed checked and unchecked title views. The tab whose
     * getC() is 1 counts as selected: its unchecked title is hidden, and the stored tab id, age
     * title, banner, background and content are refreshed for it. Type 2 leaves the pager page
     * unchanged, while other types jump to the selected page without animation. Each unchecked
     * title gets its tab id as a tag and a click listener.
     */
    public void updateTabViews(View parent, ViewPager2 viewPager2,
                               HomeTabObjectList list, int type) {
        if (viewPager2 == null) {
            return;
        }
        List<HomeTabObject> tabObjectList = list.getA();
        if (tabObjectList != null && tabObjectList.size() != 0) {

            View homeTopTable = parent.findViewById(R.id.homeTopTable);
            if (homeTopTable == null) {
                return;
            }
            List<TextView> tvs = new ArrayList<>(3);
            tvs.add(homeTopTable.findViewById(R.id.homeTableOneUncheck));
            tvs.add(homeTopTable.findViewById(R.id.homeTableTwoUnCheck));
            tvs.add(homeTopTable.findViewById(R.id.homeTableThreeUnCheck));

            List<TextView> checkTxs = new ArrayList<>(3);
            checkTxs.add(homeTopTable.findViewById(R.id.homeTableOneCheck));
            checkTxs.add(homeTopTable.findViewById(R.id.homeTableTwoCheck));
            checkTxs.add(homeTopTable.findViewById(R.id.homeThreeThreeCheck));

            List<View> checkPs = new ArrayList<>(3);
            checkPs.add(homeTopTable.findViewById(R.id.homeTableOneCheckParent));
            checkPs.add(homeTopTable.findViewById(R.id.homeTableTwoCheckParent));
            checkPs.add(homeTopTable.findViewById(R.id.homeTableThreeCheckParent));

            List<ImageView> checkBgs = new ArrayList<>();
            checkBgs.add(homeTopTable.findViewById(R.id.homeTopTableCheckBg1));
            checkBgs.add(homeTopTable.findViewById(R.id.homeTopTableCheckBg2));
            checkBgs.add(homeTopTable.findViewById(R.id.homeTopTableCheckBg3));

            // Sizes are applied in dip. Colors are strings passed to Color.parseColor, which
            // throws on a malformed value.
            float textSizeCheck = FHomeFraParentData.getInstance().getTabTitleSizeCheck();
            float textSizeUnCheck = FHomeFraParentData.getInstance().getTabTitleSizeUnCheck();

            String colorCheck = FHomeFraParentData.getInstance().getTabTitleColorCheck();
            String unColorCheck = FHomeFraParentData.getInstance().getTabTitleColorUnCheck();

            for (int i = 0; i < tabObjectList.size(); i++) {
                // Only three title slots exist, so tabs after the third get no title view or
                // listener.
                if (i >= 3) {
                    break;
                }
                HomeTabObject tab = tabObjectList.get(i);
                if (tab == null) {
                    continue;
                }
                int id = tab.getA();
                int index = tab.getC();
                String name = tab.getB();
                TextView tvChenck = checkTxs.get(i);
                View pCheck = checkPs.get(i);
                TextView mTv = tvs.get(i);
                ImageView iv = checkBgs.get(i);
                tvChenck.setText(name);
                mTv.setText(name);
                mTv.setTag(id);
                tvChenck.setTextColor(Color.parseColor(colorCheck));
                mTv.setTextColor(Color.parseColor(unColorCheck));
                tvChenck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeCheck);
                mTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeUnCheck);

                if (index == 1) {
                    mTv.setVisibility(View.GONE);

                    if (type != 2) {
                        AppLog.logFlow(TAG + "设置当前选中页面");
                        viewPager2.setCurrentItem(i, false);
                    }

                    FHomeFraParentData.getInstance().setCheckTabId(id);
                    refreshScreenAgeTitle(parent);
                    updateTabBanner(parent, id);

                    // 刷新页面背景
                    updatePageBackground(id);

                    // 刷新其他的
                    refreshTabContent(id);
                }

                mTv.setOnClickListener(view -> {
                    onTabClicked(parent, viewPager2, list, view);
                });
            }
        }
    }

    public void setupSiftTitle(View parent, HomeTabObjectList list) {
        LinearLayout parent1 = parent.findViewById(R.id.siftTitleParent);
        // Hidden first; refreshScreenAgeTitle then shows it only when age filtering is enabled and
        // the tab allows it.
        parent1.setVisibility(View.GONE);
        refreshScreenAgeTitle(parent);

        parent1.setOnClickListener(v -> openScreenAgeFilter(v));
    }

    /**
     * Returns without touching views when age filtering is disabled. The filter entry is hidden on
     * tabs 2 and 4. The title uses the default look for position 0 and the filtered look for
     * positions 1 and 2, read from the stored state of tab 1 or tab 3; other tabs use position 0.
     * Example: the newcomer tab with stored position 2 shows the filtered text and the checked
     * icon.
     */
    public void refreshScreenAgeTitle(View parent) {
        if (!HomeTopIndexData.getInstance().showScreenAge()) {
            AppLog.logFlow(TAG + "不展示年龄筛选");
            return;
        }
        LinearLayout parent1 = parent.findViewById(R.id.siftTitleParent);
        int id1 = FHomeFraParentData.getInstance().getCheckTabId();
        if (id1 != 2 && id1 != 4) {
            parent1.setVisibility(View.VISIBLE);
        } else {
            parent1.setVisibility(View.GONE);
        }

        int id = FHomeFraParentData.getInstance().getCheckTabId();
        TextView tv = parent.findViewById(R.id.siftTitle);
        ImageView iv = parent.findViewById(R.id.siftIcon);
        int position = 0;
        if (id == 1) {
            position = FHomeFraParentData.getInstance().getScreenAgeCheckStateRecommend();
        }
        if (id == 3) {
            position = FHomeFraParentData.getInstance().getScreenAgeCheckStateNewcomer();
        }
        if (position == 0) {
            tv.setText("缘分筛选");
            iv.setBackgroundResource(R.mipmap.app_fjsl_ic_home_menu_filter);
            tv.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color3));
        }
        if (position == 1 || position == 2) {
            tv.setText("已筛选");
            iv.setBackgroundResource(R.mipmap.fjsl_app_icon_sift_check_2);
            tv.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color));
        }
    }

    /**
     * Maps a tab id to a text-banner type: 1 gives 1, 2 or 4 give 2, 3 gives 3, and anything else
     * stays 1. An id of 0 means the currently checked tab is used.
     */
    public void updateTabBanner(View parent, int id) {
        if (parent == null) {
            return;
        }
        LinearLayout bgLyt = parent.findViewById(R.id.tvBannerParent);
        if (id == 0) {
            id = FHomeFraParentData.getInstance().getCheckTabId();
        }
        int bannerType = 1;
        switch (id) {
            case 1:
                bannerType = 1;
                break;
            case 4:
            case 2:
                bannerType = 2;
                break;
            case 3:
                bannerType = 3;
                break;
        }
        TvBannerController.getInstance().show(bgLyt, bannerType);
    }

    /**
     * Performs one heartbeat for the online notification and is skipped when
     * AppUtil2.isActionAllowedT(10000) returns false. A successful result is processed on a new
     * thread: a positive total becomes the poll interval in seconds, and a non-empty user list
     * adds 1 to the accost count and appends the result as JSON with a trailing comma to the
     * stored message.
     */
    public void pollOnlineStatus() {
        if (!AppUtil2.isActionAllowedT(10000)) {
            return;
        }
        ApiRequests.requestQuickAccost(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String tips, int currentFailCount, int maxFailCount) {
                super.onSuccess(data, tips, currentFailCount, maxFailCount);
                AppLog.logPrint(TAG + "上线通知，心跳拉取,成功");
                if (data == null) {
                    return;
                }
                if (!(data instanceof QuickAccostUserResult)) {
                    return;
                }
                new Thread(() -> {
                    QuickAccostUserResult res = (QuickAccostUserResult) data;
                    int total = res.getTotal();
                    if (total > 0) {
                        FHomeFraParentData.getInstance().setNotifyIntervalTime(total);
                    }
                    if (res.getUsers().size() > 0) {
                        CacheData.INSTANCE.setAccost_num(
                                CacheData.INSTANCE.getAccost_num() + 1);
                        CacheData.INSTANCE.setAccost_msg(
                                CacheData.INSTANCE.getAccost_msg()
                                        + new Gson().toJson(res) + ",");

                        AppUtil.getAccostAide50Data();
                    }
                    // The badge update is posted to the main handler because it changes views,
                    // which this worker thread must not do.
                    ActivityStack.mainHandler.post(() -> {
                        updateAccostNum();
                    });
                }).start();
            }

            @Override
            public void onFail(String msg, int currentFailCount, int maxFailCount) {
                super.onFail(msg, currentFailCount, maxFailCount);
                AppLog.logPrint(TAG + "上线通知，心跳拉取,失败");
            }
        });
    }

    /**
     * Notifies the manager behind the newly selected tab: tab 1 and tabs 2/4 call onHide on their
     * managers, and tab 3 refreshes the newcomer background. Other ids do nothing.
     */
    public void refreshTabContent(int id) {
        switch (id) {
            case 1:
                RecommendFraManager.getInstance().onHide();
                break;
            case 4:
            case 2:
                LocalFraManager.getInstance().onHide();
                break;
            case 3:
                NewcomerHomeManager.getInstance().refreshBackground();
                break;
        }
    }

    /**
     * Picks the page index from the tab id and gender. With gender value 0: tab 1 gives FOUND, tab
     * 2 or 4 gives ACTIVITY, tab 3 gives NEWCOMER_BOY, and unknown ids give ACTIVITY. With any
     * other gender value: RECOMMEND, NEARBY, NEWCOMER_GIRL, and RECOMMEND for unknown ids. The
     * index is stored in both data singletons before the background is drawn.
     */
    public void updatePageBackground(int id) {
        if (activity == null) {
            AppLog.logFlow(TAG + "initPageBg activity == null");
            return;
        }
        int gender = AppUtil2.loadGender();
        FHomePageIndex pageIndex = FHomePageIndex.RECOMMEND;
        if (gender == 0) {
            pageIndex = FHomePageIndex.ACTIVITY;
        }
        switch (id) {
            case 1:
                if (gender == 0) {
                    pageIndex = FHomePageIndex.FOUND;
                } else {
                    pageIndex = FHomePageIndex.RECOMMEND;
                }
                break;
            case 2:
            case 4:
                if (gender == 0) {
                    pageIndex = FHomePageIndex.ACTIVITY;
                } else {
                    pageIndex = FHomePageIndex.NEARBY;
                }
                break;
            case 3:
                if (gender == 0) {
                    pageIndex = FHomePageIndex.NEWCOMER_BOY;
                } else {
                    pageIndex = FHomePageIndex.NEWCOMER_GIRL;
                }
                break;
        }

        FHomeFraParentData.getInstance().setPageIndex(pageIndex);

        FHomePageData.getInstance().setCurrentPageIndex(pageIndex);

        HomePageManager homePageManager = new HomePageManager();
        homePageManager.updatePgeBg(activity, pageIndex);
    }

    /**
     * Does nothing until the pager has an adapter, so it must run after onTabListLoaded sets one.
     * Tab titles come from each tab's name in list order.
     */
    public void setupTabLayout(View parent, XTabLayout mXTabLayout,
                               ViewPager2 viewPager, HomeTabObjectList list) {
        if (viewPager.getAdapter() == null) {
            return;
        }
        List<String> strList = new ArrayList<>();
        Iterable<HomeTabObject> tabs = list.getA();
        if (tabs != null) {
            tabs.forEach((HomeTabObject t) -> {
                strList.add(t.getB());
            });
        }
        mXTabLayout.setupWithViewPager(viewPager, strList);
        switch (ServerConfig.uiVersion) {
            case UI6:
                break;
            case UI7:
                break;
        }
    }

    /**
     * Marks only the tab with the given id as selected (C = 1) and every other tab as 0. It then
     * redraws the titles with type 3, which also moves the pager, and updateTabViews repeats the
     * background and content refresh for the selected tab. If no id matches, every tab ends at 0
     * and no tab is treated as selected.
     */
    public void selectTab(View parent, ViewPager2 viewPager2,
                          HomeTabObjectList list, int id) {
        List<HomeTabObject> t1 = list.getA();
        if (t1 == null) {
            return;
        }
        for (HomeTabObject tabObject : t1) {
            if (tabObject.getA() == id) {
                tabObject.setC(1);
                // 刷新页面背景
                updatePageBackground(id);

                // 刷新其他的
                refreshTabContent(id);
            } else {
                tabObject.setC(0);
            }
        }
        updateTabViews(parent, viewPager2, list, 3);
    }

    /**
     * Opens the filter dialog for the current tab; the choice comes back through
     * onScreenAgeSelected with the same parent view.
     */
    public void showScreenAgeDialog(View parent) {
        if (activity == null) {
            return;
        }
        int id = FHomeFraParentData.getInstance().getCheckTabId();
        AppLog.logFlow(TAG + "点击筛选年龄 弹窗");
        SiftDialog.show(activity, id,
                (list, position, type) -> onScreenAgeSelected(parent, list, position, type));
    }

    /**
     * Shows the badge with the cached count when it is positive; otherwise it writes 0 and hides
     * the badge. Does nothing until bindNotifyBg has run.
     */
    public void updateAccostNum() {
        View notifyBg = getNotifyBg();
        if (notifyBg == null) {
            return;
        }
        TextView homeOnlineUnReadNotifyNumber = notifyBg
                .findViewById(R.id.home_online_unReadNotify_num);
        if (CacheData.INSTANCE.getAccost_num() > 0) {
            notifyBg.setVisibility(View.VISIBLE);
            homeOnlineUnReadNotifyNumber
                    .setText(String.valueOf(CacheData.INSTANCE.getAccost_num()));
        } else {
            homeOnlineUnReadNotifyNumber.setText(String.valueOf(0));
            notifyBg.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden by default and shown, with a click handler, only when ServerConfig.restartFlag is set
     * or serverType is 0.
     */
    public void setupSearchButton(View parent) {
        ImageView homeSearch = parent.findViewById(R.id.homeSearch);
        homeSearch.setVisibility(View.GONE);
        if (ServerConfig.restartFlag || ServerConfig.serverType == 0) {
            homeSearch.setVisibility(View.VISIBLE);
            homeSearch.setOnClickListener(v -> openSearch(v));
        }
    }

    public void onTopMenuRefresh(View parent) {
    }

    public void onTabBarRefresh(View parent) {
    }

    /**
     * Clears any earlier reference before binding the badge found under the new parent view.
     */
    public void bindNotifyBg(View parent) {
        if (notifyBgRef != null) {
            notifyBgRef.clear();
            notifyBgRef = null;
        }
        FrameLayout notifyBg = parent.findViewById(R.id.home_online_unReadNotify_bg);
        notifyBgRef = new WeakReference<>(notifyBg);
    }

    public void onQuickCallVideoUpdate(View parent) {

    }

    /**
     * For UI6, requests the top info once per helper: bannerHelper being non-null means a
     * successful response already built the banner. For UI7, it instead shows the top menu with
     * video-match and daily-reward buttons.
     */
    public void setupHomeViews(View parent) {
        switch (ServerConfig.uiVersion) {
            case UI6:
                if (bannerHelper != null) {
                    return;
                }
                // 初始化轮播图数据
                ApiRequests.getHomeTopInfo(new LoginCallbackAdapter() {

                    @Override
                    public void onSuccess(Object data, String tips, int currentFailCount, int maxFailCount) {
                        super.onSuccess(data, tips, currentFailCount, maxFailCount);
                        AppLog.logPrint("获取首页数据请求成功：" + data.toString());
                        if (!(data instanceof HomeTopInfoRes)) // 类型检查
                            return;
                        HomeTopInfoRes info = (HomeTopInfoRes) data;
                        setupTopBanner(parent, info);
                    }

                    @Override
                    public void onFail(String msg, int currentFailCount, int maxFailCount) {
                        super.onFail(msg, currentFailCount, maxFailCount);
                        AppLog.logPrint("获取首页数据请求失败：" + msg);

                    }
                });
                break;
            case UI7:
                View topMenuLayout = parent.findViewById(R.id.topMenuLayout);
                topMenuLayout.setVisibility(View.VISIBLE);
                View menu1 = parent.findViewById(R.id.homeTopMenuLayout1);
                menu1.setOnClickListener(v -> onVideoMatchClick(v));
                View menu2 = parent.findViewById(R.id.homeTopMenuLayout2);
                menu2.setOnClickListener(v -> onDailyRewardClick(v));
                break;
        }
    }

    /**
     * Starts call matching with type 2 when no call is active and AppUtil2.isActionAllowedQ(3000)
     * allows it, without the permission request that openCallMatch makes. The event is tracked
     * after either branch.
     */
    private void onVideoMatchClick(View v) {
        if (!CacheData.INSTANCE.getIscall() && !CacheData.INSTANCE.getIsanswer()) {
            if (AppUtil2.isActionAllowedQ(3000) && activity != null) {
                Intent mIntent = new Intent(activity, CallMatchActivity.class);
                mIntent.putExtra("type", 2);
                activity.startActivity(mIntent);
            }
        } else {
            Toast.makeText(ActivityStack.getApplication(), "您正在通话中", Toast.LENGTH_SHORT).show();
        }
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_VideoDate");
    }

    /**
     * Starts DailyRewardActivity from ActivityStack's current activity, without the task-info
     * fetch that openDailyReward performs.
     */
    private void onDailyRewardClick(View v) {
        ActivityStack.setLastActivity(activity);
        AppUtil2.startActivityMaybeFinish(ActivityStack.getCurrentActivity(),
                DailyRewardActivity.class, false);
    }

    /**
     * Drops the activity, banner controller and callbacks, removes the pending poll task and
     * clears the badge reference. After this, many entry points return early because activity is
     * null.
     */
    public void release() {
        activity = null;
        bannerHelper = null;
        finishCallback = null;
        loadCallback = null;
        refreshCallback = null;
        newcomerScreenAgeCallback = null;
        recommendScreenAgeCallback = null;
        if (notifyRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(notifyRunnable);
            notifyRunnable = null;
        }
        if (notifyBgRef != null) {
            notifyBgRef.clear();
            notifyBgRef = null;
        }
    }
}
