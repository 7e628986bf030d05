package app.request;

import android.app.Activity;
import android.text.TextUtils;
import com.jaltavel.baselibrary.bean.BindInvite;
import com.jaltavel.baselibrary.bean.FamilyAddRequest;
import com.jaltavel.baselibrary.bean.FamilyExitRequest;
import com.jaltavel.baselibrary.bean.FamilyListRequest;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.HelloCfgReq;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.MedalInviteRequest;
import com.jaltavel.baselibrary.bean.NoticeAuthRequest;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;
import com.jaltavel.baselibrary.bean.SayHelloInfo;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.refreshHelloRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;

import java.util.HashMap;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.CacheStore;
import app.media.UserConfig;
import loading.LoadingDialogHelper;

import callback.ApiCallback2;
import callback.CodeCallback;
import callback.DataCallback2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;

/**
 * Static-only holder for API calls; nothing is instantiated. Each call subscribes on the IO
 * scheduler and observes on the main thread, so every result and error handler here runs on the
 * main thread and may touch UI.
 */
public abstract class ApiRequests {
    /**
     * Public and mutable, so any caller can change the page size used by code that reads this
     * field.
     */
    public static int pageSize = 20;
    private static boolean commentInFlight;
    private static boolean likePending;

    // Subscriber entry points: each one forwards to its result or error handler.
    public static void callHandleExtraResult(LoginCallbackAdapter callback, String message, Object extra, HttpResult result) {
        handleExtraResult(callback, message, extra, result);
    }

    public static void callNotifyDataError(String message, DataCallback2 callback, Throwable error) {
        notifyDataError(message, callback, error);
    }

    public static void callHandleRequestError(String message, LoginCallbackAdapter callback, Throwable error) {
        handleRequestError(message, callback, error);
    }

    public static void callNotifyCodeError(CodeCallback callback, Throwable error) {
        notifyCodeError(callback, error);
    }

    public static void callHandleRequestResult(String message, LoginCallbackAdapter callback, HttpResult result) {
        handleRequestResult(message, callback, result);
    }

    public static void callLogErrorResult(String message, LoginCallbackAdapter callback, Throwable error) {
        logErrorResult(message, callback, error);
    }

    /**
     * The returned disposable is the caller's handle for stopping delivery to the callback. flag
     * is passed through unchanged to the result handler.
     */
    public static Disposable exitFamily(FamilyExitRequest request, boolean flag, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyExit(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFamilyExitResult(callback, flag, (HttpResult2) result),
                error -> onFamilyExitError(callback, (Throwable) error));
    }

    /**
     * The same log label is used for both the success and error paths so that their log lines can
     * be paired.
     */
    public static Disposable requestIntimacyMedal(WishListRequest request, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().intimacyMedal(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onIntimacyMedalResult(callback, "\u7eaa\u5ff5\u5899\u6570\u636e", (HttpResult) result),
                error -> onIntimacyMedalError(callback, "\u7eaa\u5ff5\u5899\u6570\u636e", (Throwable) error));
    }

    /**
     * Same as logErrorWithoutCause except that the throwable is passed on to the callback.
     */
    private static void logErrorWithIndex(String message, LoginCallbackAdapter callback, Object extra, int index, Throwable error) {
        AppLog.logFlow(message + "\u7ed3\u679c\uff1a" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, message, error, extra, index);
    }

