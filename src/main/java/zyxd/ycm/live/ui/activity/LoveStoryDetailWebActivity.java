/*
 * Shows a web page from the "webUrl" intent extra and lets its script open a story list screen
 * through the "android" JavaScript bridge. Two stacked header bars cross-fade as the page scrolls.
 * The clamped scroll offset is stored in currentAlpha and passed to updateTopViewAlpha, which
 * picks the visible bar and sets the alpha of both bars. Pull-to-refresh, and onResume when
 * LoveStoryUploadPageData asks for it, reload the list through refreshData, which calls the page's
 * loadingList() function. The WebView clients show a loading overlay when each page starts and
 * hide it on finish, full progress or error, and onDestroy detaches the bridge before destroying
 * the WebView.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import loading.LoadingManager;

import me.jessyan.autosize.utils.LogUtils;

import app.media.AppLog;

import app.web.WebCacheConfig;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.BusinessHelper;

/*
缘来陪伴详情h5界面
 */
public class LoveStoryDetailWebActivity extends BasePage {
    /**
     * Set in onCreate and nulled in onDestroy after destroy(), which is why refreshData checks it
     * for null.
     */
    private WebView webView;
    private View topViewTop1;   //h5顶部栏-透明
    private View topViewTop2;   //h5顶部栏-非透明
    /**
     * Last clamped scroll offset, from 0 to 255, kept so that onResume restores the header state
     * the user left instead of resetting it.
     */
    private int currentAlpha;   //h5外层透明度
    private ImageView backIcon1;  //透明状态返回箭头
    private TextView title1;    //透明状态标题
    private TextView title2;    //非透明状态标题
    private ImageView backIcon2;  //非透明状态返回箭头

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_layout_share_love_web);

        webView = findViewById(R.id.shareLoveStoryPageWeb);
        initLoveStory(webView);

        // The same "title" extra is written to both header bars, so the text matches whichever bar
        // is visible.
        String title = getIntent().getStringExtra("title");

        View view = findViewById(R.id.topViewBack);
        View view1 = findViewById(R.id.topViewBack2);
        view.setOnClickListener(v -> backOut());
        view1.setOnClickListener(v -> backOut());

        refresh();
        //透明状态
        title1 = findViewById(R.id.topViewTitle);
        topViewTop1 = findViewById(R.id.loveStoryTopView);
        backIcon1 = findViewById(R.id.topViewBackImg);
        // Only a starting value: the first onResume calls updateTopViewAlpha(0), which gives this
        // background alpha 255 and the second bar alpha 0.
        topViewTop1.getBackground().setAlpha(0);
        title1.setText(title);

        //非透明状态
        title2 = findViewById(R.id.topViewTitle2);
        title2.setText(title);
        topViewTop2 = findViewById(R.id.loveStoryTopView2);
        backIcon2 = findViewById(R.id.topViewBackImg2);

        //滑动监听透明度
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Clamps to the 0–255 range that setAlpha and Color.argb accept, so scrollY 400
            // becomes 255. A negative offset is ignored, which leaves the header as it was.
            if (scrollY > 255) scrollY = 255;
            if (scrollY >= 0) {
                currentAlpha = scrollY;
                updateTopViewAlpha(currentAlpha);
            }
        });
    }

    /**
     * Shared by both header back buttons and the system back key. It steps back through the
     * WebView history first and finishes the activity only when there is no history left.
     */
    private void backOut() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // Removing the "android" bridge and the chrome client before destroy() keeps page
            // scripts and progress callbacks from reaching this activity while it is torn down.
            webView.removeJavascriptInterface("android");
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //透明度不归零
        updateTopViewAlpha(currentAlpha);
        //按需刷新
        if (LoveStoryUploadPageData.getInstance().isRefreshOnResume()) {
            LoveStoryUploadPageData.getInstance().setRefreshOnResume(false);
            refreshData();
        }
    }

    private void refresh() {
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.loveStoryHomeRefresh);
        BusinessHelper.getSmartRefreshLayout(smartRefreshLayout, this);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // finishRefresh(1000) closes the spinner after 1000 ms, whenever the page actually
            // finishes its reload.
            refreshLayout.finishRefresh(1000);
            refreshData();
        });
        smartRefreshLayout.setOnLoadMoreListener(null);
    }

    @Override
    public void onBackPressed() {
        backOut();
    }

    public void refreshData() {
        // Clears the shared flag in LoveStoryEnterData, then runs the page's own loadingList()
        // function through a javascript: URL. It does nothing once the WebView has been destroyed.
        LoveStoryEnterData.getInstance().setBackFromShareWeb(false);
        if (webView != null) {
            webView.loadUrl("javascript:" + "loadingList()");
        }
    }

    //供js调用的接口
    public class JsFace {
        /**
         * 跳到投稿故事列表页
         */
        @JavascriptInterface
        public void toStoryList(String url, String title) {
            AppLog.logFlow("链接地址 投稿页面：" + url);
            AppLog.logFlow("链接地址 投稿页面：" + title);
            // Passes url and title on under the same "webUrl" and "title" keys that this activity
            // reads.
            Intent intent = new Intent(LoveStoryDetailWebActivity.this, LoveStoryShareWebActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    /**
     * 根据透明度更新UI
     */
    private void updateTopViewAlpha(int alpha) {
        // The threshold 6 picks the bar. At alpha 100 the second bar shows at alpha 100 and the
        // first is hidden. At alpha 4 the first bar stays visible at 251.
        if (alpha > 6) {
            topViewTop1.setVisibility(View.GONE);
            topViewTop2.setVisibility(View.VISIBLE);
        } else {
            topViewTop1.setVisibility(View.VISIBLE);
            topViewTop2.setVisibility(View.GONE);
        }
        AppLog.logFlow("h5滑动 透明度：" + alpha);
        // The two layers fade in opposite directions, so their alphas always add up to 255.
        int alpha1 = 255 - alpha;
        //第一层
        backIcon1.setImageAlpha(alpha1);
        topViewTop1.getBackground().setAlpha(alpha1);
        title1.setTextColor(Color.argb(alpha1, 255, 255, 255));
        //第二层
        backIcon2.setImageAlpha(alpha);
        topViewTop2.getBackground().setAlpha(alpha);
        // The second bar uses dark gray text (33,33,33) and the first uses white; each text color
        // carries the same alpha as its bar's background.
        title2.setTextColor(Color.argb(alpha, 33, 33, 33));
    }

    /*WebView设置在xml布局里、或者onCreate里、或者init方法里设置都大同小异，
     */
    public void initLoveStory(WebView webView) {
        WebCacheConfig.getInstance().enableAppCache(webView);

        //添加回调。让js调用android的方法：
        webView.addJavascriptInterface(new JsFace(), "android");

        setWebChromeClient(webView);
        setWebViewClient(webView);

        String mWebViewUrl = getIntent().getStringExtra("webUrl");
        // Both null and empty URLs are skipped, which leaves the WebView blank.
        if (mWebViewUrl != null && !TextUtils.isEmpty(mWebViewUrl)) {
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
                // The overlay is hidden at 100% progress as well as in onPageFinished, so hide()
                // can run twice for one page.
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
                // Shown at every page start, including back navigation inside the WebView.
                LoadingManager.getInstance().show(LoveStoryDetailWebActivity.this);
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
                // After the load is cancelled, the overlay is hidden here as well.
                LoadingManager.getInstance().hide();
            }
        });
    }

}
