package app.request;

import android.app.Activity;
import android.text.TextUtils;
import com.jaltavel.baselibrary.bean.CallFeeRequest;
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.H5menuResult;
import com.jaltavel.baselibrary.bean.HelloData;
import com.jaltavel.baselibrary.bean.HomeFollow;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.IntimacyBlackRequest;
import com.jaltavel.baselibrary.bean.LoveStoryRequest;
import com.jaltavel.baselibrary.bean.MapLocationReq;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.VoiceReq;
import com.jaltavel.baselibrary.bean.bannerRequest;
import com.jaltavel.baselibrary.bean.sendImMessageRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import java.util.List;

import app.media.AppState;
import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.UserConfig;
import app.media.AppLog;

import callback.CodeCallback;
import callback.DataCallback2;
import io.reactivex.disposables.Disposable;
import app.request.loading.LoadingDialogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.chat3.VipCenterManager;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;

/**
 * Abstract holder of static request starters and result helpers; it has no instance state. Each
 * request logs under a page tag, and that same tag goes to the callback as extraStr on both the
 * success and the error path.
 */
public abstract class ApiRequests {

    /**
     * The top activity gets its pre-request step before the call is made. The same tag string is
     * passed to both handlers, so edit both together.
     */
    public static void loadQuickAccostList(Activity mActivity2, Test test, LoginCallbackAdapter loginCallbackAdapter2) {
        ActivityStack.withTopActivity(activity1 -> beforeQuickAccostRequest(activity1));
        // retryWhen resubscribes while RetryWithDelay allows it, so the error handler only runs
        // after retrying stops.
        RetrofitHelper.INSTANCE.service().getQuickAccostUserMan(test).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onHandleCancelLoading(mActivity2, loginCallbackAdapter2, "上线通知推荐列表--男号：", result), e -> onQuickAccostListError(mActivity2, loginCallbackAdapter2, "上线通知推荐列表--男号：", e));
    }

    private static void notifyError(LoginCallbackAdapter callback, String extraStr, Throwable e) {
        HttpResultDispatcher.dispatchResult(null, callback, extraStr, e, null);
    }

    /**
     * A null throwable produces neither a dispatch nor a toast, so the callback never hears about
     * it.
     */
    private static void showErrorToast2(LoginCallbackAdapter callback, Throwable throwable) {
        if (throwable != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * Logs the whole result, while logSuccessData logs only getData(). Both dispatch the same way.
     */
    private static void logSuccessMessage(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logFlow(page + "--成功结果= " + httpResult);
        HttpResultDispatcher.dispatchResult(httpResult, callback, page, null, null);
    }

    /**
     * index is passed to dispatchResultWithIndex unchanged, together with a null result and the
     * error.
     */
    private static void logFailureWithCode(String page, LoginCallbackAdapter callback, int index, Throwable e) {
        AppLog.logFlow(page + "返回结果：失败=");
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, page, e, null, index);
    }

    private static void deliverResult(LoginCallbackAdapter callback, String extraStr, Object data, HttpResult httpResult) {
        HttpResultDispatcher.dispatchResult(httpResult, callback, extraStr, null, data);
    }

    /**
     * The error toast is requested for any code, including 0. Unlike logResultAndToastError, this
     * dispatches first and toasts afterwards. A null httpResult throws in toString() before
     * anything is dispatched.
     */
    private static void handleErrorResult(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logFlow(page + "返回结果：" + httpResult.toString());
        HttpResultDispatcher.dispatchResult(httpResult, callback, page, null, null);
        FSettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), ActivityStack.getTopActivity(), httpResult.getMsg());
    }

    /**
     * No retry here, unlike most requests in this class. The returned disposable is the caller's
     * to dispose.
     */
    public static Disposable rejectQuickMatch2(UserId id2) {
        return RetrofitHelper.INSTANCE.service().rejectQuickMatch(id2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onRejectQuickMatchResult(result), e -> onRejectQuickMatchError(e));
    }

    public static void deleteIntimateFriends(List userIds, Object object, LoginCallbackAdapter loginCallbackAdapter2) {
        // The request carries the current user id from UserConfig.
        IntimacyBlackRequest blackRequest = new IntimacyBlackRequest(UserConfig.instance.getUserId(), 1, userIds);
        AppLog.logFlow("删除亲密好友" + blackRequest.toString());
        RetrofitHelper.INSTANCE.service().uploadIntimacyBlacklist(blackRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onDeleteIntimateFriendsResult("删除亲密好友", loginCallbackAdapter2, object, result), e -> onDeleteIntimateFriendsError("删除亲密好友", loginCallbackAdapter2, object, e));
    }

    /**
     * The public on* methods only forward to the private helper with the matching name. The
     * behaviour lives in that helper.
     */
    public static void onLogSuccessWithData(String tag, LoginCallbackAdapter loginCallbackAdapter2, HttpResult httpResult) {
        logSuccessWithData(tag, loginCallbackAdapter2, httpResult);
    }

    public static void onHandleMyPropsFailure(String tag, DataCallback2 dataCallback2, Throwable th) {
        handleMyPropsFailure(tag, dataCallback2, th);
    }

    public static void onLogErrorDetail(String tag, LoginCallbackAdapter loginCallbackAdapter2, Throwable th) {
        logErrorDetail(tag, loginCallbackAdapter2, th);
    }

    public static void onLogErrorMsg(String str, LoginCallbackAdapter loginCallbackAdapter2, Throwable th) {
        logErrorMsg(str, loginCallbackAdapter2, th);
    }

    public static void onFailWithData(LoginCallbackAdapter loginCallbackAdapter2, String str, Object obj, Throwable th) {
        failWithData(loginCallbackAdapter2, str, obj, th);
    }

    public static void onHandleResult(LoginCallbackAdapter loginCallbackAdapter2, HttpResult httpResult) {
        handleResult(loginCallbackAdapter2, httpResult);
    }

    public static Disposable loadAllVoice(VoiceReq voiceReq, LoginCallbackAdapter loginCallbackAdapter2) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getAllVoice(voiceReq), loginCallbackAdapter2);
    }

    private static void logSuccessData(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logFlow(page + "--成功结果= " + httpResult.getData());
        HttpResultDispatcher.dispatchResult(httpResult, callback, page, null, null);
    }

    /**
     * The toast is shown before the dispatch. A null result does neither.
     */
    private static void showResultToast(LoginCallbackAdapter callback, HttpResult2 httpResult2) {
        if (httpResult2 != null) {
            AppUtil.showToast(httpResult2.getMsg());
            ResultDispatcher.dispatch(httpResult2, callback, "", null);
        }
    }

    private static void logException2(String page, LoginCallbackAdapter callback, Throwable e) {
        AppLog.logInfo(page + "--异常= " + e.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, page, e, null);
    }

    /**
     * The toast is shown only for a non-zero code, and before the callback is dispatched. A null
     * httpResult throws at toString().
     */
    private static void logResultAndToastError(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logFlow(page + "返回结果：" + httpResult.toString());
        if (httpResult.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), ActivityStack.getTopActivity(), httpResult.getMsg());
        }
        HttpResultDispatcher.dispatchResult(httpResult, callback, page, null, null);
    }

    private static void deliverFailure(LoginCallbackAdapter callback, String extraStr, Object data, Throwable e) {
        HttpResultDispatcher.dispatchResult(null, callback, extraStr, e, data);
    }

    private static void deliverFailureNoData(LoginCallbackAdapter callback, String extraStr, Throwable e) {
        HttpResultDispatcher.dispatchResult(null, callback, extraStr, e, null);
    }

    public static void sendGift2(SendGift sendGift2, Object object, int index, LoginCallbackAdapter loginCallbackAdapter2) {
        AppLog.logFlow("上报礼物信息" + sendGift2.toString());
        RetrofitHelper.INSTANCE.service().sendGift(sendGift2).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onHandleGiftStatus("上报礼物信息", loginCallbackAdapter2, object, index, result), e -> onSendGiftError(loginCallbackAdapter2, "上报礼物信息", object, index, e));
    }

    public static void uploadLocation2(MapLocationReq mapLocationReq, Object object, LoginCallbackAdapter loginCallbackAdapter2) {
        AppLog.logFlow("上传地理位置信息" + mapLocationReq.toString());
        RetrofitHelper.INSTANCE.service().uploadLocation(mapLocationReq).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onUploadLocationResult(loginCallbackAdapter2, "上传地理位置信息", object, result), e -> onUploadLocationError(loginCallbackAdapter2, "上传地理位置信息", object, e));
    }

    public static void onLogErrorMessage3(String page, LoginCallbackAdapter callback, Throwable e) {
        logErrorMessage3(page, callback, e);
    }

    public static void onHandleErrorWithToast(LoginCallbackAdapter loginCallbackAdapter2, Throwable th) {
        handleErrorWithToast(loginCallbackAdapter2, th);
    }

    public static void onHandleErrorWithData(LoginCallbackAdapter loginCallbackAdapter2, String str, Object obj, Throwable th) {
        handleErrorWithData(loginCallbackAdapter2, str, obj, th);
    }

    public static void onNotifyRefreshHello(CodeCallback codeCallback, RefreshHello refreshHello) {
        notifyRefreshHello(codeCallback, refreshHello);
    }

    public static void onNotifyError(LoginCallbackAdapter loginCallbackAdapter2, String str, Throwable th) {
        notifyError(loginCallbackAdapter2, str, th);
    }

    public static void onLogFailWithArgs(String tag, LoginCallbackAdapter loginCallbackAdapter2, Object obj, Throwable th) {
        logFailWithArgs(tag, loginCallbackAdapter2, obj, th);
    }

    /**
     * If getA() of the built request is not positive, nothing is logged, no request is sent and
     * the callback is never invoked.
     */
    public static void loadBannerStrip(long userId2, Object object, LoginCallbackAdapter loginCallbackAdapter2) {
        bannerRequest request = new bannerRequest(userId2, "com.example.app");
        if (request.getA() <= 0) {
            return;
        }
        AppLog.logInfo("获取横幅展示信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getBannerList(request).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onBannerStripResult("获取横幅展示信息", loginCallbackAdapter2, result), e -> onBannerStripError(loginCallbackAdapter2, "获取横幅展示信息", e));
    }

    private static void logErrorMessage(String page, LoginCallbackAdapter callback, Throwable e) {
        AppLog.logInfo(page + "--异常= " + e.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, page, e, null);
    }

    /**
     * Goes through ResultDispatcher with an empty extraStr. A null error is dropped without any
     * callback.
     */
    private static void notifyErrorSilently(LoginCallbackAdapter callback, Throwable e) {
        if (e != null) {
            ResultDispatcher.dispatch(null, callback, "", e);
        }
    }

    private static void handleResultWithActivity(String page, Activity activity, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logFlow(page + "返回结果：" + httpResult.toString());
        HttpResultDispatcher.dispatchWithActivity(activity, httpResult, callback, page, null, null);
    }

    private static void deliverError(LoginCallbackAdapter callback, String extraStr, Throwable e) {
        HttpResultDispatcher.dispatchResult(null, callback, extraStr, e, null);
    }

    /**
     * The caller's data and index pass through unchanged alongside the result.
     */
    private static void deliverResultWithCode(String page, LoginCallbackAdapter callback, Object data, int index, HttpResult httpResult) {
        AppLog.logFlow(page + "结果：" + httpResult.toString());
        HttpResultDispatcher.dispatchResultWithIndex(httpResult, callback, page, null, data, index);
    }

    /**
     * A null response means the callback is not called. Otherwise it gets the response's own code
     * and msg.
     */
    private static void dispatchHelloCallback(CodeCallback callback, RefreshHello refreshHello) {
        if (refreshHello != null) {
            callback.onCallback(refreshHello.getCode(), refreshHello.getMsg());
        }
    }

    public static void sendImMessage(sendImMessageRequest imMessageRequest, Object object, int index, LoginCallbackAdapter loginCallbackAdapter2) {
        AppLog.logFlow("发送消息--sendImMessageV2" + imMessageRequest.toString());
        RetrofitHelper.INSTANCE.service().sendImMessageV2(imMessageRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onSendImMessageResult("发送消息--sendImMessageV2", loginCallbackAdapter2, object, index, result), e -> onSendImMessageError("发送消息--sendImMessageV2", loginCallbackAdapter2, object, index, e));
    }

    public static void uploadLoveStory(LoveStoryRequest loveStoryRequest, LoginCallbackAdapter loginCallbackAdapter2) {
        RetrofitHelper.INSTANCE.service().uploadLoveStoryInfo(loveStoryRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onUploadLoveStoryResult("上传投稿_爱情故事投稿", loginCallbackAdapter2, result), e -> onUploadLoveStoryError("上传投稿_爱情故事投稿", loginCallbackAdapter2, e));
    }

    public static void onHandleSuccessWithData(String tag, LoginCallbackAdapter loginCallbackAdapter2, Object obj, HttpResult httpResult) {
        handleSuccessWithData(tag, loginCallbackAdapter2, obj, httpResult);
    }

    public static void onDeliverResult(LoginCallbackAdapter loginCallbackAdapter2, HttpResult httpResult) {
        deliverPlainResult(loginCallbackAdapter2, httpResult);
    }

    public static void onHandleDisplayInfo(LoginCallbackAdapter loginCallbackAdapter2, HttpResult httpResult) {
        handleDisplayInfo(loginCallbackAdapter2, httpResult);
    }

    public static void onHandleGiftStatus(String tag, LoginCallbackAdapter loginCallbackAdapter2, Object obj, int i, HttpResult httpResult) {
        handleGiftStatus(tag, loginCallbackAdapter2, obj, i, httpResult);
    }

    public static void onFinishWithError(LoginCallbackAdapter loginCallbackAdapter2, String str, Object obj, Throwable th) {
        finishWithError(loginCallbackAdapter2, str, obj, th);
    }

    public static void onHandleCancelLoading(Activity activity, LoginCallbackAdapter loginCallbackAdapter2, String str, HttpResult httpResult) {
        handleCancelLoading(activity, loginCallbackAdapter2, str, httpResult);
    }

    /**
     * Built from the cached server time. The same getA() guard as loadBannerStrip applies: when it
     * is not positive, nothing is sent and the callback stays silent.
     */
    public static void loadBanners(LoginCallbackAdapter loginCallbackAdapter2) {
        bannerRequest request = new bannerRequest(AppUtil2.getCachedServerTime(), "com.example.app");
        if (request.getA() <= 0) {
            return;
        }
        AppLog.logInfo("获取banner列表" + request.toString());
        RetrofitHelper.INSTANCE.service().getBannerList(request).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onBannersResult("获取banner列表", loginCallbackAdapter2, result), e -> onBannersError(loginCallbackAdapter2, "获取banner列表", e));
    }

    private static void logSuccessWithData(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logInfo(page + "--成功结果= " + httpResult.getData());
        HttpResultDispatcher.dispatchResult(httpResult, callback, page, null, null);
    }

    /**
     * Dispatches before the toast. silent only suppresses the toast, never the dispatch. A null
     * result skips both.
     */
    private static void showResultToastUnlessSilent(LoginCallbackAdapter callback, boolean silent, HttpResult2 httpResult2) {
        if (httpResult2 != null) {
            ResultDispatcher.dispatch(httpResult2, callback, "", null);
            if (!silent) {
                AppUtil.showToast(httpResult2.getMsg());
            }
        }
    }

    private static void showErrorWithActivity(Activity activity, LoginCallbackAdapter callback, String extraStr, Throwable e) {
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, extraStr, e, null);
    }

    private static void recordSuccessData(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logInfo(page + "--成功结果= " + httpResult.getData());
        HttpResultDispatcher.dispatchResult(httpResult, callback, page, null, null);
    }

    /**
     * e.getMessage() may be null. It is then logged as the text "null".
     */
    private static void logFailureWithDetail(String page, LoginCallbackAdapter callback, Object data, int index, Throwable e) {
        AppLog.logFlow(page + "结果：" + e.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, page, e, data, index);
    }

    /**
     * Errors reach the callback with a fixed code of -1 and the throwable's message. A null
     * throwable means no call.
     */
    private static void invokeErrorCallback(CodeCallback codeCallback, Throwable th) {
        if (th != null) {
            codeCallback.onCallback(-1, th.getMessage());
        }
    }

    /**
     * When there is no positive user id, the method returns before any request, and the callback
     * is not invoked.
     */
    public static void getCallRecords(int status, Object extra, LoginCallbackAdapter callback) {
        long userId2 = UserConfig.instance.getUserId();
        if (userId2 <= 0) {
            return;
        }
        HomeFollow homeFollow = new HomeFollow(userId2, status);
        AppLog.logFlow("获取通话记录" + homeFollow.toString());
        RetrofitHelper.INSTANCE.service().getCallRecordList(homeFollow).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onCallRecordsResult(callback, "获取通话记录", extra, result), e -> onCallRecordsError(callback, "获取通话记录", extra, e));
    }

    /**
     * The same getA() guard as the banner requests: if it is not positive, no sign-in report is
     * sent and the callback is not called.
     */
    public static void reportDailySign(LoginCallbackAdapter loginCallbackAdapter2) {
        H5menuResult request = new H5menuResult(UserConfig.instance.getUserId());
        if (request.getA() <= 0) {
            return;
        }
        AppLog.logFlow("上报每日签到" + request.toString());
        RetrofitHelper.INSTANCE.service().requestDaySign(request).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onDailySignResult("上报每日签到", loginCallbackAdapter2, result), e -> onDailySignError("上报每日签到", loginCallbackAdapter2, e));
    }

    public static void onReportErrorWithData(Activity activity, LoginCallbackAdapter loginCallbackAdapter2, String extraStr, Object data, Throwable e) {
        reportErrorWithData(activity, loginCallbackAdapter2, extraStr, data, e);
    }

    public static void onShowResultWithActivity(String page, Activity activity, LoginCallbackAdapter callback, HttpResult httpResult) {
        showResultWithActivity(page, activity, callback, httpResult);
    }

    public static void onNotifyFailureForward(LoginCallbackAdapter loginCallbackAdapter2, String extraStr, Throwable e) {
        notifyFailureForward(loginCallbackAdapter2, extraStr, e);
    }

    public static void onLogErrorAndFail(String tag, LoginCallbackAdapter callback, Throwable e) {
        logErrorAndFail(tag, callback, e);
    }

    public static void onDismissLoadingAndFailData(LoginCallbackAdapter loginCallbackAdapter2, String str, Object data, Throwable e) {
        dismissLoadingAndFailData(loginCallbackAdapter2, str, data, e);
    }

    public static void loadRoomFee(LoginCallbackAdapter callback) {
        // There is no guard here. The request goes out with whatever cached server time and
        // lastEnterTime hold.
        CallFeeRequest request = new CallFeeRequest(AppUtil2.getCachedServerTime(), AppState.lastEnterTime);
        AppLog.logInfo("获取房间信息：" + request.toString());
        RetrofitHelper.INSTANCE.service().getCallFee(request).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onRoomFeeResult("获取房间信息：", callback, result), e -> onRoomFeeError(callback, "获取房间信息：", e));
    }

    private static void logErrorDetail(String page, LoginCallbackAdapter callback, Throwable e) {
        AppLog.logInfo(page + "--异常= " + e.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, page, e, null);
    }

    /**
     * Same behaviour as notifyErrorSilently: a null error is dropped, and anything else is
     * dispatched with an empty extraStr.
     */
    private static void notifyErrorQuietly(LoginCallbackAdapter callback, Throwable e) {
        if (e != null) {
            ResultDispatcher.dispatch(null, callback, "", e);
        }
    }

    private static void logSuccessPayload(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logInfo(page + "--成功结果= " + httpResult.getData());
        HttpResultDispatcher.dispatchResult(httpResult, callback, page, null, null);
    }

    private static void recordError(String page, LoginCallbackAdapter callback, Throwable e) {
        AppLog.logInfo(page + "--异常= " + e.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, page, e, null);
    }

    /**
     * The loading dialog is dismissed first, even when httpResult is null, so no path leaves it
     * showing.
     */
    private static void handleHelloResult(LoginCallbackAdapter callback, String extraStr, Object data, HttpResult httpResult) {
        LoadingDialogHelper.getInstance().dismiss();
        if (httpResult != null) {
            // A non-zero code only shows the error toast. The dialog below is reached only for
            // code 0.
            if (httpResult.getCode() != 0) {
                FSettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), ActivityStack.getTopActivity(), httpResult.getMsg());
            } else if (httpResult.getData() != null && !TextUtils.isEmpty(((HelloData) httpResult.getData()).getA())) {
                new VipCenterManager().showCancelHideDialog(ActivityStack.getTopActivity(), ((HelloData) httpResult.getData()).getA());
            }
        }
        // Runs whatever the code, and also for a null httpResult. The callback always gets the
        // caller's data back.
        HttpResultDispatcher.dispatchResult(httpResult, callback, extraStr, null, data);
    }

    private static void deliverResultData(LoginCallbackAdapter callback, String extraStr, Object data, HttpResult httpResult) {
        HttpResultDispatcher.dispatchResult(httpResult, callback, extraStr, null, data);
    }

    /**
     * toUid is not checked. It goes into the request as given, next to the current user id.
     */
    public static void loadIntimacyLevel(long toUid, Object extra, int index, LoginCallbackAdapter callback) {
        RequestUserInfo userInfo = new RequestUserInfo(UserConfig.instance.getUserId(), toUid);
        AppLog.logFlow("获取亲密度_" + userInfo.toString());
        RetrofitHelper.INSTANCE.service().requestIntimacy(userInfo).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(result -> onIntimacyLevelResult("获取亲密度", callback, extra, index, result), e -> onIntimacyLevelError("获取亲密度", callback, extra, index, e));
    }

    /**
     * No retry. A success goes through onNotifyRefreshHello, which calls the callback only for a
     * non-null response.
     */
    public static Disposable uploadVideoCover2(UploadVideoCoverRequest uploadVideoCoverRequest, CodeCallback codeCallback) {
        return RetrofitHelper.INSTANCE.service().uploadVideoCover(uploadVideoCoverRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(hello -> onNotifyRefreshHello(codeCallback, hello), e -> onUploadVideoCoverError(codeCallback, e));
    }

    public static void onLogResultForward(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        logResultForward(page, callback, httpResult);
    }

    public static void onHandleErrorToast(LoginCallbackAdapter loginCallbackAdapter2, Throwable th) {
        handleErrorToast(loginCallbackAdapter2, th);
    }

    public static void onLogSuccessResult(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        logSuccessResult(page, callback, httpResult);
    }

    public static void onShowResultLogged(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        showResultLogged(page, callback, httpResult);
    }

    public static void onHandleErrorResult(String page, LoginCallbackAdapter callback, HttpResult httpResult) {
        handleErrorResult(page, callback, httpResult);
    }

    public static void onLogInterfaceResult2(String page, Activity activity, LoginCallbackAdapter callback, HttpResult httpResult) {
        logInterfaceResult2(page, activity, callback, httpResult);
    }

    /**
     * Returns null without sending anything when either id is not positive, so callers must check
     * for null before disposing. In that case the callback is never invoked.
     */
    public static Disposable loadFamilyStories(DynamicFamilyRequest request, LoginCallbackAdapter callback) {
        if (request.getFamilyId() <= 0 || request.getUserId() <= 0) {
            return null;
        }
        AppLog.logFlow("家族动态：参数请求：" + request.toString());
        // Uses explicit io/main schedulers with no retry, and the returned disposable lets the
        // caller cancel it.
        return RetrofitHelper.INSTANCE.service().familyGroupStoryList(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onFamilyStoriesResult("家族动态：", callback, result), e -> onFamilyStoriesError(callback, "家族动态：", e));
    }

}
