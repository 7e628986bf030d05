/*
 * Hosts one web page in a WebView and lets its script reach native features through a bridge
 * registered under the name "android". initView reads the url from the launch intent, rewrites it
 * in buildUrl, installs the clients and bridge, then loads it. The WebViewClient keeps pageUrl
 * current, and bridge calls that expose user data, share, pay, change video settings or request
 * deletion run only while AppUtil.isAppWebUrl accepts that page. Native code answers the page by
 * loading javascript: urls such as successSetUp(), sendGiftSuccess(), loadingList() or
 * acceptUrl(...). Back navigation for the top bar, the system key and the page is decided in
 * onBackKeyPressed.
 */
package zyxd.ycm.live.web;

import app.util.ViewUtilsKt;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.jaltavel.baselibrary.bean.Gift;
import com.jaltavel.baselibrary.bean.GiftListInfo;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.LongRequest;
import com.jaltavel.baselibrary.bean.VideoConfig;

import app.media.ActivityStack;
import app.media.Analytics;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.FileUtils;
import app.media.JsonUtils;
import app.media.PrefsCache;
import app.media.StatusBarHelper;
import app.media.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import eventmodel.StoryEditEvent;

import app.live.FamilyJoinManager;

import app.chat.GiftMessageSender;

import app.chat4.ImRequestManager;
import app.chat4.ListLoadListener;
import app.chat4.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import loading.LoadingManager;

import me.jessyan.autosize.utils.LogUtils;

import app.model.DismissDialogEvent;
import app.model.ResponseHolder;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import app.chat2.AppRouter;

import app.chat3.ImLogoutHelper;
import app.chat3.PayFacade;
import app.chat3.TaskInfoHolder;
import app.chat3.VerifyRouter;

import app.task.RxHelper;

import app.web.ShareActions;
import app.web.WebCacheConfig;

import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent;
import zyxd.fish.chat.gift.FGiftPanel;
import zyxd.fish.chat.widget.FGiftDisplayView;
import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.FateAngelSetActivity;
import zyxd.ycm.live.ui.activity.LoginActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.story.StoryEditActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.FUploadUtils;
import zyxd.ycm.live.utils.MFGT;

public class MyWebPage extends BaseActivity implements FGiftPanel.OnGiftSendListener, ListLoadListener {
    /**
     * Created in code rather than inflated, added to contentLayout by attachWebView and destroyed
     * in onDestroy; every javascript: call back to the page goes through it.
     */
    private WebView webView;
    private View topView;
    /**
     * Filled lazily: when isInit() is true it is simply shown, otherwise a gift list request fills
     * and opens it first.
     */
    private FGiftPanel giftPanel;
    private FGiftDisplayView giftDisplayView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private TextView titleView;
    /**
     * When true, a page title of about:blank closes the activity instead of being shown; initView
     * sets it to false.
     */
    private boolean isCloseBlankTab = false;
    /**
     * Value of the splashAdvertise extra; empty means back simply finishes, while Home or Login
     * send the user to that screen instead.
     */
    private String fromPage = "";
    /**
     * Launch url after AppUtil.getWebUrl and buildUrl; reloaded after a successful purchase and
     * checked for index.html by the story-edit handler.
     */
    private String url = "";
    /** The page the web view shows, which the bridge's calls come from. */
    private volatile String pageUrl;
    /**
     * Prefix for this screen's log lines.
     */
    private String logTag = "通用 WebView：";

    /**
     * User the gift panel sends to: seeded from AppState.lastError in initView and replaced by
     * each showGiftPanel call from the page.
     */
    private String targetUserId;

    private FamilyJoinManager familyJoinManager;
    /**
     * Request code for the FateAngelSetActivity launch; a result carrying it makes
     * onActivityResult call the page's successSetUp().
     */
    private final int requestCode = 10001;

    /**
     * Forwards a loaded list to ImRequestManager as a type 72 text-with-data request.
     */
    @Override
    public void onListLoaded(List list) {
        ImRequestManager.INSTANCE.sendTextWithData(72, "", list);
    }

    /**
     * The layout must hold contentLayout, mGiftPanel, mGiftDisplayView and mSmartRefreshLayout,
     * which initView and setupRefreshLayout look up by id.
     */
    @Override
    protected int attachLayoutRes() {
        return R.layout.fjsl_activity_nothing_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground; it pairs with releasePay in
        // onCreate and resetPayState in onDestroy.
        PayFacade.onResumePay();
    }

