/*
 * Shows one of several fixed agreement or help pages, or a caller-supplied url, under a title bar
 * with a back button in a WebView built in code. initView maps the web_type extra to a title and
 * url, creates the web view, stacks the top bar above it in a LinearLayout added with
 * addContentView, sets caching and clients, then loads the address after AppUtil.getWebUrl
 * rewrites it. A loading indicator shows before the load and on each page start and is dismissed
 * when a page finishes. Both the bar's back button and the system back step through web history
 * before finishing.
 */
package zyxd.ycm.live.web;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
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

import app.media.AppLog;
import app.media.AppUtil2;
import app.web.WebCacheConfig;
import app.audio.UrlConfig;

import com.fjshanlian.yikuo.R;

import loading.LoadingManager;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class MyWebPageTwo extends BaseActivity {
    private WebView webView;
    private LinearLayout rootLayout;
    private String title;
    /**
     * Zero until attachWebView fills it with 50dp converted to pixels.
     */
    private int topBarHeight;
    private TextView titleView;
    /**
     * Set by initView's switch, then replaced by its rewritten form before loading.
     */
    private String url;

    private void onBackClick(View view) {
        back();
    }

    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    /**
     * Needs rootLayout and title set first, which is why initView calls it after the switch. The
     * bar gets a fixed height and the web view fills the rest; addContentView places the whole
     * column on top of the layout from attachLayoutRes.
     */
    private void attachWebView(WebView webView) {
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View topView = View.inflate(this, R.layout.fjsl_view_top_layout, null);
        if (topBarHeight == 0) {
            topBarHeight = AppUtil2.dpToPxApp(50.0f);
        }
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.height = topBarHeight;
        topView.setLayoutParams(lp1);
        titleView = topView.findViewById(R.id.topViewTitle);
        if (title != null) {
            // A null title leaves the bar's text as inflated until onReceivedTitle supplies one.
            titleView.setText("" + title);
        }
        rootLayout.addView(topView);
        rootLayout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        topView.findViewById(R.id.topViewBack).setOnClickListener((view -> {
            onBackClick(view);
        }));
        addContentView(rootLayout, lp);
    }

    @Override
    public void initView() {
        rootLayout = new LinearLayout(this);
        // Shown before any page starts; onPageFinished is the only dismissal here.
        LoadingManager.getInstance().show(this);

        // Type 0, 10 or any unlisted value keeps the default url and no title.
        int type = getIntent().getIntExtra("web_type", 0);
        url = UrlConfig.getInstance().getDefaultUrl();
        switch (type) {
            case 1:
                title = getString(R.string.privacy_policy);
                url = UrlConfig.getInstance().getPrivacyPolicyUrl();
                break;
            case 2:
                title = getString(R.string.user_service_policy);
                url = UrlConfig.getInstance().getUserServiceUrl();
                break;
            case 3:
                title = getString(R.string.management_norms_of_anchors);
                url = "http://web.example/broadcaster-agreement.html";
                break;
            case 4:
                title = getString(R.string.community_users_violate_management_rules);
                url = UrlConfig.getInstance().getCommunityRulesUrl();
                break;
            case 5:
                title = "如何赚钱";
                url = "https://h5.example/liveProfit/qun.html";
                break;
            case 6:
                title = "邀请拿奖励";
                // An empty or missing inviteUrl keeps the default url.
                String inviteUrl = getIntent().getStringExtra("inviteUrl");
                if (!TextUtils.isEmpty(inviteUrl)) {
                    url = inviteUrl;
                }

                break;
            case 7:
                title = "用户充值协议";
                url = UrlConfig.getInstance().getRechargeAgreementUrl();
                break;
            case 8:
                title = "VIP会员服务协议";
                url = UrlConfig.getInstance().getVipAgreementUrl();
                AppLog.logInfo("跳转VIP会员协议-" + url + title);

                break;
            case 9:
                title = "交换联系方式服务协议";
                url = UrlConfig.getInstance().getContactExchangeAgreementUrl();
                break;
            case 11:
                // Type 11 sets no title, so the bar waits for the page's own title.
                url = getIntent().getStringExtra("myWebUrl");
                break;
            default:
                break;
        }

        try {
            // Built in code rather than from the layout; a Resources.NotFoundException falls back
            // to a fresh Configuration context.
            webView = new WebView(this);
        } catch (Resources.NotFoundException ex) {
            AppLog.logInfo("WebView PageTwo 异常：" + ex);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        attachWebView(webView);

        //配置webView缓存
        WebCacheConfig.getInstance().configureOnlineMode(webView);

        setWebViewClient(webView);

        setWebChromeClient(webView);

        // Applied after the switch so every branch, including caller-supplied urls, passes through
        // the same rewrite.
        url = AppUtil.getWebUrl(url);
        AppLog.logFlow("加载的url链接:" + url);

        webView.loadUrl(url);
    }

    private void setWebChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            //获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title replaces the bar text only if non-empty, free of "http" and under
                // 15 characters; a 20-character title keeps the intent's title.
                if (!TextUtils.isEmpty(title)) {
                    if (!title.contains("http") && title.length() < 15) {
                        if (titleView != null) {
                            titleView.setText(title);
                        }
                    }

                }
            }

            //获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        // An otherwise empty layout; the real content is added in attachWebView.
        return R.layout.fjsl_activity_nothing_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }

    @Override
    public void onBackPressed() {
        // Skips the default handling, so back() alone decides between stepping back and finishing.
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed before its parent's children are removed.
        if (webView != null) {
            webView.destroy();
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
    }

    private void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            // 页面加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().dismiss();
            }

            // 页面加载开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again on every navigation, including in-page link clicks, and dismissed by
                // onPageFinished.
                LoadingManager.getInstance().show(MyWebPageTwo.this);
            }

            // 页面加载错误
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode=0;
                CharSequence description="";
                if (error!=null){
                    errorCode=error.getErrorCode();
                    if (error.getDescription()!=null){
                        description=error.getDescription().toString();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();

                int primaryError=0;
                String errorString="";
               if (error!=null){
                   primaryError=error.getPrimaryError();
                   errorString=error.toString();
               }

            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the default, so links load inside this web view.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

}
