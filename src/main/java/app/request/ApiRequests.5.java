package app.request;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import app.chat2.ImLog;
import app.chat3.VipCenterManager;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.UserConfig;
import com.jaltavel.baselibrary.bean.BindInvite;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.ImQuestionRequest;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.LoveNotPassRequest;
import com.jaltavel.baselibrary.bean.OrderRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserStartApp;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.bean.sendChatUpUser2;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;

import callback.ApiCallback2;
import callback.DataCallback2;
import callback.ResultCallback;
import loading.LoadingManager;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * Static entry points for the app's HTTP calls. Most requests use SchedulerUtils ioToMain, so
 * handlers run on the main thread. They also pass through RetryWithDelay, so the error handler
 * only sees a failure after retrying ends. Across these handlers a response code of 0 means
 * success and any other code is a failure.
 */
public abstract class ApiRequests {

    /**
     * Clears the in-flight flag and cancels the pending timeout runnable before anything else.
     * Otherwise the "评论超时" toast could still fire after a reply has arrived. On a non-zero code
     * the error toast comes first, but the result is dispatched to the callback either way.
     */
    private static void handleTimedResult(String tag, Runnable runnable, LoginCallbackAdapter callback, HttpResult response) {
        AppLog.logFlow(tag + "返回结果：" + response.toString());
        commentInFlight = false;
        ActivityStack.handler.removeCallbacks(runnable);
        if (response.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(response.getCode(),ActivityStack.getCurrentActivity(),response.getMsg());
        }
        HttpResultDispatcher.dispatchResult(response, callback, tag, null, null);
    }

    /**
     * Failure counterpart of handleTimedResult. It resets the flag and cancels the same runnable,
     * so neither a failure nor a reply leaves commentInFlight stuck at true.
     */
    private static void handleTimedError(Runnable runnable, LoginCallbackAdapter callback, String tag, Throwable error) {
        commentInFlight = false;
        ActivityStack.handler.removeCallbacks(runnable);
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    public static void requestUserPackage(final Object dat, final LoginCallbackAdapter adapter) {
        long userId = UserConfig.instance.getUserId();
        // With no logged-in user (id <= 0) the request is skipped and the adapter is never called,
        // so callers must not wait on it.
        if (userId <= 0) return;
        UserId user = new UserId(userId);
        AppLog.logFlow("获取用户背包信息" + user.toString());
        RetrofitHelper.INSTANCE.service().getUserPackage(user)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onUserPackageResult(adapter, "获取用户背包信息", dat, response), error -> invokeDeliverObjectError(adapter, "获取用户背包信息", dat, error));
    }

    /**
     * A non-zero code shows the server message as a toast. On success, a non-empty cancel-hide tip
     * opens the VIP dialog. The data is cast to Gold, so this handler only suits endpoints whose
     * payload is Gold. Dispatch runs after the toast or dialog in both branches.
     */
    private static void handleGiftStatus(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult response) {
        ImLog.log("上报礼物状态：成功");
        AppLog.logFlow(tag + response.toString());
        if (response.getCode() != 0){
            ToastUtil.showToast(response.getMsg());
        }else {
            if(response.getData() != null && !TextUtils.isEmpty(((Gold)response.getData()).getCancelHideTip())){
                AppLog.logInfo(tag +"取消在线对他隐身弹框");
                new VipCenterManager().showCancelHideDialog(ActivityStack.getCurrentActivity(),((Gold)response.getData()).getCancelHideTip());
            }
        }
        HttpResultDispatcher.dispatchResultWithIndex(response, callback, tag, null, data, index);
    }

    /**
     * The loading indicator is dismissed first, even for a null response. A success with null data
     * calls neither onSuccess nor onFail, so the adapter hears nothing. A null response or null
     * adapter is ignored.
     */
    private static void handleResultCallback(String tag, LoginCallbackAdapter adapter, HttpResult response) {
        LoadingManager.getInstance().dismiss();
        AppLog.logFlow(tag + "_" + response);
        if (response != null && response.getCode() == 0 && adapter != null) {
            Object data = response.getData();
            String msg = response.getMsg();
            int code = response.getCode();
            AppLog.logFlow(tag + "_" + data + "_" + msg + "_" + code);
            if (data != null) {
                adapter.onSuccess(data, msg, code, 0);
            }
        } else if (response != null && adapter != null) {
            adapter.onFail(response.getMsg(), response.getCode(), 0);
        }
    }

    /**
     * Shared by every caller because it is static. The timeout, result and error paths each clear
     * it, and whichever of them runs first wins.
     */
    private static boolean commentInFlight;

    /**
     * Only resets the flag and shows a toast; it does not dispatch anything to a callback.
     */
    private static void onCommentTimeout() {
        commentInFlight = false;
        ToastUtil.showToast("评论超时");
    }

