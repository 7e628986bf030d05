package app.request;

import android.app.Activity;
import callback.CodeCallback;
import callback.DataCallback2;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.UserConfig;
import app.request.loading.LoadingDialogHelper;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.bean.DynamicNotifyReq;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.PageRequest2;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.PhoneCodeRequest;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq;
import com.jaltavel.baselibrary.bean.VoiceReq;
import com.jaltavel.baselibrary.bean.delHelloContentRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import java.util.List;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;

/**
 * Network request wrappers with their result and error handlers.
 */
public abstract class ApiRequests {

    /**
     * This is the page size used by getUserPropList. It is public and mutable, so a change affects
     * every later page request.
     */
    public static int pageSize = 20;

    /**
     * The failure message is the tag followed by the exception message. For example, tag "删除评论："
     * and message "timeout" give "删除评论：timeout". The code is always -1. A null error throws
     * NullPointerException here.
     */
    private static void failOnError(LoginCallbackAdapter callback, String tag, Throwable error) {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    /**
     * This does nothing. Used as a consumer, it drops the result without notifying any callback.
     */
    private static void ignoreResult(HttpResult result) {
    }

    /**
     * This does nothing. Used as an error consumer, it drops the failure without notifying any
     * callback.
     */
    private static void ignoreThrowable(Throwable error) {
    }

    /**
     * The error must be non-null because its message is read for the log before dispatch.
     */
    private static void logException(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logDebug(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    private static void reportError(LoginCallbackAdapter callback, String tag, Object extra, Throwable error) {
        HttpResultDispatcher.dispatch(null, callback, tag, error, extra);
    }

    /**
     * Unlike the void requests below, there is no retryWhen here, so one failed attempt goes
     * straight to the error handler. The returned handle is the only way for the caller to dispose
     * the request.
     */
    public static t9.b_2 deleteVisitor() {
        return RetrofitHelper.INSTANCE.service().delVisitor(new UserId(UserConfig.Companion.getUserId()))
                .subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(httpResult -> onDeleteVisitorResult(httpResult), throwable -> onDeleteVisitorError(throwable));

    }

    public static t9.b_2 getSecretPaperMain(LoginCallbackAdapter callback){
        return subscribeObservable(RetrofitHelper.INSTANCE.service().secretPaperMain(new UserIdReq(UserConfig.Companion.getUserId())),callback);
    }

    public static t9.b_2 getSecretPaperTips(UserSecretPaperTipsReq userId,LoginCallbackAdapter callback){
        return subscribeObservable(RetrofitHelper.INSTANCE.service().secretPaperGetTips(userId),callback);
    }

    public static t9.b_2 fetchSelfVoice(VoiceReq req,LoginCallbackAdapter callback){
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getSelfVoice(req),callback);
    }

    public static t9.b_2 getStarConfig2( LoginCallbackAdapter callback) {

        return subscribeObservable(RetrofitHelper.INSTANCE.service().getStarConfig(new UserIdReq( UserConfig.Companion.getUserId())),callback);
    }

    public static t9.b_2 deleteSecretPaper(UserSecretPaperReq userId , LoginCallbackAdapter callback){
        return subscribeObservable(RetrofitHelper.INSTANCE.service().deletePaper(userId),callback);
    }

    /**
     * Nothing is requested while the stored user id is zero or negative. In that case null is
     * returned instead of a subscription handle, so callers must check for null before disposing.
     */
    public static t9.b_2 getTvNotifyContent(LoginCallbackAdapter callback) {
        long userId = UserConfig.Companion.getUserId();
        if (userId <= 0){
            return null;
        }

        UserId userId1 = new UserId(userId);
        // The request object is logged before it is sent, so the log shows exactly the id that was
        // used.
        AppLog.logDebug("获取电视墙展示信息:" + userId1.toString());
        return RetrofitHelper.INSTANCE.service().getTVNotifyContent(userId1)
                .subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(result -> {
                    onTvNotifyResult(callback,result);
                }, throwable -> {

                    onTvNotifyError(callback,"获取电视墙展示信息",throwable);
                });
    }

    /**
     * 抢快速匹配订单
     */
    public static t9.b_2 robQuickMatch(LongLongRequest longLongRequest, LoginCallbackAdapter callback) {
        // There is no retryWhen here, so a failed attempt reaches the error handler directly. The
        // returned handle lets the caller dispose the request.
        return RetrofitHelper.INSTANCE.service().robQuickMatchOrder(longLongRequest)
                .subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(v -> {
                    onRobQuickMatchResult(callback,v);
                }, throwable -> {

                    onRobQuickMatchError(callback,throwable);
                });
    }

    /**
     * 删除评论
     */
    public static void deleteComment2( CommentDeleteReq commentDeleteReq,LoginCallbackAdapter callback) {
        // toString runs before the network call, so a null request throws before anything is sent.
        AppLog.logFlow("删除评论：" + "参数请求：" + commentDeleteReq.toString());

        // retryWhen comes after the scheduler transform, so each retry resubscribes the whole
        // chain, thread switch included. The error lambda runs only once RetryWithDelay stops
        // retrying, not on the first failure. The subscription handle is dropped here, so the
        // caller has no way to dispose this request.
        RetrofitHelper.INSTANCE.service().deleteComment(commentDeleteReq)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    onDeleteCommentResult("删除评论：", callback, httpResult);
                }, throwable -> {
                    invokeDispatchError(callback,"删除评论：",throwable);
                });
    }

