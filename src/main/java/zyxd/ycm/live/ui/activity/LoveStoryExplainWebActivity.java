/*
 * Shows a web page whose address comes from the "webUrl" intent extra, under a fixed header titled
 * from the "title" extra. initLoveStory sets up caching and both WebView clients before loading
 * the page. The clients show a loading overlay when a page starts and hide it on finish, full
 * progress, a failed request or a certificate error. Back, from the header or the system key,
 * steps through the page history first. No JavaScript bridge is registered, so page script cannot
 * call into the app.
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import loading.LoadingManager;

import me.jessyan.autosize.utils.LogUtils;

import app.web.WebCacheConfig;

import zyxd.ycm.live.base.BasePage;

/*
缘来陪伴入选介紹
 */
public class LoveStoryExplainWebActivity extends BasePage {
    /**
     * Used by backOut to choose between going back in the page history and finishing the activity.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_layout_share_love_web_2);

        webView = findViewById(R.id.shareLoveStoryPageWeb);
        initLoveStory(webView);

        // The title comes from the "title" extra; if the extra is missing, setText gets null and
        // the header shows no text.
        String title = getIntent().getStringExtra("title");

        TextView textView = findViewById(R.id.topViewTitle);
        textView.setText(title);

        findViewById(R.id.topViewBack).setOnClickListener(v -> backOut());

    }

    /**
     * Walks back through the WebView history before finishing. Both the header back button and the
     * system back key use it.
     */
    private void backOut() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backOut();
    }

    /*WebView设置在xml布局里、或者onCreate里、或者init方法里设置都大同小异，
     */
    public void initLoveStory(WebView webView) {
        WebCacheConfig.getInstance().enableAppCache(webView);

        setWebChromeClient(webView);
        setWebViewClient(webView);

        String mWebViewUrl = getIntent().getStringExtra("webUrl");
        // Only null is skipped here; an empty string is still passed to loadUrl.
        if (mWebViewUrl != null) {
            webView.loadUrl(mWebViewUrl);
        }

    }

    private void setWebChromeClient(WebView myWebView) {
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                // The overlay is hidden when progress reaches 100 and again in onPageFinished, so
                // hide() may run twice per page.
                if (newProgress == 100) {
                    LoadingManager.getInstance().hide();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
    }

    private void setWebViewClient(WebView myWebView) {
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each page start, including navigation inside the WebView, and hidden on
                // finish, full progress or an error.
                LoadingManager.getInstance().show(LoveStoryExplainWebActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().hide();

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //错误监测 请求失败
                if (error != null) {
                    error.getErrorCode();
                    if (error.getDescription() != null) {
                        error.getDescription().toString();
                    }
                }
                // Hiding the overlay on a failed request keeps it from staying up.
                LoadingManager.getInstance().hide();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书有误时取消加载
                if (error != null) {
                    error.getPrimaryError();
                    error.toString();
                }
                // Once the load is cancelled, the overlay is hidden here too.
                LoadingManager.getInstance().hide();
            }
        });
    }

}
