/*
 * Shows the love-story home page in a WebView whose script calls back through JsFace to open the
 * submission page, the detail page or the verify centre, or to reopen a rejected story for
 * editing. Upload progress reaches this screen from LoveStoryUploadPageManager through a callback
 * that initProgress registers, and it is drawn in a banner above the page. The shared
 * LoveStoryUploadPageData singleton holds the upload state that the banner and the JS guards both
 * read. Two header bars cross-fade as the page scrolls. When LoveStoryShareWebActivity finishes
 * through its backOut, it sets a flag that onResume consumes to make the page reload its list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.PublishState;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;
import app.media.ErrorToast;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.web.WebCacheConfig;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.view.ProgressCustomView;

import loading.LoadingManager;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.BusinessHelper;

public class LoveStoryHomeWebActivity extends BasePage {

    private WebView webView;
    private TextView title1, title2;
    private View topViewTop1, topViewTop2;
    /**
     * Last clamped scroll offset, from 0 to 255. It is kept so onResume can redraw the header fade
     * to match the page when the activity comes back to the foreground.
     */
    private int currentAlpha;
    private ImageView backIcon1, backIcon2;

    /**
     * Script bridge that initLoveStory exposes to the page under the name android. Each annotated
     * method can be called from page script, and WebView invokes these methods off the main
     * thread.
     */
    public class JsFace {
        @JavascriptInterface
        public void certerVideo() {
            AppLog.logInfo("certerVideo");
            AppUtil2.startActivityMaybeFinish(LoveStoryHomeWebActivity.this, VerifyCentreActivity.class, false);
        }

        @JavascriptInterface
        public void notPassLoveStory(long userId, long storyId) {
            // loadNotPassInfo recycles the shared upload data, so while a publish is running the
            // call is refused with a toast and no request is made.
            if (LoveStoryUploadPageData.getInstance().getUploadState() == PublishState.PUBLISH) {
                ErrorToast.showErrorToast("当前有投稿正在发布，请稍后再试");
                return;
            }
            AppLog.logFlow("未通过审核：" + userId + "_" + storyId);
            loadNotPassInfo(userId, storyId);
        }

        @JavascriptInterface
        public void toStoryAdd(String id, String title, int type) {
            AppLog.logFlow("链接地址：" + id + "_" + title + "_" + type);
        }

        /**
         * 打开投稿页面
         */
        @JavascriptInterface
        public void toStoryList(String url, String title) {
            // Same guard as notPassLoveStory: no submission page opens while the upload state is
            // PUBLISH.
            if (LoveStoryUploadPageData.getInstance().getUploadState() == PublishState.PUBLISH) {
                ErrorToast.showErrorToast("当前有投稿正在发布，请稍后再试");
                return;
            }
            AppLog.logFlow("链接地址 投稿页面：" + url);
            // The page URL and title travel as the webUrl and title extras, which
            // LoveStoryShareWebActivity reads in initLoveStory and onCreate.
            Intent intent = new Intent(LoveStoryHomeWebActivity.this, LoveStoryShareWebActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("title", title);
            startActivity(intent);
            AppUtil2.reportEvent(ActivityStack.getApplication(), "click_UploadBT_InContributePage");
        }

        /**
         * 打开投稿详情
         */
        @JavascriptInterface
        public void loveStoryDetail(String url, String title) {
            AppLog.logFlow("链接地址 投稿页面：" + url);
            // Unlike toStoryList, opening a detail page is allowed during a publish. It passes the
            // same webUrl and title extras.
            Intent intent = new Intent(LoveStoryHomeWebActivity.this, LoveStoryDetailWebActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initProgress runs right after the layout is set because it looks up the banner views and
        // draws the current upload state at once.
        setContentView(R.layout.fjsl_layout_share_love_web);
        initProgress();
        webView = findViewById(R.id.shareLoveStoryPageWeb);
        initLoveStory(webView);
        View topViewBack1 = findViewById(R.id.topViewBack);
        View topViewBack2 = findViewById(R.id.topViewBack2);
        topViewBack1.setOnClickListener(view -> backOut());
        topViewBack2.setOnClickListener(view -> backOut());
        // Wires pull-to-refresh before the header views are looked up. The refresh only reloads
        // the list inside the page.
        refresh();
        title1 = findViewById(R.id.topViewTitle);
        topViewTop1 = findViewById(R.id.loveStoryTopView);
        backIcon1 = findViewById(R.id.topViewBackImg);
        topViewTop1.getBackground().setAlpha(0);
        title2 = findViewById(R.id.topViewTitle2);
        topViewTop2 = findViewById(R.id.loveStoryTopView2);
        backIcon2 = findViewById(R.id.topViewBackImg2);

        // Offsets are clamped to 255, the top of the alpha range, before they are stored and
        // applied. For example, scrollY 400 becomes 255, which shows the second bar at full
        // opacity. Negative values are ignored and keep the last fade.
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 255) scrollY = 255;
            if (scrollY >= 0) {
                currentAlpha = scrollY;
                updateTopViewAlpha(scrollY);
            }
        });
    }

    private void refresh() {
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.loveStoryHomeRefresh);
        BusinessHelper.getSmartRefreshLayout(smartRefreshLayout, this);
        smartRefreshLayout.setOnRefreshListener(refreshController -> {
            // finishRefresh(1000) ends the pull animation after one second. It does not wait for
            // the page script started by refreshData to finish.
            refreshController.finishRefresh(1000);
            refreshData();
        });
        //关闭加载更多
        smartRefreshLayout.setOnLoadMoreListener(null);
    }


    /**
     * The bridge is added before loadUrl because WebView only exposes injected objects to pages
     * loaded after the call. The start URL comes from AppPrefs, and the two clients are set before
     * the first load so its start and finish callbacks drive the spinner.
     */
    public void initLoveStory(WebView webView) {
        WebCacheConfig.getInstance().enableAppCache(webView);
        webView.addJavascriptInterface(new JsFace(), "android");
        setWebChromeClient(webView);
        setWebViewClient(webView);
        String serverLoveStoryUrl = AppPrefs.INSTANCE.getShareLoveHomeUrl();
        AppLog.logFlow("爱情故事信息：" + serverLoveStoryUrl);
        webView.loadUrl(serverLoveStoryUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the header fade from currentAlpha. Before any scroll the value is 0, which
        // shows the first bar fully opaque and hides the second.
        updateTopViewAlpha(currentAlpha);
        // LoveStoryShareWebActivity sets this flag when it finishes from its backOut. refreshData
        // clears it, so the list reloads once per return.
        if (LoveStoryEnterData.getInstance().isBackFromShareWeb()) {
            refreshData();
        }
    }

    /**
     * Clears the return flag first, so a pull-to-refresh also consumes it. The javascript: URL
     * runs the page's loadingList function in the current document instead of navigating. After
     * onDestroy has nulled webView, the call does nothing.
     */
    public void refreshData() {
        LoveStoryEnterData.getInstance().setBackFromShareWeb(false);
        if (webView != null) {
            webView.loadUrl("javascript:loadingList()");
        }
    }

    private void setWebViewClient(WebView webView) {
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
                // A load error hides the spinner that onPageStarted showed.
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
                // The load was cancelled above, so the spinner is hidden here as well.
                LoadingManager.getInstance().dismissLoading();
            }

            /**
             * 页面开始加载
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the shared loading spinner. onPageFinished,
                // onProgressChanged at 100 and both error callbacks are the places that hide it.
                LoadingManager.getInstance().showLoading(LoveStoryHomeWebActivity.this);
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
                // Progress at 100 is a second point that hides the spinner, alongside
                // onPageFinished.
                if (newProgress == 100) {
                    LoadingManager.getInstance().dismissLoading();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        backOut();
    }

    /**
     * Shared by the system back key and both header back views. It steps back through the
     * WebView's own history first and only closes the activity when no history is left.
     */
    private void backOut() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    /**
     * Builds the banner callback and runs it once with the stored percent, so the banner matches
     * the upload state when the screen opens. It then hands the callback to
     * LoveStoryUploadPageManager for later updates, and onDestroy clears it again.
     */
    private void initProgress() {
        LinearLayout loveStoryProgressView = findViewById(R.id.LoveStoryProgressView);
        ProgressCustomView shareLoveUploadProgress = findViewById(R.id.shareLoveUploadProgress);
        TextView shareLoveUploadPush = loveStoryProgressView.findViewById(R.id.shareLoveUploadPush);
        TextView shareLoveUploadProgressPercent = loveStoryProgressView.findViewById(R.id.shareLoveUploadProgressPercent);
        ImageView shareLoveUploadSuccess = loveStoryProgressView.findViewById(R.id.shareLoveUploadSuccess);
        TextView shareLoveRePush = loveStoryProgressView.findViewById(R.id.shareLoveRePush);
        CallbackInt callbackInt = progress -> {
            AppLog.logFlow("上传进度：刷新回调:" + progress);
            // The success icon and retry button are hidden first, so each branch only turns on the
            // views its state needs.
            shareLoveUploadSuccess.setVisibility(View.GONE);
            shareLoveRePush.setVisibility(View.GONE);
            PublishState publishState = LoveStoryUploadPageData.getInstance().getUploadState();
            // A missing state counts as NONE, because switching on a null enum would throw
            // NullPointerException.
            if (publishState == null) {
                publishState = PublishState.NONE;
            }
            switch (publishState) {
                //上传中
                case PUBLISH:
                    // No click action while publishing, which also drops a retry handler left over
                    // from FAIL.
                    loveStoryProgressView.setOnClickListener(null);
                    loveStoryProgressView.setVisibility(View.VISIBLE);
                    shareLoveUploadPush.setText("发布中");
                    shareLoveUploadPush.setVisibility(View.VISIBLE);
                    shareLoveUploadProgress.setCurrent(progress);
                    shareLoveUploadProgressPercent.setText(progress + "%");
                    shareLoveUploadProgressPercent.setVisibility(View.VISIBLE);
                    shareLoveUploadSuccess.setVisibility(View.GONE);
                    AppLog.logFlow("上传进度：刷新回调:发布中");
                    break;
                //上传成功
                case SUCCESS:
                    loveStoryProgressView.setOnClickListener(null);
                    loveStoryProgressView.setVisibility(View.VISIBLE);
                    shareLoveUploadPush.setText("发布成功");
                    shareLoveUploadPush.setVisibility(View.VISIBLE);
                    shareLoveUploadProgress.setCurrent(progress);
                    //完成隐藏
                    shareLoveUploadProgressPercent.setVisibility(View.GONE);
                    shareLoveUploadProgress.setCurrent(progress);
                    shareLoveUploadSuccess.setVisibility(View.VISIBLE);
                    AppLog.logFlow("上传进度：刷新回调:成功");
                    // The state returns to NONE at once, so the JS guards allow a new upload right
                    // away, while the banner stays visible for another 2000 ms.
                    LoveStoryUploadPageData.getInstance().setUploadState(PublishState.NONE);
                    // If the activity is finishing when the delay ends, the banner is left as it
                    // is and the shared upload data is not recycled here.
                    ActivityStack.mainHandler.postDelayed(() -> {
                        if (!LoveStoryHomeWebActivity.this.isFinishing()) {
                            loveStoryProgressView.setVisibility(View.GONE);
                            LoveStoryUploadPageData.getInstance().recycle();
                        }
                    }, 2000);
                    break;
                //没有上传任务
                case NONE:
                    AppLog.logFlow("上传进度：刷新回调:没有任务");
                    loveStoryProgressView.setOnClickListener(null);
                    // NONE hides the whole banner and removes any retry click.
                    loveStoryProgressView.setVisibility(View.GONE);
                    break;
                //失败状态
                case FAIL:
                    loveStoryProgressView.setVisibility(View.VISIBLE);
                    shareLoveUploadProgressPercent.setText("失败");
                    shareLoveUploadProgressPercent.setVisibility(View.VISIBLE);
                    shareLoveRePush.setVisibility(View.VISIBLE);
                    shareLoveUploadPush.setVisibility(View.GONE);
                    shareLoveUploadSuccess.setVisibility(View.GONE);
                    // The bar shows the stored percent from the upload data rather than the
                    // callback argument.
                    shareLoveUploadProgress.setCurrent(LoveStoryUploadPageData.getInstance().getUploadPercent());
                    // FAIL is the only state that makes the banner clickable, and a tap retries
                    // the publish.
                    rePublic(loveStoryProgressView);
                    AppLog.logFlow("上传进度：刷新回调:失败");
                    break;
            }
        };
        // Drawn once now, so a state reached while this screen was closed shows as soon as it
        // opens.
        int uploadPercent = LoveStoryUploadPageData.getInstance().getUploadPercent();
        callbackInt.onBack(uploadPercent);
        LoveStoryUploadPageManager.getInstance().setProgressCallback(callbackInt);
    }

    private void rePublic(LinearLayout loveStoryProgressView) {
        loveStoryProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoveStoryUploadPageManager.getInstance().publishLoveStory(LoveStoryHomeWebActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the banner callback so the manager stops updating this activity's views. The
        // bridge is then removed and the WebView destroyed, and nulling the field turns later
        // refreshData calls into no-ops.
        LoveStoryUploadPageManager.getInstance().setProgressCallback(null);
        if (webView != null) {
            webView.removeJavascriptInterface("android");
            webView.destroy();
            webView = null;
        }
    }

    private void loadNotPassInfo(long userId, long storyId) {
        // Asks the server for the rejected story by storyId. On success, the response fills the
        // shared upload data and opens the upload form.
        ApiRequests.requestNotPassStory(storyId, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int isNetError, int code) {
                super.onFail(msg, isNetError, code);
                // On failure the server message is shown as a toast, and the shared upload data is
                // left untouched.
                ErrorToast.showErrorToast(msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int isNetError, int code) {
                super.onSuccess(data, msg, isNetError, code);
                if (data != null) {
                    // Only a LoveStoryNotPassInfo result is used. Null or any other type is
                    // ignored without a message.
                    if (data instanceof LoveStoryNotPassInfo) {
                        // Old upload data is cleared before the rejected story's fields are copied
                        // in, so nothing from an earlier draft stays in the form.
                        LoveStoryUploadPageData.getInstance().recycle();
                        LoveStoryNotPassInfo loveStoryNotPassInfo = (LoveStoryNotPassInfo) data;
                        int score = loveStoryNotPassInfo.getScore();
                        String title;
                        // The score picks the title text. Scores 1 to 4 each have their own title,
                        // and any other value falls to default, which shares case 1's title. For
                        // example, score 0 gets case 1's title while setType still stores 0.
                        switch (score) {
                            case 1:
                            default:
                                title = "我们恋爱了";
                                break;
                            case 2:
                                title = "我们约会了";
                                break;
                            case 3:
                                title = "我们订婚了";
                                break;
                            case 4:
                                title = "我们结婚了";
                                break;
                        }
                        LoveStoryUploadPageData.getInstance().setStoryId(storyId);
                        LoveStoryUploadPageData.getInstance().setNotPassInfo(loveStoryNotPassInfo);
                        //表明是选择的视频
                        if (!TextUtils.isEmpty(loveStoryNotPassInfo.getNote())) {
                            LoveStoryUploadPageData.getInstance().setUploadVideo(true);
                        } else {
                            LoveStoryUploadPageData.getInstance().setUploadVideo(false);
                        }
                        LoveStoryUploadPageData.getInstance().setType(loveStoryNotPassInfo.getScore());
                        LoveStoryUploadPageData.getInstance().setTitle(title);
                        // The form's user and friend ids come from getReviewId and getReviewerId
                        // of the response.
                        LoveStoryUploadPageData.getInstance().setUserId(loveStoryNotPassInfo.getReviewId());
                        LoveStoryUploadPageData.getInstance().setFriendId(loveStoryNotPassInfo.getReviewerId());
                        AppUtil2.startActivityMaybeFinish(LoveStoryHomeWebActivity.this, LoveStoryUploadActivity.class, false);
                    }
                }
            }
        });
    }

    /**
     * Cross-fades two header bars from one value between 0 and 255. Above 6 the second bar
     * replaces the first. The first bar's icon, background and white title use alpha2 = 255 -
     * alpha, while the second bar's parts and dark title use alpha. For example, alpha 100 shows
     * only the second bar at 100, and the first bar's parts are set to 155.
     */
    private void updateTopViewAlpha(int alpha) {
        if (alpha > 6) {
            topViewTop1.setVisibility(View.GONE);
            topViewTop2.setVisibility(View.VISIBLE);
        } else {
            topViewTop1.setVisibility(View.VISIBLE);
            topViewTop2.setVisibility(View.GONE);
        }
        int alpha2 = 255 - alpha;
        AppLog.logFlow("h5滑动 透明度：" + alpha);
        backIcon1.setImageAlpha(alpha2);
        topViewTop1.getBackground().setAlpha(alpha2);
        title1.setTextColor(Color.argb(alpha2, 255, 255, 255));
        backIcon2.setImageAlpha(alpha);
        topViewTop2.getBackground().setAlpha(alpha);
        title2.setTextColor(Color.argb(alpha, 33, 33, 33));
    }
}