    public static void getUserPropList(int page, DataCallback2 callback){
        // The request is built from the stored user id, the page argument and the shared pageSize,
        // which is currently 20.
        PageRequest2 pageRequest2 = new PageRequest2(UserConfig.Companion.getUserId(), page, pageSize);
        AppLog.logDebug("获取用户道具列表_" + pageRequest2);
        RetrofitHelper.INSTANCE.service().getUserCommonPropList(pageRequest2)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    onPropListResult("获取用户道具列表",callback,httpResult);
                }, throwable -> {

                    onPropListError("获取用户道具列表",callback,throwable);
                });
    }

    public static void deleteCustomHello(delHelloContentRequest request, LoginCallbackAdapter callback) {
        // The request object is concatenated into the log string, so a null request logs as "null"
        // and is still sent.
        AppLog.logFlow("自定义招呼删除_参数请求：" + request);

        RetrofitHelper.INSTANCE.service().getdelHelloContent(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    onDeleteHelloResult("自定义招呼删除_",callback,httpResult);
                }, throwable -> {
                    onDeleteHelloError(callback,"自定义招呼删除_",throwable);
                });
    }

    /**
     * extra and reqCount are not sent to the server. They are only handed back to the handlers
     * together with the result or error.
     */
    public static void getUserRemarkName(List list, Object extra, int reqCount, LoginCallbackAdapter callback) {
        IntimacyInfoRequest fd = new IntimacyInfoRequest(UserConfig.Companion.getUserId(), list);
        AppLog.logFlow("获取用户备注昵称_" + fd);
        RetrofitHelper.INSTANCE.service().requestUserRemarkName(fd)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {

                    invokeHandleResultWithCode("获取用户备注昵称",callback,extra,reqCount,httpResult);
                }, throwable -> {

                    invokeHandleLiveFailure("获取用户备注昵称", callback, extra, reqCount, throwable);
                });
    }

    public static void initAppSync(long value, Object o, LoginCallbackAdapter callback) {
        // The id is wrapped in a Test request and logged before it is sent. o is neither sent nor
        // passed to the handlers.
        Test userId = new Test(value);
        AppLog.logDebug("应用启动初始化" + userId.toString());
        RetrofitHelper.INSTANCE.service().getSyncUserStartAppTwo(userId)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {

                    onSyncStartAppResult("应用启动初始化", callback, httpResult);
                }, throwable -> {

                    onSyncStartAppError(callback,"应用启动初始化",throwable);
                });
    }

    public static void getDynamicNotify(DynamicNotifyReq dynamicNotifyReq, LoginCallbackAdapter callback) {
        AppLog.logFlow("互动通知列表：" + "参数请求：" + dynamicNotifyReq.toString());

        RetrofitHelper.INSTANCE.service().dynamicInteractNotify(dynamicNotifyReq)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    onDynamicNotifyResult("互动通知列表：",callback,httpResult);
                }, throwable -> {
                    onDynamicNotifyError(callback,"互动通知列表：",throwable);
                });
    }

    /**
     * 获取当前手机验证码
     */
    public static void getVerificationCode(PhoneCodeRequest phoneCodeRequest, LoginCallbackAdapter callback) {
        // The dialog is shown before the request starts, and nothing in this method dismisses it.
        // The result and error handlers are therefore the ones that must close it.
        LoadingDialogHelper.getInstance().show(ActivityStack.getCurrentActivity());

        AppLog.logFlow("获取验证码_" + phoneCodeRequest);
        RetrofitHelper.INSTANCE.service().getTelCode(phoneCodeRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    invokeHandleResultCallback("获取验证码",callback,httpResult);
                }, throwable -> {
                    onTelCodeError(callback,"获取验证码",throwable);
                });
    }

    /**
     * The request carries both the stored current user id and the viewed userId. extra is not
     * sent; it only goes back to the handlers.
     */
    public static void getPersonaHome2(long userId, Object extra, LoginCallbackAdapter callback) {
        long myId = UserConfig.Companion.getUserId();
        AppLog.logFlow("个人主页请求的用户ID= " + userId + "我的id= " + myId);
        PersonaRequest personaRequest = new PersonaRequest(myId, userId);
        AppLog.logFlow("获取用户信息" + personaRequest.toString());
        RetrofitHelper.INSTANCE.service().getPersonaHome(personaRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {

                    onPersonaHomeResult(callback,"获取用户信息",extra,httpResult);
                }, throwable -> {
                    onPersonaHomeError(callback,"获取用户信息",extra,throwable);
                });
    }

    /**
     * This uses the given id rather than the stored current user id. position is not sent and is
     * only passed back to the handlers.
     */
    public static void loadHomeTabs(long id, Object position, LoginCallbackAdapter callback) {
        UserId userId = new UserId(id);
        RetrofitHelper.INSTANCE.service().getHomeTableList(userId)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {

                    onHomeTabsResult(callback,"获取首页标签",position,httpResult);
                }, throwable -> {
                    onHomeTabsError(callback,"获取首页标签",position,throwable);
                });
    }

    /**
     * There is no retry, and the errors go to a CodeCallback rather than a LoginCallbackAdapter.
     * The returned handle allows disposal.
     */
    public static t9.b_2 deleteVideoCover(RequestUserInfo requestUserInfo, CodeCallback callback) {
        return RetrofitHelper.INSTANCE.service().delVideoCover(requestUserInfo)
                .subscribeOn(oa.a_2.b())
                .observeOn(s9.a_2.a())
                .subscribe(result -> {
                    onDeleteVideoCoverResult(callback,result);
                }, throwable -> {

                    onDeleteVideoCoverError(callback,throwable);
                });

    }

    /**
     * With a null error the callback is not called at all. Otherwise it receives code -1 and the
     * exception message.
     */
    private static void notifyCallbackError(CodeCallback callback, Throwable error) {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    /**
     * The dialog is dismissed first, so it is already gone by the time the callback runs.
     */
    private static void dismissLoadingAndFail(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchForActivity(activity, null, callback, tag, error, null);
    }

    private static void logResultError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logDebug(tag + "请求结果异常= " + error.getMessage());
        HttpResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    /**
     * The result must be non-null because it is logged with toString. extra and code go to
     * dispatchIndexed unchanged, next to the result. The trace markers "5" and "6" tell this path
     * apart from handleIntimacyError.
     */
    private static void handleIntimacyResult(String tag, LoginCallbackAdapter callback, Object extra, int code, HttpResult result) {
        AppLog.logTrace("点击亲密度图标5");
        AppLog.logFlow(tag + "结果：" + result.toString());
        HttpResultDispatcher.dispatchIndexed(result, callback, tag, null, extra, code);
    }

    private static void dispatchIndexedError(LoginCallbackAdapter callback, String tag, Object extra, int code, Throwable error) {
        HttpResultDispatcher.dispatchIndexed(null, callback, tag, error, extra, code);
    }

    /**
     * A null error skips both steps. Otherwise the callback is dispatched first and the toast is
     * shown after it.
     */
    private static void dispatchErrorWithToast(LoginCallbackAdapter callback, String tag, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatch(null, callback, tag, error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * This bypasses HttpResultDispatcher, so onSuccess is called whatever code the server
     * returned, with 0 as the last argument. deliverLoggedSuccess, forwardSuccess and
     * passSuccessThrough have the same body. The log line is the tag, the code, a space and the
     * result, e.g. "获取用户信息0 ...".
     */
    private static void logAndDeliverSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void deliverLoggedSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    /**
     * The error must be non-null because its message is logged before dispatch.
     */
    private static void handleIntimacyError(String tag, LoginCallbackAdapter callback, Object extra, int code, Throwable error) {
        AppLog.logTrace("点击亲密度图标6");
        AppLog.logFlow(tag + "结果：" + error.getMessage());
        HttpResultDispatcher.dispatchIndexed(null, callback, tag, error, extra, code);
    }

    /**
     * The whole result is logged, so it must be non-null. It is dispatched with a null error.
     */
    private static void onHuaweiAuthFailure(LoginCallbackAdapter callback, String tag, Object extra, HttpResult result) {
        AppLog.logFlow("h华为授权失败:" + result.toString());
        HttpResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    private static void logSuccessResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + "--成功结果= " + result);
        HttpResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void reportFailMessage(LoginCallbackAdapter callback, String tag, Throwable error) {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    private static void dispatchResultWithExtra(LoginCallbackAdapter callback, String tag, Object extra, HttpResult result) {
        HttpResultDispatcher.dispatch(result, callback, tag, null, extra);
    }

    private static void dispatchErrorWithExtra(LoginCallbackAdapter callback, String tag, Object extra, Throwable error) {
        HttpResultDispatcher.dispatch(null, callback, tag, error, extra);
    }

    private static void logReturnedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        HttpResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void forwardSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void passSuccessThrough(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void ignoreResult2(HttpResult2 result) {
    }

    private static void logSuccessData(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void dispatchError(LoginCallbackAdapter callback, String tag, Throwable error) {
        HttpResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    private static void forwardFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    private static void passFailureThrough(LoginCallbackAdapter callback, String tag, Throwable error) {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    private static void logResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        HttpResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void ignoreError(Throwable error) {
    }

    private static void logFailure(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logDebug(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    /**
     * Only a non-zero code raises the error toast, and it is raised against the current activity
     * before dispatch. The result must be non-null because toString is called on it first.
     */
    private static void handleResultWithToast(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityStack.getCurrentActivity(), result.getMsg());
        }
        HttpResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    private static void logRequestResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "请求结果= " + result);
        HttpResultDispatcher.dispatch(result, callback, tag, null, null);
    }

    // Hands the result over to the main thread.
    private static void postResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        // post returns at once, so the callback runs later on the handler's thread, after this
        // method has already returned to its caller.
        ActivityStack.mainHandler.post(new ResultDispatchTask(tag, result, callback));
    }

    private static void reportSimpleError(LoginCallbackAdapter callback, String tag, Throwable error) {
        HttpResultDispatcher.dispatch(null, callback, tag, error, null);
    }

    /**
     * A null result skips the error handling and is still dispatched. Only a non-zero code goes to
     * dealError.
     */
    private static void handleActivityResult(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        if (result != null && result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealError(result.getCode(), activity, result.getMsg());
        }
        HttpResultDispatcher.dispatchForActivity(activity, result, callback, tag, null, null);
    }

    /**
     * The data must be a List, or the cast throws ClassCastException before the callback is
     * reached.
     */
    private static void handleListResult(String tag, DataCallback2 callback, HttpResult result) {
        AppLog.logDebug(tag + "--成功结果= " + result.getData());
        callback.onSuccess((List) result.getData());
    }

    /**
     * Each invoke method below forwards its arguments unchanged to the handler of the same name,
     * which makes these handlers callable from outside this class.
     */
    public static void invokeLogErrorWithCode(String tag, LoginCallbackAdapter callback, Object extra, int code, Throwable error) {
        logErrorWithCode(tag, callback, extra, code, error);
    }

    public static void invokeFailSimple(LoginCallbackAdapter callback, String tag, Throwable error) {
        failSimple(callback, tag, error);
    }

    public static void invokeNotifySuccessResult2(LoginCallbackAdapter callback, HttpResult2 result) {
        notifySuccessResult2(callback, result);
    }

    public static void invokeHandleFailureLogged(String tag, LoginCallbackAdapter callback, Object extra, int code, Throwable error) {
        handleFailureLogged(tag, callback, extra, code, error);
    }

    public static void invokeHandleLiveFailure(String tag, LoginCallbackAdapter callback, Object extra, int code, Throwable error) {
        handleLiveFailure(tag, callback, extra, code, error);
    }

    public static void invokeLogSuccessData(String tag, LoginCallbackAdapter callback, HttpResult result) {
        logSuccessData(tag, callback, result);
    }

    public static void invokeOnResultQuiet(LoginCallbackAdapter callback, HttpResult result) {
        onResultQuiet(callback, result);
    }

    public static void invokeLogException(String tag, LoginCallbackAdapter callback, Throwable error) {
        logException(tag, callback, error);
    }

    public static void invokeReportTaggedFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        reportTaggedFailure(callback, tag, error);
    }

    public static void invokeShowResultToast(LoginCallbackAdapter callback, HttpResult2 result) {
        showResultToast(callback, result);
    }

    public static void invokeLogError(String tag, LoginCallbackAdapter callback, Throwable error) {
        logError(tag, callback, error);
    }

    public static void invokeLogSuccessWithResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        logSuccessWithResult(tag, callback, result);
    }

    public static void invokeHandleResult2(LoginCallbackAdapter callback, HttpResult result) {
        handleResult2(callback, result);
    }

    public static void invokeDispatchFailureWithExtra(LoginCallbackAdapter callback, String tag, Object extra, Throwable error) {
        dispatchFailureWithExtra(callback, tag, extra, error);
    }

    public static void invokeDeliverLoggedSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        deliverLoggedSuccess(tag, callback, result);
    }

    public static void invokeShowErrorToast3(LoginCallbackAdapter callback, Throwable error) {
        showErrorToast3(callback, error);
    }

    public static void invokeNotifySuccessIfPresent(LoginCallbackAdapter callback, HttpResult result) {
        notifySuccessIfPresent(callback, result);
    }

    public static void invokeHandleFailure(String tag, LoginCallbackAdapter callback, Object extra, int code, Throwable error) {
        handleFailure(tag, callback, extra, code, error);
    }

    public static void invokeDeliverSuccessLogged2(String tag, LoginCallbackAdapter callback, HttpResult result) {
        deliverSuccessLogged2(tag, callback, result);
    }

    public static void invokeNotifyErrorNonNull(LoginCallbackAdapter callback, Throwable error) {
        notifyErrorNonNull(callback, error);
    }

    public static void invokeHandleErrorWithActivity(Activity activity, LoginCallbackAdapter callback, String tag, Object extra, Throwable error) {
        handleErrorWithActivity(activity, callback, tag, extra, error);
    }

    public static void invokeDismissLoadingAndSucceed(LoginCallbackAdapter callback, String tag, Object extra, HttpResult result) {
        dismissLoadingAndSucceed(callback, tag, extra, result);
    }

    public static void invokeDispatchError(LoginCallbackAdapter callback, String tag, Throwable error) {
        dispatchError(callback, tag, error);
    }

    public static void invokeHandleResultCallback(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleResultCallback(tag, callback, result);
    }

    public static void invokeOnErrorWithIndex(String tag, LoginCallbackAdapter callback, Object extra, int code, Throwable error) {
        onErrorWithIndex(tag, callback, extra, code, error);
    }

    public static void invokeLogSuccessResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        logSuccessResult(tag, callback, result);
    }

    public static void invokeLogAndDispatchResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        logAndDispatchResult(tag, callback, result);
    }

    public static void invokeDeliverTaggedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        deliverTaggedResult(tag, callback, result);
    }

    public static void invokeHandleResultForActivity(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        handleResultForActivity(activity, callback, tag, result);
    }

    public static void invokeDispatchTaggedError(LoginCallbackAdapter callback, String tag, Throwable error) {
        dispatchTaggedError(callback, tag, error);
    }

    public static void invokeHandleErrorForActivity(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        handleErrorForActivity(activity, callback, tag, error);
    }

    public static void invokeLogAndHandleError(String tag, LoginCallbackAdapter callback, Object extra, Throwable error) {
        logAndHandleError(tag, callback, extra, error);
    }

    public static void invokeOnNullableResult(LoginCallbackAdapter callback, HttpResult result) {
        onNullableResult(callback, result);
    }

    public static void invokeOnResultWithIndex(String tag, LoginCallbackAdapter callback, Object extra, int code, HttpResult result) {
        onResultWithIndex(tag, callback, extra, code, result);
    }

    public static void invokeHandleResultWithCode(String tag, LoginCallbackAdapter callback, Object extra, int code, HttpResult result) {
        handleResultWithCode(tag, callback, extra, code, result);
    }

    public static void invokeHandleIndexedResult(String tag, LoginCallbackAdapter callback, Object extra, int code, HttpResult result) {
        handleIndexedResult(tag, callback, extra, code, result);
    }

}
