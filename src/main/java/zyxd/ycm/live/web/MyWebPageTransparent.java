/*
 * Shows a web page in a full-screen, see-through window and lets the page's script call into the
 * app through a bridge registered as "android". onCreate sets the layout, resets pay state, makes
 * the window transparent, then initView finds the web view, installs the client and bridge, and
 * loads the intent's url after AppUtil.getWebUrl rewrites it. pageUrl is written on the main
 * thread when a page starts and read by bridge methods, which WebView runs on a background thread,
 * hence volatile; the share and pay calls return early unless AppUtil.isAppWebUrl accepts it. Back
 * presses walk web history first, then open the page named by the splashAdvertise extra or finish.
 */
package zyxd.ycm.live.web;

import callback.ResultCallback;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.web.ShareActions;
import app.web.WebCacheConfig;

import com.fjshanlian.yikuo.R;

import app.chat3.PayFacade;
import app.chat3.TaskInfoHolder;
import app.chat3.VerifyRouter;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 透明背景webView
 */
public class MyWebPageTransparent extends BasePage {
    private WebView webView;
    private boolean navigatedBack = false;
    /**
     * Holds "Home" or "Login" to pick the page back() opens once web history is used up; empty
     * means back() just finishes.
     */
    private String jumpTarget = "";
    /**
     * The rewritten start address; reloadPage reloads this one, not whatever page the user has
     * since navigated to.
     */
    private String url = "";
    /** The page the web view shows, which the bridge's calls come from. */
    private volatile String pageUrl;
    private String logTag = "通用透明背景 WebView：";

    /**
     * Relies on setContentView having run, since the web view comes from the layout.
     */
    public void initView() {
        //  返回时跳转到指定页面
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            jumpTarget = getIntent().getStringExtra("splashAdvertise");
        }
        navigatedBack = false;
        // If the lookup throws Resources.NotFoundException, a web view is built from a fresh
        // Configuration context instead; this code does not add that view to the layout.
        try {
            webView = findViewById(R.id.web_view);
        } catch (Resources.NotFoundException ex) {
            AppLog.logInfo("MyWebPage 异常：" + ex);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }

        if (webView != null){
            // Clearing both the view color and its background drawable's alpha lets the activity
            // underneath show through the page.
            webView.setBackgroundColor(getColor(R.color.transparent));

            if (webView.getBackground() != null){
                AppLog.logInfo(logTag + "防诈--设置背景透明");
                webView.getBackground().setAlpha(0);
            }
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

        setWebViewClient(webView);

        // Added before the first loadUrl so script on the first page already sees window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");

        url = getIntent().getStringExtra(WebCacheConfig.URL_KEY);
        url = AppUtil.getWebUrl(url);
        AppLog.logFlow("加载的url链接:" + url);

        // Seeded before loading so a bridge call made before onPageStarted is checked against the
        // requested address.
        pageUrl = url;
        webView.loadUrl(url);
    }


    /**
     * 跳转支付计费点
     */
    private void startPay(int goodsId, int from) {
        // The callback's state goes through postReload, which moves the reload onto the main
        // handler because WebView must be driven from the main thread.
        PayFacade.payByTypeNoTime(this, goodsId, from, new ResultCallback() {
            @Override
            public void onResult(int resultState) {
                //支付结束后刷新页面
                postReload(resultState);
            }
        });
    }

    private void postReload(int resultState) {
        ActivityStack.mainHandler.post(() -> reloadPage(resultState));
    }

    /**
     * Only state 1 reloads; any other value leaves the page as is. For state 1 the history is
     * cleared first, so back cannot return to the page shown before payment.
     */
    private void reloadPage(int resultState) {
        // 支付成功后重新加载页面
        if (resultState == 1 && webView != null) {
            AppLog.logInfoWithKey(logTag, "购买成功后刷新页面数据---22" + url);
            webView.clearHistory();
            webView.loadUrl(url);
        }
    }


    @Override
    public void onBackPressed() {
        // With history, back() steps back one page and the activity stays open.
        if (webView != null && webView.canGoBack()) {
            back();
            return;
        }
        // With no history, the default handling runs, then back() takes its no-history branch to
        // open Home or Login or finish.
        super.onBackPressed();
        back();
    }

