package app.request;

import android.app.Activity;
import android.graphics.BitmapFactory;
import app.audio.BitmapDecoder;
import callback.ApiCallback;
import callback.ApiCallback2;
import callback.CodeCallback;
import callback.DataCallback;
import app.chat2.ChatUiHelper;
import com.jaltavel.baselibrary.bean.FamilyMemberRequest;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.Heart;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.OrderStateRequest;
import com.jaltavel.baselibrary.bean.PublishVoiceReq;
import com.jaltavel.baselibrary.bean.PushButtonRequest;
import com.jaltavel.baselibrary.bean.PushNoticeRequest;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RequestVideoUpdate;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UploadPersonImage;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.publishDynamicRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import loading.LoadingDialogHelper;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.ImageOptions;
import app.media.UserConfig;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;

/**
 * Static-only entry points for API calls, plus the result and error handlers they route through.
 * Nearly every path ends in HttpResultDispatcher, which receives either a result with a null error
 * or a null result with the error.
 */
public abstract class ApiRequests {

    //查询充值支付状态
    public static void queryOrderState(String orderNo, Object userObject, LoginCallbackAdapter a_) {
        // The order is queried for the user currently held in UserConfig, not for a
        // caller-supplied id.
        OrderStateRequest request = new OrderStateRequest(UserConfig.instance.getUserId(), orderNo);
        AppLog.logFlow("获取订单充值状态信息" + request.toString());
        // Failures go through RetryWithDelay before the error handler runs, so the callback hears
        // about an error only after retrying stops. The Disposable is dropped, so the call cannot
        // be cancelled and still calls back after the caller goes away.
        RetrofitHelper.INSTANCE.service()
                .orderState(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleOrderStateResult(a_, "获取订单充值状态信息", userObject, (HttpResult) result),
                        error -> handleOrderStateError(a_, "获取订单充值状态信息", userObject, (Throwable) error)
                );
    }