    /**
     * Loading dismissal is registered through ActivityStack before the request is built,
     * independent of how the request ends.
     */
    public static void requestOrderInfo(long userId, int pageIndex, int pageSize, long reqTime, Object dat, LoginCallbackAdapter adapter) {
        ActivityStack.backWhenReady((activity) -> dismissLoading(activity));
        OrderRequest request = new OrderRequest(userId, pageIndex, pageSize, reqTime);
        AppLog.logFlow("获取订单信息--请求参数= " + request.toString());
        RetrofitHelper.INSTANCE.service().saveOrders(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onOrderInfoResult("获取订单信息", adapter, dat, response), error -> onOrderInfoError(adapter, "获取订单信息", dat, error));
    }

    /**
     * No user id check here; activity and dat go to the result handler, and only dat goes to the
     * error handler.
     */
    public static void requestCancelFollow(Activity activity, final CancelFollow cancelFollow, int dat, LoginCallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().cancelFollow(cancelFollow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onCancelFollowResult(activity, callback, "取消关注", dat, response), error -> onCancelFollowError(callback, "取消关注", dat, error));
    }

    public static void requestOssConfig(Activity activity, LoginCallbackAdapter callback) {
        UserConfig user = UserConfig.instance;
        if (user.getUserId() <= 0) return;
        Test test = new Test(user.getUserId());
        AppLog.logFlow("checkOss：参数请求：" + test.toString());
        // Skipped entirely when there is no user, so the callback is never called.
        RetrofitHelper.INSTANCE.service().getOssCfg(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onOssConfigResult("checkOss：", activity, callback, response), error -> invokeHandleOssConfigError(activity, callback, "checkOss：", error));
    }


    public static void requestPersonaHome(long personaId, LoginCallbackAdapter adapter) {
        PersonaRequest request = new PersonaRequest(UserConfig.instance.getUserId(), personaId);
        // The guard is on the target persona id only; the current user id is sent unchecked. A
        // non-positive id returns before any log or request, and the adapter is never called.
        if (request.getPersonaId() <= 0) return;
        AppLog.logFlow("获取个人主页信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getPersonaHome(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onPersonaHomeResult("获取个人主页信息", adapter, response), error -> onPersonaHomeError("获取个人主页信息", adapter, error));
    }

    public static void requestNotPassStory(long targetId, LoginCallbackAdapter callback) {
        // No id check on either side; a zero target id is still sent.
        LoveNotPassRequest request = new LoveNotPassRequest(UserConfig.instance.getUserId(), targetId);
        AppLog.logFlow("获取未通过投稿信息_" + request.toString());
        RetrofitHelper.INSTANCE.service().getLoveStoryNotPassInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onNotPassStoryResult("获取未通过投稿信息_", callback, response), error -> onNotPassStoryError("获取未通过投稿信息_", callback, error));
    }

