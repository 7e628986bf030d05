package app.request;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.AccostRequest;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.H5menuResult;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.MyDressEditRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RequestDataOne;
import com.jaltavel.baselibrary.bean.TrueWordRequest;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.bean.editHelloContentRequest;
import com.jaltavel.baselibrary.bean.likeDynamicRequest;
import com.jaltavel.baselibrary.bean.sendchatupHttpResultV2;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;

import java.util.HashMap;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.UserConfig;

import callback.CodeCallback;
import callback.DataCallback2;

import dialog.LoadingDialogHelper;
import app.chat3.ServerConfig;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 网络请求统一封装工具类
 * 将业务接口调用与Retrofit细节隔离，统一处理线程切换、错误回调与请求防抖
 */
public abstract class ApiRequests {
    // 点赞请求进行中标志，防止重复提交
    private static boolean likePending;

    /**
     * This returns the value of subscribe to the caller, unlike the void variants. Nothing is
     * logged before the request.
     */
    public static t9.b_2 familyAddPre2(HashMap requestMap, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyAddPre(requestMap).subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(t -> onFamilyAddPreSuccess(callback, (HttpResult) t),
                        throwable -> onFamilyAddPreError(callback, (Throwable) throwable));

    }


    /**
     * data and code are not sent to the server. They are handed back unchanged to the result or
     * error handler, so the caller can tell which call a response belongs to. The request object
     * must be non-null because it is logged through toString().
     */
    public static void sendAutoHello(sendchatupHttpResultV2 sendchatupHttpResult, Object data, int code, LoginCallbackAdapter callback) {
        AppLog.logFlow("发送自动打招呼信息" + sendchatupHttpResult.toString());
        RetrofitHelper.INSTANCE.service().sendAutoHelloInfo(sendchatupHttpResult).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay()).subscribe(t -> onAutoHelloResult(callback, "发送自动打招呼信息", data, code, (HttpResult) t),
                        throwable -> onAutoHelloError(callback, "发送自动打招呼信息", data, code, (Throwable) throwable));
    }


    /**
     * Results arrive as HttpResult2, not HttpResult, and take no callback. The caller can only act
     * on the returned subscription value.
     */
    public static t9.b_2 sendMissedCallMessage(LongLongRequest request) {
        return RetrofitHelper.INSTANCE.service().sendMissedCallSysMsg(request)
                .subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(bean -> onMissedCallResult((HttpResult2) bean),
                        throwable -> onMissedCallError((Throwable) throwable));
    }

    /**
     * Likes are debounced by the static likePending flag. While one like is in flight, further
     * calls return at once without sending anything and without calling the callback.
     */
    public static void sendLikeDynamic(likeDynamicRequest likeDynamicRequest, LoginCallbackAdapter callback) {
        if (likePending) return;
        likePending = true;
        // Keep this one Runnable instance because removeCallbacks matches by instance. A fresh
        // ApiRequests::onLikeTimeout would be a different object and would not cancel the posted
        // timeout.
        Runnable timeoutRunnable = ApiRequests::onLikeTimeout;

        // If no handler has cleared the flag within 3000 ms, the timeout clears it. Retries
        // started by retryWhen count against these 3000 ms too, so the timeout can fire while the
        // request is still being retried.
        ActivityStack.mainHandler.postDelayed(timeoutRunnable, 3000L);
        // The request must not be null, because toString() is called on it before the request is
        // sent.
        AppLog.logFlow("动态点赞参数请求：" + likeDynamicRequest.toString());
        RetrofitHelper.INSTANCE.service().getlikeDynamic(likeDynamicRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(t -> onLikeSuccess(timeoutRunnable, "动态点赞", callback, (HttpResult) t),
                        throwable -> onLikeFailure(timeoutRunnable, callback, "动态点赞", (Throwable) throwable));
    }


    /**
     * Each call starts a new unpooled thread. That thread only builds the parameters and
     * subscribes; the thread that gets the result is decided by the compose transformer in the
     * chain.
     */
    public static void checkVersionAsync(LoginCallbackAdapter callback) {
        new Thread(() -> checkVersion(callback)).start();
    }

    private static void checkVersion(LoginCallbackAdapter callback) {
        // Only the cached server time, Build.MODEL and Build.VERSION.RELEASE change per call or
        // device. Every other field is a fixed literal that the server sees unchanged.
        VersionCheck params = new VersionCheck("uib_demo_rongyao", "3.8.3",
                AppUtil2.getCachedServerTime(), "com.example.chatapp", Build.MODEL,
                Build.VERSION.RELEASE, "3.7.0");
        AppLog.logFlow("版本校验" + params.toString());
        RetrofitHelper.INSTANCE.service().versionCheck(params)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onVersionCheckResult("版本校验", callback, (HttpResult) t),
                        throwable -> onVersionCheckError("版本校验", callback, (Throwable) throwable));
    }

    public static void editHelloContent(editHelloContentRequest hellorequest
            , LoginCallbackAdapter callback) {
        AppLog.logFlow("自定义招呼编辑_参数请求：" + hellorequest);
        RetrofitHelper.INSTANCE.service().geteditHelloContent(hellorequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onEditHelloResult("自定义招呼编辑_", callback, (HttpResult) t),
                        throwable -> onEditHelloError(callback, "自定义招呼编辑_", (Throwable) throwable));
    }

    public static void fetchMyDynamic(DynamicMineRequest request, LoginCallbackAdapter callback) {
        // A user id of zero or below sends nothing and never calls the callback, so the caller
        // gets no signal either way.
        if (request.getUserId() <= 0L) return;
        AppLog.logFlow("我的动态参数请求：" + request.toString());
        RetrofitHelper.INSTANCE.service().requestDynamicMine(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onMyDynamicResult("我的动态", callback, (HttpResult) t),
                        throwable -> onMyDynamicError(callback, "我的动态", (Throwable) throwable));
    }

    public static t9.b_2 requestPersonaDynamic2(PersonaDynamicRequest personalRequest, LoginCallbackAdapter callback) {
        // A user id of zero or below returns null instead of a subscription result, so any caller
        // that keeps the return value must check it for null.
        if (personalRequest.getUserId() <= 0L) return null;
        AppLog.logFlow("用户动态参数请求：" + personalRequest.toString());

        return RetrofitHelper.INSTANCE.service().requestPersonaDynamic(personalRequest).subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(t -> onPersonaDynamicResult("用户动态", callback, (HttpResult) t),
                        throwable -> onPersonaDynamicError(callback, "用户动态", (Throwable) throwable));
    }

    public static void fetchUserInfo(long personaId, LoginCallbackAdapter callback) {
        // The request is built from the logged-in user id in UserConfig before the target id is
        // checked. A personaId of zero or below returns silently.
        PersonaRequest personalRequest = new PersonaRequest(UserConfig.instance.getUserId(), personaId);
        if (personalRequest.getPersonaId() <= 0L) return;
        AppLog.logInfo("获取用户信息请求:" + personalRequest.toString());

        RetrofitHelper.INSTANCE.service().getUserData(personalRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(t -> onUserInfoResult("获取用户信息", callback, (HttpResult) t),
                        throwable -> onUserInfoError("获取用户信息", callback, (Throwable) throwable));
    }

    public static void getAuthInfo(LoginCallbackAdapter callback) {
        // The user id comes from UserConfig at call time, not from a parameter. getCertifiInfo
        // logs under the same label but calls a different endpoint.
        H5menuResult requestBean = new H5menuResult(UserConfig.instance.getUserId());
        AppLog.logInfo("认证信息" + requestBean.toString());
        RetrofitHelper.INSTANCE.service().getUserAuthInfo(requestBean).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(t -> onAuthInfoResult("认证信息", callback, (HttpResult) t),
                        throwable -> onAuthInfoError(callback, "认证信息", (Throwable) throwable));
    }

    public static void getCertifiInfo(LoginCallbackAdapter callback1) {
        H5menuResult requestBean = new H5menuResult(UserConfig.instance.getUserId());
        AppLog.logInfo("认证信息" + requestBean.toString());
        RetrofitHelper.INSTANCE.service().getcertifiInfo(requestBean).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(t -> onCertifiInfoResult("认证信息", callback1, (HttpResult) t),
                        throwable -> onCertifiInfoError(callback1, "认证信息", (Throwable) throwable));
    }

    /**
     * This only releases the debounce guard and tells the user. It does not cancel the request, so
     * a late result or error still reaches the callback afterwards.
     */
    private static void onLikeTimeout() {
        likePending = false;
        ToastUtil.showToast("点赞超时");
    }

    /**
     * The guard is cleared and the timeout removed before dispatching. A like started from inside
     * the callback is therefore not dropped by the guard.
     */
    private static void onLikeResult(Runnable timeoutRunnable, String tag, LoginCallbackAdapter callback, HttpResult result) {
        likePending = false;
        ActivityStack.mainHandler.removeCallbacks(timeoutRunnable);
        AppUtil.showToast(result.getMsg());
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        // Both the throwable and the extra data are null here, which marks a plain success
        // dispatch.
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }


    /**
     * The error path releases the guard the same way, so a failed like never keeps later likes
     * blocked.
     */
    private static void onLikeError(Runnable timeoutRunnable, LoginCallbackAdapter callback, String tag, Throwable throwable) {
        likePending = false;
        ActivityStack.mainHandler.removeCallbacks(timeoutRunnable);
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    public static void editMyDress(String dress, String dress_icon, Object data, int code, LoginCallbackAdapter callback) {
        MyDressEditRequest requestBean = new MyDressEditRequest(UserConfig.instance.getUserId(), dress, dress_icon);
        AppLog.logFlow("编辑我的装扮_" + requestBean.toString());
        RetrofitHelper.INSTANCE.service().editMyDressShow(requestBean)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onEditDressResult("编辑我的装扮", callback, data, code, (HttpResult) t),
                        throwable -> onEditDressError("编辑我的装扮", callback, data, code, (Throwable) throwable));
    }

    /**
     * The activity is not part of the request. It is only passed to the handlers so the result can
     * be dispatched against that activity.
     */
    public static void sendAccost(Activity a, AccostRequest dateRequestBean
            , LoginCallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().interact(dateRequestBean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> onAccostResult(a, callback, "搭讪或拍一拍", (HttpResult) httpResult),
                        throwable -> onAccostError(a, callback, "搭讪或拍一拍", (Throwable) throwable));
    }

    public static t9.b_2 fetchSecretPaper(LoginCallbackAdapter callback) {
        UserIdReq userIdReq = new UserIdReq(UserConfig.instance.getUserId());

        // The result of subscribeObservable is returned as is. The request carries only the
        // current user id.
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getUserSecretPaper(userIdReq), callback);
    }

    public static t9.b_2 fetchUserReport(UserCoReportReq infoRequest, LoginCallbackAdapter callback) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getUserReport(infoRequest), callback);
    }


    public static void sendHuaweiAuth(int state, Object data, LoginCallbackAdapter callback) {
        // On a special channel the state argument is ignored and 1 is always sent. For example,
        // state 0 becomes 1 there and stays 0 elsewhere.
        int authState = ServerConfig.isSpecialChannel() ? 1 : state;
        RequestDataOne dataOne = new RequestDataOne(UserConfig.instance.getUserId(), authState);
        AppLog.logFlow("发送华为授权华为授权状态请求数据：" + dataOne.toString());
        AppLog.logFlow("发送华为授权" + dataOne.toString());
        RetrofitHelper.INSTANCE.service().sendHuaWeiAuthor(dataOne)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onHuaweiAuthResult(callback, "发送华为授权", data, (HttpResult) t),
                        throwable -> onHuaweiAuthError(callback, "发送华为授权", data, (Throwable) throwable));
    }

    public static void sendTrueWord2(TrueWordRequest trueWordRequest, Object data, int code, LoginCallbackAdapter callback) {
        AppLog.logInfo("真心话" + trueWordRequest.toString());
        RetrofitHelper.INSTANCE.service().sendTrueWord(trueWordRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay()).subscribe(t -> onTrueWordResult("真心话", callback, data, code, (HttpResult) t),
                        throwable -> onTrueWordError("真心话", callback, data, code, (Throwable) throwable));
    }

    private static void forwardError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    private static void relayError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    private static void logErrorAndDispatch(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    /**
     * data and code go back through dispatchResultWithCode so the callback can match the response
     * to its request. The result must be non-null because it is logged through toString().
     */
    private static void logResultWithCode(String tag, LoginCallbackAdapter callback, Object data, int code, HttpResult result) {
        AppLog.logFlow(tag + "结果：" + result.toString());
        HttpResultDispatcher.dispatchResultWithCode(result, callback, tag, null, data, code);
    }

    private static void dispatchActivityError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchActivityResult(activity, null, callback, tag, throwable, null);
    }

    /**
     * Throwable.getMessage() can be null, so onFail may receive null. This path reports to a
     * DataCallback2 instead of the result dispatcher.
     */
    private static void logErrorAndFail(String tag, DataCallback2 dataCallback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        dataCallback.onFail(throwable.getMessage());
    }

    public static void onFamilyAddPreSuccess(LoginCallbackAdapter callback, HttpResult result) {
        handleFamilyAddPreResult(callback, result);
    }

    public static void onLikeSuccess(Runnable timeoutRunnable, String tag, LoginCallbackAdapter callback, HttpResult result) {
        onLikeResult(timeoutRunnable, tag, callback, result);
    }

    public static void onPassError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        passError(callback, tag, throwable);
    }

    public static void onUserInfoError(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        handleUserInfoError(tag, callback, throwable);
    }

    public static void relayResponse(LoginCallbackAdapter callback, HttpResult result) {
        handleResponse(callback, result);
    }

    public static void relayTaggedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleTaggedResult(tag, callback, result);
    }

    private static void logReturnedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * The error variant of the coded dispatch passes a null result together with the throwable,
     * and forwards data and code unchanged.
     */
    private static void logFailureWithCode(String tag, LoginCallbackAdapter callback, Object data, int code, Throwable throwable) {
        AppLog.logFlow(tag + "结果：" + throwable.getMessage());
        HttpResultDispatcher.dispatchResultWithCode(null, callback, tag, throwable, data, code);
    }

    private static void logOutcomeWithCode(String tag, LoginCallbackAdapter callback, Object data, int code, HttpResult result) {
        AppLog.logFlow(tag + "结果：" + result.toString());
        HttpResultDispatcher.dispatchResultWithCode(result, callback, tag, null, data, code);
    }

    private static void logSuccessData(String tag, LoginCallbackAdapter callback, HttpResult result) {
        // Only getData() is logged here, not the whole result. The full result still goes to the
        // dispatcher.
        AppLog.logInfo(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    public static void relayRefreshHello(CodeCallback codeCallback, RefreshHello hello) {
        handleRefreshHello(codeCallback, hello);
    }

    public static void onRelayError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        relayError(callback, tag, throwable);
    }

    public static void onTimedResult(String tag, long startTime, LoginCallbackAdapter callback, HttpResult result) {
        handleTimedResult(tag, startTime, callback, result);
    }

    public static void onFailure(LoginCallbackAdapter callback, Throwable throwable) {
        handleFailure(callback, throwable);
    }

    public static void onResult(LoginCallbackAdapter callback, HttpResult result) {
        handleResult(callback, result);
    }

    private static void deliverError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    private static void logReturnedData(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Only the word "ok" is logged here, not the response body. data is forwarded to the
     * dispatcher as the extra argument.
     */
    private static void logOkResult(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        AppLog.logFlow(tag + "ok");
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void logErrorWithCode(String tag, LoginCallbackAdapter callback, Object data, int code, Throwable throwable) {
        AppLog.logFlow(tag + "结果：" + throwable.getMessage());
        HttpResultDispatcher.dispatchResultWithCode(null, callback, tag, throwable, data, code);
    }

    private static void logFailureAndDispatch(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    public static void onForwardError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        forwardError(callback, tag, throwable);
    }

    public static void onTaggedError(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        handleTaggedError(tag, callback, throwable);
    }

    public static void onHuaweiAuthResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        handleHuaweiAuthResult(callback, tag, data, result);
    }

    public static void onSecondResult(LoginCallbackAdapter callback, HttpResult2 result) {
        handleSecondResult(callback, result);
    }

    public static void onThrowable(LoginCallbackAdapter callback, Throwable throwable) {
        handleThrowable(callback, throwable);
    }

    public static void onTaggedFailure(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        handleTaggedFailure(callback, tag, throwable);
    }

    private static void logReturnedResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void passError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    /**
     * Only the word "fail" is logged here, not the exception message. data still goes through with
     * the throwable.
     */
    private static void logFailResult(String tag, LoginCallbackAdapter callback, Object data, Throwable throwable) {
        AppLog.logFlow(tag + "fail");
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, data);
    }

    /**
     * The order matters here. First the loading dialog is closed, then the result is dispatched,
     * and only then is a toast shown. The toast appears only when the message is neither null nor
     * empty. result must be non-null because getMsg() and getCode() are read.
     */
    private static void dismissAndDispatchResult(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchActivityResult(activity, result, callback, tag, null, null);
        if (!TextUtils.isEmpty(result.getMsg())) {
            ToastUtil.showToast(result.getMsg());
        }
        AppLog.logWithTag(tag,
                "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    private static void logSuccessPayload(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfo(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    public static void onActivityError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable throwable) {
        handleActivityError(activity, callback, tag, throwable);
    }

    public static void onException(LoginCallbackAdapter callback, Throwable throwable) {
        handleException(callback, throwable);
    }

    public static void onNamedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleNamedResult(tag, callback, result);
    }

    public static void onLabeledResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleLabeledResult(tag, callback, result);
    }

    public static void onDataError(LoginCallbackAdapter callback, String tag, Object data, Throwable throwable) {
        handleDataError(callback, tag, data, throwable);
    }

    public static void onDataResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        handleDataResult(callback, tag, data, result);
    }

    private static void logReturnedReply(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void reportError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    /**
     * The code is appended straight after the tag with no separator. For example, tag "x" with
     * code 200 logs "x200 " followed by the result.
     */
    private static void logActivityResult(String tag, Activity activity, LoginCallbackAdapter callback, Object data, HttpResult result) {
        AppLog.logInfo(tag + result.getCode() + " " + result.toString());
        HttpResultDispatcher.dispatchActivityResult(activity, result, callback, tag, null, data);
    }

    private static void logInterfaceResult(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logWithTag(tag, "--接口结果--" + result);
        HttpResultDispatcher.dispatchActivityResult(activity, result, callback, tag, null, null);
    }

    /**
     * The loading dialog is closed before the error is dispatched, so a dialog opened by the
     * callback is not closed by this call.
     */
    private static void dismissAndDispatchError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable throwable) {
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchActivityResult(activity, null, callback, tag, throwable, null);
        AppLog.logWithTag(tag, "异常结果：" + throwable.getMessage());
    }

    private static void logExceptionAndDispatch(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    public static void onLabeledFailure(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        handleLabeledFailure(callback, tag, throwable);
    }

    public static void onTaggedResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleTaggedResponse(tag, callback, result);
    }

    public static void onActivityFailure(Activity activity, LoginCallbackAdapter callback, String tag, Throwable throwable) {
        handleActivityFailure(activity, callback, tag, throwable);
    }

    public static void onTrueWordError(String tag, LoginCallbackAdapter callback, Object data, int code, Throwable throwable) {
        logErrorWithCode(tag, callback, data, code, throwable);
    }

    public static void onLabeledResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleLabeledResponse(tag, callback, result);
    }

    public static void onReply(LoginCallbackAdapter callback, HttpResult result) {
        handleReply(callback, result);
    }

    private static void notifyError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    /**
     * The elapsed time is now minus startTime in milliseconds, so startTime must come from
     * System.currentTimeMillis(). For example, a start of 1000 and a current time of 1250 logs
     * 250.
     */
    private static void logElapsedAndDispatch(long startTime, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        AppLog.logInfo("请求耗时0：" + (System.currentTimeMillis() - startTime));
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }
}
