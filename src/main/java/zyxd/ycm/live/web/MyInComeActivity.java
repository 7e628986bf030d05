/*
 * Shows the income web page in a WebView under a native title bar and lets the page call back into
 * the app. initData builds the view column, attaches the page client and the chrome client,
 * exposes a script object named "android", shows the loading overlay and loads the income URL. The
 * clients hide the overlay when a page finishes, fails or reaches full progress. Back presses step
 * through the WebView history before the screen closes, and isGoingBack lets onReceivedTitle close
 * the screen when history lands on a blank page. Page actions set isToVerifyPage so that onResume
 * can run refreshload(), and event-bus events call refreshWXAuthInfoApi() in the page.
 */
package zyxd.ycm.live.web;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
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

import com.fjshanlian.yikuo.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jaltavel.baselibrary.bean.RecommListRequest;

import app.web.WebCacheConfig;

import org.greenrobot.eventbus.Subscribe;
import loading.LoadingManager;

import me.jessyan.autosize.utils.LogUtils;

import app.media.ErrorToast;
import app.media.AppUtil2;
import app.media.UserConfig;
import app.media.AppLog;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import org.greenrobot.eventbus.ThreadMode;

import eventmodel.LoginSuccessEvent;
import eventmodel.AccountUpdateEvent;

import app.chat3.VerifyRouter;
import app.chat3.WxApiHelper;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 我的收益
 */
public class MyInComeActivity extends BaseActivity {

    private WebView webView;
    private TextView titleView;
    /**
     * Set by back() just before goBack() and cleared only in initData, so once any back step has
     * happened, every later "about:blank" title finishes the activity.
     */
    private boolean isGoingBack = false;
    private String webUrl;
    /**
     * Static, so the pixel height is computed once from 50dp and reused by every later instance in
     * the process; zero means it has not been computed yet.
     */
    private static int topBarHeight = 0;

    // 当前是否跳转认证页面
    private boolean isToVerifyPage = false;

    @Override
    protected int attachLayoutRes() {
        // The real content is added on top of this layout by buildLayout through addContentView.
        return R.layout.fjsl_activity_nothing_layout;
    }

    @Override
    public void initData() {
        AppLog.logInfo("我的收益--initData");
        isGoingBack = false;
        // Stores the same value, 1, that wechatAuthor also sets just before it sends a WeChat auth
        // request.
        CacheData.INSTANCE.setWxlogin(1);
        String incomeUrl = UserConfig.INSTANCE.getIncomeUrl();
        // Creating a WebView can throw Resources.NotFoundException; the fallback builds it from a
        // context made with a fresh default Configuration instead of the activity's own.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            AppLog.logInfo("myIncome WB 异常：" + e);
            Context context = createConfigurationContext(new Configuration());
            webView = new WebView(context);
        }
        // buildLayout must run before the clients are attached, because it creates titleView,
        // which onReceivedTitle writes to.
        buildLayout(webView);
        WebCacheConfig.getInstance().configureOnlineMode(webView);
        setWebViewClient(webView);
        setWebChromeClient(webView);

        webView.addJavascriptInterface(new JsBridge(), "android");

        // The overlay is shown before the load starts; onPageFinished, both error callbacks, or a
        // progress value of 100 hide it again.
        LoadingManager.getInstance().show(this);
        webUrl = incomeUrl;
        // webUrl keeps the value returned by AppUtil.getWebUrl and is used later when jswxpay
        // reloads the page, while the first load below uses the raw incomeUrl.
        webUrl = AppUtil.getWebUrl(incomeUrl);