    /**
     * Sets navigatedBack only when it steps back in history.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            navigatedBack = true;
            webView.goBack();
        } else {
            if (!TextUtils.isEmpty(jumpTarget)) {
                // Any other non-empty jumpTarget opens nothing but still logs.
                if (("Home").equals(jumpTarget)) {
                    AppUtil2.startActivityMaybeFinish(this, MainActivity.class, true);
                } else if (("Login").equals(jumpTarget)) {
                    AppUtil.startLoginActivity(this, null, true, 8);
                }
                AppLog.logInfoWithKey(logTag, "闪屏回到指定页面");
            } else {
                AppLog.logInfoWithKey(logTag, "-finish");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_activity_transparent_layout);
        // Order matters: the layout must exist before initView looks up the web view, and the
        // window is made transparent before the page loads.
        PayFacade.releasePay();
        setTransparentWindow();
        initView();
    }

    /**
     * Full width and height, no dimming and no decor padding, so the page covers the screen while
     * the transparent background keeps the previous screen visible.
     */
    private void setTransparentWindow() {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.0f;
        window.setDimAmount(0.0f);
        window.setAttributes(layoutParams);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Pay state is reset after the web view is torn down.
        PayFacade.resetPayState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayFacade.onResumePay();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on every navigation, so the bridge gates follow the page currently
                // loading rather than the first one.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the default, letting the web view load links itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    public class JsBridge {
        private void openDailyReward(int status) {
            if (status == 1) {
                AppUtil2.startActivityMaybeFinish(MyWebPageTransparent.this, DailyRewardActivity.class, false);
            }
        }

        @JavascriptInterface
        public void DownloadLink(String base64) {
            /**
             *  调用外部浏览器打开链接
             */
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The argument is parsed as a URI and handed to any browsable activity; if none exists
            // the ActivityNotFoundException is logged. Unlike the share and pay calls, this one
            // has no pageUrl check.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(base64));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.logInfo(logTag + e);
            }
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // The fetched status decides: 1 opens DailyRewardActivity without finishing this page,
            // anything else does nothing.
            TaskInfoHolder.fetchTaskInfo(status -> {
                openDailyReward(status);
            });
        }

        @JavascriptInterface
        public void closeTestTo() {
            AppLog.logInfo(logTag+"防诈--关闭防诈小测试");
            // Both closing calls just finish; no result is sent back.
            finish();
        }

        @JavascriptInterface
        public void gotItTo() {
            AppLog.logInfo(logTag+"防诈--知道了刷新个人主页数据");
            finish();
        }

        @JavascriptInterface
        public void jumpToLoginPage() {
            AppLog.logInfo("跳转登录注册页 jumpToLoginPage");
            // Opens the verify page with arguments 9 and true.
            VerifyRouter.openVerifyPage(MyWebPageTransparent.this, 9, true);
        }

        @JavascriptInterface
        public void shareImgBase64(String base64, String type) {
            /**
             * 分享图片
             */
            if (!AppUtil.isAppWebUrl(pageUrl)) {
                return;
            }
            AppLog.logInfoWithKey(logTag, "分享_shareImgBase64：" + base64 + "\n类型：" + type);
            ShareActions.runWithPermission(MyWebPageTransparent.this, type, base64);
        }

        @JavascriptInterface
        public void shareUrl(String url, String imgBase64, String title, String content, String path) {
            /**
             * 链接分享
             */
            if (!AppUtil.isAppWebUrl(pageUrl)) {
                return;
            }
            AppLog.logFlow("分享_shareUrl：" + url + "\n类型：" + imgBase64 + "标题" + title + content + path);
            ShareActions.handleShareResult(MyWebPageTransparent.this, url, imgBase64, title, content, path, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String url, String imgBase64, String title, String content, String path) {
            /**
             * 链接分享
             */
            if (!AppUtil.isAppWebUrl(pageUrl)) {
                return;
            }
            AppLog.logInfoWithKey(logTag, "分享_shareUrlAdvertise：" + url + "\n类型：" + imgBase64 + "标题_" + title + content + path);
            ShareActions.handleShareResult(MyWebPageTransparent.this, url, imgBase64, title, content, path, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int from) {
            /**
             * 跳转支付页面指定计费点
             */
            if (!AppUtil.isAppWebUrl(pageUrl)) {
                return;
            }
            AppLog.logInfo("跳转支付 toPayDailyGiftPack--购买商品ID--"+goodsId+"--支付类型--"+from);


            // Paid results later reload the start url via postReload.
            startPay(goodsId, from);
        }

        @JavascriptInterface
        public void toUserInfoPage(int userid, int sex) {
            /**
             * 跳转用户详情页
             */
            if (sex != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebPageTransparent.this, userid);
            }
            AppLog.logInfoWithKey("mywebpageinfo", "数据:" + userid + "   " + userid);
        }
    }

}
