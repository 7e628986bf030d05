/*
 * Shows a story submission web page, opened from the home page with webUrl and title extras. Its
 * script calls back through JsFace to start a new upload, open the explanation page or flag a
 * refresh. A new upload is prepared in the shared LoveStoryUploadPageData singleton before
 * LoveStoryUploadActivity opens. When backOut leaves with no web history, it sets the
 * backFromShareWeb flag, which the home page's onResume consumes to reload its list.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.media.AppLog;
import app.media.AppUtil2;
import app.web.WebCacheConfig;

import com.fjshanlian.yikuo.R;

import loading.LoadingManager;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.ycm.live.base.BasePage;

public class LoveStoryShareWebActivity extends BasePage {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_layout_share_love_web_2);
        webView = findViewById(R.id.shareLoveStoryPageWeb);
        initLoveStory(webView);
        // The header title comes from the caller's title extra. The page URL comes from webUrl,
        // which initLoveStory reads.
        String title = getIntent().getStringExtra("title");
        TextView titleText = findViewById(R.id.topViewTitle);
        titleText.setText(title);
        findViewById(R.id.topViewBack).setOnClickListener(view -> backOut());
    }

    @Override
    public void onBackPressed() {
        backOut();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy. The bridge is removed and both clients are replaced
        // with default ones, so later page callbacks no longer reach this activity's spinner code.
        // Only then is the WebView destroyed.
        if (webView != null) {
            webView.removeJavascriptInterface("android");
            webView.setWebChromeClient(null);
            webView.setWebViewClient(new WebViewClient());
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Steps back in web history first. Only when none is left does it set the return flag for the
     * home page and finish.
     */
    private void backOut() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            //当前页面返回：回到主页记录投稿页面
            LoveStoryEnterData.getInstance().setBackFromShareWeb(true);
            finish();
        }
    }

    /**
     * The bridge is registered before loadUrl, so the first page load can already call it.
     */
    public void initLoveStory(WebView webView) {
        WebCacheConfig.getInstance().enableAppCache(webView);
        webView.addJavascriptInterface(new JsFace(), "android");
        setWebChromeClient(webView);
        setWebViewClient(webView);
        String serverLoveStoryUrl = getIntent().getStringExtra("webUrl");
        webView.loadUrl(serverLoveStoryUrl);
    }

    /**
     * Script bridge registered as android for this page. WebView calls its methods off the main
     * thread.
     */
    public class JsFace {

        //上传视频
        @JavascriptInterface
        public void toStoryAdd(String uid, String fid, int askTypeId) {
            AppLog.logFlow("链接地址：" + uid + "_" + fid + "_" + askTypeId);
            Intent intent = new Intent(LoveStoryShareWebActivity.this, LoveStoryUploadActivity.class);
            String giftName = "";
            // default sits with case 1, so any askTypeId other than 2, 3 or 4 gets case 1's title,
            // while the raw id is still stored as the type.
            switch (askTypeId) {
                default:
                case 1:
                    giftName = "我们恋爱了";
                    break;
                case 2:
                    giftName = "我们约会了";
                    break;
                case 3:
                    giftName = "我们订婚了";
                    break;
                case 4:
                    giftName = "我们结婚了";
                    break;
            }
            // The shared upload data is recycled first, so the new form starts empty apart from
            // the type, the title and the two ids parsed from the page's strings.
            LoveStoryUploadPageData.getInstance().recycle();
            LoveStoryUploadPageData.getInstance().setType(askTypeId);
            LoveStoryUploadPageData.getInstance().setTitle(giftName);
            LoveStoryUploadPageData.getInstance().setUserId(AppUtil2.parseLongSafe(uid));
            LoveStoryUploadPageData.getInstance().setFriendId(AppUtil2.parseLongSafe(fid));
            // This exit bypasses backOut, so the backFromShareWeb flag is not set on this path.
            AppUtil2.startActivityAndFinish(LoveStoryShareWebActivity.this, intent, true);
        }

        /**
         * 投稿说明
         */
        @JavascriptInterface
        public void toStoryList(String url, String title) {
            AppLog.logFlow("链接地址 投稿页面：" + url);
            // Opens the explanation page with the same webUrl and title extras that this activity
            // receives.
            Intent intent = new Intent(LoveStoryShareWebActivity.this, LoveStoryExplainWebActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }

        @JavascriptInterface
        public void refreshDetailPage() {
            AppLog.logFlow("链接地址 投稿页面：刷新界面");
            // Only records the flag in the shared upload data. Nothing reloads here.
            LoveStoryUploadPageData.getInstance().setRefreshOnResume(true);
        }


    }

    private void setWebChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue,
                        result);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                if (newProgress == 100) {
                    LoadingManager.getInstance().dismissLoading();
                }
            }
        });
    }

    private void setWebViewClient(WebView webView) {
        // Spinner handling matches the home page: a page start shows it, and finish, full progress
        // and both error callbacks hide it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error != null) {
                    int code = error.getErrorCode();
                    String des = "";
                    if (error.getDescription() != null) {
                        des = error.getDescription().toString();
                    }
                }
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
                String msg = "";
                if (error != null) {
                    msg = error.getPrimaryError() + error.toString();
                }
                LoadingManager.getInstance().dismissLoading();
            }

            /**
             * 页面开始加载
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingManager.getInstance().showLoading(LoveStoryShareWebActivity.this);
            }

            /**
             * 页面加载完毕
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().dismissLoading();
            }
        });
    }
}
