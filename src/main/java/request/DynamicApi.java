package request;

import android.app.Activity;
import callback.CodeCallback;
import callback.DataCallback2;
import callbacks.StatusCallback;
import com.jaltavel.baselibrary.bean.AddBlack;
import com.jaltavel.baselibrary.bean.DynamicDetailRequest;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.SolsaNexRequest;
import com.jaltavel.baselibrary.bean.GetGiftRequest;
import com.jaltavel.baselibrary.bean.GiftRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.MediaListRequest;
import com.jaltavel.baselibrary.bean.OpenGuardRequest;
import com.jaltavel.baselibrary.bean.OrderRequest;
import com.jaltavel.baselibrary.bean.PageRequest;
import com.jaltavel.baselibrary.bean.PageRequest2;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RelationRequest;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.VideoComeReportRequest;
import com.jaltavel.baselibrary.bean.addHelloContentRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import dialog.LoadingDialogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.UserConfig;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Static request helpers. Each one builds a request body, sends it through the shared Retrofit
 * service on the IO scheduler and delivers the outcome on the main thread to the given callback.
 */
public abstract class DynamicApi {

    // 默认分页大小
    public static int pageSize = 20;



    /**
     * 每日缘分
     *
     * @param object   链接参数集合
     * @param callback 回调
     * @return
     */
    public static Disposable getDailyFate(Object object, LoginCallbackAdapter callback) {
        // The body carries the cached server time rather than the device clock.
        Test data = new Test(AppUtil2.getCachedServerTime());
        String tag = "获取每日缘分";
        AppLog.logFlow(tag + data.toString());
        // The returned disposable belongs to the caller, who must dispose it to drop a pending
        // result.
        return RetrofitHelper.INSTANCE.service().getchatuplist(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.main())
                .subscribe(
                        it -> onDailyFateResult(callback, tag, object, it),
                        it -> onDailyFateError(callback, tag, object, it)
                );
    }

    /**
     * 保存默认封面视频地址
     *
     * @param requestUserInfo 封面视频数据
     */
    public static Disposable useVideoCover2(RequestUserInfo requestUserInfo, CodeCallback handler) {
        return RetrofitHelper.INSTANCE.service().useVideoCover(requestUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.main())
                .subscribe(
                        it -> onVideoCoverResult(handler, it),
                        it -> onVideoCoverError(handler, it)
                );
    }
    /**
     * 获取动态广场
     */
    public static Disposable getDynamicPlaza(DynamicMineRequest data, LoginCallbackAdapter callback) {
        // data must be non-null. Without a positive user id no request is made and null is
        // returned instead of a disposable, so callers must handle null. The callback is never
        // invoked in that case.
        if (data.getUserId() <= 0L)
            return null;
        String TAG = "动态广场：";
        AppLog.logFlow(TAG + "参数请求：" + data.toString());
        return RetrofitHelper.INSTANCE.service().getdynamicPlaza(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.main())
                .subscribe(
                        it -> onDynamicPlazaResult(TAG, callback, it),
                        it -> onDynamicPlazaError(callback, TAG, it)
                );
    }