    public static void requestVersionCheck(LoginCallbackAdapter callback) {
        // Apart from the fixed strings, the device model and OS release are read from
        // android.os.Build on every call.
        VersionCheck version = new VersionCheck("uib_demo_rongyao", "3.8.3", UserConfig.instance.getUserId(), "com.example.app", Build.MODEL, Build.VERSION.RELEASE, "3.7.0");
        AppLog.logInfo("版本信息校验：" + version.toString());
        RetrofitHelper.INSTANCE.service().versionCheck(version)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> invokeHandleVersionResult("版本信息校验：", callback, response), error -> onVersionCheckError(callback, "版本信息校验：", error));
    }

    /**
     * dat and index are passed unchanged to both the result and error handlers.
     */
    public static void requestImQuestion(ImQuestionRequest request, Object dat, int index, LoginCallbackAdapter callback) {
        AppLog.logInfo("问答信息" + request.toString());
        RetrofitHelper.INSTANCE.service().requestQuestion(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onQuestionResult("问答信息", callback, dat, index, response), error -> onQuestionError("问答信息", callback, dat, index, error));
    }

    /**
     * Unlike the ioToMain requests, this has no retryWhen. A single failure goes straight to
     * invokeHandleMatchError. Whatever subscribe returns is handed back to the caller.
     */
    public static t9.b_2 requestQuickMatch(LongLongRequest param, ApiCallback2 listener) {
        return RetrofitHelper.INSTANCE.service().backgroundWaitQuickMatch(param)
                .subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(result -> invokeHandleMatchResult(listener, result), error -> invokeHandleMatchError(listener, error));
    }

    /**
     * Like requestQuickMatch, this has no retry. The invite code is sent together with the current
     * user id.
     */
    public static t9.b_2 requestBindInvite(String code, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().bindInvite(new BindInvite(UserConfig.instance.getUserId(), code))
                .subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(result -> onBindInviteResult("注册后绑定邀请关系", callback, result), error -> onBindInviteError("注册后绑定邀请关系", callback, error));
    }

    public static t9.b_2 requestBuyStar(final LoginCallbackAdapter adapter) {
        return subscribeWithCallback(RetrofitHelper.INSTANCE.service().buyStar(new UserIdReq(UserConfig.instance.getUserId())), adapter);
    }

    /**
     * Returns null instead of subscribing when there is no user id. Callers must null-check the
     * return value, and the callback is not invoked in that case.
     */
    public static t9.b_2 requestPerfectInfo(LoginCallbackAdapter callback) {
        UserId user = new UserId(UserConfig.instance.getUserId());
        if (user.getValue() <= 0) return null;
        return RetrofitHelper.INSTANCE.service().getPerfectInfoBar(user)
                .subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(result -> onPerfectInfoResult("获取完善资料", callback, result), error -> onPerfectInfoError("获取完善资料", callback, error));
    }

    /**
     * dat is returned to the callback in both the result and error paths.
     */
    public static void quickAccostToUserByMan(Object dat, sendChatUpUser2 param, LoginCallbackAdapter callback) {
        AppLog.logFlow("男号缘分搭讪-发送消息（批量）" + param.toString());
        RetrofitHelper.INSTANCE.service().quickAccostToUserByMan(param)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onManAccostResult(callback, "男号缘分搭讪-发送消息（批量）", dat, response), error -> onManAccostError(callback, "男号缘分搭讪-发送消息（批量）", dat, error));
    }

    public static void requestQuickAccost(LoginCallbackAdapter callback) {
        // The cached server time is the request value. If it is <= 0 the request is skipped and
        // the callback is never called.
        Test param = new Test(AppUtil2.getCachedServerTime());
        if (param.getValue() <= 0) return;
        AppLog.logFlow("上线通知，搭讪助手女号_--成功结果= " + param);
        AppLog.logFlow("上线通知，搭讪助手女号_" + param.toString());
        RetrofitHelper.INSTANCE.service().getQuickAccostUser(param)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onQuickAccostUserResult("上线通知，搭讪助手女号_", callback, response), error -> onQuickAccostUserError("上线通知，搭讪助手女号_", callback, error));
    }

    /**
     * Always reports code -1. A null exception message is concatenated as the text "null". The
     * callback must be non-null.
     */
    private static void reportError(LoginCallbackAdapter callback, String msg, Throwable error) {
        callback.onFail(msg + error.getMessage(), -1, 0);
    }

    /**
     * A null result is dropped silently, with no success or failure callback.
     */
    private static void dispatchNonNullResult(LoginCallbackAdapter callback, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Dismisses loading and dispatches before logging. The log line dereferences result, so result
     * must be non-null.
     */
    private static void handleActivityResult(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
        AppLog.logWithTag(tag, "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    private static void handleIndexedError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "结果：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    /**
     * Same body as forwardErrorWithData and passErrorWithData: error plus data, no result.
     */
    private static void dispatchErrorWithData(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    /**
     * Public forwarders to private handlers with the same arguments and order, so lambdas
     * elsewhere can reach them. Changing a handler's signature means changing its forwarder too.
     */
    public static void invokeHandleMatchResult(ApiCallback2 listener, HttpResult2 result) {
        handleMatchResult(listener, result);
    }

    public static void invokeHandleActivityError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        handleActivityError(activity, callback, tag, error);
    }

    public static void invokeHandleTaggedError(LoginCallbackAdapter callback, String tag, Throwable error) {
        handleTaggedError(callback, tag, error);
    }

    public static void invokeHandleCallbackError(LoginCallbackAdapter callback, Throwable error) {
        handleCallbackError(callback, error);
    }

    public static void invokeDispatchErrorWithToast(LoginCallbackAdapter callback, Throwable error) {
        dispatchErrorWithToast(callback, error);
    }

    public static void invokeHandleRequestError(String tag, LoginCallbackAdapter callback, Throwable error) {
        handleRequestError(tag, callback, error);
    }

    /**
     * A null error does nothing: no dispatch and no toast. Otherwise the callback is notified
     * before the toast is shown.
     */
    private static void dispatchErrorWithToast(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Dispatches first, then casts the data to UserStartApp. The report-log flag is only ever set
     * to true here, never cleared, so a later start response without the flag leaves it on.
     */
    private static void handleStartAppResult(String tag, LoginCallbackAdapter callback, HttpResult2 result) {
        AppLog.logInfo(tag + result.getCode() + " " + result.toString());
        HttpResult2Dispatcher.dispatchResult(result, callback, tag, null);
        UserStartApp data = (UserStartApp) result.getData();
        if (data != null && data.getReportLog()) {
            CacheData.INSTANCE.setReportLogData(true);
        }
    }

    /**
     * Failure counterpart of handleActivityResult. It also dismisses loading and passes the
     * activity through to the dispatcher.
     */
    private static void handleActivityException(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
        AppLog.logWithTag(tag, "异常结果：" + error.getMessage());
    }

    private static void dispatchResultWithData(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    /**
     * The callback receives the result before dealWithError runs. dealWithError, unlike the
     * toast-only paths, also gets the msgCode.
     */
    private static void logAndDispatchWithErrorCheck(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithError(result.getCode(), result.getMsgCode(), ActivityStack.getCurrentActivity(), result.getMsg());
        }
    }

    public static void invokeHandleOssConfigError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        handleOssConfigError(activity, callback, tag, error);
    }

    public static void invokeHandleIndexedFailure(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        handleIndexedFailure(tag, callback, data, index, error);
    }

    public static void invokeHandleActivityFailure(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        handleActivityFailure(activity, callback, tag, error);
    }

    public static void invokeDeliverToResultCallback(String tag, ResultCallback resultCallback, HttpResult result) {
        deliverToResultCallback(tag, resultCallback, result);
    }

    public static void invokeHandleRequestResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleRequestResult(tag, callback, result);
    }

    public static void invokeDispatchResult2ErrorIfPresent(LoginCallbackAdapter callback, Throwable error) {
        dispatchResult2ErrorIfPresent(callback, error);
    }

    private static void dispatchNonNullResult2(LoginCallbackAdapter callback, HttpResult2 result) {
        if (result != null) {
            HttpResult2Dispatcher.dispatchResult(result, callback, "", null);
        }
    }

    private static void dispatchResult2Error(LoginCallbackAdapter callback, String tag, Throwable error) {
        HttpResult2Dispatcher.dispatchResult(null, callback, tag, error);
    }

    // No-op result consumer.
    private static void ignoreResult2(HttpResult2 result) {}

    private static void forwardErrorWithData(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    /**
     * Same as logErrorAndDispatch and logFailureAndDispatch. getMessage may be null and then logs
     * as "null".
     */
    private static void logAndDispatchError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    public static void invokeHandlePositionError(String tag, LoginCallbackAdapter callback, int index, Throwable error) {
        handlePositionError(tag, callback, index, error);
    }

    public static void invokeHandleLoggedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleLoggedResult(tag, callback, result);
    }

    public static void invokeHandleFailure(LoginCallbackAdapter callback, Throwable error) {
        handleFailure(callback, error);
    }

    public static void invokeLogAndDispatchWithErrorCheck(String tag, LoginCallbackAdapter callback, HttpResult result) {
        logAndDispatchWithErrorCheck(tag, callback, result);
    }

    public static void invokeHandleDataError(DataCallback2 dataCallback, Throwable error) {
        handleDataError(dataCallback, error);
    }

    public static void invokeHandleMatchError(ApiCallback2 listener, Throwable error) {
        handleMatchError(listener, error);
    }

    /**
     * Logs the whole result through toString, not just getData as logDataAndDispatch does.
     */
    private static void logAndDispatchResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfo(tag + "--成功结果= " + result);
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * A null error is ignored, so no callback fires.
     */
    private static void dispatchResult2ErrorIfPresent(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            HttpResult2Dispatcher.dispatchResult(null, callback, "", error);
        }
    }

    // No-op error consumer.
    private static void ignoreError(Throwable error) {}

    private static void forwardResultWithData(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void logDataAndDispatch(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    public static void invokeHandleObjectError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        handleObjectError(callback, tag, data, error);
    }

    public static void invokeReportTaggedFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        reportTaggedFailure(callback, tag, error);
    }

    public static void invokeHandleObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        handleObjectResult(callback, tag, data, result);
    }

    public static void invokeDeliverObjectError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        deliverObjectError(callback, tag, data, error);
    }

    public static void invokeDeliverObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        deliverObjectResult(callback, tag, data, result);
    }

    public static void invokeDispatchObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        dispatchObjectResult(callback, tag, data, result);
    }

    private static void logErrorAndDispatch(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void logDataInfoAndDispatch(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfo(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void dispatchTaggedError(LoginCallbackAdapter callback, String tag, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void passErrorWithData(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void logFailureAndDispatch(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    public static void invokeForwardObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        forwardObjectResult(callback, tag, data, result);
    }

    public static void invokeHandleActivityObjectResult(Activity activity, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        handleActivityObjectResult(activity, callback, tag, data, result);
    }

    public static void invokeHandleVersionResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleVersionResult(tag, callback, result);
    }

    public static void invokeProcessObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        processObjectResult(callback, tag, data, result);
    }

    public static void invokeProcessActivityObjectResult(Activity activity, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        processActivityObjectResult(activity, callback, tag, data, result);
    }

    public static void invokeHandleDataResult(DataCallback2 dataCallback, HttpResult2 result) {
        handleDataResult(dataCallback, result);
    }

}
