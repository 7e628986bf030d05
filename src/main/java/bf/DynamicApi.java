package bf;

import android.app.Activity;
import android.text.TextUtils;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.FollowResult;
import com.jaltavel.baselibrary.bean.HelloData;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.LikeReq;
import com.jaltavel.baselibrary.bean.LiveAct;
import com.jaltavel.baselibrary.bean.MyPropBean;
import com.jaltavel.baselibrary.bean.MyPropBeanInfo;
import com.jaltavel.baselibrary.bean.OrderId;
import com.jaltavel.baselibrary.bean.PerfectNew;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RechargeData;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RelationRequest;
import com.jaltavel.baselibrary.bean.ReportRequest;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.quickAccostRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;

import java.util.HashMap;
import java.util.List;
import app.media.ActivityStack;
import common.AppConfig;
import app.media.AppLog;
import app.media.UserConfig;
import dialog.TipDialogHelper;
import listener.CodeCallback;
import listener.DataCallback2;
import loading.LoadingDialogHelper;
import mainthread.MainSchedulers;
import rx.RequestDisposable;
import schedulers.IoSchedulers;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * Holds only static request helpers. Each public method builds a request, logs it, composes it
 * with ioToMain and RetryWithDelay, and then hands the result or error to a private handler. Most
 * handlers finish through HttpResultDispatcher.
 */
public abstract class DynamicApi {
    /**
     * Static gate for commitComment, shared by every caller. While it is true, any new submission
     * is dropped. Only the shown method sets it, and onCommentTimeout is the runnable scheduled
     * for 3000 ms later.
     */
    private static boolean mCommentTime = false;