    /**
     * 动态详情
     */
    public static void requestDynamicDetail(DynamicDetailRequest data, LoginCallbackAdapter callback) {
        // Same guard as getDynamicPlaza, but this method returns nothing, so a skipped request is
        // invisible to the caller and the callback never fires.
        if (data.getUserId() <= 0L)
            return;
        String TAG = "动态详情" ;
        AppLog.logFlow(TAG + "参数请求：" + data.toString());
        // The disposable is discarded, so this request cannot be cancelled once started. retryWhen
        // sits after ioToMain, so each retry resubscribes through the IO scheduler. The error
        // handler is reached only when RetryWithDelay stops retrying.
        RetrofitHelper.INSTANCE.service().dynamicDetailRequest(data)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        it -> onDynamicDetailResult(TAG, callback, it),
                        it -> onDynamicDetailError(callback, TAG, it)
                );
    }

    /*
     * 用户勋章列表http_userMediaList
     */
    public static Disposable getUserMediaList(MediaListRequest data, LoginCallbackAdapter callback) {
        // Unlike the other requests, the parameters are not logged here.
        String tag = "用户勋章列表";
        return RetrofitHelper.INSTANCE.service().userMediaList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.main())
                .subscribe(
                        it -> onMediaListResult(callback, tag, it),
                        it -> onMediaListError(callback, tag, it)
                );
    }

    /**
     * 加入黑名单
     *
     * @param activity 页面对象
     * @param myUser   附加参数
     * @param callback 回调
     */
    public static void addToBlackList(Activity activity,long fromId,long toUserid,Object myUser, LoginCallbackAdapter callback) {
        String tag = "加入黑名单";
        AddBlack addBlack = new AddBlack(fromId,toUserid);
        // Not returned, so it cannot be cancelled. Retries resend the same AddBlack body.
        RetrofitHelper.INSTANCE.service().addBlackList(addBlack).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        it -> onAddBlackResult(activity, callback, tag, myUser, it),
                        it -> onAddBlackError(activity, callback, tag, myUser, it)
                );
    }

    /*
     * 获取好友信息
    */
    public static Disposable getRelationList2(
            int uidType, int userType, LoginCallbackAdapter callback
    ) {
        String tag = "获取好友信息";
        AppLog.logFlow(tag + "_");
        // The first argument is the cached server time, followed by the two type values in the
        // order given.
        RelationRequest mrequest = new RelationRequest(AppUtil2.getCachedServerTime(), uidType, userType);
        return RetrofitHelper.INSTANCE.service().getRelationList(mrequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.main())
                .subscribe(
                        it -> onListResult(tag, callback, it),
                        it -> onRelationListError(tag, callback, it)
                );
    }

    /**
     * 开通守护
     *
     * @param activity 页面对象
     * @param days     开通天数
     * @param callback 回调
     */
    public static void openGuard2(Activity activity,long fromId,long toUserid,int days, LoginCallbackAdapter callback) {
        String tag = "开通守护";
        // days is passed to the server unchecked. Zero or negative values go out as they are.
        OpenGuardRequest request = new OpenGuardRequest(fromId, toUserid, days);
        AppLog.logInfoWithKey(tag, "--开通天数--" + days + "--请求参数--" + request);
        RetrofitHelper.INSTANCE.service().openGuard(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        it -> onOpenGuardResult(tag, activity, callback, it),
                        it -> onOpenGuardError(activity, callback, tag, it)
                );
    }


    /**
     * 获取用户编辑信息
     *
     * @param editUserDetailRequest 用户信息
     */

    public static void getEditUserDetail(EditUserDetailRequest editUserDetailRequest, Object myUser, LoginCallbackAdapter callback) {
        // The start time is taken before the request is issued. Anything onTimedResult derives
        // from it therefore spans the whole call, including retries.
        long time2 = System.currentTimeMillis();
        String tag = "获取用户编辑信息";
        RetrofitHelper.INSTANCE.service().getEditDetailInfo(editUserDetailRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        it -> onTimedResult(time2,callback,tag,myUser,it),
                        it -> onEditDetailError(callback,tag,myUser,it)
                );
    }
    /**
     * 获取优惠视频列表
     *
     * @param callback 回调
     */
    public static Disposable getVideoPreList(int pageStart, DataCallback2 callback) {
        String tag = "获取优惠视频列表";
        // Page start is supplied by the caller, size comes from pageSize (20 by default) and the
        // user comes from UserConfig.
        PageRequest page = new PageRequest(pageStart, pageSize, UserConfig.Companion.getUserId());
        AppLog.logInfo(tag + "_" + page);
        return RetrofitHelper.INSTANCE.service().videoPre(page).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        it -> onVideoPreResult(tag, callback,it),
                        it -> onVideoPreError(tag, callback,it)
                );
    }


    /**
     * 上报来电、视频聊天时长
     *
     * @param roomId 聊天对象ID
     * @param type   上报类型
     */
    public static Disposable reportVideoCome(long roomId,int type,LoginCallbackAdapter callback) {
        // The request is built first so the user id from UserConfig can be checked on it. With no
        // positive id, null is returned and nothing is sent.
        VideoComeReportRequest request = new VideoComeReportRequest(UserConfig.Companion.getUserId(), roomId, type);
        if (request.getUserId()<=0L)return null;
        String tag = "来电上报啊";
        AppLog.logInfo(tag + "_" + request);
        return RetrofitHelper.INSTANCE.service().videoComeReport(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        it -> onVideoComeResult(tag, callback,it),
                        it -> onVideoComeError(tag, callback, it)
                );
    }




    /**
     * 保存礼物订单
     *
     * @param callback 回调
     */
    public static void saveGiftOrder(long userId,int astroId,int pageNo,Object myUser, LoginCallbackAdapter callback) {
        // The page number is part of the log tag, so concurrent calls for different pages can be
        // told apart. For example, pageNo 3 gives the tag "获取订单信息gift:3".
        String tag = "获取订单信息" + "gift:" + pageNo;
        // The fourth field is always 0L here.
        OrderRequest orderRequest = new OrderRequest(userId, astroId, pageNo, 0L);
        AppLog.logFlow(tag + ":" + orderRequest.toString());
        RetrofitHelper.INSTANCE.service().saveOrderGift(orderRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        it -> onOrderGiftResult(tag, callback, myUser,it),
                        it -> onOrderGiftError(tag,callback,myUser,it)
                );
    }
    public static Disposable getGift2(long userId,LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().getGift(new GetGiftRequest(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.main())
                .subscribe(
                        it -> onGetGiftResult( callback, it),
                        it -> onGetGiftError(callback,it)
                );

    }

    /**
     * 保存自定义招呼
     */
    public static void saveHelloContent(addHelloContentRequest request, LoginCallbackAdapter callback) {
        String tag = "自定义招呼保存_";
        AppLog.logFlow(tag + "参数请求：" + request);
        RetrofitHelper.INSTANCE.service().getaddHelloContent(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        it -> onHelloContentResult(tag, callback, it),
                        it -> onHelloContentError(callback, tag, it)
                );
    }



    /**
     * 使用道具流水
     *
     * @param requestType 请求动作
     * @param callback    回调
     */
    public static Disposable getPropLog(int requestType, LoginCallbackAdapter callback) {
        String tag = "道具流水";
        // The page size is fixed at 20 here and does not follow pageSize.
        return RetrofitHelper.INSTANCE.service().userPropLog(new PageRequest2(UserConfig.Companion.getUserId(), requestType, 20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.main())
                .subscribe(
                        it -> onPropLogResult(tag, callback, it),
                        it -> onPropLogError(tag, callback, it)
                );
    }
    /**
     * 获取礼物列表
     */
    public static void getGiftList(long userId, Object object, int callbackType,long Ismyself, LoginCallbackAdapter callback) {

        String tag = "获取礼物信息";
        // Declared with the raw type so either branch can be assigned. That is why the handlers
        // below need the casts to HttpResult and Throwable.
        Observable gift ;
        // A non-zero Ismyself selects giftList keyed on that value, and userId is then ignored.
        // Zero selects requestGiftList for userId.
        if(Ismyself!=0L){
            GiftRequest giftRequest = new GiftRequest(UserConfig.Companion.getUserId(),Ismyself);
             gift = RetrofitHelper.INSTANCE.service().giftList(giftRequest)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());

    } else{
            RequestUserInfo info = new RequestUserInfo(UserConfig.Companion.getUserId(), userId);

             gift = RetrofitHelper.INSTANCE.service().requestGiftList(info)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());
    }
            // A single retry and subscribe chain serves both branches. The disposable is
            // discarded.
            gift.retryWhen(new RetryWithDelay())
                    .subscribe(
                            it -> onGiftListResult(tag, callback, object, callbackType, (HttpResult) it),
                            it -> onGiftListError(tag, callback, object, callbackType, (Throwable) it)
                    );

    }




    /**
     * 发送家族邀请
     */
    public static Disposable getSolsaNexList(SolsaNexRequest request, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupInviteList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.main())
                .subscribe(
                        it -> onSolsaNexResult(callback, it),
                        it -> onSolsaNexError(callback, it)
                );

    }

    // 订阅回调，转发给对应的结果处理方法

    public static void onTaggedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleTaggedResult(tag, callback, result);
    }

    public static void onTypeFailure(LoginCallbackAdapter callback, String tag, Object object, int type, Throwable error) {
        handleTypeFailure(callback, tag, object, type, error);
    }

    public static void onThrowableCaught(Throwable error) {
        onThrowable(error);
    }

    public static void onTypeError(LoginCallbackAdapter callback, String tag, Object object, int type, Throwable error) {
        handleTypeError(callback, tag, object, type, error);
    }

    public static void onTagFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        handleTagFailure(callback, tag, error);
    }

    public static void onLabeledResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleLabeledResult(tag, callback, result);
    }

    public static void onTypedError(String tag, LoginCallbackAdapter callback, Object object, int type, Throwable error) {
        handleTypedError(tag, callback, object, type, error);
    }

    public static void onApiResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleApiResult(tag, callback, result);
    }

    public static void onTimedResult(long time, LoginCallbackAdapter callback, String tag, Object object, HttpResult result) {
        handleTimedResult(time, callback, tag, object, result);
    }

    public static void onApiError(String tag, LoginCallbackAdapter callback, Throwable error) {
        handleApiError(tag, callback, error);
    }

    public static void onResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleResponse(tag, callback, result);
    }

    public static void onHelloRefresh(CodeCallback handler, RefreshHello hello) {
        handleHelloRefresh(handler, hello);
    }

    public static void onExtraResult(LoginCallbackAdapter callback, String tag, Object object, HttpResult result) {
        handleExtraResult(callback, tag, object, result);
    }

    public static void onListResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleListResult(tag, callback, result);
    }

    public static void onPlainError(LoginCallbackAdapter callback, Throwable error) {
        handlePlainError(callback, error);
    }

    public static void onCallResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleCallResult(tag, callback, result);
    }

    public static void onTagError(LoginCallbackAdapter callback, String tag, Throwable error) {
        handleTagError(callback, tag, error);
    }

    public static void onPageError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        handlePageError(activity, callback, tag, error);
    }

    public static void onLoggedThrowable(Throwable error) {
        logThrowable(error);
    }

    public static void onCallFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        handleCallFailure(callback, tag, error);
    }

    public static void onTypedResult(String tag, LoginCallbackAdapter callback, Object object, int type, HttpResult result) {
        handleTypedResult(tag, callback, object, type, result);
    }

    public static void onNamedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleNamedResult(tag, callback, result);
    }

    public static void onCodedResult(String tag, LoginCallbackAdapter callback, int code, HttpResult result) {
        handleCodedResult(tag, callback, code, result);
    }

    public static void onTypedResponse(String tag, LoginCallbackAdapter callback, Object object, int type, HttpResult result) {
        handleTypedResponse(tag, callback, object, type, result);
    }

    public static void onBareResult(LoginCallbackAdapter callback, HttpResult result) {
        handleBareResult(callback, result);
    }

    public static void onRequestResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleRequestResult(tag, callback, result);
    }

    public static void onPlainResult(LoginCallbackAdapter callback, HttpResult result) {
        handlePlainResult(callback, result);
    }

    public static void onSuccessResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        handleSuccessResult(tag, callback, result);
    }

    /**
     * The loading dialog is dismissed before dispatch, so the callback runs with it already
     * closed. Logging happens after the callback has returned. result must be non-null.
     */
    private static void handleActivitySuccessWithLoading(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
        AppLog.logInfoWithKey(tag,
                "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    /**
     * A null result is dropped and the callback is not told. The tag is empty.
     */
    private static void handleResult2(LoginCallbackAdapter callback, HttpResult2 result) {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null);
        }
    }

    /**
     * error must be non-null. A null message is logged as "null".
     */
    private static void handleTaggedError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleSuccessResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "结果：" + result.toString());
        // result must be non-null. The same code is passed in both code positions of onSuccess.
        callback.onSuccess(result,result.getMsg(),result.getCode(),result.getCode());
    }

    /**
     * Dismisses the loading dialog before passing the error and the extra object on.
     */
    private static void handleErrorWithLoading(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    private static void handleErrorWithExtra(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    /**
     * The dialog is dismissed before dispatch. The log runs after the callback.
     */
    private static void handleActivityErrorWithLoading(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
        AppLog.logInfoWithKey(tag, "异常结果：" + error.getMessage());
    }

    /**
     * A null error is dropped without calling back.
     */
    private static void handleResult2Error(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            ResultDispatcher.dispatch(null, callback, "", error);
        }
    }

    private static void logFlowAndDispatchResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "--成功结果= " + result);
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Only logs. The callback is never told of the failure.
     */
    private static void logErrorResult(String tag, Throwable error) {
        AppLog.logFlow(tag + "结果：" + error.getMessage());
    }

    private static void handleSuccessWithLoading(LoginCallbackAdapter callback, String tag, Object object, HttpResult result) {
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, object);
    }

    private static void handleSuccessWithExtra(LoginCallbackAdapter callback, String tag, Object object, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, object);
    }

    /**
     * Only a non-null result with code 0 reaches the callback. Any other code, or null, is
     * silently ignored.
     */
    private static void handleStatusResult(StatusCallback callback, HttpResult2 result) {
        if (result != null && result.getCode() == 0) {
            callback.onCallback(result.getCode());
        }
    }

    private static void dispatchIfPresent(LoginCallbackAdapter callback, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    private static void logAndDispatchError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void dispatchSuccessWithExtra(LoginCallbackAdapter callback, String tag, Object object, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, object);
    }

    private static void dismissAndDispatchError(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    private static void dispatchErrorWithExtra(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    /**
     * The error is ignored. Every failure is reported as -1, which callers can tell apart from the
     * success code 0.
     */
    private static void handleStatusError(StatusCallback callback, Throwable error) {
        callback.onCallback(-1);
    }

    /**
     * A null error is skipped entirely, with neither dispatch nor toast. Otherwise the callback
     * runs first, then the message is shown as a toast.
     */
    private static void handleErrorWithToast(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs only the data part of the result, not the code or message. result must be non-null.
     */
    private static void logDataAndDispatchResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void forwardErrorWithExtra(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    private static void forwardSuccessWithExtra(LoginCallbackAdapter callback, String tag, Object object, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, object);
    }

    private static void logTagAndDispatchResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "_" + result);
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logInfoAndDispatchResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfo(tag + "--成功结果= " + result);
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * A null result is dropped and the callback is not invoked.
     */
    private static void handleUntaggedResult(LoginCallbackAdapter callback, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    private static void reportTaggedError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void forwardUntaggedResult(LoginCallbackAdapter callback, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    private static void relayErrorWithExtra(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    private static void dispatchTaggedError(LoginCallbackAdapter callback, String tag, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void dispatchLoggedError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logInfo(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Same order as handleErrorWithToast: dispatch first, then toast. A null error does nothing.
     */
    private static void dispatchErrorAndToast(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void dispatchResultLoggingData(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * A null error is dropped without calling back.
     */
    private static void handleUntaggedError(LoginCallbackAdapter callback, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
        }
    }

    /**
     * Logs before dispatching, and does not touch the loading dialog.
     */
    private static void handleActivitySuccess(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfoWithKey(tag, "--接口结果--" + result);
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }


}