        webView.loadUrl(incomeUrl);
    }

    private void setWebViewClient(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLog.logInfo("收益页面：onPageStarted：" + url);
                // Runs on every page start, including links that shouldOverrideUrlLoading loads
                // into this view, so each navigation shows the overlay again.
                LoadingManager.getInstance().show(MyInComeActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().hide();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading the resource that has the certificate error. The code
                // and message are only logged; when error is null the log shows code 0 and an
                // empty message.
                handler.cancel();
                int code = 0;
                String errorMsg = "";
                if (error != null) {
                    code = error.getPrimaryError();
                    errorMsg = error.toString();
                }
                AppLog.logInfo("收益页面 onReceivedSslError 网络加载异常:" + code + " msg:" + errorMsg);
                LoadingManager.getInstance().hide();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int code = 0;
                String errorMsg = null;
                if (error != null) {
                    code = error.getErrorCode();
                    if (error.getDescription() != null) {
                        errorMsg = error.getDescription().toString();
                    }
                }
                AppLog.logInfo("收益页面 onReceivedError 网络加载异常:" + code + " msg:" + errorMsg);
                LoadingManager.getInstance().hide();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.logInfo("收益页面：shouldOverrideUrlLoading：" + url);
                if (url == null)
                    return false;
                view.loadUrl(url);
                return true;
            }

        });
    }

    private void buildLayout(WebView mWebView) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        View topView = View.inflate(this, R.layout.fjsl_view_top_layout, null);
        // Example: at a screen density of 3.0, 50dp gives 150px, and every instance uses that
        // value as the title bar height.
        if (topBarHeight == 0) {
            topBarHeight = AppUtil2.dpToPxApp(50.0F);
        }
        // 右上角按钮   只有条件达到时才显示
        if (CacheData.INSTANCE.getRewardUrl() != null && !CacheData.INSTANCE.getRewardUrl().equals("")) {
            View rl = topView.findViewById(R.id.topViewRight);
            rl.setVisibility(View.VISIBLE);
            TextView tv = (TextView) topView.findViewById(R.id.topViewBackRightText);
            tv.setVisibility(View.VISIBLE);
            tv.setText("奖励明细");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads rewardUrl when the user clicks, not when the layout is built, so the
                    // link uses whatever value is cached at click time.
                    AppUtil.jumpToMyWebPageUserId(MyInComeActivity.this, CacheData.INSTANCE.getRewardUrl(), "", false);
                }
            });
        } else {
            View rl = topView.findViewById(R.id.topViewRight);
            rl.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.height = topBarHeight;
        topView.setLayoutParams(params1);

        titleView = (TextView) topView.findViewById(R.id.topViewTitle);
        // The first title comes from the intent extra; onReceivedTitle can replace it later with
        // the page's own title.
        String title = getIntent().getStringExtra(WebCacheConfig.TITLE_KEY);
        titleView.setText(title);

        // 装配标题栏和网页
        content.addView(topView);
        // With MATCH_PARENT height after the fixed-height bar, the WebView fills the rest of the
        // vertical column.
        content.addView(mWebView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout ll = (RelativeLayout) topView.findViewById(R.id.topViewBack);
        ll.setOnClickListener(v -> onBackClick(v));

        // addContentView places this column on top of the layout from attachLayoutRes instead of
        // replacing it.
        addContentView(content, params);
    }

    private void setWebChromeClient(WebView mWebView) {
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("收益页面 网页加载进度：" + newProgress + "%");
                // Hiding the overlay at full progress works as a second path beside
                // onPageFinished.
                if (newProgress == 100) {
                    LoadingManager.getInstance().hide();
                }
            }

            /* 设置网页标题*/
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only short, real titles are shown: "My Income" passes, but a title with "http"
                // in it or one of 15 or more characters keeps the current text. "about:blank" has
                // 11 characters and no "http", so it passes the filter and reaches the check for a
                // blank page.
                if (!TextUtils.isEmpty(title)&&!title.contains("http")&&title.length()<15) {
                    if (isGoingBack && "about:blank".equals(title)) {
                        // 当前正在返回操作
                        // 并且是空白页
                        // 直接返回上级页面
                        MyInComeActivity.this.finish();
                        return;
                    }
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void start() {

    }

    // 点击监听
    private void onBackClick(View view) {
        back();
    }

    private void back() {
        boolean isPageBack = false;

        // When the WebView has history, it goes one page back and the activity stays open; when it
        // has none, the activity finishes.
        if (webView != null && webView.canGoBack()) {
            isPageBack = true;
            isGoingBack = true;
            webView.goBack();
        }

        if (!isPageBack) {
            AppLog.logInfo("我的收益-finish");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The same history check as in back(), so the system back key first walks back through the
        // web pages; with no history, the default handling runs.
        if (webView != null && webView.canGoBack()) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy() so that it releases its resources when
        // the screen goes away.
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Exposed to page script as window.android. Its annotated methods are called from page script
     * on the WebView's bridge thread, not on the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void toUserInfoPage(int target) {
            AppLog.logInfo("toUserInfoPage:" + target);
            MFGT.INSTANCE.gotoUserInfoActivity(MyInComeActivity.this, target);
        }

        @JavascriptInterface
        public void title(String title) {
            AppLog.logInfo("title:" + title);
        }

        //重新打开收益页面
        @JavascriptInterface
        public void jumpToMineInfoPage() {
            AppLog.logInfo("重新加载收益页面 jumpToMyIncomePage ");
            jumpToMinePage();
        }

        //跳转到真人认证页面
        @JavascriptInterface
        public void jumpToRealPersonVerifyPage() {
            AppLog.logInfo("跳转真人认证页面 jumpToRealPersonVerifyPage ");
            // Passes the caller name "MyInComeActivity" together with the fixed arguments 15,
            // false and false.
            VerifyRouter.openVerifyPageWithExtra(MyInComeActivity.this, 15, false, false, "MyInComeActivity");
        }

        //跳转到认证中心页面
        @JavascriptInterface
        public void jumpToVerifyInAppPage() {
            AppLog.logInfo("跳转我要认证页面 jumpToVerifyInAppPage");
            // The flag makes the next onResume ask the page to refresh itself with refreshload().
            isToVerifyPage = true; // 记录跳转到认证页面
            AppUtil2.startActivityMaybeFinish(MyInComeActivity.this, VerifyCentreActivity.class, true);
        }

        //微信授权
        @JavascriptInterface
        public void wechatAuthor() {
            AppLog.logInfo("wechatAuthor");
            if (!WxApiHelper.isWxInstalled(MyInComeActivity.this)) {
                ErrorToast.showErrorToast("您还未安装微信客户端！");
            } else {
                CacheData.INSTANCE.setWxlogin(1);
                // Builds a WeChat SDK auth request with the snsapi_userinfo scope and passes it to
                // WxApiHelper to send.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WxApiHelper.sendBaseRequest(MyInComeActivity.this, req);
            }
        }

        //微信提现
        @JavascriptInterface
        public void wechatCash(int goodsId) {
            AppLog.logInfo("weChatCash goodsId:" + goodsId);
            // Sends the cached user id and the goods id from the page through FFindPresenter; on
            // both success and failure, the server's busMsg is shown as a toast.
            RecommListRequest recommListRequest = new RecommListRequest(CacheData.INSTANCE.getMUserId(), goodsId);
            FFindPresenter presenter = new FFindPresenter();
            presenter.getRecommList(MyInComeActivity.this, recommListRequest, new RequestCallback() {
                @Override
                public void onSuccess(Object object, String busMsg, int busCode, int requestCode) {
                    AppLog.logInfo("weChatCash onSuccess");
                    AppUtil.showToast(busMsg);
                }

                @Override
                public void onFail(String busMsg, int busCode, int requestCode) {
                    AppLog.logInfo("weChatCash fail");
                    AppUtil.showToast(busMsg);
                }
            });
        }

        //绑定手机号
        @JavascriptInterface
        public void bindPhone() {
            AppLog.logInfo("bindPhone");
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                VerifyRouter.openVerifyPageWithExtra(MyInComeActivity.this, 1, true, false, "VerifyCentreActivity");
            } else {
                //都是弹出浮层 传入 true
                VerifyRouter.openVerifyPageWithExtra(MyInComeActivity.this, 1, true, false, "VerifyCentreActivity");
            }
        }

        @JavascriptInterface
        public void certerVideo() {
            AppLog.logInfo("certerVideo");
            isToVerifyPage = true; // 记录跳转到认证页面
            AppUtil2.startActivityMaybeFinish(MyInComeActivity.this, VerifyCentreActivity.class, true);
        }

    }

    private void jumpToMinePage() {
        AppLog.logInfo("跳转我的页面 jumpToMinePage ");

        // Opens a new instance of this same activity, so initData runs again and loads the income
        // page from scratch.
        AppUtil2.startActivityMaybeFinish(this, MyInComeActivity.class, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jswxpay(LoginSuccessEvent event) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权刷新");
        webView.loadUrl("javascript:refreshWXAuthInfoApi()");
        webView.loadUrl(webUrl);//刷新页面
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jswxpay2(AccountUpdateEvent event) {
        AppLog.logInfo("xxx_1");
        // An account update only calls the page's refresh script and does not reload the page.
        webView.loadUrl("javascript:refreshWXAuthInfoApi()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one refresh, so later resumes do not reload the page unless a
        // verify page is opened again.
        if (isToVerifyPage && (null != webView)) {
            AppLog.logInfoWithKey("我的收益-onResume--刷新页面--", "isToVerifyPage= " + isToVerifyPage);
            webView.loadUrl("javascript:refreshload()");
            isToVerifyPage = false;
        }
    }
}