    /**
     * Runs on the main thread after a story is saved: on the index.html page it switches the page
     * to tab 2 through changePageTab, on any other page it closes the screen, and a null url does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryEditSuccessEvent(StoryEditEvent storyEditEvent) {
        String str = this.url;
        if (str != null) {
            if (str.contains("index.html")) {
                switchPageTab(2);
            } else {
                finish();
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PayFacade.releasePay();
    }

    @Override
    public void initView() {
        StatusBarHelper.setTranslucent(this);
        StatusBarHelper.setDarkText(MyWebPage.this, true);
        // Only a non-empty extra replaces the default empty fromPage, so back keeps its plain
        // finish behaviour when the extra is missing or blank.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            this.fromPage = getIntent().getStringExtra("splashAdvertise");
        }
        this.familyJoinManager = new FamilyJoinManager(this, null);
        // Default gift target until the page names one through showGiftPanel.
        this.targetUserId = AppState.lastError;
        this.giftPanel = (FGiftPanel) findViewById(R.id.mGiftPanel);
        this.contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        this.giftDisplayView = (FGiftDisplayView) findViewById(R.id.mGiftDisplayView);
        this.giftDisplayView.setupViews();
        this.isCloseBlankTab = false;
        // If building the WebView with this activity throws Resources.NotFoundException, the error
        // is logged and the WebView is built again from a context created with an empty
        // Configuration.
        try {
            this.webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            AppLog.logInfo("MyWebPage 异常：" + e);
            this.webView = new WebView(createConfigurationContext(new Configuration()));
        }
        // The top bar, when wanted, goes into contentLayout before the WebView, so it sits above
        // the page.
        attachWebView(this.webView);
        WebCacheConfig.getInstance().configureOnlineMode(this.webView);
        // Clients and the bridge are installed before loadUrl so the first page already gets the
        // loading dialog, title updates and window.android.
        setWebViewClient(this.webView);
        setWebChromeClient(this.webView);
        this.webView.addJavascriptInterface(new JsBridge(), "android");
        // A missing extra leaves url null, and buildUrl then finishes the activity.
        this.url = getIntent().getStringExtra(WebCacheConfig.URL_KEY);
        setupRefreshLayout();
        this.url = AppUtil.getWebUrl(this.url);
        buildUrl();
        // Seeds pageUrl before the first onPageStarted so bridge checks have a value if the page
        // calls in early.
        this.pageUrl = this.url;
        this.webView.loadUrl(this.url);
    }

    /**
     * Pull-to-refresh is enabled only when the intent asks for it, and load-more is turned off. A
     * refresh waits 500 ms, ends the refresh animation and then calls the page's loadingList().
     */
    private void setupRefreshLayout() {
        boolean booleanExtra = getIntent().getBooleanExtra(WebCacheConfig.REFRESH_KEY, false);
        SmartRefreshLayout findViewById = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        this.refreshLayout = findViewById;
        findViewById.setEnableRefresh(booleanExtra);
        this.refreshLayout.setOnRefreshListener(controller -> onRefreshRequested(controller));
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        this.refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Rewrites url in place before loading. Only urls containing one of the three markers change:
     * the status bar height is appended as h followed by the number, then userId and tagUserId
     * unless the url already has them, each joined with ? or & depending on whether a query
     * exists. Example: such a url with no query, height 60, user 123 and an empty
     * AppState.lastError gains ?h60&userId=123.
     */
    private void buildUrl() {
        if (url == null) {
            finish();
            return;
        }
        int statusBarHeightHb = AppUtil2.getStatusBarHeight();
        // Partner pages get the status bar height and user ids appended
        boolean isPartnerUrl = url.contains("leliao") || url.contains("yidui") || url.contains("aiyuan");
        // A height of 0 or less adds nothing, but the user ids below are still appended.
        if (statusBarHeightHb > 0 && isPartnerUrl) {
            if (url.contains("?")) {
                url = url + "&h" + statusBarHeightHb;
            } else {
                url = url + "?h" + statusBarHeightHb;
            }
        }
        if (isPartnerUrl) {
            long mUserId = CacheData.INSTANCE.getMUserId();
            if (!url.contains("userId")) {
                url = url + (url.contains("?") ? "&" : "?") + "userId=" + mUserId;
            }
            // tagUserId is skipped when AppState.lastError is empty.
            if (!TextUtils.isEmpty(AppState.lastError) && !url.contains("tagUserId")) {
                url = url + (url.contains("?") ? "&" : "?") + "tagUserId=" + AppState.lastError;
            }
        }
        // Any url containing index.htm, index.html included, is counted as a story page load.
        if (url.contains("index.htm")) {
            Analytics.trackEventWithUserInfo("load_LoveStoryPage");
        }
        AppLog.logFlow("加载的url链接:" + url);
    }

    /**
     * Returns null in place of Unit to fit the callback shape; the refresh animation ends before
     * the page is asked to reload its list.
     */
    private Unit onRefreshComplete() {
        this.refreshLayout.finishRefresh();
        callLoadingList();
        return null;
    }

    /**
     * Only payState 1 reloads; history is cleared first so back from the reloaded page does not
     * return to the copy shown before the purchase.
     */
    private void reloadAfterPurchase(int payState) {
        if (payState == 1 && this.webView != null) {
            AppLog.logInfoWithKey(this.logTag, "购买成功后刷新页面数据---22" + this.url);
            this.webView.clearHistory();
            this.webView.loadUrl(this.url);
        }
    }

    /**
     * Calls the page's own changePageTab function; does nothing once the WebView is gone.
     */
    private void switchPageTab(int tabIndex) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("javascript:changePageTab(" + tabIndex + ")");
        }
    }

    /**
     * The id is parsed with parseLongSafe before the request is sent, so the panel later gets the
     * id in effect at send time even if showGiftPanel changes the field meanwhile.
     */
    private void requestGiftList() {
        long targetId = AppUtil2.parseLongSafe(this.targetUserId);
        ImRequestManager.INSTANCE.sendTextWithCallback(1, this.targetUserId,
                (data, msg, code, type) -> onGiftListLoaded(targetId, data, msg, code, type));
    }

    private void callLoadingList() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("javascript:loadingList()");
        }
    }

    /**
     * Posts to the main handler because WebView methods must be called on the UI thread.
     */
    private void reloadOnMainThread(int payState) {
        ActivityStack.mainHandler.post(() -> reloadAfterPurchase(payState));
    }

    private void callSuccessSetUp() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("javascript:successSetUp()");
        }
    }

    /**
     * Fills and opens the panel only once: an already initialised panel, an invalid activity, or
     * data that is not a GiftListInfo leaves it untouched, and msg, code and type are ignored.
     */
    private void onGiftListLoaded(long targetUserId, Object data, String msg, int code, int type) {
        if (this.giftPanel == null) {
            return;
        }
        if (!AppUtil2.isActivityInvalid(this) && !this.giftPanel.isInit() && (data instanceof GiftListInfo)) {
            this.giftPanel.setPageType(2);
            this.giftPanel.setGiftListInfo((GiftListInfo) data);
            this.giftPanel.setUserId(targetUserId);
            this.giftPanel.bindGifts(null);
            // This listener routes gift sends and panel hides back to this activity.
            this.giftPanel.setOnGiftSendListener(this);
            this.giftPanel.showPanel();
        }
    }

    /**
     * Asks the server to withdraw a pending account deletion; success toasts and closes the page,
     * while failure goes to FSettingUtil.dealWithError with the code passed twice.
     */
    private void revokeResetAccount(long id) {
        ApiRequests.recallLogout(MyWebPage.this, new LongRequest(id), new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int allBackGift) {
                AppLog.logInfoWithKey("撤回注销失败--code= ", code + "--msg= " + msg);
                FSettingUtil.INSTANCE.dealWithError(code, code, MyWebPage.this, msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int allBackGift) {
                AppUtil.showToast("已撤销成功");
                MyWebPage.this.finish();
            }
        });
    }

    /**
     * Unless the no-title extra is true, inflates a top bar, pads its state bar to the status bar
     * height, shows the optional right text in the accent colour and the title extra, and wires
     * its back button to onBackKeyPressed. The WebView is then added filling the space (-1 is
     * MATCH_PARENT).
     */
    private void attachWebView(WebView webView) {
        if (!getIntent().getBooleanExtra(WebCacheConfig.NO_TITLE_KEY, false)) {
            View inflate = View.inflate(MyWebPage.this, R.layout.fjsl_view_top_layout, (ViewGroup) null);
            this.topView = inflate;
            ViewUtilsKt.fitStatusBarHeight(inflate.findViewById(R.id.stateBar));
            ViewUtil.INSTANCE.initTopBar(this.topView);
            this.topView.findViewById(R.id.topViewRight).setVisibility(View.VISIBLE);
            TextView textView = (TextView) this.topView.findViewById(R.id.topViewBackRightText);
            String rightTitle = getIntent().getStringExtra(WebCacheConfig.RIGHT_TEXT_KEY);
            // The right text stays hidden when the extra is empty or missing.
            if (!TextUtils.isEmpty(rightTitle)) {
                textView.setTextColor(getColor(R.color.main_color2));
                textView.setVisibility(View.VISIBLE);
                textView.setText(rightTitle);
            }
            this.titleView = (TextView) this.topView.findViewById(R.id.topViewTitle);
            String title = getIntent().getStringExtra(WebCacheConfig.TITLE_KEY);
            this.titleView.setText(title);
            this.contentLayout.addView(this.topView);
            RelativeLayout relativeLayout = (RelativeLayout) this.topView.findViewById(R.id.topViewBack);
            relativeLayout.setOnClickListener(view -> onBackClick(view));
        }
        this.contentLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * The clicked view is ignored; this button follows the same rules as the back key but never
     * reaches super.onBackPressed.
     */
    private void onBackClick(View view) {
        onBackKeyPressed();
    }

    private void callSendGiftSuccess() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("javascript:sendGiftSuccess()");
        }
    }


    public class JsBridge {
        @JavascriptInterface
        public void shareUrl(String pageUrl, String platform, String title, String content, String imageUrl) {
            // The check uses the activity's pageUrl field; the pageUrl parameter is the link to
            // share.
            if (!AppUtil.isAppWebUrl(MyWebPage.this.pageUrl)) {
                return;
            }
            AppLog.logFlow("分享_shareUrl：" + pageUrl + "\n类型：" + platform + "标题" + title + content + imageUrl);
            MyWebPage myWebPage = MyWebPage.this;
            CacheData fCacheData = CacheData.INSTANCE;
            // Both share entry points pass the cached user id and nickname along with the page's
            // data to ShareActions.
            ShareActions.handleShareResult(myWebPage, pageUrl, platform, title, content, imageUrl, fCacheData.getMUserId(), fCacheData.getMNick());
        }

        @JavascriptInterface
        public void finishDialog() {
            // Only posts a DismissDialogEvent on the EventBus; no view here changes.
            EventBus.getDefault().post(new DismissDialogEvent());
        }

        @JavascriptInterface
        public void launchStoryEditActivity(long userId, int type, long storyId) {
            // The order changes here: openStoryEdit takes storyId before type.
            MyWebPage.this.runOnUiThread(() -> openStoryEdit(userId, storyId, type));
        }

        /**
         * Passes the values to StoryEditActivity as key_user_id, key_story_id and key_type; the
         * later StoryEditEvent is handled by onStoryEditSuccessEvent.
         */
        private static void openStoryEdit(long userId, long storyId, int type) {
            Bundle bundle = new Bundle();
            bundle.putLong("key_user_id", userId);
            bundle.putLong("key_story_id", storyId);
            bundle.putInt("key_type", type);
            ActivityUtils.startActivity(bundle, StoryEditActivity.class);
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String pageUrl, String platform, String title, String content, String imageUrl) {
            if (!AppUtil.isAppWebUrl(MyWebPage.this.pageUrl)) {
                return;
            }
            AppLog.logInfoWithKey(MyWebPage.this.logTag, "分享_shareUrlAdvertise：" + pageUrl + "\n类型：" + platform + "标题_" + title + content + imageUrl);
            MyWebPage myWebPage = MyWebPage.this;
            CacheData fCacheData = CacheData.INSTANCE;
            ShareActions.handleShareResult(myWebPage, pageUrl, platform, title, content, imageUrl, fCacheData.getMUserId(), fCacheData.getMNick());
        }

        @JavascriptInterface
        public void shareImgBase64(String pictureContent, String type) {
            if (!AppUtil.isAppWebUrl(MyWebPage.this.pageUrl)) {
                return;
            }
            AppLog.logInfoWithKey(MyWebPage.this.logTag, "分享_shareImgBase64：" + pictureContent + "\n类型：" + type);
            // The activity is handed over so ShareActions can ask for permission before sharing
            // the base64 image.
            ShareActions.runWithPermission(MyWebPage.this, type, pictureContent);
        }

        @JavascriptInterface
        public void showGiftPanel(String targetUserId) {
            MyWebPage.this.runOnUiThread(() -> showGiftPanelFor(targetUserId));
        }

        /**
         * Stores the page's id first so both paths, and any later gift send, use it; an
         * initialised panel is just shown, otherwise the list is fetched and onGiftListLoaded
         * opens the panel.
         */
        private void showGiftPanelFor(String targetUserId) {
            MyWebPage.this.targetUserId = targetUserId;
            if (MyWebPage.this.giftPanel != null && MyWebPage.this.giftPanel.isInit()) {
                MyWebPage.this.giftPanel.showPanel();
                return;
            }
            MyWebPage.this.requestGiftList();
        }

        @JavascriptInterface
        public void h5Back() {
            MyWebPage.this.runOnUiThread(() -> goBack(MyWebPage.this));
        }

        /**
         * Static helper taking the activity explicitly; it follows the same back rules as the top
         * bar button.
         */
        private static void goBack(MyWebPage webPage) {
            webPage.onBackKeyPressed();
        }

        /**
         * Both test-page callbacks only log and then close the screen on the UI thread.
         */
        @JavascriptInterface
        public void closeTestTo() {
            AppLog.logInfo(MyWebPage.this.logTag + "防诈--关闭防诈小测试");
            MyWebPage.this.runOnUiThread(() -> MyWebPage.this.finish());
        }

        @JavascriptInterface
        public void gotItTo() {
            AppLog.logInfo(MyWebPage.this.logTag + "防诈--知道了刷新个人主页数据");
            MyWebPage.this.runOnUiThread(() -> MyWebPage.this.finish());
        }

        private static void returnToApp(MyWebPage webPage) {
            webPage.onBackKeyPressed();
        }

        @JavascriptInterface
        public void jumpReturnAppPage() {
            MyWebPage.this.runOnUiThread(() -> returnToApp(MyWebPage.this));
        }

        /**
         * Arguments go unchanged to AppRouter.dispatchAction on the UI thread, with null as its
         * last argument.
         */
        @JavascriptInterface
        public void launchPage(int pageType, String title, String url, int needLogin, String showVip) {
            MyWebPage.this.runOnUiThread(() -> {
                launchNativePage(pageType, title, url, needLogin, showVip);
            });
        }

        private static void launchNativePage(int pageType, String title, String url, int needLogin, String showVip) {
            AppRouter.dispatchAction(pageType, title, url, needLogin, showVip, null);
        }

        /**
         * Runs once requestJoinFamily calls back; sends the add request for the captured list with
         * an empty second argument.
         */
        private Unit sendToFamilyGroup(List list) {
            MyWebPage.this.familyJoinManager.sendFamilyAddRequest(list, "", null);
            return null;
        }

        /**
         * An id of 0 is ignored; otherwise the single id is wrapped in a list for the family add
         * request made after the join step calls back.
         */
        @JavascriptInterface
        public void familyGroupAdd(long userId) {
            if (userId != 0) {
                List groupUserIdList = new ArrayList();
                groupUserIdList.add(userId);
                MyWebPage.this.familyJoinManager.requestJoinFamily(userId, () -> sendToFamilyGroup(groupUserIdList));
            }
        }

        @JavascriptInterface
        public void jumpToLoginPage() {
            AppLog.logInfo("跳转登录注册页 jumpToLoginPage");
            // Opens the verify page with the arguments 9 and true; no login state is checked here.
            VerifyRouter.openVerifyPage(MyWebPage.this, 9, true);
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // Only a task state of 1 opens DailyRewardActivity; other states do nothing.
            TaskInfoHolder.fetchTaskInfo(state -> openDailyReward(state));
        }

        private void openDailyReward(int state) {
            if (state == 1) {
                AppUtil2.startActivityMaybeFinish(MyWebPage.this, DailyRewardActivity.class, false);
            }
        }

        @JavascriptInterface
        public void toReportExcelFile(String fileName) {
            // Saves the page's string through FileUtils.saveBase64 as an .xlsx file, then uploads
            // the saved file; the page learns the uploaded address through acceptUrl.
            FileUtils.INSTANCE.saveBase64(fileName, ".xlsx", fileS -> uploadFile(fileS));
        }

        private Unit uploadFile(File file) {
            MyWebPage.this.uploadInviteFile(file);
            return null;
        }

        /**
         * Returns a JSON string because bridge methods can only return simple types; a page
         * outside the app's web urls gets {}. A put that throws is printed and the object is
         * returned as filled so far.
         */
        @JavascriptInterface
        public String getAppData() {
            JSONObject jSONObject = new JSONObject();
            if (!AppUtil.isAppWebUrl(MyWebPage.this.pageUrl)) {
                return jSONObject.toString();
            }
            try {
                CacheData fCacheData = CacheData.INSTANCE;
                jSONObject.put("token", fCacheData.getMToken());
                jSONObject.put("userId", fCacheData.getMUserId());
                jSONObject.put("avatar", fCacheData.getMAvatar());
                jSONObject.put("nickname", fCacheData.getMNick());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jSONObject.toString();
        }

        @JavascriptInterface
        public void openPhoto(String jsonStr, int position) {
            // Empty input is dropped before any thread switch; the JSON is parsed on the UI
            // thread.
            if (!TextUtils.isEmpty(jsonStr)) {
                MyWebPage.this.runOnUiThread(() -> openPhotoList(jsonStr, position));
            }
        }

        /**
         * Expects a JSON array of image strings; a parse failure is printed and no preview opens,
         * and position is passed through as given.
         */
        private void openPhotoList(String jsonStr, int position) {
            try {
                List<String> imgList = (List) JsonUtils.INSTANCE.fromJsonType(jsonStr, new StringListToken(this).getType());
                AppUtil2.previewImages(imgList, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * userId must be positive and a reason present, each failure toasting its own message; a
         * valid request goes to applyResetAccount, whose success calls the page's successRevoke().
         */
        @JavascriptInterface
        public void applyLogout(int userId, String reason) {
            if (!AppUtil.isAppWebUrl(MyWebPage.this.pageUrl)) {
                return;
            }
            AppLog.logInfoWithKey(MyWebPage.this.logTag, "注销的用户——" + userId + "--理由--" + reason);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
            } else if (TextUtils.isEmpty(reason)) {
                AppUtil.showToast("请至少选择一个注销理由");
            } else {
                AppLog.logInfoWithKey(MyWebPage.this.logTag, "注销账号_applyLogout：" + userId + "注销理由：" + reason);
                MyWebPage.this.applyResetAccount(userId, reason);
            }
        }

        @JavascriptInterface
        public void dealErrorHandler(int code, String msg) {
            // Reposts the page's error code and message on the EventBus as MsgSendDealErrorEvent.
            EventBus.getDefault().post(new MsgSendDealErrorEvent(code, msg));
        }

        /**
         * Opens the link in another app that can browse it; when none can, the
         * ActivityNotFoundException is only logged.
         */
        @JavascriptInterface
        public void DownloadLink(String link) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(link));
            try {
                MyWebPage.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.logInfo(MyWebPage.this.logTag + e);
            }
        }

        /**
         * This call has no pageUrl check; a non-positive id toasts and stops, any other id asks
         * the server to withdraw the deletion.
         */
        @JavascriptInterface
        public void recalledLogout(int userId) {
            AppLog.logInfoWithKey(MyWebPage.this.logTag, "撤回注销的用户——" + userId);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            AppLog.logInfoWithKey(MyWebPage.this.logTag, "撤回注销账号_recalledLogout：" + userId);
            MyWebPage.this.revokeResetAccount((long) userId);
        }

        /**
         * Same checks as applyLogout, but a valid request goes through resetAccount, which signs
         * the user out and returns to login on success.
         */
        @JavascriptInterface
        public void sureToResetAccount(int userId, String reason) {
            if (!AppUtil.isAppWebUrl(MyWebPage.this.pageUrl)) {
                return;
            }
            AppLog.logInfoWithKey(MyWebPage.this.logTag, "注销的用户——" + userId + "--理由--" + reason);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请重新注销");
            } else if (TextUtils.isEmpty(reason)) {
                AppUtil.showToast("请至少选择一个注销理由");
            } else {
                AppLog.logInfoWithKey(MyWebPage.this.logTag, "注销账号_sureToResetAccount：" + userId + "注销理由：" + reason);
                MyWebPage.this.resetAccount(userId, reason);
            }
        }

        /**
         * Closes the screen straight from the bridge call without a server request.
         */
        @JavascriptInterface
        public void cancelResetAccount() {
            AppLog.logInfoWithKey(MyWebPage.this.logTag, "取消注销");
            MyWebPage.this.finish();
        }

        @JavascriptInterface
        public void jumpFateAngelSetPage() {
            MyWebPage myWebPage = MyWebPage.this;
            // The screen opens for a result, so returning from it makes onActivityResult call
            // successSetUp().
            myWebPage.runOnUiThread(this::openFateAngelSet);
        }

        private void openFateAngelSet() {
            Intent intent = new Intent(MyWebPage.this, FateAngelSetActivity.class);
            MyWebPage.this.startActivityForResult(intent, requestCode);
        }

        /**
         * Opens the profile unconditionally; the two-argument overload filters by sex first.
         */
        @JavascriptInterface
        public void toUserInfoPage(int userId) {
            AppLog.logInfo("toUserInfoPage:" + userId);
            MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, userId);
        }

        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int payType) {
            if (!AppUtil.isAppWebUrl(MyWebPage.this.pageUrl)) {
                return;
            }
            AppLog.logInfo("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + payType);
            MyWebPage.this.payDailyGiftPack(goodsId, payType);
        }

        /**
         * Opens the profile only when sex differs from the cached user's sex; the same sex just
         * logs.
         */
        @JavascriptInterface
        public void toUserInfoPage(int userId, int sex) {
            if (sex != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, userId);
            }
            AppLog.logInfoWithKey("mywebpageinfo", "数据:" + userId + "   " + userId);
        }

        /**
         * Empty text and JSON that parses to null both toast and stop. Otherwise the VideoConfig
         * is sent with the current top activity; success toasts the server message on the main
         * thread and calls successSetUp(), while failure goes to dealWithError.
         */
        @JavascriptInterface
        public void setVisualConfig(String info) {
            if (!AppUtil.isAppWebUrl(MyWebPage.this.pageUrl)) {
                return;
            }
            AppLog.logDebug("优质女神 H5 设置价格--" + info);
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }
            VideoConfig videoConfig = new Gson().fromJson(info, VideoConfig.class);
            if (videoConfig == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            AppLog.logDebug("收到的参数：info= " + info + "--最终结果= " + videoConfig);
            ApiRequests.setVideoConfig2(ActivityStack.getCurrentActivity(), videoConfig, new LoginCallbackAdapter() {
                @Override
                public void onFail(String msg, int code, int allBackGift) {
                    super.onFail(msg, code, allBackGift);
                    FSettingUtil.INSTANCE.dealWithError(code, code, MyWebPage.this, msg);
                    AppLog.logDebug("设置价格失败--code= " + code + "--msg= " + msg);
                }

                @Override
                public void onSuccess(Object data, String msg, int code, int allBackGift) {
                    super.onSuccess(data, msg, code, allBackGift);
                    AppLog.logDebug("设置价格成功--code= " + code + "--msg= " + msg);
                    ActivityStack.mainHandler.post(() -> showMessage(msg));
                    MyWebPage.this.callSuccessSetUp();
                }

                private static void showMessage(String message) {
                    AppUtil.showToast(message);
                }
            });
        }
    }

    /**
     * Reacts to requestCode whatever the resultCode, so backing out of FateAngelSetActivity also
     * calls the page's successSetUp().
     */
    @Override
    protected void onActivityResult(int i, int resultCode, Intent intent) {
        super.onActivityResult(i, resultCode, intent);
        if (i == requestCode) {
            callSuccessSetUp();
        }
    }

    /**
     * The refresh controller is not used; onRefreshComplete ends the refresh after the 500 ms
     * delay.
     */
    private void onRefreshRequested(RefreshLayout refreshController) {
        RxHelper.instance.postDelayed(500L, () -> onRefreshComplete());
    }

    /**
     * Sends a ResetAccountRequest through ApiRequests.applyLogout; success calls the page's
     * successRevoke() and failure goes to dealWithError.
     */
    private void applyResetAccount(long id, String reason) {
        ApiRequests.applyLogout(MyWebPage.this, new ResetAccountRequest(id, reason), new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int allBackGift) {
                AppLog.logInfoWithKey("申请注销失败--code= ", code + "--msg= " + msg);
                FSettingUtil.INSTANCE.dealWithError(code, code, MyWebPage.this, msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int allBackGift) {
                // The page is told of success only while the WebView still exists.
                if (MyWebPage.this.webView != null) {
                    MyWebPage.this.webView.loadUrl("javascript:successRevoke()");
                }
            }
        });
    }

    /**
     * Sends the deletion through FFindPresenter. On success the login data, cached user id (set to
     * 0), age and stored nickname are cleared before the login screen starts, so later screens see
     * no signed-in user. Failure prefixes the server message and passes 0 as the second code.
     */
    private void resetAccount(long id, String reason) {
        FFindPresenter findMfPresenter = new FFindPresenter();
        findMfPresenter.resetAccount(new ResetAccountRequest(id, reason), new RequestCallback() {
            @Override
            public void onFail(String msg, int code, int allBackGift) {
                FSettingUtil.INSTANCE.dealWithError(code, 0, MyWebPage.this, "注销异常：" + msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int allBackGift) {
                AppUtil.showToast("账号注销成功");
                ImLogoutHelper.clearLoginData(MyWebPage.this);
                CacheData fCacheData = CacheData.INSTANCE;
                fCacheData.setMUserId(0L);
                fCacheData.setMAge("");
                PrefsCache.getInstance().putString("myNickName", "");
                Intent intent = new Intent(MyWebPage.this, LoginActivity.class);
                intent.addFlags(268468224);
                AppUtil.startLoginActivity(MyWebPage.this, intent, true, 7);
            }
        });
    }

    /**
     * A null file does nothing. The file goes under client/export/invite/uid/, and on success the
     * page gets domain + path + uid + _ + name, e.g. uid 42 and r.xlsx give domain +
     * client/export/invite/42/42_r.xlsx. Progress and failure callbacks are empty, so the page
     * hears nothing when the upload fails.
     */
    private void uploadInviteFile(File file) {
        if (file != null) {
            long uid = CacheData.INSTANCE.getMUserId();
            String fileName = file.getName();
            String clientInfo = "client/export/invite/" + uid + "/";
            FUploadUtils.INSTANCE.upload(clientInfo, fileName, file.getAbsolutePath(), 3, new UploadListener() {

                // Wraps the url in single quotes inside the javascript: call; uploadSuccess runs
                // it on the main thread through postMain.
                private Unit callAcceptUrl(String url) {
                    MyWebPage.this.webView.loadUrl("javascript:acceptUrl('" + url + "')");
                    return null;
                }

                @Override
                public void uploadProgress(long progress, long max) {
                }

                @Override
                public void uploadSuccess(String fileName, int retry) {
                    String url = DataUtil.getSourceDomain(MyWebPage.this.getBaseContext()) + clientInfo + uid + "_" + fileName;
                    AppLog.logErrorWithKey(MyWebPage.this.logTag, "上传成功url：" + url);
                    RxHelper.instance.postMain(() -> callAcceptUrl(url));
                }

                @Override
                public void uploadFail(String cover) {
                }
            }, this, uid);
        }
    }

    /**
     * onJsPrompt only defers to the default behaviour; progress 100 closes the loading dialog, and
     * received titles update the top bar.
     */
    private void setWebChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                if (newProgress == 100) {
                    LoadingManager.getInstance().dismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String currentTitle) {
                super.onReceivedTitle(webView, currentTitle);
                // Titles containing http or longer than 20 characters are ignored, so the intent
                // title stays. With isCloseBlankTab set, about:blank closes the screen; otherwise
                // the title replaces the bar text, and nothing changes when no top bar was
                // created.
                if (!currentTitle.contains("http") && currentTitle.length() <= 20 && !currentTitle.contains("http")) {
                    AppLog.logInfoWithKey(MyWebPage.this.logTag, "标题：" + currentTitle);
                    if (MyWebPage.this.isCloseBlankTab && "about:blank".equals(currentTitle)) {
                        MyWebPage.this.finish();
                    } else if (MyWebPage.this.titleView != null) {
                        ViewUtil.INSTANCE.updateTopBar(MyWebPage.this.topView);
                        MyWebPage.this.titleView.setSelected(true);
                        MyWebPage.this.titleView.setText(currentTitle);
                    }
                }
            }
        });
    }

    /**
     * Every load shows the loading dialog when it starts and hides it on finish, error or SSL
     * error.
     */
    private void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Recorded on each page start, navigations inside the WebView included, so a page
                // outside the app's web urls fails the bridge checks.
                MyWebPage.this.pageUrl = url;
                LoadingManager.getInstance().show(MyWebPage.this);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                int errorCode = 0;
                String description = null;
                if (webResourceError != null) {
                    errorCode = webResourceError.getErrorCode();
                    if (webResourceError.getDescription() != null) {
                        description = webResourceError.getDescription().toString();
                    }
                }
                AppLog.logInfoWithKey(MyWebPage.this.logTag, "-onReceivedError 网络加载异常:" + errorCode + " msg:" + description);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load of the page with the certificate problem; the error is
                // logged and the dialog hidden.
                sslErrorHandler.cancel();
                int primErrorCode = 0;
                String str = "";
                if (sslError != null) {
                    primErrorCode = sslError.getPrimaryError();
                    str = sslError.toString();
                }
                AppLog.logInfoWithKey(MyWebPage.this.logTag, "-onReceivedSslError 网络加载异常:" + primErrorCode + " msg:" + str);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Returning the default lets the WebView load each link itself.
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
    }

    /**
     * Starts payment for the goods id and pay type through PayFacade; the returned state goes to
     * reloadOnMainThread, which reloads only on 1.
     */
    private void payDailyGiftPack(int goodsId, int payType) {
        PayFacade.payByTypeNoTime(this, goodsId, payType, (payState) -> reloadOnMainThread(payState));
    }

    /**
     * Hiding the gift panel also calls the page's successSetUp().
     */
    @Override
    public void onGiftPanelHide() {
        callSuccessSetUp();
    }

    /**
     * super.onBackPressed runs only when onBackKeyPressed has already finished the activity;
     * hiding the gift panel or a splash redirect consumes the key.
     */
    @Override
    public void onBackPressed() {
        if (!onBackKeyPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns true only on the plain finish path. A visible gift panel is hidden first; a fromPage
     * of Home opens MainActivity, Login opens the login screen, and any other non-empty value only
     * logs, each of these returning false.
     */
    private boolean onBackKeyPressed() {
        FGiftPanel fGiftPanel = this.giftPanel;
        if (fGiftPanel != null && fGiftPanel.isShow()) {
            this.giftPanel.hidePanel();
            return false;
        } else if (TextUtils.isEmpty(this.fromPage)) {
            AppLog.logInfoWithKey(this.logTag, "-finish");
            finish();
            return true;
        } else {
            if ("Home".equals(this.fromPage)) {
                AppUtil2.startActivityMaybeFinish(this, MainActivity.class, true);
            } else if ("Login".equals(this.fromPage)) {
                AppUtil.startLoginActivity(this, null, true, 0);
            }
            AppLog.logInfoWithKey(this.logTag, "闪屏回到指定页面");
            return false;
        }
    }

    /**
     * Sends the gift through GiftMessageSender to targetUserId; on success the message plays in
     * the display view, is reposted on the EventBus and the page's sendGiftSuccess() runs.
     * Failures are ignored, and nothing happens if the display view is null.
     */
    @Override
    public void onGiftSendSuccess(Gold gold, Gift LiveGiftInfo, int giftCount) {
        GiftMessageSender.instance.sendGiftToFamily(gold, LiveGiftInfo, giftCount, this.targetUserId, "", "", new ResultCallback() {
            @Override
            public void onSuccess(V2TIMMessage imMessage) {
                if (MyWebPage.this.giftDisplayView != null) {
                    MyWebPage.this.giftDisplayView.showGiftMessage(imMessage);
                    EventBus.getDefault().post(imMessage);
                    MyWebPage.this.callSendGiftSuccess();
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * The WebView is destroyed before contentLayout drops its views, the gift panel's listener is
     * cleared so it no longer calls into this activity, and payment state is reset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
        }
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        FGiftPanel fGiftPanel = this.giftPanel;
        if (fGiftPanel != null) {
            fGiftPanel.clearListener();
        }
        PayFacade.resetPayState();
    }

    /**
     * Chat responses are handed to ImRequestManager on the main thread; its JSONException is
     * declared here rather than caught.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChatPageEvent(ResponseHolder responseHolder) throws JSONException {
        ImRequestManager.INSTANCE.handleResponse(responseHolder);
    }

    @Override
    public void start() {
    }
}
