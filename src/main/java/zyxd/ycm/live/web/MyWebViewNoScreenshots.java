/*
 * Hosts a web page in a WebView built in code, under a fixed-height top bar that has a title and a
 * back button, and loads the intent URL after AppUtil.getWebUrl rewrites it. Page scripts call the
 * JsBridge registered as "android". Most bridge methods first check pageUrl with
 * AppUtil.isAppWebUrl, and pageUrl is refreshed at every page start. A purchase requested by the
 * page goes to PayFacade, and its result is posted to the main handler, which reloads the intent
 * URL on success. The activity's create, resume and destroy callbacks each notify PayFacade.
 */
package zyxd.ycm.live.web;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import app.web.ShareActions;
import app.web.WebCacheConfig;

import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.VideoConfig;

import loading.LoadingManager;

import me.jessyan.autosize.utils.LogUtils;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import app.chat3.PayFacade;
import app.chat3.TaskInfoHolder;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 内嵌网页
 */
public class MyWebViewNoScreenshots extends BaseActivity {


    /**
     * Created in initView and null before it, which is why back(), onBackPressed, reloadAfterPay
     * and onDestroy each check for null.
     */
    private WebView webView;
    /** The page the web view shows, which the bridge's calls come from. */
    private volatile String pageUrl;

    /**
     * Starts with the intent's title and may later be replaced by a short page title from
     * onReceivedTitle.
     */
    private TextView titleView;
    /**
     * Zero until the first wrapWithTopBar call, then cached as AppUtil2.dpToPxApp(50f), so the bar
     * height is computed once.
     */
    private int topBarHeight;

    @Override
    protected int attachLayoutRes() {
        // Base layout only; wrapWithTopBar later puts the bar and web view on top of it with
        // addContentView.
        return R.layout.fjsl_activity_nothing_layout;
    }

