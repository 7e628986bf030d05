package app.request;

import android.app.Activity;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.UserConfig;
import callback.IntCallback;
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.FamilyAuditRequest;
import com.jaltavel.baselibrary.bean.FamilyCreateRequest;
import com.jaltavel.baselibrary.bean.FamilyDelRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.InteractReq;
import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.ModifyUserInfo;
import com.jaltavel.baselibrary.bean.MyInfo;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.TopicReq;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.bean.VoiceOptReq;
import com.jaltavel.baselibrary.bean.bannerRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import loading.LoadingManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.ToastUtil;

/*
 * Request helpers. Members of this class used below but declared elsewhere in it:
 *   public static void onMyVideoCoverSuccess(String tag, LoginCallbackAdapter loginCallback, HttpResult result)
 *   public static void onMyVideoCoverError(String tag, LoginCallbackAdapter loginCallback, Throwable throwable)
 *   public static void onTopicListError(LoginCallbackAdapter loginCallback, String tag, Throwable throwable)
 *   public static void onFamilyApplyError(LoginCallbackAdapter loginCallback, Throwable throwable)
 *   public static Disposable subscribeObservable(Observable observable, LoginCallbackAdapter loginCallback)
 *   private static void showErrorToast(LoginCallbackAdapter loginCallback, Throwable throwable)
 *   private static void handleSuccessSilently(LoginCallbackAdapter loginCallback, HttpResult result)
 *   private static void onErrorDialog(Activity activity, LoginCallbackAdapter loginCallback, String tag, Throwable throwable)
 *   private static void onTaskRewardResult(String tag, Activity activity, LoginCallbackAdapter loginCallback, HttpResult result)
 *   private static void onExceptionReported(String tag, LoginCallbackAdapter loginCallback, Throwable throwable)
 *   private static void logErrorMessage(String tag, LoginCallbackAdapter loginCallback, Throwable throwable)
 *   private static void failWithDataAndLog(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable)
 *   private static void handleErrorInActivityWithData(Activity activity, LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable)
 *   private static void handleResultWithData(String tag, LoginCallbackAdapter loginCallback, Object data, HttpResult result)
 *   private static void handleTimedResult(String tag, Runnable runnable, LoginCallbackAdapter loginCallback, HttpResult result)
 *   private static void handleStartAppResult(String tag, LoginCallbackAdapter loginCallback, HttpResult2 result)
 *   private static void ignoreError(Throwable throwable)
 *   private static void deliverErrorLogged2(String tag, LoginCallbackAdapter loginCallback, Throwable throwable)
 *   private static void deliverErrorPlain(LoginCallbackAdapter loginCallback, String tag, Throwable throwable)
 *   private static void handleLiveResult(String tag, LoginCallbackAdapter loginCallback, Object data, int index, HttpResult result)
 *   private static void handleFailureNoData(LoginCallbackAdapter loginCallback, String tag, Throwable throwable)
 *   private static void handleFailureData(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable)
 *   private static void handleNullableResult(LoginCallbackAdapter loginCallback, String tag, HttpResult result)
 *   private static void failOnError(LoginCallbackAdapter loginCallback, String tag, Throwable throwable)
 *   relaySuccessAlt, reportError, logFailure, postToMain, logErrorWithArgs, onLikeError, logSuccessResult2,
 *   onSetVideoConfigSuccess, onSetVideoConfigError, onVideoEffectCfgSuccess, onVideoEffectCfgError,
 *   onFamilyAuditSuccess, onFamilyAuditError, onSwitchConfigSuccess, onSwitchConfigError,
 *   onFamilyCreateSuccess, onFamilyCreateError, onWechatAuthSuccess, onWechatAuthError,
 *   onModifySelfIntroductionSuccess, onModifySelfIntroductionError, onSwitchImTabSuccess, onSwitchImTabError,
 *   onFamilyCreatePreSuccess, onFamilyCreatePreError, onModifyUserInfoError, onRequestTaskSuccess,
 *   onRequestTaskError, onFamilyDelSuccess, onFamilyDelError, onMyDressSuccess, onMyDressError,
 *   onTopicListSuccess
 */
