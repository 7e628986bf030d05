/*
 * Hosts a WebView in a fragment and loads a URL taken from the fragment arguments, after passing
 * it through AppUtil.getWebUrl. It also exposes a JavaScript bridge through which the page can
 * start sharing, account cancellation or its revocation, price setup, payment, navigation and
 * spreadsheet export. pageUrl follows the page currently shown, and several bridge methods do
 * nothing unless AppUtil.isAppWebUrl accepts it. Results of server calls go back to the page by
 * loading javascript: URLs such as successRevoke(), successSetUp() and acceptUrl(...). A loading
 * indicator is shown when a page starts and dismissed on finish, on error or at full progress.
 * PayFacade is notified when the view is created, on resume and when the view is destroyed.
 */
package zyxd.ycm.live.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BaseBundle;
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

import androidx.fragment.app.FragmentActivity;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import app.web.ShareActions;
import app.web.WebCacheConfig;

import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.jaltavel.baselibrary.base.BaseSimpleFragment;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.LongRequest;
import com.jaltavel.baselibrary.bean.VideoConfig;

import loading.LoadingManager;

import org.greenrobot.eventbus.EventBus;
import app.model.DismissDialogEvent;

import java.io.File;

import me.jessyan.autosize.utils.LogUtils;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.FileUtils;
import app.media.PrefsCache;

import callback.ResultCallback;
import com.jaltavel.baselibrary.utils.http.RequestCallback;
import app.chat3.ImLogoutHelper;
import app.chat3.PayFacade;
import app.chat3.TaskInfoHolder;
import app.chat3.VerifyRouter;

import kotlin.Unit;

import app.task.RxHelper;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.LoginActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.FUploadUtils;
import zyxd.ycm.live.utils.MFGT;

public class MyWebFragment extends BaseSimpleFragment {
    private ViewGroup rootLayout;
    private LinearLayout container;
    private WebView webView;
    private boolean reloadPending = false;
    /**
     * Prefix passed as the tag to AppLog.log calls in this class and in its bridge.
     */
    private String logTag = "通用 WebView：";
    /**
     * Normalized start URL; a successful purchase reloads this value rather than the current
     * pageUrl.
     */
    private String url = "";
    /** The page the web view shows, which the bridge's calls come from. */
    private volatile String pageUrl;
    /**
     * Zero means not yet computed; the first layout pass sets it to 50dp converted to pixels.
     */
    private int webHeight;

    @Override
    public int attachLayoutRes() {
        return R.layout.fjsl_dialog_webview;
    }