    //隐身参数设置请求
    public static void updateStealth(HideRequest param, LoginCallbackAdapter a_) {
        // A user id of zero or below returns at once, and the callback is never called.
        if (param.getUserId() <= 0L) return;
        String logInfo1 = "设置隐身：";
        AppLog.logFlow(logInfo1 + "参数请求：" + param.toString());
        RetrofitHelper.INSTANCE.service()
                .updateStealth(param)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleStealthResult(logInfo1, a_, (HttpResult) result),
                        error -> handleStealthError(a_, logInfo1, (Throwable) error)
                );
    }

    /**
     * The public handle* methods forward their arguments unchanged to a private on* method with a
     * matching signature.
     */
    public static void handleErrorHideLoading(String desc, LoginCallbackAdapter a_, Throwable error) {
        onErrorHideLoading(desc, a_, error);
    }

    public static void handleIndexedDataResult(String desc, LoginCallbackAdapter a_, Object userObject, int position, HttpResult result) {
        onIndexedDataResult(desc, a_, userObject, position, result);
    }

    public static void handleUserObjectResult(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        onUserObjectResult(a_, desc, userObject, result);
    }

    public static void handleIndexedError(LoginCallbackAdapter a_, String desc, int position, Throwable error) {
        onIndexedError(a_, desc, position, error);
    }

    public static void handleUserObjectError(String desc, LoginCallbackAdapter a_, Object userObject, Throwable error) {
        onUserObjectError(desc, a_, userObject, error);
    }

    public static void handleRefreshHello(CodeCallback h_, RefreshHello hello) {
        onRefreshHello(h_, hello);
    }

    /**
     * Unlike the void request methods, this one has no retry, so any failure reaches the error
     * handler at once. The returned Disposable is the only way to cancel it.
     */
    public static Disposable updateFamilyGroup(HashMap param, LoginCallbackAdapter a_) {
        return RetrofitHelper.INSTANCE.service().familyGroupSetUpdate(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleFamilyGroupResult(a_, (HttpResult) result),
                        error -> handleFamilyGroupError(a_, (Throwable) error));
    }

    /**
     * A non-zero code shows the error toast, but the result is still dispatched, so the callback
     * must check the code itself.
     */
    private static void onResultWithErrorToast(String desc, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logFlow(desc + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityStack.getCurrentActivity(), result.getMsg());//错误处理
        }
        HttpResultDispatcher.dispatch(result, a_, desc, null, null);
    }

    /**
     * A null result is dropped, and the callback is never called for it.
     */
    private static void onResultIfPresent(LoginCallbackAdapter a_, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatch(result, a_, "", null, null);
        }
    }

    /**
     * The error goes through the Activity-aware dispatch with a null result.
     */
    private static void onActivityError(Activity act, LoginCallbackAdapter a_, String desc, Throwable error) {
        HttpResultDispatcher.dispatchWithActivity(act, null, a_, desc, error, null);
    }

    /**
     * Logged at info level, unlike the flow logs elsewhere.
     */
    private static void onTaskRewardResult(String s, Activity act, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logInfo(s + "任务奖励--请求结果= " + result);
        HttpResultDispatcher.dispatchWithActivity(act, result, a_, s, null, null);
    }

    private static void showLoadingDialog(Activity act) {
        LoadingDialogHelper.getInstance().showLoading(act);
    }

    /**
     * The loading dialog is hidden before dispatch, so the callback runs with no dialog showing.
     * If the error has no message, the log shows "null".
     */
    private static void onErrorHideLoading(String desc, LoginCallbackAdapter a_, Throwable error) {
        LoadingDialogHelper.getInstance().hideLoading();
        AppLog.logTagged(desc, "异常结果：" + error.getMessage());
        HttpResultDispatcher.dispatch(null, a_, desc, error, null);
    }

    /**
     * The Observable is raw, so each item is cast to HttpResult at runtime. An item of another
     * type fails in the success lambda instead of at compile time.
     */
    public static Disposable subscribeObservable(Observable observable, LoginCallbackAdapter a_) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleObservableResult(a_, (HttpResult) result),
                        error -> handleObservableError(a_, (Throwable) error));
    }

    //更新视频封面
    public static Disposable updateVideoCover(RequestVideoUpdate updateCoverReq, CodeCallback h_) {
        // This endpoint emits RefreshHello and reports through a CodeCallback, not a
        // LoginCallbackAdapter.
        return RetrofitHelper.INSTANCE.service().updateVideoCover(updateCoverReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleVideoCoverResult(h_, (RefreshHello) result),
                        error -> handleVideoCoverError(h_, (Throwable) error));
    }

    public static void handleTaggedResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        onTaggedResult(desc, a_, result);
    }

    public static void handleNamedResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        onNamedResult(desc, a_, result);
    }

    public static void handleActivityFailure(Activity act, LoginCallbackAdapter a_, String desc, Throwable error) {
        onActivityFailure(act, a_, desc, error);
    }

    public static void handlePlainResult(LoginCallbackAdapter a_, HttpResult result) {
        onPlainResult(a_, result);
    }

    public static void handleErrorWithData(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        onErrorWithData(a_, desc, userObject, error);
    }

    public static void handleFlaggedResult2(LoginCallbackAdapter a_, boolean flag, HttpResult2 result) {
        onFlaggedResult2(a_, flag, result);
    }

    // type 为 true 时查询送礼成员，否则按 categoryType 查询访客或成员列表
    public static Disposable queryFamilyMembers(FamilyMemberRequest param, int categoryType, boolean type, LoginCallbackAdapter a_) {
        // type wins over categoryType. When type is false, only categoryType 1 selects the visitor
        // list, and every other value, including 0 and negatives, selects the member list.
        return (type ? RetrofitHelper.INSTANCE.service().getSendGiftFamilyMember(param)
                : categoryType == 1 ? RetrofitHelper.INSTANCE.service().familyMemberVisitorList(param)
                : RetrofitHelper.INSTANCE.service().familyMemberList(param))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleFamilyMembersResult(a_, (HttpResult) result),
                        error -> handleFamilyMembersError(a_, (Throwable) error));
    }

    private static void onErrorForTag(LoginCallbackAdapter a_, String desc, Throwable error) {
        HttpResultDispatcher.dispatch(null, a_, desc, error, null);
    }

    /**
     * A null error does nothing. Otherwise the callback runs first and the toast shows after it.
     */
    private static void onErrorWithToast(LoginCallbackAdapter a_, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatch(null, a_, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void onResultWithData(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        HttpResultDispatcher.dispatch(result, a_, desc, null, userObject);
    }

    private static void onActivityRequestError(Activity act, LoginCallbackAdapter a_, String desc, Throwable error) {
        HttpResultDispatcher.dispatchWithActivity(act, null, a_, desc, error, null);
    }

    /**
     * Hides the loading dialog before logging and dispatching, and passes userObject through to
     * the callback.
     */
    private static void onResultHideLoading(String s, LoginCallbackAdapter a_, Object userObject, HttpResult result) {
        LoadingDialogHelper.getInstance().hideLoading();
        AppLog.logFlow(s + "--结果= " + result);
        HttpResultDispatcher.dispatch(result, a_, s, null, userObject);
    }

    private static void onSuccessData(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        HttpResultDispatcher.dispatch(result, a_, desc, null, userObject);
    }

    //发布语音
    public static Disposable publishVoice(PublishVoiceReq param, LoginCallbackAdapter a_) {
        // Shares subscribeObservable's schedulers and handlers, so there is no retry.
        return subscribeObservable(RetrofitHelper.INSTANCE.service().publishVoice(param), a_);
    }

    //动态图片上传
    public static void publishDynamicImage(long verifyFlag, String oldUrl, String newUrl, Object userObject, List videoList, int printStatus, String gsNo, int idRemark, List orderImgList, LoginCallbackAdapter a_) {
        // The request is built before the image size is known. Width and height are set
        // afterwards, only in the single-image case.
        publishDynamicRequest params = new publishDynamicRequest(verifyFlag,
                2, oldUrl, newUrl, "", "",
                0, 0, videoList,
                printStatus, gsNo, idRemark, orderImgList);
        // Several image paths arrive in one string joined by ';'. The escaped pattern matches a
        // plain semicolon. For example, "a.jpg;b.jpg" gives two parts, so no size is attached.
        String[] imgs = newUrl.split("\\;");
        // 只有一张图片时附带图片宽高
        if (imgs.length == 1) {
            // The size lookup runs on the caller's thread, before the upload request is
            // subscribed. The OSS base path is prefixed because newUrl holds relative paths.
            BitmapFactory.Options options = BitmapDecoder.getOnlineImageSize(UserConfig.instance.getOssPath() + imgs[0]);
            // A null result from the lookup leaves width and height as the constructor set them.
            if (options != null) {
                params.setWidth(options.outWidth);
                params.setHeight(options.outHeight);
            }
        }
        // Only the first image path is logged, even when there are several.
        AppLog.logFlow("动态图片上传  " + UserConfig.instance.getOssPath() + imgs[0]);
        AppLog.logFlow("上传动态图片信息 " + params.toString());
        RetrofitHelper.INSTANCE.service()
                .sendDynamicImg(params)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleDynamicImageResult(a_, "上传动态图片信息 ", userObject, (HttpResult) result),
                        error -> handleDynamicImageError(a_, "上传动态图片信息 ", userObject, (Throwable) error)
                );
    }

    public static void handleDataCallbackResult(String desc, DataCallback r_, HttpResult result) {
        onDataCallbackResult(desc, r_, result);
    }

    public static void handleResultForObject(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        onResultForObject(a_, desc, userObject, result);
    }

    public static void handleSuccessData(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        onSuccessData(a_, desc, userObject, result);
    }

    public static void handlePlainError(LoginCallbackAdapter a_, Throwable error) {
        onPlainError(a_, error);
    }

    public static void handleLabeledResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        onLabeledResult(desc, a_, result);
    }

    public static void handleActivityResponse(Activity act, LoginCallbackAdapter a_, String desc, HttpResult result) {
        onActivityResponse(act, a_, desc, result);
    }

    /**
     * The response is typed HttpResult2, not HttpResult.
     */
    public static Disposable familySign(UserIdReq params, LoginCallbackAdapter a_) {
        return RetrofitHelper.INSTANCE.service().familySign(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleFamilySignResult(a_, (HttpResult2) result),
                        error -> handleFamilySignError(a_, (Throwable) error));
    }

    private static void onDataResult(String s, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logInfo(s + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatch(result, a_, s, null, null);
    }

    private static void onResultNotNull(LoginCallbackAdapter a_, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatch(result, a_, "", null, null);
        }
    }

    private static void onErrorWithData(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        HttpResultDispatcher.dispatch(null, a_, desc, error, userObject);
    }

    private static void onResultWithIndex(String desc, LoginCallbackAdapter a_, Object userObject, int position, HttpResult result) {
        AppLog.logFlow(desc + "结果：" + result.toString());
        HttpResultDispatcher.dispatchWithIndex(result, a_, desc, null, userObject, position);
    }

    /**
     * Hides the loading dialog, then dispatches the error along with userObject.
     */
    private static void onErrorWithDataHideLoading(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        LoadingDialogHelper.getInstance().hideLoading();
        HttpResultDispatcher.dispatch(null, a_, desc, error, userObject);
    }

    private static void onErrorData(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        HttpResultDispatcher.dispatch(null, a_, desc, error, userObject);
    }

    /**
     * The error handler gets no callback, so a_ is told nothing when this request fails.
     */
    public static Disposable pushButton(PushButtonRequest params, ApiCallback2 a_) {
        return RetrofitHelper.INSTANCE.service().pushButton(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handlePushButtonResult(a_, (HttpResult2) result),
                        error -> handlePushButtonError((Throwable) error));
    }

    // 心跳
    public static void uploadHeartbeat(long userId, Object userObject, LoginCallbackAdapter a_) {
        // Read when the heartbeat is built, so each heartbeat reports whether the family chat is
        // open at that moment.
        boolean b = ChatUiHelper.isFamilyChatOpen();
        // Every heartbeat carries the channel from ImageOptions and the version string shown here.
        Heart params = new Heart(userId,
                0L, 0, "", "3.8.3",
                ImageOptions.channel, b);
        RetrofitHelper.INSTANCE.service()
                .userHeart(params)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleHeartbeatResult(a_, "获取心跳信息", userObject, (HttpResult) result),
                        error -> handleHeartbeatError(a_, "获取心跳信息", userObject, (Throwable) error)
                );
    }

    public static void handleDescribedResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        onDescribedResult(desc, a_, result);
    }

    public static void handleRecallLogoutResult(Activity act, LoginCallbackAdapter a_, String desc, HttpResult result) {
        onRecallLogoutResult(act, a_, desc, result);
    }

    public static void handleDescribedDataResult(String desc, LoginCallbackAdapter a_, Object userObject, HttpResult result) {
        onDescribedDataResult(desc, a_, userObject, result);
    }

    public static void handleErrorWithToast(LoginCallbackAdapter a_, Throwable error) {
        onErrorWithToast(a_, error);
    }

    public static void handleDataResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        onDataResult(desc, a_, result);
    }

    public static void handleActivityIndexedResult(Activity act, LoginCallbackAdapter a_, String desc, int position, HttpResult result) {
        onActivityIndexedResult(act, a_, desc, position, result);
    }

    //查询用户是否首充
    public static void queryFirstPayGift(LoginCallbackAdapter a_) {
        // Checks the user currently held in UserConfig.
        UserId u = new UserId(UserConfig.instance.getUserId());
        AppLog.logFlow("首充大礼包状态" + u.toString());
        RetrofitHelper.INSTANCE.service()
                .firstPayGiftCheck(u)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleFirstPayGiftResult("首充大礼包状态", a_, (HttpResult) result),
                        error -> handleFirstPayGiftError("首充大礼包状态", a_, (Throwable) error)
                );
    }

    private static void onExceptionLogged(String s, LoginCallbackAdapter a_, Throwable error) {
        AppLog.logInfo(s + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatch(null, a_, s, error, null);
    }

    /**
     * Same behavior as onErrorWithToast. A null error produces neither dispatch nor toast.
     */
    private static void onThrowableWithToast(LoginCallbackAdapter a_, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatch(null, a_, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs the whole result, where onDataLogged logs only its data.
     */
    private static void onSuccessLogged(String s, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logFlow(s + "--成功结果= " + result);
        HttpResultDispatcher.dispatch(result, a_, s, null, null);
    }

    /**
     * The list position is passed through so the callback can tie the failure to a row.
     */
    private static void onErrorWithIndex(String desc, LoginCallbackAdapter a_, Object userObject, int position, Throwable error) {
        AppLog.logFlow(desc + "结果：" + error.getMessage());
        HttpResultDispatcher.dispatchWithIndex(null, a_, desc, error, userObject, position);
    }

    private static void onDataLogged(String s, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logFlow(s + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatch(result, a_, s, null, null);
    }

    /**
     * Same steps as onResultWithErrorToast: a toast on a non-zero code, then an unconditional
     * dispatch.
     */
    private static void showResultLogged(String desc, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logFlow(desc + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityStack.getCurrentActivity(), result.getMsg());//错误处理
        }
        HttpResultDispatcher.dispatch(result, a_, desc, null, null);
    }

    /**
     * Reports to an ApiCallback with an HttpResult2 response. There is no retry.
     */
    public static Disposable pushNotice(PushNoticeRequest params, ApiCallback a_) {
        return RetrofitHelper.INSTANCE.service().pushNotice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handlePushNoticeResult(a_, (HttpResult2) result),
                        error -> handlePushNoticeError(a_, (Throwable) error));
    }

    //用户上传图片
    public static void uploadImage(Activity act, UploadPersonImage imgReq, int type, Object userObject, LoginCallbackAdapter a_) {
        RetrofitHelper.INSTANCE.service()
                .uploadImg(imgReq)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleUploadImageResult(act, a_, "上传图片", userObject, (HttpResult) result),
                        error -> handleUploadImageError(act, a_, "上传图片", userObject, (Throwable) error)
                );
    }

    public static void handleNamedError(String desc, LoginCallbackAdapter a_, Throwable error) {
        onNamedError(desc, a_, error);
    }

    public static void handleErrorWithDataHideLoading(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        onErrorWithDataHideLoading(a_, desc, userObject, error);
    }

    public static void handleIndexedResultWithErrorToast(String desc, LoginCallbackAdapter a_, int position, HttpResult result) {
        onIndexedResultWithErrorToast(desc, a_, position, result);
    }

    public static void handleBareError(LoginCallbackAdapter a_, Throwable error) {
        onBareError(a_, error);
    }

    public static void handleLabeledError(LoginCallbackAdapter a_, String desc, Throwable error) {
        onLabeledError(a_, desc, error);
    }

    public static void handleRequestResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        onRequestResult(desc, a_, result);
    }

    // 关注
    public static void followUser(Activity act, Follow f, int type, LoginCallbackAdapter a_) {
        RetrofitHelper.INSTANCE.service()
                .follow(f)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleFollowResult("关注", a_, type, (HttpResult) result),
                        error -> handleFollowError(a_, "关注", type, (Throwable) error)
                );
    }

    /**
     * Logs elapsed milliseconds since beginTime. For example, a start of 1000 and a finish at 1350
     * logs 350. beginTime must come from System.currentTimeMillis for the figure to make sense.
     */
    private static void onTimedResult(String desc, long beginTime, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logFlow(desc + "返回结果：" + result.toString() + "调用接口时间差= " + (System.currentTimeMillis() - beginTime));
        HttpResultDispatcher.dispatch(result, a_, desc, null, null);
    }

    private static void onResultPresent(LoginCallbackAdapter a_, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatch(result, a_, "", null, null);
        }
    }

    private static void onErrorLogged(String s, LoginCallbackAdapter a_, Throwable error) {
        AppLog.logInfo(s + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatch(null, a_, s, error, null);
    }

    /**
     * Indexed form of the toast-then-dispatch path. The position reaches the callback whatever the
     * code is.
     */
    private static void onIndexedResultWithErrorToast(String desc, LoginCallbackAdapter a_, int position, HttpResult result) {
        AppLog.logFlow(desc + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityStack.getCurrentActivity(), result.getMsg());//错误处理
        }
        HttpResultDispatcher.dispatchWithIndex(result, a_, desc, null, null, position);
    }

    private static void onFailureLogged(String s, LoginCallbackAdapter a_, Throwable error) {
        AppLog.logInfo(s + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatch(null, a_, s, error, null);
    }

    private static void onRequestError(LoginCallbackAdapter a_, String desc, Throwable error) {
        HttpResultDispatcher.dispatch(null, a_, desc, error, null);
    }

    //撤回注销
    public static void recallLogout(Activity act, Test test, LoginCallbackAdapter a_) {
        // A null Activity returns before any request is made, and the callback is never called.
        if (act == null) {
            return;
        }
        // The request is logged before sending. The same label tags the result and the error.
        AppLog.logTagged("撤回注销：", "请求参数：" + test);
        RetrofitHelper.INSTANCE.service()
                .recalledLogout(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleRecallLogoutResult(act, a_, "撤回注销：", (HttpResult) result),
                        error -> handleRecallLogoutError(act, a_, "撤回注销：", (Throwable) error)
                );
    }

    //上传图片
    public static void uploadPersonImage(UploadPersonImage params, LoginCallbackAdapter a_) {
        AppLog.logFlow("上传图片_" + params);
        RetrofitHelper.INSTANCE.service()
                .uploadImg(params)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handlePersonImageResult("上传图片", a_, (HttpResult) result),
                        error -> handlePersonImageError(a_, "上传图片", (Throwable) error)
                );
    }

    public static void handleErrorForObject(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        onErrorForObject(a_, desc, userObject, error);
    }

    public static void handleObjectRequestError(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        onObjectRequestError(a_, desc, userObject, error);
    }

    public static void handleCallResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        onCallResult(desc, a_, result);
    }

    public static void handleCallError(LoginCallbackAdapter a_, String desc, Throwable error) {
        onCallError(a_, desc, error);
    }

    public static void handleActivityTaskResult(String desc, Activity act, LoginCallbackAdapter a_, HttpResult result) {
        onActivityTaskResult(desc, act, a_, result);
    }

    public static void handleDescribedError(String desc, LoginCallbackAdapter a_, Throwable error) {
        onDescribedError(desc, a_, error);
    }
}