public abstract class ApiRequests {

    /**
     * Hides the shared loading indicator before dispatching, so a handler that opens a new screen
     * or dialog is not covered by it. The log runs after dispatch and reads the code and message,
     * so result must be non-null.
     */
    private static void handleSuccessWithActivity(Activity activity, LoginCallbackAdapter loginCallback, String tag, HttpResult result) {
        LoadingManager.getInstance().hide();
        HttpResultDispatcher.dispatchWithActivity(activity,result,loginCallback,tag,null,null);
        AppLog.logInfoWithKey(tag,"成功结果："+result+"--code= "+result.getCode()+"--msg= "+result.getMsg());
    }

    /**
     * Dispatch contract used throughout: pass either a result with a null throwable, or a null
     * result with a throwable. data travels unchanged to the callback.
     */
    private static void handleSuccessWithData(String tag, LoginCallbackAdapter loginCallback, Object data, HttpResult result) {
        AppLog.logInfo(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, data);
    }

    private static void handleSuccessWithObject(LoginCallbackAdapter loginCallback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, data);
    }

    /**
     * Unlike reportErrorWithActivity, this leaves the loading indicator as it is. Use it only
     * where no loader was shown or another step hides it.
     */
    private static void reportErrorInActivity(Activity activity, LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchWithActivity(activity,null,loginCallback,tag,throwable,null);
    }

    private static void reportErrorWithData(Activity activity, LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        HttpResultDispatcher.dispatchWithActivity(activity,null,loginCallback,tag,throwable,data);
    }

    /**
     * Hides the loader the same way as the success path, so it does not stay up after a failed
     * call. The throwable must be non-null because its message is logged after dispatch.
     */
    private static void reportErrorWithActivity(Activity activity, LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        LoadingManager.getInstance().hide();
        HttpResultDispatcher.dispatchWithActivity(activity,null,loginCallback,tag,throwable,null);
        AppLog.logInfoWithKey(tag,"异常结果："+ throwable.getMessage());
    }

    /**
     * Logs the message before dispatch. A null throwable fails before the callback is told
     * anything.
     */
    private static void logErrorWithObject(String tag, LoginCallbackAdapter loginCallback, Object data, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, data);
    }

    private static void reportErrorWithObject(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, data);
    }

    private static void reportErrorSimple(LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, null);
    }

    /**
     * Logs getData before dispatching, so a null result fails before the callback runs.
     */
    private static void logSuccessData4(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        AppLog.logInfo(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, null);
    }

    private static void logSuccessResult3(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        AppLog.logInfo(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, null);
    }

    private static void logErrorMessage3(String tag, LoginCallbackAdapter loginCallback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, null);
    }

    /**
     * A nonzero code shows a toast on the activity at the top of the stack, then the result is
     * still dispatched. The callback gets every result, failures included, and must check the code
     * itself.
     */
    private static void logResultWithToast(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        // Code 0 is the only value treated as success; it skips the toast.
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(),
                    ActivityStack.getCurrentActivity(), result.getMsg());
        }
        HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, null);

    }

    /**
     * This and the other plain report helpers only dispatch the error, without a log, toast or
     * loader change. The wider helpers exist for those extras.
     */
    private static void reportErrorQuiet(LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, null);
    }

    /**
     * A null throwable does nothing at all, neither dispatch nor toast. Otherwise the error is
     * dispatched under an empty tag before the toast.
     */
    private static void showErrorToast4(LoginCallbackAdapter loginCallback, Throwable throwable) {
        if (throwable != null) {
            HttpResultDispatcher.dispatchResult(null, loginCallback, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    private static void reportErrorNoData(LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, null);
    }

    /**
     * A null result is dropped silently and the callback is never called. Callers must not wait on
     * a reply for a null response.
     */
    private static void handleNullableSuccess(LoginCallbackAdapter loginCallback, String tag, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, null);
        }
    }

    /**
     * Dispatches first, then toasts. A null throwable means the callback is not told anything.
     */
    private static void showErrorIfPresent(LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        if (throwable != null) {
            HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * Same as handleNullableSuccess, but it dispatches with an empty tag, so log lines from this
     * path carry no request name.
     */
    private static void handleNullableResultNoTag(LoginCallbackAdapter loginCallback, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, loginCallback, "", null, null);
        }
    }

    /**
     * Dispatches with index 0 always. Callers that need a position must use logResultWithIndex.
     */
    private static void logResultWithCode(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        AppLog.logFlow(tag + "结果：" + result.toString());
        HttpResultDispatcher.dispatchResultWithIndex(result, loginCallback, tag, null, null, 0);
    }

    /**
     * Error side of logResultWithCode, also fixed to index 0, so success and failure arrive with
     * the same index.
     */
    private static void logErrorResult(String tag, LoginCallbackAdapter loginCallback, Throwable throwable) {
        AppLog.logFlow(tag + "结果：" + throwable.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, loginCallback, tag, throwable, null, 0);
    }

    /**
     * Reports 0 to the callback whatever the result code, after toasting the server message. The
     * callback cannot tell success from failure here.
     */
    private static void showToastAndCallback(IntCallback loginCallback, HttpResult2 result) {
        AppUtil.showToast(result.getMsg());
        loginCallback.onCallback(0);
    }

    /**
     * Only code 0 reaches the callback, with data and index. Any other code just toasts the server
     * message, so the callback hears nothing for a failed call and a caller waiting on it must not
     * rely on a reply.
     */
    private static void logResultWithCallback(String tag, LoginCallbackAdapter loginCallback, Object data,
            int index, HttpResult result) {
        AppLog.logFlow(tag + "结果：" + result.toString());
        if (result.getCode() == 0) {
            HttpResultDispatcher.dispatchResultWithIndex(result, loginCallback, tag, null, data, index);
        } else {
            ToastUtil.showToast(result.getMsg());
        }
    }

    /**
     * Dispatches whatever the code, unlike logResultWithCallback, leaving the callback to check
     * the code.
     */
    private static void logResultWithIndex(String tag, LoginCallbackAdapter loginCallback, Object data,
            int index, HttpResult result) {
        AppLog.logFlow(tag + "结果：" + result.toString());
        HttpResultDispatcher.dispatchResultWithIndex(result, loginCallback, tag, null, data, index);
    }

    private static void logErrorAndReport(String tag, LoginCallbackAdapter loginCallback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, null);
    }

    private static void logRequestResult(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        AppLog.logInfo(tag + "请求结果= " + result);
        HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, null);
    }

    private static void reportErrorData5(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, data);
    }

    private static void reportErrorTagged(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, loginCallback, tag, throwable, data);
    }

    private static void handleSuccessWithTag(LoginCallbackAdapter loginCallback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, data);
    }

    /**
     * Returns null, with no request sent, when the stored user id is 0 or negative. Callers must
     * null-check before disposing.
     */
    public static Disposable switchConfig2(Object data, LoginCallbackAdapter loginCallback) {
        UserId config = new UserId(UserConfig.INSTANCE.getMUserId());
        // The id is checked on the built request rather than on UserConfig. A logged-out user with
        // id 0 is stopped before any network call.
        if (config.getA() <= 0L) return null;
        AppLog.logFlow("功能入口开关配置" + config.toString());
        // No retry on this chain, unlike the void requests below. One failure goes straight to the
        // error handler, and the caller can cancel through the returned Disposable.
        return RetrofitHelper.INSTANCE.service().switchConfig(config)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            onSwitchConfigSuccess("功能入口开关配置", loginCallback, data, r);
                        } ,
                        t -> {
                            onSwitchConfigError( "功能入口开关配置",loginCallback, data, t);
                        }
                );
    }

    /**
     * Silently does nothing when the user id is 0 or negative. Nothing tells the callback, so a
     * caller waiting on it waits forever.
     */
    public static void requestVideoEffectCfg(LoginCallbackAdapter loginCallback) {
        UserConfig userConfig = UserConfig.INSTANCE;
        if (userConfig.getUserId() <= 0L) return;
        // The request is built after the guard, so a Test object is never made for an invalid id.
        Test config = new Test(userConfig.getUserId());
        AppLog.logFlow("HelloCfgV2："+"参数请求："+ config.toString());
        // This chain's Disposable is dropped, so the request cannot be cancelled once started. A
        // failed attempt goes to RetryWithDelay first, and the error handler sees only what that
        // retry logic lets through.
        RetrofitHelper.INSTANCE.service().getVideoEffectCfg(config)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(r -> {
                            onVideoEffectCfgSuccess("HelloCfgV2：", loginCallback, r);
                        } ,
                        t -> {
                            onVideoEffectCfgError( loginCallback,"HelloCfgV2：",t);
                        }
                );
    }

    /**
     * Logs the full result, then dispatches whatever the code. result must be non-null for the
     * toString call.
     */
    private static void logResultWithString(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
            HttpResultDispatcher.dispatchResult(result, loginCallback, tag, null, null);
    }

    /**
     * The relay methods are public wrappers with no logic of their own. They let code outside this
     * class reuse private handlers, so a change to a wrapped handler reaches every caller of its
     * relay.
     */
    public static void relayDeliverPlain(LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        deliverErrorPlain(loginCallback, tag, throwable);
    }

    public static void relayReportObject(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        reportErrorTagged(loginCallback, tag, data, throwable);
    }

    public static void relayIgnore(Throwable throwable) {
        ignoreError(throwable);
    }

    /**
     * Thread handling, if any, is left to postToMain; this wrapper adds none.
     */
    public static void relayPostMain(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        postToMain(tag, loginCallback, result);
    }

    public static void relayLogNotify(String tag, LoginCallbackAdapter loginCallback, Throwable throwable) {
        logFailure(tag, loginCallback, throwable);
    }

    public static void relayFailHandle(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        handleFailureData(loginCallback, tag, data, throwable);
    }

    public static void relayFailOnError(LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        failOnError(loginCallback, tag, throwable);
    }

    public static void relayReportData(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        reportError(loginCallback, tag, data, throwable);
    }

    public static void relayFailData(LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        failWithDataAndLog(loginCallback, tag, data, throwable);
    }

    public static void relayLogSuccess(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        logSuccessResult2(tag, loginCallback, result);
    }

    public static void relayTaskRewardResult(String tag, Activity activity, LoginCallbackAdapter loginCallback, HttpResult result) {
        onTaskRewardResult(tag, activity, loginCallback, result);
    }

    public static void relayErrorInActivityWithData(Activity activity, LoginCallbackAdapter loginCallback, String tag, Object data, Throwable throwable) {
        handleErrorInActivityWithData(activity, loginCallback, tag, data, throwable);
    }

    public static void relayFailureNoData(LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        handleFailureNoData(loginCallback, tag, throwable);
    }

    public static void relayLogFailure(String tag, LoginCallbackAdapter loginCallback, Throwable throwable) {
        onExceptionReported(tag, loginCallback, throwable);
    }

    public static void relayLogErrorArgs(String tag, LoginCallbackAdapter loginCallback, Object data,
            int index, Throwable throwable) {
        logErrorWithArgs(tag, loginCallback, data, index, throwable);
    }

    public static void relayLogError(String tag, LoginCallbackAdapter loginCallback, Throwable throwable) {
        logErrorMessage(tag, loginCallback, throwable);
    }

    public static void relayLogWithCallback(String tag, LoginCallbackAdapter loginCallback, Object data,
            int index, HttpResult result) {
        logResultWithCallback(tag, loginCallback, data, index, result);
    }

    public static void relayFailCode(LoginCallbackAdapter loginCallback, String tag, HttpResult result) {
        handleNullableResult(loginCallback, tag, result);
    }

    public static void relayShowError(LoginCallbackAdapter loginCallback, Throwable throwable) {
        showErrorToast(loginCallback, throwable);
    }

    public static void relayErrorActivity(Activity activity, LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        onErrorDialog(activity, loginCallback, tag, throwable);
    }

    public static void relayLiveResult(String tag, LoginCallbackAdapter loginCallback, Object data,
            int index, HttpResult result) {
        handleLiveResult(tag, loginCallback, data, index, result);
    }

    public static void relayNullable(LoginCallbackAdapter loginCallback, String tag, HttpResult result) {
        handleNullableSuccess(loginCallback, tag, result);
    }

    public static void relaySilentSuccess(LoginCallbackAdapter loginCallback, HttpResult result) {
        handleSuccessSilently(loginCallback, result);
    }

    /**
     * Subscription, threading and error handling are all left to subscribeObservable. Whether this
     * returns null depends on that method alone.
     */
    public static Disposable setVoiceSign2(VoiceOptReq confi, LoginCallbackAdapter loginCallback) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().setVoiceSign(confi), loginCallback);
    }

    public static Disposable newLogin(LoginRequest confi, LoginCallbackAdapter loginCallback) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().newlogin(confi), loginCallback);
    }

    public static void relayLogNotifyResult(String tag, LoginCallbackAdapter loginCallback, HttpResult2 result) {
        handleStartAppResult(tag, loginCallback, result);
    }

    public static void relayDataSuccess(String tag, LoginCallbackAdapter loginCallback, Object data, HttpResult result) {
        handleResultWithData(tag, loginCallback, data, result);
    }

    /**
     * The runnable is handed on untouched; when or whether it runs is decided by
     * handleTimedResult.
     */
    public static void relayTimedResult(String tag, Runnable runnable, LoginCallbackAdapter loginCallback, HttpResult result) {
        handleTimedResult(tag, runnable, loginCallback, result);
    }

    public static void relayErrorCallbackSimple(String tag, LoginCallbackAdapter loginCallback, Throwable throwable) {
        deliverErrorLogged2(tag, loginCallback, throwable);
    }

    public static void relayLikeError(Runnable runnable, LoginCallbackAdapter loginCallback, String tag, Throwable throwable) {
        onLikeError(runnable, loginCallback, tag, throwable);
    }

    public static void relayAltSuccess(String tag, LoginCallbackAdapter loginCallback, HttpResult result) {
        relaySuccessAlt(tag, loginCallback, result);
    }

    /**
     * The user id is sent even when 0 or negative, since no guard runs before subscribeObservable.
     */
    public static Disposable requestVoiceConfig(LoginCallbackAdapter loginCallback) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getVoiceConfig(new UserIdReq(UserConfig.INSTANCE.getMUserId())), loginCallback);
    }

    /**
     * Returns null when the user id is not positive, as in switchConfig2. Success and error share
     * one tag literal, so their log lines can be matched.
     */
    public static Disposable requestMyVideoCoverList(LoginCallbackAdapter loginCallback) {
        Test config = new Test(UserConfig.INSTANCE.getMUserId());
        if (config.getA() <= 0L) return null;
        return RetrofitHelper.INSTANCE.service().getmyVideoCoverList(config)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            onMyVideoCoverSuccess("获取我的视频封面", loginCallback, r);
                        } ,
                        t -> {
                            onMyVideoCoverError("获取我的视频封面", loginCallback, t);
                        }
                );
    }

    /**
     * There is no user id guard here. expend and id go straight into the request, and both
     * activity and data are handed to the result handlers.
     */
    public static void requestWechatAuth(Activity activity, long expend, String id, Object data, LoginCallbackAdapter loginCallback) {
        bannerRequest confi = new bannerRequest(expend, id);
        AppLog.logInfo("获取微信授权信息" + confi.toString());
        RetrofitHelper.INSTANCE.service().getwechatAuthorTwo(confi)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(r -> {
                            onWechatAuthSuccess("获取微信授权信息", activity, loginCallback, data, r);
                        } ,
                        t -> {
                            onWechatAuthError(activity, loginCallback, "获取微信授权信息", data, t);
                        }
                );
    }

    /**
     * Returns without any callback when the user id is not positive. The discarded Disposable
     * means the retrying request cannot be stopped.
     */
    public static void switchImTab2(LoginCallbackAdapter loginCallback) {
        UserId config = new UserId(UserConfig.INSTANCE.getMUserId());
        if (config.getA() <= 0L) return;
        RetrofitHelper.INSTANCE.service().switchImTab(config)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(r -> {
                            onSwitchImTabSuccess("切换消息列表接口", loginCallback, r);
                        } ,
                        t -> {
                            onSwitchImTabError( "切换消息列表接口", loginCallback, t);
                        }
                );
    }

    /**
     * Same guard and retry shape as switchImTab2. The request is logged only after the guard
     * passes.
     */
    public static void requestTask2(LoginCallbackAdapter loginCallback) {
        UserId config = new UserId(UserConfig.INSTANCE.getMUserId());
        if (config.getA() <= 0L) return;
        AppLog.logInfo("获取任务信息请求:" + config.toString());
        RetrofitHelper.INSTANCE.service().requestTask(config)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(r -> {
                            onRequestTaskSuccess("获取任务信息",  loginCallback, r);
                        } ,
                        t -> {
                            onRequestTaskError(  loginCallback, "获取任务信息", t);
                        }
                );
    }

    /**
     * There is no user id check here, so the request goes out even with id 0. data and index are
     * passed back unchanged to either handler.
     */
    public static void requestMyDressShow2(Object data, int index, LoginCallbackAdapter loginCallback) {
        MyInfo confi = new MyInfo(UserConfig.INSTANCE.getMUserId());
        AppLog.logFlow("获取我的装扮_" + confi.toString());
        RetrofitHelper.INSTANCE.service().requestMyDressShow(confi)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        r -> {
                            onMyDressSuccess("获取我的装扮", loginCallback, data,
                                    index, r);
                        } ,
                        t -> {
                            onMyDressError(  "获取我的装扮", loginCallback, data, index, t);
                        }
                );
    }

    /**
     * Success goes through the task reward handler rather than a plain dispatch. Any reward
     * handling tied to a profile edit runs on every successful save.
     */
    public static void modifyUserInfo2(Activity activity, ModifyUserInfo confi, LoginCallbackAdapter loginCallback) {
        AppLog.logInfo("编辑用户信息请求信息:" + confi.toString());
        RetrofitHelper.INSTANCE.service().modifyUserInfo(confi)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(r -> {
                            relayTaskRewardResult("编辑用户信息", activity, loginCallback, r);
                        } ,
                        t -> {
                            onModifyUserInfoError(activity, loginCallback, "编辑用户信息", t);
                        }
                );
    }

    /**
     * The user id is read twice; the guard checks the first read and the request uses the second.
     * index is forwarded as given, with no range check.
     */
    public static Disposable topicList2(int index, LoginCallbackAdapter loginCallback) {
        UserConfig userConfig = UserConfig.INSTANCE;
        if (userConfig.getUserId() <= 0L) return null;
        TopicReq confi = new TopicReq(userConfig.getUserId(), index);
        AppLog.logFlow("话题广场列表：参数请求：" + confi.toString());
        return RetrofitHelper.INSTANCE.service().topicList(confi)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            onTopicListSuccess( "话题广场列表：", loginCallback, r);
                        } ,
                        t -> {
                            onTopicListError( loginCallback, "话题广场列表：", t);
                        }
                );
    }

    /**
     * The request object is built before the id check, and the guard reads its getA. A
     * non-positive id returns null without a network call.
     */
    public static Disposable modifySelfIntroduction2(String introduction, String extra, boolean flag,
            LoginCallbackAdapter loginCallback) {
        ModifySelfIntroductionReq confi = new ModifySelfIntroductionReq(UserConfig.INSTANCE.getMUserId(),
                introduction, extra, flag);
        if (confi.getA() <= 0L) return null;
        AppLog.logFlow("修改个人介绍" + confi);
        return RetrofitHelper.INSTANCE.service().modifySelfIntroduction(confi)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            onModifySelfIntroductionSuccess("修改个人介绍", loginCallback, r);
                        } ,
                        t -> {
                            onModifySelfIntroductionError("修改个人介绍", loginCallback, t);
                        }
                );
    }

    /**
     * There is no user id guard. The tag is passed to both handlers together with the activity, so
     * either result can be shown on that screen.
     */
    public static void setVideoConfig2(Activity activity,
            VideoConfig confi, LoginCallbackAdapter loginCallback) {
        AppLog.logInfoWithKey("设置价格：", "请求参数：" + confi);
        RetrofitHelper.INSTANCE.service().setVideoConfig(confi)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(r -> {
                            onSetVideoConfigSuccess(activity, loginCallback, "设置价格：", r);
                        } ,
                        t -> {
                            onSetVideoConfigError(activity, loginCallback, "设置价格：", t);
                        }
                );
    }

    /**
     * The family requests below have no retry and no user id guard. Each sends the caller's
     * request object as given and returns the Disposable for cancellation.
     */
    public static Disposable requestFamilyApplyList(FamilyApplyListRequest data, LoginCallbackAdapter loginCallback) {
        return RetrofitHelper.INSTANCE.service().familyApplyList(data)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            // Success goes through the silent handler, so no toast or log line
                            // comes from this path here.
                            relaySilentSuccess(loginCallback, r);
                        } ,
                        t -> {
                            onFamilyApplyError(  loginCallback, t);
                        }
                );
    }

    public static Disposable requestFamilyAudit(FamilyAuditRequest data, LoginCallbackAdapter loginCallback) {
        return RetrofitHelper.INSTANCE.service().familyAuditApply(data)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            onFamilyAuditSuccess( loginCallback, r);
                        } ,
                        t -> {
                            onFamilyAuditError( loginCallback, t);
                        }
                );
    }

    public static Disposable requestFamilyCreate(FamilyCreateRequest data, LoginCallbackAdapter loginCallback) {
        return RetrofitHelper.INSTANCE.service().familyCreate(data)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            onFamilyCreateSuccess( loginCallback, r);
                        } ,
                        t -> {
                            onFamilyCreateError( loginCallback, t);
                        }
                );
    }

    public static Disposable requestFamilyCreatePre(UserIdReq data, LoginCallbackAdapter loginCallback) {
        return RetrofitHelper.INSTANCE.service().familyCreatePre(data)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            onFamilyCreatePreSuccess( loginCallback, r);
                        } ,
                        t -> {
                            onFamilyCreatePreError( loginCallback, t);
                        }
                );
    }

    public static Disposable requestFamilyDel(FamilyDelRequest data, LoginCallbackAdapter loginCallback) {
        return RetrofitHelper.INSTANCE.service().familyDel(data)
                .subscribeOn(Schedulers.io()  )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                            onFamilyDelSuccess( loginCallback, r);
                        } ,
                        t -> {
                            onFamilyDelError( loginCallback, t);
                        }
                );
    }

    /**
     * Like setVoiceSign2, the interact request is sent unchanged through subscribeObservable.
     */
    public static Disposable requestInteract(InteractReq confi, LoginCallbackAdapter loginCallback) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().interact(confi), loginCallback);
    }
}