    @Override
    public void initViews(View v) {
        // rootLayout is looked up before the activity check, but when there is no activity the
        // method returns with webView still null, which is why later callbacks test webView for
        // null.
        rootLayout = v.findViewById(R.id.contentLayout);
        Context context = getActivity();
        if (context == null) {
            return;
        }
        container = new LinearLayout(context);
        PayFacade.releasePay();
        reloadPending = false;

        // 创建 WebView 抛出资源异常时，改用新的 Configuration 上下文重试
        try {
            webView = new WebView(context);
        } catch (Resources.NotFoundException e) {
            AppLog.print("MyWebPage 异常：" + e);
            // A context built from a fresh Configuration replaces the activity's own
            // configuration, and the WebView is built a second time from it.
            webView = new WebView(context.createConfigurationContext(new Configuration()));
        }
        // 0 is a fully transparent ARGB colour, so the fragment's own background shows through the
        // page.
        webView.setBackgroundColor(0);
        addWebViewToLayout(webView);

        WebCacheConfig.getInstance().configureOnlineMode(webView);

        setupWebViewClient(webView);
        setupChromeClient(webView);

        // Registering before loadUrl lets the first page reach the bridge as window.android; the
        // bridge's methods are called on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new WebAppInterface(), "android");
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // When there are no arguments, url stays the empty string before it is normalized.
            url = arguments.getString(WebCacheConfig.URL_KEY);
        }
        url = AppUtil.getWebUrl(url);
        AppLog.printInfo("加载的url链接:" + url);
        // Seeding pageUrl before the load means the bridge's URL check has a value even before
        // onPageStarted fires.
        pageUrl = url;
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
        }
        if (container != null) {
            container.removeAllViews();
        }
        // Runs after the WebView is destroyed and detached, so payment state is reset only once
        // the page can no longer call into the bridge.
        PayFacade.resetPayState();
    }

    /**
     * Nests the WebView inside container, and container inside rootLayout, each filling its
     * parent.
     */
    private void addWebViewToLayout(WebView webView) {
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        if (webHeight == 0) {
            webHeight = AppUtil2.dpToPxApp(50.0F);
        }
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        linearLayoutParams.height = webHeight;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        container.addView(webView, layoutParams);
        rootLayout.addView(container, containerLayoutParams);
    }

    private void setupWebViewClient(final WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on every navigation, redirects included, so the bridge checks the page
                // that is loaded now and not the start URL; the field is volatile because bridge
                // calls read it from another thread.
                pageUrl = url;
                LoadingManager.getInstance().show(getActivity());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; there is no path that proceeds, so the
                // error is only logged and the spinner dismissed.
                handler.cancel();
                int errorCode = 0;
                String errorMsg = "";
                if (error != null) {
                    errorCode = error.getPrimaryError();
                    errorMsg = error.toString();
                }
                AppLog.log(logTag, "-onReceivedSslError 网络加载异常:" + errorCode + " msg:" + errorMsg);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = 0;
                // Stays null when no description is given, so the log shows "null" as the message.
                String errorMsg = null;
                if (error != null) {
                    errorCode = error.getErrorCode();
                    if (error.getDescription() != null) {
                        errorMsg = error.getDescription().toString();
                    }
                }
                AppLog.log(logTag, "-onReceivedError 网络加载异常:" + errorCode + " msg:" + errorMsg);
                LoadingManager.getInstance().dismiss();
            }
        });
    }

    private void setupChromeClient(final WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                if (!title.contains("http") && title.length() < 15) {
                    AppLog.log(logTag, "标题：" + title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                // Dismisses at 100 as well as in onPageFinished, so the spinner goes away
                // whichever of the two callbacks fires first.
                if (newProgress == 100) {
                    LoadingManager.getInstance().dismiss();
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PayFacade.onResumePay();
    }

    private void launchPay(final int goodsId, final int payType) {
        // PayFacade reports an int result, which postRefresh moves to the main thread before the
        // WebView is touched.
        ResultCallback callback = this::postRefresh;
        PayFacade.payByTypeNoTime(getActivity(), goodsId, payType, callback);
    }

    private void postRefresh(final int result) {
        ActivityStack.mainHandler.post(() -> refreshAfterPurchase(result));
    }

    private void refreshAfterPurchase(final int result) {
        // Only result 1 counts as a successful purchase; any other value leaves the page as it is.
        if (result == 1) {
            if (webView != null) {
                AppLog.log(logTag, "购买成功后刷新页面数据---22" + url);
                // Clearing history before reloading the start URL drops the pre-purchase pages
                // from back navigation.
                webView.clearHistory();
                webView.loadUrl(url);
            }
        }

    }

    private void closeActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void resetAccount(long userId, String cancelReason) {
        // Unlike applyResetAccount, this path goes through FFindPresenter, and on success it ends
        // the session locally.
        new FFindPresenter().resetAccount(new ResetAccountRequest(userId, cancelReason), new RequestCallback() {

            @Override
            public void onFail(String msg, int code, int czCode) {
                FSettingUtil.INSTANCE.dealWithError(code, 0, getActivity(), "注销异常：" + msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int czCode) {
                AppUtil.showToast("账号注销成功");
                ImLogoutHelper.clearLoginData(getActivity());
                // 清空用户数据
                CacheData.INSTANCE.setMUserId(0);
                CacheData.INSTANCE.setMAge("");
                PrefsCache.getInstance().putString("myNickName", "");
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtil.startLoginActivity(getActivity(), intent, true, 7);
            }
        });
    }

    // H5 交互
    public class WebAppInterface {

        @JavascriptInterface
        public void shareUrl(String pageUrl, String platform, String title, String content, String cData) {
            if (!AppUtil.isAppWebUrl(MyWebFragment.this.pageUrl)) {
                return;
            }
            AppLog.printInfo("分享_shareUrl：" + pageUrl + "\n类型：" + platform + "标题" + title + content + cData);
            FragmentActivity activity = getActivity();
            long userId = CacheData.INSTANCE.getMUserId();
            String nickname = CacheData.INSTANCE.getMNick();
            // The user id and nickname are read from CacheData at call time and sent with the
            // share data.
            ShareActions.handleShareResult(activity, pageUrl, platform, title, content, cData, userId, nickname);
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String adPageUrl, String target, String content, String photoUrl, String from) {
            if (!AppUtil.isAppWebUrl(MyWebFragment.this.pageUrl)) {
                return;
            }
            AppLog.log(logTag, "分享_shareUrlAdvertise：" + adPageUrl + "\n类型：" + target + "标题_" + content + photoUrl + from);
            FragmentActivity activity = getActivity();
            long userId = CacheData.INSTANCE.getMUserId();
            String nickname = CacheData.INSTANCE.getMNick();
            ShareActions.handleShareResult(
                    activity, adPageUrl, target, content, photoUrl, from, userId, nickname
            );
        }

        @JavascriptInterface
        public void shareImgBase64(String base64Share, String channel) {
            if (!AppUtil.isAppWebUrl(MyWebFragment.this.pageUrl)) {
                return;
            }
            AppLog.log(logTag, "分享_shareImgBase64：" + base64Share + "\n类型：" + channel);
            // The base64 image and channel go to ShareActions.runWithPermission, and the shared
            // name suggests the share waits on a runtime permission.
            ShareActions.runWithPermission(getActivity(), channel, base64Share);
        }

        @JavascriptInterface
        public void applyLogout(int userID, String reason) {
            if (!AppUtil.isAppWebUrl(MyWebFragment.this.pageUrl)) {
                return;
            }
            AppLog.log(logTag, "注销的用户——" + userID + "--理由--" + reason);
            // A non-positive id is rejected before the reason is checked, so a call with id 0 and
            // no reason only shows the invalid-user toast.
            if (userID <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            if (TextUtils.isEmpty(reason)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            AppLog.log(logTag, "注销账号_applyLogout：" + userID + "注销理由：" + reason);
            // Sends a cancellation application through ApiRequests.applyLogout; the page learns of
            // success through successRevoke(), and local login data is not touched.
            applyResetAccount(userID, reason);
        }

        @JavascriptInterface
        public void recalledLogout(int userID) {
            AppLog.log(logTag, "撤回注销的用户——" + userID);
            if (userID <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            AppLog.log(logTag, "撤回注销账号_recalledLogout：" + userID);
            // On success, a toast is shown and the hosting activity finishes; on failure, the
            // error goes to FSettingUtil.
            revokeResetAccount(userID);
        }

        @JavascriptInterface
        public void sureToResetAccount(int userID, String reason) {
            if (!AppUtil.isAppWebUrl(MyWebFragment.this.pageUrl)) {
                return;
            }
            AppLog.log(logTag, "注销的用户——" + userID + "--理由--" + reason);
            if (userID <= 0) {
                AppUtil.showToast("用户失效，请重新注销");
                return;
            }
            if (TextUtils.isEmpty(reason)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            AppLog.log(logTag, "注销账号_sureToResetAccount：" + userID + "注销理由：" + reason);
            // Unlike applyLogout, this performs the reset itself through resetAccount, which
            // clears local user data and returns to login.
            resetAccount(userID, reason);
        }

        @JavascriptInterface
        public void cancelResetAccount() {
            AppLog.log(logTag, "取消注销");
            closeActivity();
        }

        private void applyResetAccount(long userId, String cancelReason) {
            ResetAccountRequest request = new ResetAccountRequest(userId, cancelReason);
            ApiRequests.applyLogout(getActivity(), request, new LoginCallbackAdapter() {

                @Override
                public void onFail(String msg, int resultCode, int czCode) {
                    AppLog.log("申请注销失败--code= ", resultCode + "--msg= " + msg);
                    // The server result code is passed as both code arguments, where resetAccount
                    // passes 0 as the second.
                    FSettingUtil.INSTANCE.dealWithError(resultCode, resultCode, getActivity(), msg);
                }

                @Override
                public void onSuccess(Object data, String msg, int sucCode, int czCode) {
                    if (webView != null) {
                        // Calls the page's global successRevoke() function so the page can update
                        // after the application is accepted.
                        webView.loadUrl("javascript:successRevoke()");
                    }
                }

            });
        }

        private void revokeResetAccount(long userId) {
            ApiRequests.recallLogout(getActivity(), new LongRequest(userId), new LoginCallbackAdapter() {

                @Override
                public void onSuccess(Object data, String msg, int code, int czCode) {
                    // 撤回成功，返回上一级页面
                    AppUtil.showToast("已撤销成功");
                    closeActivity();
                }

                @Override
                public void onFail(String msg, int resultCode, int czCode) {
                    AppLog.log("撤回注销失败--code= ", resultCode + "--msg= " + msg);
                    FSettingUtil.INSTANCE.dealWithError(resultCode, resultCode, getActivity(), msg);
                }

            });
        }

        @JavascriptInterface
        public void setVisualConfig(String info) {
            if (!AppUtil.isAppWebUrl(MyWebFragment.this.pageUrl)) {
                return;
            }
            AppLog.printDebug("优质女神 H5 设置价格--" + info);
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }
            // fromJson can yield null, for instance for the JSON text null, hence the second check
            // with the same toast.
            VideoConfig config = new Gson().fromJson(info, VideoConfig.class);
            if (config == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            AppLog.printDebug("收到的参数：info= " + info + "--最终结果= " + config);
            // Uses the activity on top of ActivityStack instead of this fragment's activity.
            ApiRequests.setVideoConfig2(ActivityStack.getCurrentActivity(), config, new LoginCallbackAdapter() {

                @Override
                public void onSuccess(Object data, String msg, int resultCode, int czCode) {
                    super.onSuccess(data, msg, resultCode, czCode);
                    AppLog.printDebug("设置价格成功--code= " + resultCode + "--msg= " + msg);
                    // The toast is posted to the main handler, while the page callback
                    // successSetUp() is loaded directly.
                    ActivityStack.mainHandler.post(() -> AppUtil.showToast(msg));
                    if (webView != null) {
                        webView.loadUrl("javascript:successSetUp()");
                    }
                }

                @Override
                public void onFail(String msg, int resultCode, int czCode) {
                    super.onFail(msg, resultCode, czCode);
                    FSettingUtil.INSTANCE.dealWithError(resultCode, resultCode, getActivity(), msg);
                    AppLog.printDebug("设置价格失败--code= " + resultCode + "--msg= " + msg);
                }
            });
        }

        @JavascriptInterface
        public void toUserInfoPage(int userID) {
            AppLog.print("toUserInfoPage:" + userID);
            MFGT.INSTANCE.gotoUserInfoActivity(getActivity(), userID);
        }

        @JavascriptInterface
        public void toUserInfoPage(int userID, int sex) {
            // Opens the profile only when the given sex differs from the cached user's sex; with
            // equal values only the log line runs.
            if (!(sex == CacheData.INSTANCE.getMSex())) {
                MFGT.INSTANCE.gotoUserInfoActivity(getActivity(), userID);
            }
            AppLog.log("mywebpageinfo", "数据:" + userID + "   " + userID);
        }

        @JavascriptInterface
        public void DownloadLink(String url) {
            // An ACTION_VIEW intent in the BROWSABLE category hands the link to an outside
            // handler; when none is installed, the ActivityNotFoundException is only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.log(logTag, e.toString());
            }
        }

        @JavascriptInterface
        public void toReportExcelFile(String base64) {
            // Decodes the base64 text to a file with the .xlsx suffix and hands it to the upload;
            // the callback is a Kotlin function returning Unit, so returning null satisfies it
            // from Java.
            FileUtils.INSTANCE.saveBase64(base64, ".xlsx", file -> {
                uploadFile(file);
                return null;
            });
        }

        /**
         * Kotlin-shaped wrapper so the upload step can be used where a Unit-returning function is
         * expected.
         */
        private Unit uploadFile(File file) {
            uploadExportFile(file);
            return null;
        }

        @JavascriptInterface
        public void jumpToLoginPage() {
            AppLog.print("跳转登录注册页 jumpToLoginPage");
            VerifyRouter.openVerifyPage(getActivity(), 9, true);
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // The task info request reports an int; openDailyReward opens the daily reward screen
            // only when that result is 1.
            TaskInfoHolder.fetchTaskInfo(this::openDailyReward);
        }

        private void openDailyReward(int result) {
            if (result == 1) {
                AppUtil2.startActivityMaybeFinish(getActivity(), DailyRewardActivity.class, false);
            }
        }

        @JavascriptInterface
        public void finishDialog(){
            // Posts a DismissDialogEvent on the default EventBus, leaving it to subscribers such
            // as a hosting dialog to close.
            EventBus.getDefault().post(new DismissDialogEvent());
        }

        @JavascriptInterface
        public void toPayDailyGiftPack(final int goodsId, final int payType) {
            if (!AppUtil.isAppWebUrl(MyWebFragment.this.pageUrl)) {
                return;
            }
            AppLog.print("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + payType);
            launchPay(goodsId, payType);
        }

    }

    private void uploadExportFile(File file) {
        // A null file means there is nothing to upload, so the page never receives acceptUrl in
        // that case.
        if (file == null) {
            return;
        }
        long userId = CacheData.INSTANCE.getMUserId();
        String fileName = file.getName();
        // Export files are grouped per user, such as client/export/invite/42/ for user 42.
        String dir = "client/export/invite/" + userId + "/";
        FUploadUtils.INSTANCE.upload(dir, fileName, file.getAbsolutePath(), 3, new UploadListener() {

            @Override
            public void uploadSuccess(String fileName, int status) {
                String sourcePath = DataUtil.getSourceDomain(getActivity());
                // The fileName here is the callback's parameter, not the outer local; for user 42
                // and name a.xlsx this gives the source domain followed by
                // client/export/invite/42/42_a.xlsx.
                String absUrl = sourcePath + dir + userId + "_" + fileName;
                AppLog.logInfoWithKey(logTag, "上传成功url：" + absUrl);
                // Hops to the main thread before acceptUrl loads a javascript: URL into the
                // WebView.
                RxHelper.instance.postMain(() -> acceptUrl(absUrl));
            }

            @Override
            public void uploadProgress(long total, long current) {

            }

            @Override
            public void uploadFail(String msg) {

            }

            private Unit acceptUrl(String absUrl) {
                // The URL is wrapped in single quotes as the string argument of the page's
                // acceptUrl function.
                webView.loadUrl("javascript:acceptUrl('" + absUrl + "')");
                return null;
            }

        }, getActivity(), userId);
    }

}