    /**
     * Steps back through the WebView's history while it has any, and otherwise closes the
     * activity, so the top bar's back button leaves the screen only from the first page.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Builds a vertical container with the top bar first and the web view filling the rest. It
     * also sets titleView, so it must run before the chrome client can retitle the page.
     */
    private void wrapWithTopBar(WebView pageWebView) {
        final LinearLayout it = new LinearLayout(this);
        it.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-1, -1);
        View topView = View.inflate(this, R.layout.fjsl_view_top_layout, null);
        if (topBarHeight == 0) {
            topBarHeight = AppUtil2.dpToPxApp(50f);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the wrap height is then overridden by the
        // fixed topBarHeight.
        LinearLayout.LayoutParams llForView = new LinearLayout.LayoutParams(-1, -2);
        llForView.height = topBarHeight;
        topView.setLayoutParams(llForView);
        titleView = topView.findViewById(R.id.topViewTitle);
        String title = getIntent().getStringExtra(WebCacheConfig.TITLE_KEY);
        titleView.setText(title);
        it.addView(topView);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -1);
        it.addView(pageWebView, rl);
        RelativeLayout backFl = topView.findViewById(R.id.topViewBack);
        backFl.setOnClickListener(view -> onBackClicked(view));
        addContentView(it, ll);
    }

    private void onBackClicked(View view) {
        back();
    }

    // 支付成功（1）后重新加载页面
    private void reloadAfterPay(int result) {
        // Only result 1 reloads; for example result 0 leaves the current page untouched. The
        // back/forward list is cleared first and the raw intent URL is then loaded again.
        if (result == 1 && webView != null) {
            AppLog.logInfo("购买成功后刷新页面数据---22");
            webView.clearHistory();
            webView.loadUrl(getIntent().getStringExtra(WebCacheConfig.URL_KEY));
        }
    }

    private void onPayResult(int result) {
        // Reposts to ActivityStack.mainHandler so the WebView is touched on that handler's thread,
        // whatever thread PayFacade calls back on.
        ActivityStack.mainHandler.post(() -> reloadAfterPay(result));
    }

    private void startPayment(int gid, int payway) {
        PayFacade.payByTypeNoTime(this, gid, payway, result -> onPayResult(result));
    }

    @Override
    public void initView() {
        // If building the WebView with the activity context throws Resources.NotFoundException, a
        // second attempt uses a context from createConfigurationContext with a fresh
        // Configuration.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            AppLog.logInfo("MyWebPage 异常：" + e);

            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        wrapWithTopBar(webView);
        WebCacheConfig.getInstance().configureOnlineMode(webView);
        WebViewClient it = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                // Updated at each page start so the bridge's isAppWebUrl checks apply to the page
                // now loading, including later navigations, not only the first URL.
                pageUrl = url;
                LoadingManager.getInstance().showLoading(MyWebViewNoScreenshots.this);
            }


            @Override
            public void onPageFinished(WebView view1, String it) {
                super.onPageFinished(view1, it);
                LoadingManager.getInstance().hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Keeps the default decision, so every link is loaded inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    String obj = error.getDescription() == null ? "" : error.getDescription().toString();
                }
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so a page with a certificate problem is never
                // shown.
                handler.cancel();
                if (error != null) {
                    error.getPrimaryError();
                    error.toString();
                }
            }
        };


        webView.setWebViewClient(it);
        WebChromeClient chromeClient = new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //获取网页标题
                if (!TextUtils.isEmpty(title) && !title.contains("http") && title.length() < 15 && titleView != null) {
                    titleView.setText(title);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        // Registered before the first loadUrl so that the initial page can already call
        // window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        String funcUrl = getIntent().getStringExtra(WebCacheConfig.URL_KEY);
        String str = AppUtil.getWebUrl(funcUrl);
        AppLog.logInfo("加载的url链接:" + str);
        // Set before loadUrl so bridge calls have a URL to check even before onPageStarted fires.
        pageUrl = str;
        webView.loadUrl(str);


    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }


    @Override
    public void onBackPressed() {
        // When history exists, back() takes its goBack branch; otherwise the default back handling
        // runs.
        if (webView != null && webView.canGoBack()) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.forbidVideoPage(this);
        PayFacade.releasePay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Released after super.onDestroy, and PayFacade's pay state is then reset for the next
            // screen.
            webView.destroy();
        }
        PayFacade.resetPayState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayFacade.onResumePay();
    }

    public class JsBridge {

        @JavascriptInterface
        public void applyRewardsPoints() {
            // Fetches task info asynchronously and opens DailyRewardActivity only when the status
            // returned is 1.
            TaskInfoHolder.fetchTaskInfo(status -> openDailyRewardPage(status));
        }

        private void openDailyRewardPage(int status) {
            if (status == 1) {
                AppUtil2.startActivityMaybeFinish(MyWebViewNoScreenshots.this, DailyRewardActivity.class, false);
            }
        }

        @JavascriptInterface
        public void setVisualConfig(String info) {
            // Calls made while the current page fails AppUtil.isAppWebUrl are dropped silently;
            // the later bridge methods apply the same check.
            if (!AppUtil.isAppWebUrl(pageUrl)) {
                return;
            }
            AppLog.logTrace("优质女神 H5 设置价格--" + info);
            // Null or empty JSON shows a toast and sends nothing.
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }

            Gson gson = new Gson();
            VideoConfig bean = gson.fromJson(info, VideoConfig.class);
            // Gson yields null for input such as the JSON literal null, which is handled like
            // empty input.
            if (bean == null) {
                AppUtil.showToast("参数为空");
                return;
            }

            AppLog.logTrace("收到的参数：info= " + info + "--最终结果= " + bean);

            // The request is tied to whichever activity ActivityStack reports as current, not
            // necessarily this one.
            ApiRequests.setVideoConfig2(ActivityStack.getCurrentActivity(), bean, new LoginCallbackAdapter() {
                private void showToast(String msg) {
                    AppUtil.showToast(msg);
                }

                @Override
                public void onFail(String msg, int code, int status) {
                    super.onFail(msg, code, status);
                    FSettingUtil.INSTANCE.dealWithError(code, code, MyWebViewNoScreenshots.this, msg);
                    AppLog.logTrace("设置价格失败--code= " + code + "--msg= " + msg);
                }

                @Override
                public void onSuccess(Object data, String msg, int code, int status) {
                    super.onSuccess(data, msg, code, status);
                    AppLog.logTrace("设置价格成功--code= " + code + "--msg= " + msg);
                    // The toast is posted to the main handler; then the page's successSetUp()
                    // function is invoked through a javascript: URL.
                    ActivityStack.mainHandler.post(() -> showToast(msg));

                    if (webView != null) {
                        webView.loadUrl("javascript:successSetUp()");
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareUrl(String url, String type, String title, String desc, String img) {
            if (!AppUtil.isAppWebUrl(pageUrl)) {
                return;
            }

            AppLog.logInfo("分享_shareUrl_不能截屏_：" + url + "\n类型：" + type + "标题" + title + desc + img);
            // Adds the cached user id and nickname to the page's share arguments.
            ShareActions.handleShareResult(MyWebViewNoScreenshots.this
                    , url
                    , type
                    , title
                    , desc
                    , img
                    , CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick()
            );

        }

        @JavascriptInterface
        public void shareImgBase64(final String imgBase, final String type) {
            if (!AppUtil.isAppWebUrl(pageUrl)) {
                return;
            }

            AppLog.logInfo("分享_shareImgBase64" + "：" + imgBase + "\n类型：" + type);
            // ShareActions.runWithPermission receives the share type and the base64 image
            // unchanged.
            ShareActions.runWithPermission(MyWebViewNoScreenshots.this, type, imgBase);

        }

        @JavascriptInterface
        public void toPayDailyGiftPack(final int gid, final int payway) {
            if (!AppUtil.isAppWebUrl(pageUrl)) {
                return;
            }

            AppLog.logInfo(
                    "跳转支付 toPayDailyGiftPack" + "--购买商品ID--" + gid + "--支付类型--" + payway);

            // The outcome comes back through onPayResult, which reloads the page only on success.
            startPayment(gid, payway);

        }

        //用户资料
        @JavascriptInterface
        public void toUserInfoPage(final int uid, final int sex) {
            // Example: cached sex 1 and requested sex 2 opens the profile for uid; equal values do
            // nothing apart from the log line.
            if (sex != CacheData.INSTANCE.getMSex()) {//同性不处理
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebViewNoScreenshots.this, uid);
            }
            Log.e("mywebpageinfo", "数据:" + uid + "   " + uid);
        }

    }

}