    /** 随机获取昵称 */
    public static void requestRandomNickname(int sex, final LoginCallbackAdapter callback) {
        final String tag = "随机获取昵称";
        // Only -1 is replaced, and it becomes 1. Every other value is sent as given.
        if (sex == -1) {
            sex = 1;
        }
        final RandomNameRequest request = new RandomNameRequest(UserConfig.instance.getUserId(), sex);
        AppLog.logFlow(tag + request.toString());
        RetrofitHelper.INSTANCE.service().randomNickName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$59(tag, callback, httpResult),
                        throwable -> lambda$made$144(tag, callback, throwable)
                );
    }

    private static void handleSuccess(String tag, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logPrint("我是神明 Number2 end");
        AppLog.logInfo(tag + "--成功结果= " + httpResult.getData());
        HttpResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
    }

    private static void handleFailure(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    /** 获取电视墙展示信息 */
    private static void handleDisplayInfo(LoginCallbackAdapter callback, HttpResult httpResult) {
        String tag = "获取电视墙展示信息";
        AppLog.logInfo(tag + ":" + httpResult.getCode() + " " + httpResult.toString());
        // httpResult must be non-null, because its code and message are read directly. The final
        // argument passed to onSuccess is always 0 here.
        callback.onSuccess(httpResult.getData(), httpResult.getMsg(), httpResult.getCode(), 0);
    }

    /**
     * The failure is dispatched with a null result, carrying the throwable together with the
     * caller's extra data and list position.
     */
    private static void dispatchErrorWithIndex(LoginCallbackAdapter callback, String tag, Object extraData, int position, Throwable throwable) {
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, throwable, extraData, position);
    }

    private static void logAndDispatchWithIndex(String tag, LoginCallbackAdapter callback, Object extraData, int position, HttpResult httpResult) {
        AppLog.logFlow(tag + "结果：" + httpResult.toString());
        HttpResultDispatcher.dispatchResultWithIndex(httpResult, callback, tag, null, extraData, position);
    }

    private static void notifyRefreshLast(CodeCallback callback, RefreshHello res) {
        // A null response is ignored and the callback is not called.
        if (res != null) {
            callback.onCallback(res.getCode(), res.getMsg());
        }
    }

    /** 男号获取每日缘分列表 */
    public static void requestQuickAccostUsers(int type, Object extraData, final LoginCallbackAdapter callback) {
        // The type is appended to the tag so that log lines show which mode made the request.
        final String tag = "男号获取每日缘分列表--是不是弹框--" + type;
        quickAccostRequest request = new quickAccostRequest(AppConfig.getUserId(), type);
        AppLog.logFlow(tag + request.toString());
        RetrofitHelper.INSTANCE.service().getQuickAccostUserManV2(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$230(callback, tag, extraData, httpResult),
                        throwable -> lambda$made$89(callback, tag, extraData, throwable)
                );
    }

    /**
     * The public lambda$made$ methods only forward their arguments to one private handler. Keep
     * each one's parameter order matched to its target.
     */
    public static void lambda$made$179(Activity activity, LoginCallbackAdapter callback, String tag, Throwable throwable) {
        handleErrorActivity(activity, callback, tag, throwable);
    }

    public static void lambda$made$181(String tag, LoginCallbackAdapter callback, HttpResult httpResult) {
        handleResultWithErrorToast(tag, callback, httpResult);
    }

    public static void lambda$made$182(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        logErrorAndNotify(tag, callback, throwable);
    }

    public static void lambda$made$183(String tag, LoginCallbackAdapter callback, Object extraData, int position, Throwable throwable) {
        logFailureWithDetail(tag, callback, extraData, position, throwable);
    }

    public static void lambda$made$184(String tag, LoginCallbackAdapter callback, HttpResult httpResult) {
        logResultOnly(tag, callback, httpResult);
    }

    /** 提交评论 */
    public static void commitComment(DynamicCommentRequest request, final LoginCallbackAdapter callback){
        // A call made while the gate is set returns here without sending a request. It also never
        // calls the callback, so the caller gets no success or failure for a dropped comment.
        if(mCommentTime) return;
        // The flag is set before anything that could fail. Two quick taps on the main thread then
        // produce only one request.
        mCommentTime = true;
        Runnable runnable = () -> onCommentTimeout();
        // The runnable is posted before the request starts and is handed to both result handlers.
        // That way the success path and the failure path can each reach the same scheduled task.
        ActivityStack.mainHandler.postDelayed(runnable, 3000);
        final String tag = "提交评论";
        AppLog.logFlow(tag + "参数请求：" + request.toString());
        RetrofitHelper.INSTANCE.service().commitComment(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$275(tag, runnable, callback, httpResult),
                        throwable -> lambda$made$135(runnable, callback, tag, throwable)
                );
    }

    /** 随机获取昵称 */
    public static void requestRandomNicknameDefault(final LoginCallbackAdapter callback) {
        UserConfig userConfig = UserConfig.instance;
        final String tag = "随机获取昵称";
        // The stored sex is sent unchanged. Unlike requestRandomNickname, a value of -1 is not
        // remapped.
        int sex = userConfig.getSex();
        final RandomNameRequest request = new RandomNameRequest(userConfig.getUserId(), sex);
        AppLog.logFlow(tag + request.toString());
        RetrofitHelper.INSTANCE.service().randomNickName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$250(tag, callback, httpResult),
                        throwable -> lambda$made$154(tag, callback, throwable)
                );
    }

    private static void logFailure(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    private static void handleFollowResult(String tag, LoginCallbackAdapter callback, int position, HttpResult httpResult) {
        AppLog.logFlow(tag + "返回结果= " + httpResult.toString());
        // The error toast helper runs before the code is checked, so it also receives successful
        // results with code 0.
        FSettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), ActivityStack.getCurrentActivity(), httpResult.getMsg());
        // The reward and dialog handling runs only when code is 0 and data is present. The cast
        // assumes the follow endpoint returns FollowResult data. The dispatch below runs in every
        // case, including failures.
        if (httpResult.getCode() == 0 && httpResult.getData() != null) {
            FollowResult data = (FollowResult) httpResult.getData();
            if (data.getRewardNum() > 0) {
                TextUtils.isEmpty(data.getRewardTip());
            }
            if (!TextUtils.isEmpty(data.getDialogMsg())) {
                new TipDialogHelper().showCancelHideDialog(ActivityStack.getCurrentActivity(), data.getDialogMsg());
            }
        }
        // The position is passed through so the callback can update the matching list item.
        HttpResultDispatcher.dispatchResultWithIndex(httpResult, callback, tag, null, null, position);
    }

    private static void notifyFail(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        // The message is the tag joined directly to the exception message with no separator. The
        // code is always -1.
        callback.onFail(tag + throwable.getMessage(), -1, 0);
    }

    private static void handleLiveActResult(String tag, LoginCallbackAdapter callback, Object extraData, int position, HttpResult httpResult) {
        AppLog.logPrint(tag + "成功:" + httpResult);
        // Codes 9 and 10 go to dealError instead of a toast. Any other non-zero code shows its
        // message, but only if the message is non-empty. A null result skips both branches and is
        // still dispatched, as null.
        if (httpResult != null && httpResult.getCode() != 0) {
            if (httpResult.getCode() != 9 && httpResult.getCode() != 10) {
                if (!TextUtils.isEmpty(httpResult.getMsg())) {
                    ToastUtil.showToast(httpResult.getMsg());
                }
            } else {
                AppLog.logPrint(tag + "成功:error");
                FSettingUtil.INSTANCE.dealError(httpResult.getCode(), com.blankj.utilcode.util.ActivityUtils.getTopActivity(), httpResult.getMsg());
            }
        } else if (httpResult != null && httpResult.getData() != null) {
            // This branch is reached only for code 0 with data present. The cast assumes a LiveAct
            // payload.
            LiveAct data = (LiveAct) httpResult.getData();
            if (data.getRewardNum() > 0) {
                TextUtils.isEmpty(data.getRewardTip());
            }
            if (!TextUtils.isEmpty(data.getDialogMsg())) {
                new TipDialogHelper().showCancelHideDialog(ActivityStack.getCurrentActivity(), data.getDialogMsg());
            }
        }
        // The result is dispatched whether or not it is null or an error, so the callback always
        // sees the outcome.
        HttpResultDispatcher.dispatchResultWithIndex(httpResult, callback, tag, null, extraData, position);
    }

    private static void logErrorWithIndex(String tag, LoginCallbackAdapter callback, Object extraData, int position, Throwable throwable) {
        AppLog.logFlow(tag + "结果：" + throwable.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, null, extraData, position);
    }

    private static void notifyError(CodeCallback callback, Throwable throwable) {
        if (throwable != null) {
            // -1 is the code reported for a local request failure, as opposed to a server code.
            callback.onCallback(-1, throwable.getMessage());
        }
    }

    /** 获取充值信息 */
    public static void requestRechargeInfo(long index, Object index1, int price, final LoginCallbackAdapter callback) {
        final String tag = "获取充值信息";
        // index1 is not part of the request. It is only carried through to the result handlers as
        // extra data.
        RechargeData rechargeData = new RechargeData(index,  price);
        RetrofitHelper.INSTANCE.service().getRechargeInfo(rechargeData)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$29(callback, tag, index1, httpResult),
                        throwable -> lambda$made$167(callback, tag, index1, throwable)
        );
    }

    public static void lambda$made$185(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        showErrorToast(callback, tag, throwable);
    }

    public static void lambda$made$186(LoginCallbackAdapter callback, String tag, Object extraData, HttpResult httpResult) {
        handleResult(callback, tag, extraData, httpResult);
    }

    public static void lambda$made$187(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult httpResult) {
        handleActivityResult(activity, callback, tag, httpResult);
    }

    public static void lambda$made$188(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult httpResult) {
        handleSuccessWithActivity(activity, callback, tag, httpResult);
    }

    public static void lambda$made$189(HttpResult2 httpResult2) {
        ignoreResult(httpResult2);
    }

    public static void lambda$made$190(String tag, LoginCallbackAdapter callback, HttpResult httpResult) {
        handleOnlineUsers(tag, callback, httpResult);
    }

    /** 取消订单 */
    public static RequestDisposable cancelOrder(String orderId, final LoginCallbackAdapter callback) {
        final String tag = "取消订单";
        // Unlike the other requests here, this one is not retried with RetryWithDelay. It sets its
        // own IO and main-thread schedulers and returns the RequestDisposable, so the caller can
        // cancel it.
        return RetrofitHelper.INSTANCE.service().commonUseCancel(new OrderId(orderId))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        httpResult -> lambda$made$140(tag, callback, httpResult),
                        throwable -> lambda$made$281(tag, callback, throwable)
                );
    }

    /** 获取举报信息 */
    public static void requestReportInfo(Activity activity, int index, int type, final LoginCallbackAdapter callback) {
        final String tag = "获取举报信息：";
        ReportRequest request = new ReportRequest(UserConfig.instance.getUserId(), index, type);
        AppLog.logFlow(tag + "参数请求：" + request.toString());
        RetrofitHelper.INSTANCE.service().getReportInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$139(tag, activity, callback, httpResult),
                        throwable -> lambda$made$179(activity, callback, tag, throwable)
                );
    }

    private static void handleResultWithErrorToast(String tag, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logFlow(tag + "返回结果：" + httpResult.toString());
        // The toast helper is called only for non-zero codes, but the result is always dispatched.
        if (httpResult.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), ActivityStack.getCurrentActivity(), httpResult.getMsg());
        }
        HttpResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
    }

    private static void dispatchErrorWithCode(LoginCallbackAdapter callback, String tag, int position, Throwable throwable) {
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, throwable, null, position);
    }

    /** 我的道具 */
    private static void handleMyProps(String tag, DataCallback2 callback, HttpResult httpResult) {
        AppLog.logInfo(tag + "--成功结果= " + httpResult.getData());
        // A null bean and a null prop list both end in onFail with "暂无数据". An empty list is not a
        // failure and is passed to onSuccess.
        MyPropBean propResult = (MyPropBean) httpResult.getData();
        if(propResult!=null){
            List<MyPropBeanInfo> prop = propResult.getProps();
            if(prop!=null){
                callback.onSuccess(prop);
            }else{
                callback.onFail("暂无数据");
            }
        }else{
            callback.onFail("暂无数据");
        }
    }

    private static void logFailedWithIndex(String tag, LoginCallbackAdapter callback, Object extraData, int position, Throwable throwable) {
        AppLog.logFlow(tag + "_失败");
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, throwable, extraData, position);
    }

    private static void handleSuccessNoData(LoginCallbackAdapter callback, HttpResult httpResult) {
        // A null result is dropped, and the callback is not told.
        if (httpResult != null) {
            HttpResultDispatcher.dispatchResult(httpResult, callback, "", null, null);
        }
    }

    private static void notifyRefreshStatus(CodeCallback callback, RefreshHello res) {
        if (res != null) {
            callback.onCallback(res.getCode(), res.getMsg());
        }
    }

    /** 拒绝守护 */
    public static void requestRejectGuard(Activity activity, long targetUserId, long personId, final LoginCallbackAdapter callback) {
        final String tag = "拒绝守护";
        final PersonaRequest request = new PersonaRequest(targetUserId, personId);
        AppLog.logInfoWithKey(tag, "--请求参数--" + request);
        RetrofitHelper.INSTANCE.service().rejectGuard(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$85(tag, activity, callback, httpResult),
                        throwable -> lambda$made$126(activity, callback, tag, throwable)
                );
    }

    public static void lambda$made$191(String tag, LoginCallbackAdapter callback, Object extraData, HttpResult httpResult) {
        onLoadedResult(tag, callback, extraData, httpResult);
    }

    public static void lambda$made$192(String tag, LoginCallbackAdapter callback, Object extraData, int position, HttpResult httpResult) {
        logResultWithArgs(tag, callback, extraData, position, httpResult);
    }

    public static void lambda$made$193(LoginCallbackAdapter callback, Throwable throwable) {
        handleErrorWithToast(callback, throwable);
    }

    public static void lambda$made$194(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        failWithMessage(callback, tag, throwable);
    }

    public static void lambda$made$195(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        recordError(tag, callback, throwable);
    }

    public static void lambda$made$196(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        deliverError(callback, tag, throwable);
    }

    /** 一步注册提交 */
    public static void submitBaseInfo(PerfectNew perfectNew, final LoginCallbackAdapter callback) {
        // The trailing "--" separates the tag from the request body in the flow log.
        final String tag = "上传用户资料，一步注册--";
        AppLog.logPrint("我是神明 Number2 start");
        AppLog.logFlow(tag + perfectNew.toString());
        RetrofitHelper.INSTANCE.service().completeBaseInfo(perfectNew)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$62(tag, callback, httpResult),
                        throwable -> lambda$made$258(tag, callback, throwable)
                );
    }

    /** 获取飘屏展示信息 */
    public static void requestBarrageNotice(Activity activity, long userId, Object extraData, final LoginCallbackAdapter callback) {
        final String tag = "获取飘屏展示信息";
        UserId o = new UserId(userId);
        AppLog.logInfo(tag + ":" + o.toString());
        RetrofitHelper.INSTANCE.service().getBarrageNotifyContent(o)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$274(callback, httpResult),
                        throwable -> lambda$made$19(callback, tag, throwable)
                );
    }

    private static void handleFailureNoData(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    private static void showLoading(Activity activity) {
        LoadingDialogHelper.getInstance().show(activity);
    }

    /** 我的道具 */
    private static void handleMyPropsError(String tag, DataCallback2 callback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        callback.onFail(throwable.getMessage());
    }

    private static void handleResult(LoginCallbackAdapter callback, String tag, Object extraData, HttpResult httpResult) {
        HttpResultDispatcher.dispatchResult(httpResult, callback, tag, null, extraData);
    }

    private static void handleErrorWithToast(LoginCallbackAdapter callback, Throwable throwable) {
        // A null throwable does nothing: no callback and no toast. Otherwise the dispatcher is
        // notified first, then the toast is shown.
        if (throwable != null) {
            HttpResultDispatcher.dispatchResult(null, callback, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    private static void notifyErrorCode(CodeCallback callback, Throwable throwable) {
        if (throwable != null) {
            callback.onCallback(-1, throwable.getMessage());
        }
    }

    /** 获取亲密好友信息 */
    public static void requestRelationList(Object extraData, final LoginCallbackAdapter callback) {
        final String tag = "获取亲密好友信息";
        long userId = UserConfig.instance.getUserId();
        // With no valid user id (0 or negative), nothing is sent and the callback is never called.
        if (userId <= 0) {
            return;
        }
        // The 5 and 1 are fixed request values. Only the user id varies between calls.
        RelationRequest request = new RelationRequest(userId, 5, 1);
        AppLog.logFlow(tag + request.toString());
        RetrofitHelper.INSTANCE.service().getRelationList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        response -> lambda$made$288(tag, callback, extraData, response),
                        throwable -> lambda$made$74(callback, tag, extraData, throwable)
                );
    }

    public static void lambda$made$197(LoginCallbackAdapter callback, String tag, Object extraData, int position, HttpResult httpResult) {
        handleHelloResult(callback, tag, extraData, position, httpResult);
    }

    public static void lambda$made$198(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        onFailedWithoutToast(callback, tag, throwable);
    }

    public static void lambda$made$199(LoginCallbackAdapter callback, HttpResult httpResult) {
        onNullableResultQuiet(callback, httpResult);
    }

    public static void lambda$made$200(LoginCallbackAdapter callback, String tag, Object extraData, Throwable throwable) {
        deliverErrorWithData(callback, tag, extraData, throwable);
    }

    public static void lambda$made$201(CodeCallback callback, Throwable throwable) {
        notifyError(callback, throwable);
    }

    public static void lambda$made$202(String tag, LoginCallbackAdapter callback, Throwable throwable) {
        logAndDeliverError(tag, callback, throwable);
    }

    /** 语音点赞 */
    public static RequestDisposable requestVoiceLike(LikeReq likeReq, final LoginCallbackAdapter callback) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().dataVoiceLike(likeReq), callback);
    }

    /** 获取私房本 */
    public static RequestDisposable requestSecretPaper(HashMap params, final LoginCallbackAdapter callback){
        // This writes into the caller's map, so the map is changed after the call returns. Any
        // "userId" the caller already put there is replaced with the stored user id.
        params.put("userId", UserConfig.instance.getUserId());
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getSecretPaper(params), callback);
    }

    private static void notifyRefreshHello(CodeCallback callback, RefreshHello res) {
        if (res != null) {
            callback.onCallback(res.getCode(), res.getMsg());
        }
    }

    private static void dismissLoadingAndDispatch(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult httpResult) {
        // The loading dialog is dismissed before dispatching, so the callback runs with the dialog
        // already gone.
        LoadingDialogHelper.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, httpResult, callback, tag, null, null);
    }

    /** 除 0、2、7 以外的返回码提示错误信息 */
    private static void handleResultWithToast(String tag, LoginCallbackAdapter callback, HttpResult httpResult) {
        AppLog.logInfo(tag + "请求结果= " + httpResult);
        // Codes 0, 2 and 7 never toast. Any other code toasts its message, even an empty one. A
        // null result skips the toast and is still dispatched.
        if (httpResult != null && httpResult.getCode() != 0 && httpResult.getCode() != 2 && httpResult.getCode() != 7) {
            ToastUtil.showToast(httpResult.getMsg());
        }
        HttpResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
    }

    private static void dispatchErrorWithData(LoginCallbackAdapter callback, String tag, Object extraData, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, extraData);
    }

    private static void handleHelloResult(LoginCallbackAdapter callback, String tag, Object extraData, int position, HttpResult httpResult) {
        if (httpResult != null) {
            // A non-zero code goes to dealError. A code of 0 shows a dialog only when the
            // HelloData carries a non-empty dialog message. Either way the result is dispatched
            // afterwards with its position.
            if (httpResult.getCode() != 0) {
                FSettingUtil.INSTANCE.dealError(httpResult.getCode(), ActivityStack.getCurrentActivity(), httpResult.getMsg());
            } else if (httpResult.getData() != null && !TextUtils.isEmpty(((HelloData) httpResult.getData()).getDialogMsg())) {
                new TipDialogHelper().showCancelHideDialog(ActivityStack.getCurrentActivity(), ((HelloData) httpResult.getData()).getDialogMsg());
            }
        }
        HttpResultDispatcher.dispatchResultWithIndex(httpResult, callback, tag, null, extraData, position);
    }

    private static void dispatchIfNotNull(LoginCallbackAdapter callback, String tag, HttpResult httpResult) {
        // A null result is dropped without calling the callback.
        if (httpResult != null) {
            HttpResultDispatcher.dispatchResult(httpResult, callback, tag, null, null);
        }
    }

    /** 获取服务器时间 */
    public static void requestServerTime2(Object extraData, int position, final LoginCallbackAdapter callback) {
        final String tag = "获取服务器时间";
        AppLog.logFlow(tag + "_");
        RetrofitHelper.INSTANCE.service().requestServerTime(new Test(UserConfig.instance.getUserId()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        response -> lambda$made$116(tag, callback, extraData, position, response),
                        throwable -> lambda$made$17(tag, callback, extraData, position, throwable)
                );
    }

    public static void lambda$made$203(String tag, LoginCallbackAdapter callback, HttpResult httpResult) {
        logSuccessPayload(tag, callback, httpResult);
    }

    public static void lambda$made$204(CodeCallback callback, Throwable throwable) {
        notifyFailure(callback, throwable);
    }

    public static void lambda$made$205(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        finishError(callback, tag, throwable);
    }

    public static void lambda$made$206(HttpResult httpResult) {
        discardResult(httpResult);
    }

    public static void lambda$made$207(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        reportErrorNoData(callback, tag, throwable);
    }

    public static void lambda$made$208(LoginCallbackAdapter callback, String tag, Object extraData, Throwable throwable) {
        reportErrorWithData(callback, tag, extraData, throwable);
    }
}