    /**
     * A null result is dropped, and the callback is never invoked.
     */
    private static void handleResult(LoginCallbackAdapter callback, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    private static void showError(Throwable error) {
        AppUtil.showToast(error.getMessage());
    }

    /**
     * The error is only logged. A null error is dispatched, so the callback receives neither a
     * result nor a throwable, just the message, extra and index.
     */
    private static void logErrorWithoutCause(String message, LoginCallbackAdapter callback, Object extra, int index, Throwable error) {
        AppLog.logFlow(message + "\u7ed3\u679c\uff1a" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, message, null, extra, index);
    }

    /**
     * Code 0 counts as success. Any other code shows the server message as a toast before
     * dispatch, and the callback still receives the result. A null result throws on toString.
     */
    private static void logResultWithToast(String message, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(message + "\u8fd4\u56de\u7ed3\u679c\uff1a" + result.toString());
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), com.blankj.utilcode.util.a_2.b(),
                    result.getMsg());
        }
        HttpResultDispatcher.dispatchResult(result, callback, message, null, null);
    }

    /**
     * Returns null without calling the callback when the stored user id is zero or negative, so
     * callers must null-check before disposing. The pageSize argument goes into the request; the
     * static pageSize field plays no part here.
     */
    public static Disposable requestCustomHello(int enabled, int pageSize, LoginCallbackAdapter callback) {
        UserConfig userConfig = UserConfig.INSTANCE;
        if (userConfig.getUserId() <= 0L) {
            return null;
        }
        // The request carries only the user id and page size. The enabled value is passed to the
        // handlers with the result instead.
        HelloCfgReq request = new HelloCfgReq(userConfig.getUserId(), pageSize);
        AppLog.logFlow("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868(\u5ba1\u6838\u8fc7\u7684)\u8bf7\u6c42_new_\u53c2\u6570\u8bf7\u6c42\uff1a"
                + request);
        return RetrofitHelper.INSTANCE.service().myHelloContentCfg(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onHelloConfigResult("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868(\u5ba1\u6838\u8fc7\u7684)\u8bf7\u6c42_new_",
                callback, enabled, (HttpResult) result),
                error -> onHelloConfigError("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868(\u5ba1\u6838\u8fc7\u7684)\u8bf7\u6c42_new_",
                callback, enabled, (Throwable) error));
    }

    /**
     * A timestamp of zero or less sends nothing, and the callback is never invoked. No disposable
     * is returned, so the call cannot be cancelled. RetryWithDelay may resubscribe on error, so
     * the server can see the request more than once.
     */
    public static void touchHello2(refreshHelloRequest request, LoginCallbackAdapter callback) {
        if (request.getTimestamp() <= 0L) {
            return;
        }
        AppLog.logFlow("touchHello\uff1a\u53c2\u6570\u8bf7\u6c42\uff1a" + request.toString());
        RetrofitHelper.INSTANCE.service().touchHello(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onTouchHelloResult("touchHello\uff1a", callback, (HttpResult) result),
                error -> callForwardError(callback, "touchHello\uff1a", (Throwable) error));
    }

    public static void callLogResultWithToast(String message, LoginCallbackAdapter callback, HttpResult result) {
        logResultWithToast(message, callback, result);
    }

    public static void callDeliverExtraResult(LoginCallbackAdapter callback, String message, Object extra, HttpResult result) {
        deliverExtraResult(callback, message, extra, result);
    }

    public static void callHandleFailure(LoginCallbackAdapter callback, Throwable error) {
        handleFailure(callback, error);
    }

    public static void callHandleSuccessResult(String message, LoginCallbackAdapter callback, HttpResult result) {
        handleSuccessResult(message, callback, result);
    }

    public static void callReportRequestError(String message, LoginCallbackAdapter callback, Throwable error) {
        reportRequestError(message, callback, error);
    }

    public static void callReportCodeError(CodeCallback callback, Throwable error) {
        reportCodeError(callback, error);
    }

    public static Disposable addFamilyGroup(FamilyAddRequest request, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupAdd(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFamilyAddResult(callback, (HttpResult2) result),
                error -> onFamilyAddError(callback, (Throwable) error));
    }

    /**
     * Only success reaches callback2. Errors go to onMedalInviteError, which is not given the
     * callback, so callers waiting on callback2 get no failure signal.
     */
    public static Disposable inviteIntimacyMedal(MedalInviteRequest request, ApiCallback2 callback2) {
        return RetrofitHelper.INSTANCE.service().intimacyMedalInvite(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callHandleMedalInviteResult(callback2, (HttpResult2) result),
                error -> onMedalInviteError((Throwable) error));
    }

    private static void handleSuccessWithResult(LoginCallbackAdapter callback, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * The callback receives the error before the toast is shown. A null error does nothing at all.
     */
    private static void showErrorIfAny(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void logData(String message, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfo(message + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, message, null, null);
    }

    /**
     * getData is cast to RespondOnlineUserList, so a result carrying another type throws here. The
     * tip is only logged when present. Dispatch happens even for a null result.
     */
    private static void handleOnlineUserList(String message, LoginCallbackAdapter callback, HttpResult result) {
        if (result != null) {
            RespondOnlineUserList data = (RespondOnlineUserList) result.getData();
            AppLog.logFlow(message + result);
            if (data != null && !TextUtils.isEmpty(data.getOnlineUserTip())) {
                AppLog.logFlow("requestFloatPermission requestLineUser:" + data.getOnlineUserTip());
            }
        }
        HttpResultDispatcher.dispatchResult(result, callback, message, null, null);
    }

    private static void reportErrorQuiet(LoginCallbackAdapter callback, String message, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, message, error, null);
    }

    /**
     * Retried through RetryWithDelay with no disposable returned, so once started it cannot be
     * cancelled by the caller.
     */
    public static void requestMyHelloList(UserId request, LoginCallbackAdapter callback) {
        AppLog.logFlow("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868\u8bf7\u6c42_new_\u53c2\u6570\u8bf7\u6c42\uff1a" + request);
        RetrofitHelper.INSTANCE.service().myHelloContentListV3(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onMyHelloListResult("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868\u8bf7\u6c42_new_", callback,
                (HttpResult) result),
                error -> onMyHelloListError(callback, "\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868\u8bf7\u6c42_new_",
                (Throwable) error));
    }

    /**
     * Success goes through handleSuccessResult, which also dismisses the loading dialog and toasts
     * on a non-zero code.
     */
    public static void updateChat(Follow request, LoginCallbackAdapter callback) {
        AppLog.logInfoWithKey("\u4e0a\u62a5\u4e0a\u7ebf\u901a\u77e5\u6309\u4f4f\u5f55\u8bed\u97f3\u5ba2\u6237\u7aef\u53d1\u9001--\u8ba1\u8d39\uff1a",
                "\u8bf7\u6c42\u53c2\u6570\uff1a" + request);
        RetrofitHelper.INSTANCE.service().updateChatV2(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> callHandleSuccessResult("\u4e0a\u62a5\u4e0a\u7ebf\u901a\u77e5\u6309\u4f4f\u5f55\u8bed\u97f3\u5ba2\u6237\u7aef\u53d1\u9001--\u8ba1\u8d39\uff1a",
                callback, (HttpResult) result),
                error -> onUpdateChatError("\u4e0a\u62a5\u4e0a\u7ebf\u901a\u77e5\u6309\u4f4f\u5f55\u8bed\u97f3\u5ba2\u6237\u7aef\u53d1\u9001--\u8ba1\u8d39\uff1a",
                callback, (Throwable) error));
    }

    public static void callHandleIndexedError(LoginCallbackAdapter callback, String message, int index, Throwable error) {
        handleIndexedError(callback, message, index, error);
    }

    public static void callLogRequestError(String message, Throwable error) {
        logRequestError(message, error);
    }

    public static void callDeliverRequestError(LoginCallbackAdapter callback, String message, Throwable error) {
        deliverRequestError(callback, message, error);
    }

    public static void callForwardError(LoginCallbackAdapter callback, String message, Throwable error) {
        forwardError(callback, message, error);
    }

    public static void callLogResult(String message, LoginCallbackAdapter callback, HttpResult result) {
        logResult(message, callback, result);
    }

    public static void callHandleIndexedExtraError(String message, LoginCallbackAdapter callback, Object extra, int index, Throwable error) {
        handleIndexedExtraError(message, callback, extra, index, error);
    }

    /**
     * The current user id is sent without the zero or negative check that other requests apply.
     */
    public static Disposable requestFamilyGroupList(LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupAddList(new UserIdReq(UserConfig.INSTANCE.getMUserId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFamilyAddListResult(callback, (HttpResult) result),
                error -> callHandleFailure(callback, (Throwable) error));
    }

    /**
     * The request is built before the id check. A zero or negative id returns null and the
     * callback is never called.
     */
    public static Disposable checkIntroduce(LoginCallbackAdapter callback) {
        UserId request = new UserId(UserConfig.INSTANCE.getMUserId());
        if (request.getValue() <= 0L) {
            return null;
        }
        AppLog.logFlow("\u4e2a\u4eba\u4ecb\u7ecd\u72b6\u6001\u9884\u68c0" + request);
        return RetrofitHelper.INSTANCE.service().introduceCheck(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onIntroduceCheckResult("\u4e2a\u4eba\u4ecb\u7ecd\u72b6\u6001\u9884\u68c0", callback,
                (HttpResult) result),
                error -> onIntroduceCheckError("\u4e2a\u4eba\u4ecb\u7ecd\u72b6\u6001\u9884\u68c0", callback, (Throwable) error));
    }

    private static void showToastOnError(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void logResult(String message, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(message + "\u8fd4\u56de\u7ed3\u679c\uff1a" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, message, null, null);
    }

    private static void logError(String message, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(message + "--\u5f02\u5e38= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, message, error, null);
    }

    private static void handleErrorOnly(LoginCallbackAdapter callback, String message, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, message, error, null);
    }

    private static void logResultWithString(String message, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(message + "\u8fd4\u56de\u7ed3\u679c\uff1a" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, message, null, null);
    }

    /**
     * Returns silently for a zero or negative user id, leaving the callback uncalled. Once sent,
     * failures are retried by RetryWithDelay before reaching the error handler.
     */
    public static void requestTabConfig(LoginCallbackAdapter callback) {
        UserId request = new UserId(UserConfig.INSTANCE.getMUserId());
        if (request.getValue() <= 0L) {
            return;
        }
        AppLog.logFlow("\u6211\u7684TAG\uff0c\u5f39\u6846\u5f00\u5173\u914d\u7f6e" + request.toString());
        RetrofitHelper.INSTANCE.service().myTab(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onTabConfigResult("\u6211\u7684TAG\uff0c\u5f39\u6846\u5f00\u5173\u914d\u7f6e", callback,
                (HttpResult) result),
                error -> onTabConfigError("\u6211\u7684TAG\uff0c\u5f39\u6846\u5f00\u5173\u914d\u7f6e", callback,
                (Throwable) error));
    }

    /**
     * Only the user id and duration are set; every other SayHelloInfo field is left null. Unlike
     * the requests that check the id, this one is sent even for a zero or negative user id.
     */
    public static void updateSayHello2(int duration, Object extra, LoginCallbackAdapter callback) {
        long userId = UserConfig.INSTANCE.getMUserId();
        SayHelloInfo request = new SayHelloInfo(userId, null, null, null, null, Integer.valueOf(duration), null, null, null, null);
        AppLog.logFlow("\u66f4\u65b0\u52ff\u6270\u4fe1\u606f" + request.toString());
        RetrofitHelper.INSTANCE.service().updateSayHello(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onSayHelloUpdated(callback, "\u66f4\u65b0\u52ff\u6270\u4fe1\u606f", extra, (HttpResult) result),
                error -> onSayHelloUpdateError(callback, "\u66f4\u65b0\u52ff\u6270\u4fe1\u606f", extra, (Throwable) error));
    }

    public static void callHandleActivityError(Activity activity, LoginCallbackAdapter callback, String message, Throwable error) {
        handleActivityError(activity, callback, message, error);
    }

    public static void callNotifyRequestError(LoginCallbackAdapter callback, String message, Throwable error) {
        notifyRequestError(callback, message, error);
    }

    public static void callProcessRequestError(String message, LoginCallbackAdapter callback, Throwable error) {
        processRequestError(message, callback, error);
    }

    public static void callLogSuccessData(String message, LoginCallbackAdapter callback, HttpResult result) {
        logSuccessData(message, callback, result);
    }

    public static void callLogAndDispatchError(String message, LoginCallbackAdapter callback, Throwable error) {
        logAndDispatchError(message, callback, error);
    }

    public static void callProcessRequestResult(String message, LoginCallbackAdapter callback, HttpResult result) {
        processRequestResult(message, callback, result);
    }

    /**
     * params is passed to the service as given; a raw HashMap means no key or value types are
     * checked here.
     */
    public static Disposable getFamilyGroup(HashMap params, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupGet(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFamilyGroupResult(callback, (HttpResult) result),
                error -> onFamilyGroupError(callback, (Throwable) error));
    }

    /**
     * Dispatch through the activity variant, with extra carried along and no error.
     */
    private static void dispatchResultWithActivity(Activity activity, LoginCallbackAdapter callback, String message, Object extra, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, message, null, extra);
    }

    private static void dispatchIfPresent(LoginCallbackAdapter callback, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    private static void deliverError(LoginCallbackAdapter callback, String message, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, message, error, null);
    }

    private static void logSuccessData(String message, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfo(message + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, message, null, null);
    }

    /**
     * On code 0 with a non-null UserInfo, the first login time, review flag and teen model are
     * stored before dispatching, so the callback already sees the updated values. A non-zero code
     * or null data skips the stores but is still dispatched with the index. The result itself must
     * be non-null.
     */
    private static void handleUserInfoResult(String message, LoginCallbackAdapter callback, Object extra, int index, HttpResult result) {
        AppLog.logFlow(message + "\u7ed3\u679c\uff1a" + result.toString());
        if (result.getCode() == 0) {
            UserInfo data = (UserInfo) result.getData();
            if (data != null) {
                AppPrefs prefs = AppPrefs.INSTANCE;
                prefs.put("key_first_login_time", data.getFirstLoginTime());
                prefs.putBoolean("key_is_review_user", data.isReviewUser());
                CacheStore.INSTANCE.setTeenModel(data.getTeenModel());
            }
        }
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, message, null, extra, index);
    }

    private static void forwardError(LoginCallbackAdapter callback, String message, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, message, error, null);
    }

    /**
     * Errors are only logged. callLogRequestError receives no callback, so callback hears about
     * success only. noticeId is a boxed Long and is passed into the request as given, including
     * null.
     */
    public static void requestNoticeAuth(Long noticeId, int status, LoginCallbackAdapter callback) {
        AppLog.logFlow("\u63d0\u9192\u8ba4\u8bc1" + "_");
        NoticeAuthRequest request = new NoticeAuthRequest(UserConfig.INSTANCE.getMUserId(), noticeId, status);
        RetrofitHelper.INSTANCE.service().noticeAuth(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onNoticeAuthResult("\u63d0\u9192\u8ba4\u8bc1", callback, (HttpResult) result),
                error -> callLogRequestError("\u63d0\u9192\u8ba4\u8bc1", (Throwable) error));
    }

    /**
     * The log prefix matches requestMyHelloList's, so log lines from both calls look the same.
     */
    public static void updateInteractHello(BindInvite request, LoginCallbackAdapter callback) {
        AppLog.logFlow("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868\u8bf7\u6c42_new_\u53c2\u6570\u8bf7\u6c42\uff1a" + request);
        RetrofitHelper.INSTANCE.service().updateInteractHelloId(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onInteractHelloResult("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868\u8bf7\u6c42_new_", callback,
                (HttpResult) result),
                error -> onInteractHelloError(callback, "\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868\u8bf7\u6c42_new_",
                (Throwable) error));
    }

    public static void callHandleMedalInviteResult(ApiCallback2 callback, HttpResult2 result) {
        handleMedalInviteResult(callback, result);
    }

    public static void callHandleActivityExtraResult(String message, Activity activity, LoginCallbackAdapter callback, Object extra, HttpResult result) {
        handleActivityExtraResult(message, activity, callback, extra, result);
    }

    public static void callDeliverRequestResult(String message, LoginCallbackAdapter callback, HttpResult result) {
        deliverRequestResult(message, callback, result);
    }

    public static void callLogInterfaceResult(String message, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        logInterfaceResult(message, activity, callback, result);
    }

    public static void callDispatchRequestError(LoginCallbackAdapter callback, String message, Throwable error) {
        dispatchRequestError(callback, message, error);
    }

    public static void callProcessExtraResult(LoginCallbackAdapter callback, String message, Object extra, HttpResult result) {
        processExtraResult(callback, message, extra, result);
    }

    public static Disposable getFamilyList(FamilyListRequest request, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupList(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFamilyListResult(callback, (HttpResult) result),
                error -> onFamilyListError(callback, (Throwable) error));
    }

    /**
     * The error counterpart of dispatchResultWithActivity: no result, same activity and extra.
     */
    private static void dispatchErrorWithActivity(Activity activity, LoginCallbackAdapter callback, String message, Object extra, Throwable error) {
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, message, error, extra);
    }

    private static void showToastIfError(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs the result under message as key, then dispatches with the activity and no extra.
     */
    private static void logInterfaceResult(String message, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfoWithKey(message, "--\u63a5\u53e3\u7ed3\u679c--" + result);
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, message, null, null);
    }

    private static void logErrorResult(String message, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(message + "--\u5f02\u5e38= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, message, error, null);
    }

    private static void reportErrorWithIndex(String message, LoginCallbackAdapter callback, Object extra, int index, Throwable error) {
        AppLog.logFlow(message + "\u7ed3\u679c\uff1a" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, message, error, extra, index);
    }

    /**
     * The loading dialog is dismissed first, whatever the code, so a failed call never leaves it
     * on screen. A non-zero code also shows the error toast against the current top activity, then
     * the result is dispatched as usual.
     */
    private static void handleSuccessResult(String message, LoginCallbackAdapter callback, HttpResult result) {
        LoadingDialogHelper.getInstance().dismiss();
        AppLog.logInfoWithKey(message,
                "\u6210\u529f\u7ed3\u679c\uff1a" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityStack.getCurrentActivity(), result.getMsg());
        }
        HttpResultDispatcher.dispatchResult(result, callback, message, null, null);
    }
}
