package app.request;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import app.audio.BitmapDecoder;
import app.chat2.ChatUiHelper;
import app.chat2.ImLog;
import app.chat3.ServerConfig;
import app.chat3.VipCenterManager;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.CacheStore;
import app.media.ImageOptions;
import app.media.UserConfig;
import callback.ApiCallback2;
import callback.CodeCallback;
import callback.DataCallback2;
import callback.ResultCallback;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.bean.AccostRequest;
import com.jaltavel.baselibrary.bean.AddBlack;
import com.jaltavel.baselibrary.bean.AliSdkRequest;
import com.jaltavel.baselibrary.bean.AppInitRequest;
import com.jaltavel.baselibrary.bean.BindInvite;
import com.jaltavel.baselibrary.bean.CallFeeRequest;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRequest;
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.DynamicNotifyReq;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.FamilyAddRequest;
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.FamilyAuditRequest;
import com.jaltavel.baselibrary.bean.FamilyCreateRequest;
import com.jaltavel.baselibrary.bean.FamilyDelRequest;
import com.jaltavel.baselibrary.bean.FamilyExitRequest;
import com.jaltavel.baselibrary.bean.FamilyListRequest;
import com.jaltavel.baselibrary.bean.FamilyMemberRequest;
import com.jaltavel.baselibrary.bean.FindPicOrVideo;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.FollowResult;
import com.jaltavel.baselibrary.bean.GetGiftRequest;
import com.jaltavel.baselibrary.bean.GiftRequest;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.H5menuResult;
import com.jaltavel.baselibrary.bean.Heart;
import com.jaltavel.baselibrary.bean.HelloCfgReq;
import com.jaltavel.baselibrary.bean.HelloData;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.HomeFollow;
import com.jaltavel.baselibrary.bean.HomeMenuReq;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.ImQuestionRequest;
import com.jaltavel.baselibrary.bean.InteractReq;
import com.jaltavel.baselibrary.bean.IntimacyBlackRequest;
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.IntimacyRequest;
import com.jaltavel.baselibrary.bean.LikeReq;
import com.jaltavel.baselibrary.bean.LiveAct;
import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.LoveNotPassRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.LoveStoryRequest;
import com.jaltavel.baselibrary.bean.MapLocationReq;
import com.jaltavel.baselibrary.bean.MedalInviteRequest;
import com.jaltavel.baselibrary.bean.MediaListRequest;
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.ModifyUserInfo;
import com.jaltavel.baselibrary.bean.MyDressEditRequest;
import com.jaltavel.baselibrary.bean.MyInfo;
import com.jaltavel.baselibrary.bean.MyPropBean;
import com.jaltavel.baselibrary.bean.MyPropBeanInfo;
import com.jaltavel.baselibrary.bean.NoticeAuthRequest;
import com.jaltavel.baselibrary.bean.OpenGuardRequest;
import com.jaltavel.baselibrary.bean.OrderId;
import com.jaltavel.baselibrary.bean.OrderRequest;
import com.jaltavel.baselibrary.bean.OrderStateRequest;
import com.jaltavel.baselibrary.bean.PageRequest;
import com.jaltavel.baselibrary.bean.PageRequest2;
import com.jaltavel.baselibrary.bean.PerfectNew;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.PhoneCodeRequest;
import com.jaltavel.baselibrary.bean.PublishVoiceReq;
import com.jaltavel.baselibrary.bean.PushButtonRequest;
import com.jaltavel.baselibrary.bean.PushNoticeRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RechargeData;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RelationRequest;
import com.jaltavel.baselibrary.bean.ReportRequest;
import com.jaltavel.baselibrary.bean.RequestDataOne;
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.RequestVideoUpdate;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;
import com.jaltavel.baselibrary.bean.SayHelloInfo;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.SolsaNexRequest;
import com.jaltavel.baselibrary.bean.LongRequest;
import com.jaltavel.baselibrary.bean.TopicReq;
import com.jaltavel.baselibrary.bean.TrueWordRequest;
import com.jaltavel.baselibrary.bean.UploadPersonImage;
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq;
import com.jaltavel.baselibrary.bean.UserStartApp;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.bean.VideoComeReportRequest;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.bean.VoiceOptReq;
import com.jaltavel.baselibrary.bean.VoiceReq;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.WritePaperReq;
import com.jaltavel.baselibrary.bean.addHelloContentRequest;
import com.jaltavel.baselibrary.bean.bannerRequest;
import com.jaltavel.baselibrary.bean.delHelloContentRequest;
import com.jaltavel.baselibrary.bean.editHelloContentRequest;
import com.jaltavel.baselibrary.bean.likeDynamicRequest;
import com.jaltavel.baselibrary.bean.publishDynamicRequest;
import com.jaltavel.baselibrary.bean.quickAccostRequest;
import com.jaltavel.baselibrary.bean.refreshHelloRequest;
import com.jaltavel.baselibrary.bean.sendChatUpUser2;
import com.jaltavel.baselibrary.bean.sendImMessageRequest;
import com.jaltavel.baselibrary.bean.sendchatupHttpResultV2;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import loading.LoadingManager;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.mvp.bean.User;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.ToastUtil;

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
                error -> onFamilyExitError(callback, error));
    }

    /**
     * The same log label is used for both the success and error paths so that their log lines can
     * be paired.
     */
    public static Disposable requestIntimacyMedal(WishListRequest request, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().intimacyMedal(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onIntimacyMedalResult(callback, "\u7eaa\u5ff5\u5899\u6570\u636e", (HttpResult) result),
                error -> onIntimacyMedalError(callback, "\u7eaa\u5ff5\u5899\u6570\u636e", error));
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
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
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
        if (userConfig.getMUserId() <= 0L) {
            return null;
        }
        // The request carries only the user id and page size. The enabled value is passed to the
        // handlers with the result instead.
        HelloCfgReq request = new HelloCfgReq(userConfig.getMUserId(), pageSize);
        AppLog.logFlow("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868(\u5ba1\u6838\u8fc7\u7684)\u8bf7\u6c42_new_\u53c2\u6570\u8bf7\u6c42\uff1a"
                + request);
        return RetrofitHelper.INSTANCE.service().myHelloContentCfg(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onHelloConfigResult("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868(\u5ba1\u6838\u8fc7\u7684)\u8bf7\u6c42_new_",
                callback, enabled, (HttpResult) result),
                error -> onHelloConfigError("\u81ea\u5b9a\u4e49\u62db\u547c\u5217\u8868(\u5ba1\u6838\u8fc7\u7684)\u8bf7\u6c42_new_",
                callback, enabled, error));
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
                error -> callForwardError(callback, "touchHello\uff1a", error));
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
                error -> onFamilyAddError(callback, error));
    }

    /**
     * Success reaches callback2 with the result code. Errors are logged and reported to callback2
     * as -1.
     */
    public static Disposable inviteIntimacyMedal(MedalInviteRequest request, ApiCallback2 callback2) {
        return RetrofitHelper.INSTANCE.service().intimacyMedalInvite(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callHandleMedalInviteResult(callback2, (HttpResult2) result),
                error -> handleMatchError(callback2, error));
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
            if (data != null && !TextUtils.isEmpty(data.getH())) {
                AppLog.logFlow("requestFloatPermission requestLineUser:" + data.getH());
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
                error));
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
                callback, error));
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
    /**
     * Changes a member's place on the family blacklist (FamilyBlackReq type 1 takes the member
     * off). The reply goes to the callback as it comes.
     */
    public static Disposable unblockFamilyMember(FamilyBlackReq request, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().updateFamilyBlacklist(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleResult(callback, (HttpResult) result),
                error -> callHandleFailure(callback, error));
    }

    /**
     * The current licence of the resource downloader (its version and address), for the user
     * logged in.
     */
    public static Disposable loadDownloadLicense(LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().getDownloadLicense(new UserIdReq(UserConfig.INSTANCE.getMUserId()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleResult(callback, (HttpResult) result),
                error -> callHandleFailure(callback, error));
    }

    public static Disposable requestFamilyGroupList(LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupAddList(new UserIdReq(UserConfig.INSTANCE.getMUserId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFamilyAddListResult(callback, (HttpResult) result),
                error -> callHandleFailure(callback, error));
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
                error -> onIntroduceCheckError("\u4e2a\u4eba\u4ecb\u7ecd\u72b6\u6001\u9884\u68c0", callback, error));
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
                error));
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
                error -> onSayHelloUpdateError(callback, "\u66f4\u65b0\u52ff\u6270\u4fe1\u606f", extra, error));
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
                CacheStore prefs = CacheStore.INSTANCE;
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
                error -> callLogRequestError("\u63d0\u9192\u8ba4\u8bc1", error));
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
                error));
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
                error -> onFamilyListError(callback, error));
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
        LoadingManager.getInstance().dismiss();
        AppLog.logInfoWithKey(message,
                "\u6210\u529f\u7ed3\u679c\uff1a" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
        if (result.getCode() != 0) {
            FSettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityStack.getCurrentActivity(), result.getMsg());
        }
        HttpResultDispatcher.dispatchResult(result, callback, message, null, null);
    }

    //查询充值支付状态
    public static void queryOrderState(String orderNo, Object userObject, LoginCallbackAdapter a_) {
        // The order is queried for the user currently held in UserConfig, not for a
        // caller-supplied id.
        OrderStateRequest request = new OrderStateRequest(UserConfig.INSTANCE.getMUserId(), orderNo);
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
                        error -> handleOrderStateError(a_, "获取订单充值状态信息", userObject, error)
                );
    }

    //隐身参数设置请求
    public static void updateStealth(HideRequest param, LoginCallbackAdapter a_) {
        // A user id of zero or below returns at once, and the callback is never called.
        if (param.getFirstId() <= 0L) return;
        String logInfo1 = "设置隐身：";
        AppLog.logFlow(logInfo1 + "参数请求：" + param.toString());
        RetrofitHelper.INSTANCE.service()
                .updateStealth(param)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleStealthResult(logInfo1, a_, (HttpResult) result),
                        error -> handleStealthError(a_, logInfo1, error)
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
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, null);
    }

    /**
     * A null result is dropped, and the callback is never called for it.
     */
    private static void onResultIfPresent(LoginCallbackAdapter a_, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, a_, "", null, null);
        }
    }

    /**
     * The error goes through the Activity-aware dispatch with a null result.
     */
    public static void onActivityError(Activity act, LoginCallbackAdapter a_, String desc, Throwable error) {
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
        LoadingManager.getInstance().showLoading(act);
    }

    /**
     * The loading dialog is hidden before dispatch, so the callback runs with no dialog showing.
     * If the error has no message, the log shows "null".
     */
    private static void onErrorHideLoading(String desc, LoginCallbackAdapter a_, Throwable error) {
        LoadingManager.getInstance().hideLoading();
        AppLog.logTagged(desc, "异常结果：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, a_, desc, error, null);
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
                .subscribe(result -> handleVideoCoverResult(h_, result),
                        error -> handleVideoCoverError(h_, error));
    }

    public static void handleTaggedResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, null);
    }

    public static void handleNamedResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, null);
    }

    public static void handleActivityFailure(Activity act, LoginCallbackAdapter a_, String desc, Throwable error) {
        dispatchActivityFailure(act, a_, desc, error);
    }

    public static void handlePlainResult(LoginCallbackAdapter a_, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, a_, "", null, null);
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
                        error -> handleFamilyMembersError(a_, error));
    }

    private static void onErrorForTag(LoginCallbackAdapter a_, String desc, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, a_, desc, error, null);
    }

    /**
     * A null error does nothing. Otherwise the callback runs first and the toast shows after it.
     */
    private static void onErrorWithToast(LoginCallbackAdapter a_, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, a_, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void onResultWithData(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, userObject);
    }

    private static void onActivityRequestError(Activity act, LoginCallbackAdapter a_, String desc, Throwable error) {
        HttpResultDispatcher.dispatchWithActivity(act, null, a_, desc, error, null);
    }

    /**
     * Hides the loading dialog before logging and dispatching, and passes userObject through to
     * the callback.
     */
    private static void onResultHideLoading(String s, LoginCallbackAdapter a_, Object userObject, HttpResult result) {
        LoadingManager.getInstance().hideLoading();
        AppLog.logFlow(s + "--结果= " + result);
        HttpResultDispatcher.dispatchResult(result, a_, s, null, userObject);
    }

    private static void onSuccessData(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, userObject);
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
            BitmapFactory.Options options = BitmapDecoder.getOnlineImageSize(UserConfig.INSTANCE.getMOssPath() + imgs[0]);
            // A null result from the lookup leaves width and height as the constructor set them.
            if (options != null) {
                params.setG(options.outWidth);
                params.setH(options.outHeight);
            }
        }
        // Only the first image path is logged, even when there are several.
        AppLog.logFlow("动态图片上传  " + UserConfig.INSTANCE.getMOssPath() + imgs[0]);
        AppLog.logFlow("上传动态图片信息 " + params.toString());
        RetrofitHelper.INSTANCE.service()
                .sendDynamicImg(params)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleDynamicImageResult(a_, "上传动态图片信息 ", userObject, (HttpResult) result),
                        error -> handleDynamicImageError(a_, "上传动态图片信息 ", userObject, error)
                );
    }

    public static void handleDataCallbackResult(String desc, CallBackObj r_, HttpResult result) {
        onDataCallbackResult(desc, r_, result);
    }

    public static void handleResultForObject(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        onResultForObject(a_, desc, userObject, result);
    }

    public static void handleSuccessData(LoginCallbackAdapter a_, String desc, Object userObject, HttpResult result) {
        onSuccessData(a_, desc, userObject, result);
    }

    public static void handlePlainError(LoginCallbackAdapter a_, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, a_, "", error, null);
    }

    public static void handleLabeledResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, null);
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
                        error -> handleFamilySignError(a_, error));
    }

    private static void onDataResult(String s, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logInfo(s + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, a_, s, null, null);
    }

    private static void onResultNotNull(LoginCallbackAdapter a_, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, a_, "", null, null);
        }
    }

    private static void onErrorWithData(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, a_, desc, error, userObject);
    }

    private static void onResultWithIndex(String desc, LoginCallbackAdapter a_, Object userObject, int position, HttpResult result) {
        AppLog.logFlow(desc + "结果：" + result.toString());
        HttpResultDispatcher.dispatchResultWithIndex(result, a_, desc, null, userObject, position);
    }

    /**
     * Hides the loading dialog, then dispatches the error along with userObject.
     */
    private static void onErrorWithDataHideLoading(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        LoadingManager.getInstance().hideLoading();
        HttpResultDispatcher.dispatchResult(null, a_, desc, error, userObject);
    }

    private static void onErrorData(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, a_, desc, error, userObject);
    }

    /**
     * Errors are logged and reported to a_ as -1.
     */
    public static Disposable pushButton(PushButtonRequest params, ApiCallback2 a_) {
        return RetrofitHelper.INSTANCE.service().pushButton(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handlePushButtonResult(a_, (HttpResult2) result),
                        error -> handleMatchError(a_, error));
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
                        error -> handleHeartbeatError(a_, "获取心跳信息", userObject, error)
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
        UserId u = new UserId(UserConfig.INSTANCE.getMUserId());
        AppLog.logFlow("首充大礼包状态" + u.toString());
        RetrofitHelper.INSTANCE.service()
                .firstPayGiftCheck(u)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleFirstPayGiftResult("首充大礼包状态", a_, (HttpResult) result),
                        error -> handleFirstPayGiftError("首充大礼包状态", a_, error)
                );
    }

    private static void onExceptionLogged(String s, LoginCallbackAdapter a_, Throwable error) {
        AppLog.logInfo(s + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, a_, s, error, null);
    }

    /**
     * Same behavior as onErrorWithToast. A null error produces neither dispatch nor toast.
     */
    private static void onThrowableWithToast(LoginCallbackAdapter a_, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, a_, "", error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Logs the whole result, where onDataLogged logs only its data.
     */
    private static void onSuccessLogged(String s, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logFlow(s + "--成功结果= " + result);
        HttpResultDispatcher.dispatchResult(result, a_, s, null, null);
    }

    /**
     * The list position is passed through so the callback can tie the failure to a row.
     */
    private static void onErrorWithIndex(String desc, LoginCallbackAdapter a_, Object userObject, int position, Throwable error) {
        AppLog.logFlow(desc + "结果：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, a_, desc, error, userObject, position);
    }

    private static void onDataLogged(String s, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logFlow(s + "--成功结果= " + result.getData());
        HttpResultDispatcher.dispatchResult(result, a_, s, null, null);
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
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, null);
    }

    /**
     * Reports to an ApiCallback with an HttpResult2 response. There is no retry.
     */
    public static Disposable pushNotice(PushNoticeRequest params, CallBackObj a_) {
        return RetrofitHelper.INSTANCE.service().pushNotice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handlePushNoticeResult(a_, (HttpResult2) result),
                        error -> handlePushNoticeError(a_, error));
    }

    //用户上传图片
    public static void uploadImage(Activity act, UploadPersonImage imgReq, int type, Object userObject, LoginCallbackAdapter a_) {
        RetrofitHelper.INSTANCE.service()
                .uploadImg(imgReq)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleUploadImageResult(act, a_, "上传图片", userObject, (HttpResult) result),
                        error -> handleUploadImageError(act, a_, "上传图片", userObject, error)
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
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, null);
    }

    // 关注
    public static void followUser(Activity act, Follow f, int type, LoginCallbackAdapter a_) {
        RetrofitHelper.INSTANCE.service()
                .follow(f)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleFollowResult("关注", a_, type, (HttpResult) result),
                        error -> handleFollowError(a_, "关注", type, error)
                );
    }

    /**
     * Logs elapsed milliseconds since beginTime. For example, a start of 1000 and a finish at 1350
     * logs 350. beginTime must come from System.currentTimeMillis for the figure to make sense.
     */
    public static void onTimedResult(String desc, long beginTime, LoginCallbackAdapter a_, HttpResult result) {
        AppLog.logFlow(desc + "返回结果：" + result.toString() + "调用接口时间差= " + (System.currentTimeMillis() - beginTime));
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, null);
    }

    private static void onResultPresent(LoginCallbackAdapter a_, HttpResult result) {
        if (result != null) {
            HttpResultDispatcher.dispatchResult(result, a_, "", null, null);
        }
    }

    private static void onErrorLogged(String s, LoginCallbackAdapter a_, Throwable error) {
        AppLog.logInfo(s + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, a_, s, error, null);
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
        HttpResultDispatcher.dispatchResultWithIndex(result, a_, desc, null, null, position);
    }

    private static void onFailureLogged(String s, LoginCallbackAdapter a_, Throwable error) {
        AppLog.logInfo(s + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, a_, s, error, null);
    }

    private static void onRequestError(LoginCallbackAdapter a_, String desc, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, a_, desc, error, null);
    }

    //撤回注销
    public static void recallLogout(Activity act, LongRequest test, LoginCallbackAdapter a_) {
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
                        error -> handleRecallLogoutError(act, a_, "撤回注销：", error)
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
                        error -> handlePersonImageError(a_, "上传图片", error)
                );
    }

    public static void handleErrorForObject(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        onErrorForObject(a_, desc, userObject, error);
    }

    public static void handleObjectRequestError(LoginCallbackAdapter a_, String desc, Object userObject, Throwable error) {
        onObjectRequestError(a_, desc, userObject, error);
    }

    public static void handleCallResult(String desc, LoginCallbackAdapter a_, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, a_, desc, null, null);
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

    /**
     * The top activity gets its pre-request step before the call is made. The same tag string is
     * passed to both handlers, so edit both together.
     */
    public static void loadQuickAccostList(Activity mActivity2, LongRequest test, LoginCallbackAdapter loginCallbackAdapter2) {
        ActivityStack.backWhenReady(activity1 -> beforeQuickAccostRequest(activity1));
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
        IntimacyBlackRequest blackRequest = new IntimacyBlackRequest(UserConfig.INSTANCE.getMUserId(), 1, userIds);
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

    public static void onLogErrorMsg(String tag, LoginCallbackAdapter loginCallbackAdapter2, Throwable th) {
        logErrorMsg(tag, loginCallbackAdapter2, th);
    }

    public static void onFailWithData(LoginCallbackAdapter loginCallbackAdapter2, String tag, Object data, Throwable th) {
        failWithData(loginCallbackAdapter2, tag, data, th);
    }

    public static void onHandleResult(LoginCallbackAdapter loginCallbackAdapter2, HttpResult httpResult) {
        handleResult(loginCallbackAdapter2, httpResult);
    }

    public static Disposable loadAllVoice(VoiceReq voiceReq, LoginCallbackAdapter loginCallbackAdapter2) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getAllVoice(voiceReq), loginCallbackAdapter2);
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

    public static void onHandleErrorWithData(LoginCallbackAdapter loginCallbackAdapter2, String tag, Object data, Throwable th) {
        handleErrorWithData(loginCallbackAdapter2, tag, data, th);
    }

    public static void onNotifyRefreshHello(CodeCallback codeCallback, RefreshHello refreshHello) {
        notifyRefreshHello(codeCallback, refreshHello);
    }

    public static void onNotifyError(LoginCallbackAdapter loginCallbackAdapter2, String tag, Throwable th) {
        notifyError(loginCallbackAdapter2, tag, th);
    }

    public static void onLogFailWithArgs(String tag, LoginCallbackAdapter loginCallbackAdapter2, Object data, Throwable th) {
        logFailWithArgs(tag, loginCallbackAdapter2, data, th);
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

    public static void onHandleSuccessWithData(String tag, LoginCallbackAdapter loginCallbackAdapter2, Object data, HttpResult httpResult) {
        handleSuccessWithData(tag, loginCallbackAdapter2, data, httpResult);
    }

    public static void onDeliverResult(LoginCallbackAdapter loginCallbackAdapter2, HttpResult httpResult) {
        deliverPlainResult(loginCallbackAdapter2, httpResult);
    }

    public static void onHandleDisplayInfo(LoginCallbackAdapter loginCallbackAdapter2, HttpResult httpResult) {
        handleDisplayInfo(loginCallbackAdapter2, httpResult);
    }

    public static void onHandleGiftStatus(String tag, LoginCallbackAdapter loginCallbackAdapter2, Object data, int index, HttpResult httpResult) {
        handleGiftStatus(tag, loginCallbackAdapter2, data, index, httpResult);
    }

    public static void onFinishWithError(LoginCallbackAdapter loginCallbackAdapter2, String tag, Object data, Throwable th) {
        finishWithError(loginCallbackAdapter2, tag, data, th);
    }

    public static void onHandleCancelLoading(Activity activity, LoginCallbackAdapter loginCallbackAdapter2, String tag, HttpResult httpResult) {
        handleCancelLoading(activity, loginCallbackAdapter2, tag, httpResult);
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
        long userId2 = UserConfig.INSTANCE.getMUserId();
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
        H5menuResult request = new H5menuResult(UserConfig.INSTANCE.getMUserId());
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

    public static void onDismissLoadingAndFailData(LoginCallbackAdapter loginCallbackAdapter2, String tag, Object data, Throwable e) {
        dismissLoadingAndFailData(loginCallbackAdapter2, tag, data, e);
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
        LoadingManager.getInstance().dismiss();
        if (httpResult != null) {
            // A non-zero code only shows the error toast. The dialog below is reached only for
            // code 0.
            if (httpResult.getCode() != 0) {
                FSettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), ActivityStack.getTopActivity(), httpResult.getMsg());
            } else if (httpResult.getData() != null && !TextUtils.isEmpty(((HelloData) httpResult.getData()).getMessage())) {
                new VipCenterManager().showCancelHideDialog(ActivityStack.getTopActivity(), ((HelloData) httpResult.getData()).getMessage());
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
        RequestUserInfo userInfo = new RequestUserInfo(UserConfig.INSTANCE.getMUserId(), toUid);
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

  /**
   * Success path for activity-bound calls. The throwable slot is always null here and the caller's
   * extra object is forwarded unchanged.
   */
  private static void dispatchActivityResultWithExtra(Activity activity, LoginCallbackAdapter listener, String tag, Object data, HttpResult httpResult) {
    HttpResultDispatcher.dispatchWithActivity(activity, httpResult, listener, tag, null, data);
  }

  /**
   * Uses the userId argument rather than the stored current user, and does not check it for zero
   * or negative values. The caller's data is returned to both handlers so it can tell which request
   * answered.
   */
  public static void getImSignature(long userId, Object data, LoginCallbackAdapter listener) {
    User user = new User(userId);
    RetrofitHelper.INSTANCE.service().getImSig(user).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> imSignatureResultCallback(listener, "获取Im签名信息", data, it), it -> imSignatureErrorCallback(listener, "获取Im签名信息", data, it));
  }

  /**
   * Returns the value produced by subscribe so the caller can keep a handle on the running
   * request.
   */
  public static Disposable getDiscountVideoList(long userId, LoginCallbackAdapter listener) {
    UserIdReq req = new UserIdReq(userId);
    AppLog.logInfo("获取优惠视频列表_" + req);
    return RetrofitHelper.INSTANCE.service().videoPreGet(req).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> discountVideoResultCallback("获取优惠视频列表", listener, it), it -> discountVideoErrorCallback("获取优惠视频列表", listener, it));
  }

  public static void taggedResultCallback(String tag, LoginCallbackAdapter listener, HttpResult httpResult) {
    onTaggedResult(tag, listener, httpResult);
  }

  public static void successDataWithExtraCallback(String tag, LoginCallbackAdapter listener, Object data, HttpResult httpResult) {
    logSuccessDataWithExtra(tag, listener, data, httpResult);
  }

  public static void activityErrorCallback(Activity activity, LoginCallbackAdapter listener, String tag, Throwable th) {
    dispatchActivityError(activity, listener, tag, th);
  }

  public static void plainResultCallback(String tag, LoginCallbackAdapter listener, HttpResult httpResult) {
    onPlainResult(tag, listener, httpResult);
  }

  /**
   * The bean is built first because the guard reads the current user id from it. When no user is
   * stored (id <= 0) the method returns silently and the listener is never called.
   */
  public static void addRemarkName(long friendId, String remark, LoginCallbackAdapter listener) {
    SetFriendRemark bean = new SetFriendRemark(UserConfig.INSTANCE.getMUserId(), friendId, remark);
    if (bean.getA() <= 0) {
      return;
    }
    AppLog.logFlow("添加备注昵称" + bean);
    RetrofitHelper.INSTANCE.service().addRemarkName(bean).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> remarkResultCallback("添加备注昵称", listener, it), it -> remarkErrorCallback("添加备注昵称", listener, it));
  }

  public static Disposable getHomeBanner(HomeMenuReq homeMenuReq, LoginCallbackAdapter listener) {
    return subscribeObservable(RetrofitHelper.INSTANCE.service().getHomeBanner(homeMenuReq), listener);
  }

  // Shows the server's error toast for the result code before dispatching.
  private static void handleResultWithToast(Activity activity, LoginCallbackAdapter listener, String tag, int index, HttpResult httpResult) {
    // The toast runs only for a real result, but dispatch always happens, even with a null result.
    if (httpResult != null) {
      FSettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), activity, httpResult.getMsg());
    }
    HttpResultDispatcher.dispatchResultWithIndex(httpResult, listener, tag, null, null, index);
  }

  /**
   * A null result is dropped without reaching the listener. Dispatches with an empty tag.
   */
  private static void dispatchResultIfPresent(LoginCallbackAdapter listener, HttpResult httpResult) {
    if (httpResult != null) {
      HttpResultDispatcher.dispatchResult(httpResult, listener, "", null, null);
    }
  }

  private static void logErrorAndDispatch(String tag, LoginCallbackAdapter listener, Throwable th) {
    AppLog.logInfo(tag + "--异常= " + th.getMessage());
    HttpResultDispatcher.dispatchResult(null, listener, tag, th, null);
  }

  /**
   * The code is delivered before the toast. On a null result neither happens.
   */
  private static void notifyCodeAndToast(CodeCallback callback, HttpResult2 httpResult) {
    if (httpResult != null) {
      callback.onCallback(httpResult.getCode(), httpResult.getMsg());
      AppUtil.showToast(httpResult.getMsg());
    }
  }

  private static void dispatchActivityError(Activity activity, LoginCallbackAdapter listener, String tag, Throwable th) {
    HttpResultDispatcher.dispatchWithActivity(activity, null, listener, tag, th, null);
  }

  private static void dispatchActivityErrorWithExtra(Activity activity, LoginCallbackAdapter listener, String tag, Object data, Throwable th) {
    HttpResultDispatcher.dispatchWithActivity(activity, null, listener, tag, th, data);
  }

  /**
   * Unlike addRemarkName, the current user id is not checked, so this request is sent even when
   * the id is zero.
   */
  public static void getIntimacy(long friendId, Object data, LoginCallbackAdapter listener) {
    long userId = UserConfig.INSTANCE.getMUserId();
    IntimacyRequest intimacyRequest = new IntimacyRequest(userId, friendId);
    AppLog.logFlow("获取用户亲密度信息" + intimacyRequest.toString());
    RetrofitHelper.INSTANCE.service().getIntimacy(intimacyRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> intimacyResultCallback(listener, "获取用户亲密度信息", data, it), it -> intimacyErrorCallback(listener, "获取用户亲密度信息", data, it));
  }

  /**
   * Returns null when no user is stored, so callers must handle a null handle. This chain has no
   * retryWhen, so the first failure goes straight to the error handler.
   */
  public static Disposable getVipInfo(LoginCallbackAdapter listener) {
    UserId userId = new UserId(UserConfig.INSTANCE.getMUserId());
    if (userId.getValue() <= 0) {
      return null;
    }
    return RetrofitHelper.INSTANCE.service().vipGet(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> vipResultCallback("获取VIP信息", listener, it), it -> vipErrorCallback("获取VIP信息", listener, it));
  }

  public static void codeToastCallback(CodeCallback callback, HttpResult2 httpResult) {
    notifyCodeAndToast(callback, httpResult);
  }

  public static void indexedResultCallback(String tag, LoginCallbackAdapter listener, Object data, int index, HttpResult httpResult) {
    onIndexedResult(tag, listener, data, index, httpResult);
  }

  public static void loveStoryErrorCallback(String tag, LoginCallbackAdapter listener, Throwable th) {
    onLoveStoryError(tag, listener, th);
  }

  public static void extraErrorCallback(LoginCallbackAdapter listener, String tag, Object data, Throwable th) {
    onExtraError(listener, tag, data, th);
  }

  public static void ignoredErrorCallback(Throwable th) {
    onIgnoredError(th);
  }

  /**
   * Skipped with no callback when the request carries no positive user id. The timestamp is taken
   * before the call is issued and handed to the result handler. For example, a send at 1000 ms
   * answered at 1800 ms leaves 800 ms between them.
   */
  public static void submitAliYunAuth(AliSdkRequest aliSdkRequest, LoginCallbackAdapter listener) {
    if (aliSdkRequest.getA() <= 0) {
      return;
    }
    long time = System.currentTimeMillis();
    AppLog.logFlow("阿里云实名认证：参数请求：" + aliSdkRequest.toString());
    RetrofitHelper.INSTANCE.service().aliYunCSSubmitAuth(aliSdkRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> aliYunAuthResultCallback("阿里云实名认证：", time, listener, it), it -> aliYunAuthErrorCallback(listener, "阿里云实名认证：", it));
  }

  /**
   * Reads the cached user id, not UserConfig, and sends the request without checking it.
   */
  public static void getHomeTopInfo(LoginCallbackAdapter listener) {
    UserId userId = new UserId(AppUtil2.getCachedUserId());
    AppLog.logFlow("首页顶部信息_参数请求：" + userId);
    RetrofitHelper.INSTANCE.service().getHomeTopInfo(userId).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> homeTopInfoResultCallback("首页顶部信息_", listener, it), it -> homeTopInfoErrorCallback(listener, "首页顶部信息_", it));
  }

  private static void dispatchIndexedError(LoginCallbackAdapter listener, String tag, int index, Throwable th) {
    HttpResultDispatcher.dispatchResultWithIndex(null, listener, tag, th, null, index);
  }

  /**
   * Dispatch happens before the toast. A null throwable produces neither.
   */
  private static void dispatchErrorWithToast(LoginCallbackAdapter listener, Throwable th) {
    if (th != null) {
      HttpResultDispatcher.dispatchResult(null, listener, "", th, null);
      AppUtil.showToast(th.getMessage());
    }
  }

  /**
   * Expects a non-null result, because toString() runs before dispatch.
   */
  private static void logActivityResult(String tag, Activity activity, LoginCallbackAdapter listener, HttpResult httpResult) {
    AppLog.logFlow(tag + "返回结果：" + httpResult.toString());
    HttpResultDispatcher.dispatchWithActivity(activity, httpResult, listener, tag, null, null);
  }

  private static void toastError(Throwable th) {
    if (th != null) {
      AppUtil.showToast(th.getMessage());
    }
  }

  /**
   * Expects a non-null result, because it is logged before dispatch.
   */
  private static void logResultWithExtra(String tag, LoginCallbackAdapter listener, Object data, HttpResult httpResult) {
    AppLog.logFlow(tag + "_" + httpResult.toString());
    HttpResultDispatcher.dispatchResult(httpResult, listener, tag, null, data);
  }

  /**
   * Expects a non-null result, because getData() is read for the log line.
   */
  private static void logSuccessDataWithExtra(String tag, LoginCallbackAdapter listener, Object data, HttpResult httpResult) {
    AppLog.logInfo(tag + "--成功结果= " + httpResult.getData());
    HttpResultDispatcher.dispatchResult(httpResult, listener, tag, null, data);
  }

  /**
   * requestTag and totalType are passed back unchanged to both handlers so the caller can match a
   * response to its request.
   */
  public static void getIntimacyInfoList(List requests, Object requestTag, int totalType, LoginCallbackAdapter listener) {
    IntimacyInfoRequest bean = new IntimacyInfoRequest(UserConfig.INSTANCE.getMUserId(), requests);
    AppLog.logFlow("获取用户亲密等级_" + bean.toString());
    RetrofitHelper.INSTANCE.service().requestIntimacyInfoListV2(bean).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> intimacyLevelResultCallback("获取用户亲密等级", listener, requestTag, totalType, it), it -> intimacyLevelErrorCallback("获取用户亲密等级", listener, requestTag, totalType, it));
  }

  public static Disposable deleteVoice(VoiceOptReq voiceOptReq, LoginCallbackAdapter listener) {
    return subscribeObservable(RetrofitHelper.INSTANCE.service().voiceDelete(voiceOptReq), listener);
  }

  public static void resultLogCallback(String tag, LoginCallbackAdapter listener, HttpResult httpResult) {
    onResultLogged(tag, listener, httpResult);
  }

  public static void runnableErrorCallback(Runnable runnable, LoginCallbackAdapter listener, String tag, Throwable th) {
    onErrorWithRunnable(runnable, listener, tag, th);
  }

  public static void imSignatureErrorCallback(LoginCallbackAdapter listener, String tag, Object data, Throwable th) {
    onImSignatureError(listener, tag, data, th);
  }

  public static void appInitResultCallback(String tag, LoginCallbackAdapter listener, HttpResult httpResult) {
    onAppInitResult(tag, listener, httpResult);
  }

  public static void discountVideoErrorCallback(String tag, LoginCallbackAdapter listener, Throwable th) {
    onDiscountVideoError(tag, listener, th);
  }

  /**
   * Sends two fixed literals alongside the current user id. There is no user-id guard, so this
   * also runs when no user is stored.
   */
  public static void initApp(LoginCallbackAdapter listener) {
    AppInitRequest appInitRequest = new AppInitRequest(UserConfig.INSTANCE.getMUserId(), "uib_fjsl_rongyao", "3.8.3");
    AppLog.logFlow("应用启动初始化" + appInitRequest.toString());
    RetrofitHelper.INSTANCE.service().appInit(appInitRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> appInitResultCallback("应用启动初始化", listener, it), it -> appInitErrorCallback("应用启动初始化", listener, it));
  }

  /**
   * Returns null without requesting anything when userId <= 0.
   */
  public static Disposable getHtmlUrl(Activity activity, long userId, LoginCallbackAdapter listener) {
    if (userId <= 0) {
      return null;
    }
    UserId bean = new UserId(userId);
    AppLog.logInfoWithKey("获取H5链接", "--请求参数--" + bean);
    return RetrofitHelper.INSTANCE.service().getHtmlUrl(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> htmlUrlResultCallback("获取H5链接", activity, listener, it), it -> htmlUrlErrorCallback(activity, listener, "获取H5链接", it));
  }

  private static void logRequestResult(String tag, LoginCallbackAdapter listener, HttpResult httpResult) {
    AppLog.logInfo(tag + "请求结果= " + httpResult);
    HttpResultDispatcher.dispatchResult(httpResult, listener, tag, null, null);
  }

  /**
   * Same as dispatchResultIfPresent: a null result never reaches the listener.
   */
  private static void dispatchNonNullResult(LoginCallbackAdapter listener, HttpResult httpResult) {
    if (httpResult != null) {
      HttpResultDispatcher.dispatchResult(httpResult, listener, "", null, null);
    }
  }

  private static void dispatchActivityFailure(Activity activity, LoginCallbackAdapter listener, String tag, Throwable th) {
    HttpResultDispatcher.dispatchWithActivity(activity, null, listener, tag, th, null);
  }

  /**
   * On a null result the callback is not invoked at all, rather than receiving null data.
   */
  private static void deliverResult2Data(CallBackObj callback, HttpResult2 httpResult) {
    if (httpResult != null) {
      callback.onBack(httpResult.getData());
    }
  }

  private static void dispatchErrorWithExtra(LoginCallbackAdapter listener, String tag, Object data, Throwable th) {
    HttpResultDispatcher.dispatchResult(null, listener, tag, th, data);
  }

  private static void logErrorWithExtra(String tag, LoginCallbackAdapter listener, Object data, Throwable th) {
    AppLog.logInfo(tag + "--异常= " + th.getMessage());
    HttpResultDispatcher.dispatchResult(null, listener, tag, th, data);
  }

  /**
   * Returns null when the bean has no positive user id. The tag embeds i, so with i = 2 the log
   * prefix is "获取在线用户2_", which keeps concurrent list requests apart in the logs.
   */
  public static Disposable getOnlineUserList(RequestOnlineUserBean onlineUserBean, int i, LoginCallbackAdapter listener) {
    if (onlineUserBean.getA() <= 0) {
      return null;
    }
    String str = "获取在线用户" + i + "_";
    AppLog.logFlow(str + ":" + onlineUserBean.toString());
    return RetrofitHelper.INSTANCE.service().onlineUserList(onlineUserBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> onlineUserResultCallback(str, listener, it), it -> onlineUserErrorCallback(listener, str, it));
  }

  public static void getWeekCallDetail(Activity activity, bannerRequest bannerRequest, LoginCallbackAdapter listener) {
    AppLog.logInfoWithKey("周通话结算详情：", "请求参数：" + bannerRequest);
    RetrofitHelper.INSTANCE.service().weekCallDetail(bannerRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> weekCallResultCallback(activity, listener, "周通话结算详情：", it), it -> weekCallErrorCallback(activity, listener, "周通话结算详情：", it));
  }

  public static void activityResultLogCallback(String tag, Activity activity, LoginCallbackAdapter listener, HttpResult httpResult) {
    logActivityResult(tag, activity, listener, httpResult);
  }

  public static void resultDispatchCallback(String tag, LoginCallbackAdapter listener, HttpResult httpResult) {
    onResultDispatch(tag, listener, httpResult);
  }

  public static void result2Callback(HttpResult2 httpResult) {
    onResult2(httpResult);
  }

  public static void failureCallback(LoginCallbackAdapter listener, String tag, Throwable th) {
    onTaggedFailure(listener, tag, th);
  }

  public static void extraResultCallback(LoginCallbackAdapter listener, String tag, Object data, HttpResult httpResult) {
    onExtraResult(listener, tag, data, httpResult);
  }

  /**
   * No request body and no retryWhen, so a single failure reaches the error handler directly.
   */
  public static Disposable loadAppResources(LoginCallbackAdapter listener) {
    return RetrofitHelper.INSTANCE.service().appResLoad().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> appResResultCallback("APP资源下载", listener, it), it -> appResErrorCallback("APP资源下载", listener, it));
  }

  /**
   * The caller's userId is sent as given, with no check. requestTag is echoed back to both
   * handlers.
   */
  public static void getAlbumList(long userId, long albumType, Object requestTag, LoginCallbackAdapter listener) {
    FindPicOrVideo videoGet = new FindPicOrVideo(userId, albumType, 1);
    RetrofitHelper.INSTANCE.service().getImageList(videoGet).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> albumResultCallback(listener, "获取相册", requestTag, it), it -> albumErrorCallback(listener, "获取相册", requestTag, it));
  }

  private static void dispatchError(LoginCallbackAdapter listener, String tag, Throwable th) {
    HttpResultDispatcher.dispatchResult(null, listener, tag, th, null);
  }

  private static void dispatchFailureWithToast(LoginCallbackAdapter listener, Throwable th) {
    if (th != null) {
      HttpResultDispatcher.dispatchResult(null, listener, "", th, null);
      AppUtil.showToast(th.getMessage());
    }
  }

  /**
   * Bypasses HttpResultDispatcher and calls onSuccess directly with the result code and a trailing
   * 0, whatever that code is. The result must be non-null.
   */
  private static void deliverFloatingScreenInfo(LoginCallbackAdapter listener, HttpResult httpResult) {
    AppLog.logInfo("获取飘屏展示信息:" + httpResult.getCode() + " " + httpResult.toString());
    listener.onSuccess(httpResult.getData(), httpResult.getMsg(), httpResult.getCode(), 0);
  }

  /**
   * An error is reported as null data. A null throwable produces no call.
   */
  private static void deliverNullOnError(CallBackObj callback, Throwable th) {
    if (th != null) {
      callback.onBack(null);
    }
  }

  /**
   * Expects a non-null result, because it is logged before dispatch. The index is forwarded so
   * the listener can tell parallel requests apart.
   */
  private static void logIndexedResult(String tag, LoginCallbackAdapter listener, Object data, int index, HttpResult httpResult) {
    AppLog.logFlow(tag + "结果：" + httpResult.toString());
    HttpResultDispatcher.dispatchResultWithIndex(httpResult, listener, tag, null, data, index);
  }

  private static void dispatchResultWithExtra(LoginCallbackAdapter listener, String tag, Object data, HttpResult httpResult) {
    HttpResultDispatcher.dispatchResult(httpResult, listener, tag, null, data);
  }

  /**
   * The current user id fills both the first and third fields, with 0L between them. Returns null
   * when no user is stored.
   */
  public static Disposable getMyUserInfo(Object data, int index, LoginCallbackAdapter listener) {
    UserInfoRequest userInfoRequest = new UserInfoRequest(UserConfig.INSTANCE.getMUserId(), 0L, UserConfig.INSTANCE.getMUserId());
    if (userInfoRequest.getFromUserId() <= 0) {
      return null;
    }
    AppLog.logFlow("获取我的个人信息_" + userInfoRequest.toString());
    return RetrofitHelper.INSTANCE.service().getUserInfo(userInfoRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> myUserInfoResultCallback("获取我的个人信息", listener, data, index, it), it -> myUserInfoErrorCallback("获取我的个人信息", listener, data, index, it));
  }

  public static Disposable writePaper(WritePaperReq writePaperReq, LoginCallbackAdapter listener) {
    return subscribeObservable(RetrofitHelper.INSTANCE.service().writePaper(writePaperReq), listener);
  }

  public static void errorLogCallback(String tag, LoginCallbackAdapter listener, Throwable th) {
    logErrorAndDispatch(tag, listener, th);
  }

  public static void toastErrorCallback(Throwable th) {
    toastError(th);
  }

  public static void homeTopInfoErrorCallback(LoginCallbackAdapter listener, String tag, Throwable th) {
    onHomeTopInfoError(listener, tag, th);
  }

  public static void remarkErrorCallback(String tag, LoginCallbackAdapter listener, Throwable th) {
    onRemarkError(tag, listener, th);
  }

  public static void indexedExtraResultCallback(String tag, LoginCallbackAdapter listener, Object data, int index, HttpResult httpResult) {
    onIndexedExtraResult(tag, listener, data, index, httpResult);
  }

  /**
   * Sent without checking the request's user id. Both handlers receive the activity.
   */
  public static void applyLogout(Activity activity, ResetAccountRequest resetAccountRequest, LoginCallbackAdapter listener) {
    AppLog.logInfoWithKey("申请注销：", "请求参数：" + resetAccountRequest);
    RetrofitHelper.INSTANCE.service().applyLogout(resetAccountRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> logoutResultCallback(activity, listener, "申请注销：", it), it -> logoutErrorCallback(activity, listener, "申请注销：", it));
  }

  /**
   * Built from the cached user id. The request is dropped silently, with no listener call, when
   * that id is not positive.
   */
  public static void getLoveStoryEnterInfo(LoginCallbackAdapter listener) {
    LoveStoryEnterInfoRequest storyEnterInfoRequest = new LoveStoryEnterInfoRequest(AppUtil2.getCachedUserId(), 1, 2);
    if (storyEnterInfoRequest.getUserId() <= 0) {
      return;
    }
    AppLog.logFlow("爱情入口数据--成功结果= " + storyEnterInfoRequest);
    AppLog.logFlow("爱情入口数据" + storyEnterInfoRequest.toString());
    RetrofitHelper.INSTANCE.service().getLoveStoryEnterInfo(storyEnterInfoRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> loveStoryResultCallback("爱情入口数据", listener, it), it -> loveStoryErrorCallback("爱情入口数据", listener, it));
  }

    /**
     * Clears the in-flight flag and cancels the pending timeout runnable before anything else.
     * Otherwise the "评论超时" toast could still fire after a reply has arrived. On a non-zero code
     * the error toast comes first, but the result is dispatched to the callback either way.
     */
    private static void handleTimedResult(String tag, Runnable runnable, LoginCallbackAdapter callback, HttpResult response) {
        AppLog.logFlow(tag + "返回结果：" + response.toString());
        commentInFlight = false;
        ActivityStack.mainHandler.removeCallbacks(runnable);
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
        ActivityStack.mainHandler.removeCallbacks(runnable);
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    public static void requestUserPackage(final Object dat, final LoginCallbackAdapter adapter) {
        long userId = UserConfig.INSTANCE.getMUserId();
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
            if(response.getData() != null && !TextUtils.isEmpty(((Gold)response.getData()).getMessage())){
                AppLog.logInfo(tag +"取消在线对他隐身弹框");
                new VipCenterManager().showCancelHideDialog(ActivityStack.getCurrentActivity(),((Gold)response.getData()).getMessage());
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
        UserConfig user = UserConfig.INSTANCE;
        if (user.getMUserId() <= 0) return;
        LongRequest test = new LongRequest(user.getMUserId());
        AppLog.logFlow("checkOss：参数请求：" + test.toString());
        // Skipped entirely when there is no user, so the callback is never called.
        RetrofitHelper.INSTANCE.service().getOssCfg(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onOssConfigResult("checkOss：", activity, callback, response), error -> invokeHandleOssConfigError(activity, callback, "checkOss：", error));
    }


    public static void requestPersonaHome(long personaId, LoginCallbackAdapter adapter) {
        PersonaRequest request = new PersonaRequest(UserConfig.INSTANCE.getMUserId(), personaId);
        // The guard is on the target persona id only; the current user id is sent unchecked. A
        // non-positive id returns before any log or request, and the adapter is never called.
        if (request.getB() <= 0) return;
        AppLog.logFlow("获取个人主页信息" + request.toString());
        RetrofitHelper.INSTANCE.service().getPersonaHome(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onPersonaHomeResult("获取个人主页信息", adapter, response), error -> onPersonaHomeError("获取个人主页信息", adapter, error));
    }

    public static void requestNotPassStory(long targetId, LoginCallbackAdapter callback) {
        // No id check on either side; a zero target id is still sent.
        LoveNotPassRequest request = new LoveNotPassRequest(UserConfig.INSTANCE.getMUserId(), targetId);
        AppLog.logFlow("获取未通过投稿信息_" + request.toString());
        RetrofitHelper.INSTANCE.service().getLoveStoryNotPassInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(response -> onNotPassStoryResult("获取未通过投稿信息_", callback, response), error -> onNotPassStoryError("获取未通过投稿信息_", callback, error));
    }

    public static void requestVersionCheck(LoginCallbackAdapter callback) {
        // Apart from the fixed strings, the device model and OS release are read from
        // android.os.Build on every call.
        VersionCheck version = new VersionCheck("uib_demo_rongyao", "3.8.3", UserConfig.INSTANCE.getMUserId(), "com.example.app", Build.MODEL, Build.VERSION.RELEASE, "3.7.0");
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
    public static Disposable requestQuickMatch(LongLongRequest param, ApiCallback2 listener) {
        return RetrofitHelper.INSTANCE.service().backgroundWaitQuickMatch(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> invokeHandleMatchResult(listener, result), error -> invokeHandleMatchError(listener, error));
    }

    /**
     * Like requestQuickMatch, this has no retry. The invite code is sent together with the current
     * user id.
     */
    public static Disposable requestBindInvite(String code, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().bindInvite(new BindInvite(UserConfig.INSTANCE.getMUserId(), code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onBindInviteResult("注册后绑定邀请关系", callback, result), error -> onBindInviteError("注册后绑定邀请关系", callback, error));
    }

    public static Disposable requestBuyStar(final LoginCallbackAdapter adapter) {
        return subscribeWithCallback(RetrofitHelper.INSTANCE.service().buyStar(new UserIdReq(UserConfig.INSTANCE.getMUserId())), adapter);
    }

    /**
     * Returns null instead of subscribing when there is no user id. Callers must null-check the
     * return value, and the callback is not invoked in that case.
     */
    public static Disposable requestPerfectInfo(LoginCallbackAdapter callback) {
        UserId user = new UserId(UserConfig.INSTANCE.getMUserId());
        if (user.getValue() <= 0) return null;
        return RetrofitHelper.INSTANCE.service().getPerfectInfoBar(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        LongRequest param = new LongRequest(AppUtil2.getCachedServerTime());
        if (param.getA() <= 0) return;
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
     * Dispatches first, then casts the data to UserStartApp. The report-log flag is only ever set
     * to true here, never cleared, so a later start response without the flag leaves it on.
     */
    private static void handleStartAppResult(String tag, LoginCallbackAdapter callback, HttpResult2 result) {
        AppLog.logInfo(tag + result.getCode() + " " + result.toString());
        ResultDispatcher.dispatch(result, callback, tag, null);
        UserStartApp data = (UserStartApp) result.getData();
        if (data != null && data.getStarted()) {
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
            ResultDispatcher.dispatch(result, callback, "", null);
        }
    }

    private static void dispatchResult2Error(LoginCallbackAdapter callback, String tag, Throwable error) {
        ResultDispatcher.dispatch(null, callback, tag, error);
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
            ResultDispatcher.dispatch(null, callback, "", error);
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
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void reportError(LoginCallbackAdapter callback, String tag, Object extra, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    /**
     * Unlike the void requests below, there is no retryWhen here, so one failed attempt goes
     * straight to the error handler. The returned handle is the only way for the caller to dispose
     * the request.
     */
    public static Disposable deleteVisitor() {
        return RetrofitHelper.INSTANCE.service().delVisitor(new UserId(UserConfig.INSTANCE.getMUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> onDeleteVisitorResult(httpResult), throwable -> onDeleteVisitorError(throwable));

    }

    public static Disposable getSecretPaperMain(LoginCallbackAdapter callback){
        return subscribeObservable(RetrofitHelper.INSTANCE.service().secretPaperMain(new UserIdReq(UserConfig.INSTANCE.getMUserId())),callback);
    }

    public static Disposable getSecretPaperTips(UserSecretPaperTipsReq userId,LoginCallbackAdapter callback){
        return subscribeObservable(RetrofitHelper.INSTANCE.service().secretPaperGetTips(userId),callback);
    }

    public static Disposable fetchSelfVoice(VoiceReq req,LoginCallbackAdapter callback){
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getSelfVoice(req),callback);
    }

    public static Disposable getStarConfig2( LoginCallbackAdapter callback) {

        return subscribeObservable(RetrofitHelper.INSTANCE.service().getStarConfig(new UserIdReq( UserConfig.INSTANCE.getMUserId())),callback);
    }

    public static Disposable deleteSecretPaper(UserSecretPaperReq userId , LoginCallbackAdapter callback){
        return subscribeObservable(RetrofitHelper.INSTANCE.service().deletePaper(userId),callback);
    }

    /**
     * Nothing is requested while the stored user id is zero or negative. In that case null is
     * returned instead of a subscription handle, so callers must check for null before disposing.
     */
    public static Disposable getTvNotifyContent(LoginCallbackAdapter callback) {
        long userId = UserConfig.INSTANCE.getMUserId();
        if (userId <= 0){
            return null;
        }

        UserId userId1 = new UserId(userId);
        // The request object is logged before it is sent, so the log shows exactly the id that was
        // used.
        AppLog.logDebug("获取电视墙展示信息:" + userId1.toString());
        return RetrofitHelper.INSTANCE.service().getTVNotifyContent(userId1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onTvNotifyResult(callback,result);
                }, throwable -> {

                    onTvNotifyError(callback,"获取电视墙展示信息",throwable);
                });
    }

    /**
     * 抢快速匹配订单
     */
    public static Disposable robQuickMatch(LongLongRequest longLongRequest, LoginCallbackAdapter callback) {
        // There is no retryWhen here, so a failed attempt reaches the error handler directly. The
        // returned handle lets the caller dispose the request.
        return RetrofitHelper.INSTANCE.service().robQuickMatchOrder(longLongRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        PageRequest2 pageRequest2 = new PageRequest2(UserConfig.INSTANCE.getMUserId(), page, pageSize);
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
        IntimacyInfoRequest fd = new IntimacyInfoRequest(UserConfig.INSTANCE.getMUserId(), list);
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
        // The id is wrapped in a LongRequest and logged before it is sent. o is neither sent nor
        // passed to the handlers.
        LongRequest userId = new LongRequest(value);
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
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity());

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
        long myId = UserConfig.INSTANCE.getMUserId();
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
    public static Disposable deleteVideoCover(RequestUserInfo requestUserInfo, CodeCallback callback) {
        return RetrofitHelper.INSTANCE.service().delVideoCover(requestUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void logResultError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logDebug(tag + "请求结果异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * The result must be non-null because it is logged with toString. extra and code go to
     * dispatchIndexed unchanged, next to the result. The trace markers "5" and "6" tell this path
     * apart from handleIntimacyError.
     */
    private static void handleIntimacyResult(String tag, LoginCallbackAdapter callback, Object extra, int code, HttpResult result) {
        AppLog.logTrace("点击亲密度图标5");
        AppLog.logFlow(tag + "结果：" + result.toString());
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, extra, code);
    }

    private static void dispatchIndexedError(LoginCallbackAdapter callback, String tag, Object extra, int code, Throwable error) {
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, extra, code);
    }

    /**
     * A null error skips both steps. Otherwise the callback is dispatched first and the toast is
     * shown after it.
     */
    private static void dispatchErrorWithToast(LoginCallbackAdapter callback, String tag, Throwable error) {
        if (error != null) {
            HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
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
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, extra, code);
    }

    /**
     * The whole result is logged, so it must be non-null. It is dispatched with a null error.
     */
    private static void onHuaweiAuthFailure(LoginCallbackAdapter callback, String tag, Object extra, HttpResult result) {
        AppLog.logFlow("h华为授权失败:" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void logSuccessResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + "--成功结果= " + result);
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void reportFailMessage(LoginCallbackAdapter callback, String tag, Throwable error) {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    private static void logReturnedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void forwardSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void passSuccessThrough(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logDebug(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void forwardFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    private static void passFailureThrough(LoginCallbackAdapter callback, String tag, Throwable error) {
        callback.onFail(tag + error.getMessage(), -1, 0);
    }

    private static void logResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logFlow(tag + "返回结果：" + result.toString());
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logFailure(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logDebug(tag + "--异常= " + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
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
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    // Hands the result over to the main thread.
    private static void postResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        // post returns at once, so the callback runs later on the handler's thread, after this
        // method has already returned to its caller.
        ActivityStack.mainHandler.post(new ResultDispatchTask(tag, result, callback));
    }

    private static void reportSimpleError(LoginCallbackAdapter callback, String tag, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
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

    /**
     * This returns the value of subscribe to the caller, unlike the void variants. Nothing is
     * logged before the request.
     */
    public static Disposable familyAddPre2(HashMap requestMap, LoginCallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyAddPre(requestMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                        throwable -> onAutoHelloError(callback, "发送自动打招呼信息", data, code, throwable));
    }


    /**
     * Results arrive as HttpResult2, not HttpResult, and take no callback. The caller can only act
     * on the returned subscription value.
     */
    public static Disposable sendMissedCallMessage(LongLongRequest request) {
        return RetrofitHelper.INSTANCE.service().sendMissedCallSysMsg(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onMissedCallResult((HttpResult2) bean),
                        throwable -> onMissedCallError(throwable));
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
                        throwable -> onLikeFailure(timeoutRunnable, callback, "动态点赞", throwable));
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
                        throwable -> onVersionCheckError("版本校验", callback, throwable));
    }

    public static void editHelloContent(editHelloContentRequest hellorequest
            , LoginCallbackAdapter callback) {
        AppLog.logFlow("自定义招呼编辑_参数请求：" + hellorequest);
        RetrofitHelper.INSTANCE.service().geteditHelloContent(hellorequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onEditHelloResult("自定义招呼编辑_", callback, (HttpResult) t),
                        throwable -> onEditHelloError(callback, "自定义招呼编辑_", throwable));
    }

    public static void fetchMyDynamic(DynamicMineRequest request, LoginCallbackAdapter callback) {
        // A user id of zero or below sends nothing and never calls the callback, so the caller
        // gets no signal either way.
        if (request.getUserId() <= 0L) return;
        AppLog.logFlow("我的动态参数请求：" + request.toString());
        RetrofitHelper.INSTANCE.service().requestDynamicMine(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onMyDynamicResult("我的动态", callback, (HttpResult) t),
                        throwable -> onMyDynamicError(callback, "我的动态", throwable));
    }

    public static Disposable requestPersonaDynamic2(PersonaDynamicRequest personalRequest, LoginCallbackAdapter callback) {
        // A user id of zero or below returns null instead of a subscription result, so any caller
        // that keeps the return value must check it for null.
        if (personalRequest.getA() <= 0L) return null;
        AppLog.logFlow("用户动态参数请求：" + personalRequest.toString());

        return RetrofitHelper.INSTANCE.service().requestPersonaDynamic(personalRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onPersonaDynamicResult("用户动态", callback, (HttpResult) t),
                        throwable -> onPersonaDynamicError(callback, "用户动态", throwable));
    }

    public static void fetchUserInfo(long personaId, LoginCallbackAdapter callback) {
        // The request is built from the logged-in user id in UserConfig before the target id is
        // checked. A personaId of zero or below returns silently.
        PersonaRequest personalRequest = new PersonaRequest(UserConfig.INSTANCE.getMUserId(), personaId);
        if (personalRequest.getB() <= 0L) return;
        AppLog.logInfo("获取用户信息请求:" + personalRequest.toString());

        RetrofitHelper.INSTANCE.service().getUserData(personalRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(t -> onUserInfoResult("获取用户信息", callback, (HttpResult) t),
                        throwable -> onUserInfoError("获取用户信息", callback, throwable));
    }

    public static void getAuthInfo(LoginCallbackAdapter callback) {
        // The user id comes from UserConfig at call time, not from a parameter. getCertifiInfo
        // logs under the same label but calls a different endpoint.
        H5menuResult requestBean = new H5menuResult(UserConfig.INSTANCE.getMUserId());
        AppLog.logInfo("认证信息" + requestBean.toString());
        RetrofitHelper.INSTANCE.service().getUserAuthInfo(requestBean).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(t -> onAuthInfoResult("认证信息", callback, (HttpResult) t),
                        throwable -> onAuthInfoError(callback, "认证信息", throwable));
    }

    public static void getCertifiInfo(LoginCallbackAdapter callback1) {
        H5menuResult requestBean = new H5menuResult(UserConfig.INSTANCE.getMUserId());
        AppLog.logInfo("认证信息" + requestBean.toString());
        RetrofitHelper.INSTANCE.service().getcertifiInfo(requestBean).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(t -> onCertifiInfoResult("认证信息", callback1, (HttpResult) t),
                        throwable -> onCertifiInfoError(callback1, "认证信息", throwable));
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
        MyDressEditRequest requestBean = new MyDressEditRequest(UserConfig.INSTANCE.getMUserId(), dress, dress_icon);
        AppLog.logFlow("编辑我的装扮_" + requestBean.toString());
        RetrofitHelper.INSTANCE.service().editMyDressShow(requestBean)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onEditDressResult("编辑我的装扮", callback, data, code, (HttpResult) t),
                        throwable -> onEditDressError("编辑我的装扮", callback, data, code, throwable));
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
                        throwable -> onAccostError(a, callback, "搭讪或拍一拍", throwable));
    }

    public static Disposable fetchSecretPaper(LoginCallbackAdapter callback) {
        UserIdReq userIdReq = new UserIdReq(UserConfig.INSTANCE.getMUserId());

        // The result of subscribeObservable is returned as is. The request carries only the
        // current user id.
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getUserSecretPaper(userIdReq), callback);
    }

    public static Disposable fetchUserReport(UserCoReportReq infoRequest, LoginCallbackAdapter callback) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().getUserReport(infoRequest), callback);
    }


    public static void sendHuaweiAuth(int state, Object data, LoginCallbackAdapter callback) {
        // On a special channel the state argument is ignored and 1 is always sent. For example,
        // state 0 becomes 1 there and stays 0 elsewhere.
        int authState = ServerConfig.isSpecialChannel() ? 1 : state;
        RequestDataOne dataOne = new RequestDataOne(UserConfig.INSTANCE.getMUserId(), authState);
        AppLog.logFlow("发送华为授权华为授权状态请求数据：" + dataOne.toString());
        AppLog.logFlow("发送华为授权" + dataOne.toString());
        RetrofitHelper.INSTANCE.service().sendHuaWeiAuthor(dataOne)
                .compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(t -> onHuaweiAuthResult(callback, "发送华为授权", data, (HttpResult) t),
                        throwable -> onHuaweiAuthError(callback, "发送华为授权", data, throwable));
    }

    public static void sendTrueWord2(TrueWordRequest trueWordRequest, Object data, int code, LoginCallbackAdapter callback) {
        AppLog.logInfo("真心话" + trueWordRequest.toString());
        RetrofitHelper.INSTANCE.service().sendTrueWord(trueWordRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay()).subscribe(t -> onTrueWordResult("真心话", callback, data, code, (HttpResult) t),
                        throwable -> onTrueWordError("真心话", callback, data, code, throwable));
    }

    private static void relayError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
    }

    /**
     * data and code go back through dispatchResultWithCode so the callback can match the response
     * to its request. The result must be non-null because it is logged through toString().
     */
    private static void logResultWithCode(String tag, LoginCallbackAdapter callback, Object data, int code, HttpResult result) {
        AppLog.logFlow(tag + "结果：" + result.toString());
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, code);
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

    /**
     * The error variant of the coded dispatch passes a null result together with the throwable,
     * and forwards data and code unchanged.
     */
    private static void logFailureWithCode(String tag, LoginCallbackAdapter callback, Object data, int code, Throwable throwable) {
        AppLog.logFlow(tag + "结果：" + throwable.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, throwable, data, code);
    }

    private static void logOutcomeWithCode(String tag, LoginCallbackAdapter callback, Object data, int code, HttpResult result) {
        AppLog.logFlow(tag + "结果：" + result.toString());
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, code);
    }

    public static void relayRefreshHello(CodeCallback codeCallback, RefreshHello hello) {
        handleRefreshHello(codeCallback, hello);
    }

    public static void onRelayError(LoginCallbackAdapter callback, String tag, Throwable throwable) {
        relayError(callback, tag, throwable);
    }

    public static void onFailure(LoginCallbackAdapter callback, Throwable throwable) {
        handleFailure(callback, throwable);
    }

    public static void onResult(LoginCallbackAdapter callback, HttpResult result) {
        handleResult(callback, result);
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
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, throwable, data, code);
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
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
        if (!TextUtils.isEmpty(result.getMsg())) {
            ToastUtil.showToast(result.getMsg());
        }
        AppLog.logWithTag(tag,
                "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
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

    /**
     * The code is appended straight after the tag with no separator. For example, tag "x" with
     * code 200 logs "x200 " followed by the result.
     */
    private static void logActivityResult(String tag, Activity activity, LoginCallbackAdapter callback, Object data, HttpResult result) {
        AppLog.logInfo(tag + result.getCode() + " " + result.toString());
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, data);
    }

    /**
     * The loading dialog is closed before the error is dispatched, so a dialog opened by the
     * callback is not closed by this call.
     */
    private static void dismissAndDispatchError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable throwable) {
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, throwable, null);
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

    /**
     * The elapsed time is now minus startTime in milliseconds, so startTime must come from
     * System.currentTimeMillis(). For example, a start of 1000 and a current time of 1250 logs
     * 250.
     */
    private static void logElapsedAndDispatch(long startTime, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        AppLog.logInfo("请求耗时0：" + (System.currentTimeMillis() - startTime));
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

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
     * Reports 0 to the callback whatever the result code, after toasting the server message. The
     * callback cannot tell success from failure here.
     */
    private static void showToastAndCallback(ApiCallback2 loginCallback, HttpResult2 result) {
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
        if (config.getValue() <= 0L) return null;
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
        if (userConfig.getMUserId() <= 0L) return;
        // The request is built after the guard, so a LongRequest object is never made for an invalid id.
        LongRequest config = new LongRequest(userConfig.getMUserId());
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
        LongRequest config = new LongRequest(UserConfig.INSTANCE.getMUserId());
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
        if (config.getValue() <= 0L) return;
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
        if (config.getValue() <= 0L) return;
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
        if (userConfig.getMUserId() <= 0L) return null;
        TopicReq confi = new TopicReq(userConfig.getMUserId(), index);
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
        final RandomNameRequest request = new RandomNameRequest(UserConfig.INSTANCE.getMUserId(), sex);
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
        quickAccostRequest request = new quickAccostRequest(UserConfig.INSTANCE.getMUserId(), type);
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
        if(commentInFlight) return;
        // The flag is set before anything that could fail. Two quick taps on the main thread then
        // produce only one request.
        commentInFlight = true;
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
                        httpResult -> handleTimedResult(tag, runnable, callback, httpResult),
                        throwable -> handleTimedError(runnable, callback, tag, throwable)
                );
    }

    /** 随机获取昵称 */
    public static void requestRandomNicknameDefault(final LoginCallbackAdapter callback) {
        UserConfig userConfig = UserConfig.INSTANCE;
        final String tag = "随机获取昵称";
        // The stored sex is sent unchanged. Unlike requestRandomNickname, a value of -1 is not
        // remapped.
        int sex = userConfig.getMSex();
        final RandomNameRequest request = new RandomNameRequest(userConfig.getMUserId(), sex);
        AppLog.logFlow(tag + request.toString());
        RetrofitHelper.INSTANCE.service().randomNickName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        httpResult -> lambda$made$250(tag, callback, httpResult),
                        throwable -> lambda$made$154(tag, callback, throwable)
                );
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
            if (data.getA() > 0) {
                TextUtils.isEmpty(data.getB());
            }
            if (!TextUtils.isEmpty(data.getC())) {
                new VipCenterManager().showCancelHideDialog(ActivityStack.getCurrentActivity(), data.getC());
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
            if (data.getK() > 0) {
                TextUtils.isEmpty(data.getL());
            }
            if (!TextUtils.isEmpty(data.getV())) {
                new VipCenterManager().showCancelHideDialog(ActivityStack.getCurrentActivity(), data.getV());
            }
        }
        // The result is dispatched whether or not it is null or an error, so the callback always
        // sees the outcome.
        HttpResultDispatcher.dispatchResultWithIndex(httpResult, callback, tag, null, extraData, position);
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
    public static Disposable cancelOrder(String orderId, final LoginCallbackAdapter callback) {
        final String tag = "取消订单";
        // Unlike the other requests here, this one is not retried with RetryWithDelay. It sets its
        // own IO and main-thread schedulers and returns the Disposable, so the caller can
        // cancel it.
        return RetrofitHelper.INSTANCE.service().commonUseCancel(new OrderId(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        httpResult -> lambda$made$140(tag, callback, httpResult),
                        throwable -> lambda$made$281(tag, callback, throwable)
                );
    }

    /** 获取举报信息 */
    public static void requestReportInfo(Activity activity, int index, int type, final LoginCallbackAdapter callback) {
        final String tag = "获取举报信息：";
        ReportRequest request = new ReportRequest(UserConfig.INSTANCE.getMUserId(), index, type);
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
            List<MyPropBeanInfo> prop = propResult.getA();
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
        LoadingManager.getInstance().show(activity);
    }

    /** 我的道具 */
    private static void handleMyPropsError(String tag, DataCallback2 callback, Throwable throwable) {
        AppLog.logInfo(tag + "--异常= " + throwable.getMessage());
        callback.onFail(throwable.getMessage());
    }

    private static void handleResult(LoginCallbackAdapter callback, String tag, Object extraData, HttpResult httpResult) {
        HttpResultDispatcher.dispatchResult(httpResult, callback, tag, null, extraData);
    }

    private static void notifyErrorCode(CodeCallback callback, Throwable throwable) {
        if (throwable != null) {
            callback.onCallback(-1, throwable.getMessage());
        }
    }

    /** 获取亲密好友信息 */
    public static void requestRelationList(Object extraData, final LoginCallbackAdapter callback) {
        final String tag = "获取亲密好友信息";
        long userId = UserConfig.INSTANCE.getMUserId();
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
    public static Disposable requestVoiceLike(LikeReq likeReq, final LoginCallbackAdapter callback) {
        return subscribeObservable(RetrofitHelper.INSTANCE.service().dataVoiceLike(likeReq), callback);
    }

    /** 获取私房本 */
    public static Disposable requestSecretPaper(HashMap params, final LoginCallbackAdapter callback){
        // This writes into the caller's map, so the map is changed after the call returns. Any
        // "userId" the caller already put there is replaced with the stored user id.
        params.put("userId", UserConfig.INSTANCE.getMUserId());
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
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, httpResult, callback, tag, null, null);
    }

    private static void handleHelloResult(LoginCallbackAdapter callback, String tag, Object extraData, int position, HttpResult httpResult) {
        if (httpResult != null) {
            // A non-zero code goes to dealError. A code of 0 shows a dialog only when the
            // HelloData carries a non-empty dialog message. Either way the result is dispatched
            // afterwards with its position.
            if (httpResult.getCode() != 0) {
                FSettingUtil.INSTANCE.dealError(httpResult.getCode(), ActivityStack.getCurrentActivity(), httpResult.getMsg());
            } else if (httpResult.getData() != null && !TextUtils.isEmpty(((HelloData) httpResult.getData()).getMessage())) {
                new VipCenterManager().showCancelHideDialog(ActivityStack.getCurrentActivity(), ((HelloData) httpResult.getData()).getMessage());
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
        RetrofitHelper.INSTANCE.service().requestServerTime(new LongRequest(UserConfig.INSTANCE.getMUserId()))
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



    /**
     * 每日缘分
     *
     * @param object   链接参数集合
     * @param callback 回调
     * @return
     */
    public static Disposable getDailyFate(Object object, LoginCallbackAdapter callback) {
        // The body carries the cached server time rather than the device clock.
        LongRequest data = new LongRequest(AppUtil2.getCachedServerTime());
        String tag = "获取每日缘分";
        AppLog.logFlow(tag + data.toString());
        // The returned disposable belongs to the caller, who must dispose it to drop a pending
        // result.
        return RetrofitHelper.INSTANCE.service().getchatuplist(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                .observeOn(AndroidSchedulers.mainThread())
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
                .observeOn(AndroidSchedulers.mainThread())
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
                .observeOn(AndroidSchedulers.mainThread())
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
                .observeOn(AndroidSchedulers.mainThread())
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
        PageRequest page = new PageRequest(pageStart, pageSize, UserConfig.INSTANCE.getMUserId());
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
        VideoComeReportRequest request = new VideoComeReportRequest(UserConfig.INSTANCE.getMUserId(), roomId, type);
        if (request.getA()<=0L)return null;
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
                .observeOn(AndroidSchedulers.mainThread())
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
        return RetrofitHelper.INSTANCE.service().userPropLog(new PageRequest2(UserConfig.INSTANCE.getMUserId(), requestType, 20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
            GiftRequest giftRequest = new GiftRequest(UserConfig.INSTANCE.getMUserId(),Ismyself);
             gift = RetrofitHelper.INSTANCE.service().giftList(giftRequest)
                    .compose(SchedulerUtils.INSTANCE.ioToMain());

    } else{
            RequestUserInfo info = new RequestUserInfo(UserConfig.INSTANCE.getMUserId(), userId);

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
                .observeOn(AndroidSchedulers.mainThread())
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
        LoadingManager.getInstance().dismiss();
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

    /**
     * Dismisses the loading dialog before passing the error and the extra object on.
     */
    private static void handleErrorWithLoading(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    private static void handleErrorWithExtra(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    /**
     * The dialog is dismissed before dispatch. The log runs after the callback.
     */
    private static void handleActivityErrorWithLoading(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        LoadingManager.getInstance().dismiss();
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
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, object);
    }

    private static void handleSuccessWithExtra(LoginCallbackAdapter callback, String tag, Object object, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, object);
    }

    /**
     * Only a non-null result with code 0 reaches the callback. Any other code, or null, is
     * silently ignored.
     */
    private static void handleStatusResult(ApiCallback2 callback, HttpResult2 result) {
        if (result != null && result.getCode() == 0) {
            callback.onCallback(result.getCode());
        }
    }

    private static void dispatchSuccessWithExtra(LoginCallbackAdapter callback, String tag, Object object, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, object);
    }

    private static void dismissAndDispatchError(LoginCallbackAdapter callback, String tag, Object object, Throwable error) {
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, object);
    }

    /**
     * The error is ignored. Every failure is reported as -1, which callers can tell apart from the
     * success code 0.
     */
    private static void handleStatusError(ApiCallback2 callback, Throwable error) {
        callback.onCallback(-1);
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

    // Result and error handlers the request methods above subscribe with.
    private static void albumErrorCallback(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void albumResultCallback(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void aliYunAuthErrorCallback(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void aliYunAuthResultCallback(String tag, long startTime, LoginCallbackAdapter callback, HttpResult result) {
        AppLog.logInfo(tag + "耗时：" + (System.currentTimeMillis() - startTime) + "ms");
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void appInitErrorCallback(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void appResErrorCallback(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void appResResultCallback(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void beforeQuickAccostRequest(Activity activity) {
        LoadingManager.getInstance().show(activity);
    }

    private static void deliverErrorLogged2(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void deliverErrorPlain(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void deliverErrorWithData(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void deliverExtraResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void deliverObjectError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void deliverObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void deliverPlainResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void deliverRequestError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void deliverRequestResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void deliverSuccessLogged2(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void deliverTaggedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void deliverToResultCallback(String tag, ResultCallback callback, HttpResult result) {
        callback.onResult(result.getCode());
    }

    private static void discardResult(HttpResult result) {
        AppLog.logInfo("" + "结果：" + result);
    }

    private static void discountVideoResultCallback(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void dismissLoading(Activity activity) {
        LoadingManager.getInstance().dismiss();
    }

    private static void dismissLoadingAndFailData(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        LoadingManager.getInstance().dismiss();
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void dismissLoadingAndSucceed(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void dispatchFailureWithExtra(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void dispatchObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void dispatchRequestError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void failSimple(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void failWithData(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void failWithDataAndLog(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void failWithMessage(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void finishError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void finishWithError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void forwardObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleActivityError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void handleActivityExtraResult(String tag, Activity activity, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, data);
    }

    private static void handleActivityObjectResult(Activity activity, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, data);
    }

    private static void handleApiError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleApiResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleBareResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleCallFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleCallbackError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleCancelLoading(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        LoadingManager.getInstance().dismiss();
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void handleCodedResult(String tag, LoginCallbackAdapter callback, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, null, index);
    }

    private static void handleDataError(DataCallback2 callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onFail(error.getMessage());
    }

    private static void handleDataError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void handleDataResult(DataCallback2 callback, HttpResult2 result) {
        if (result.getCode() == 0) {
            callback.onSuccess((List) result.getData());
        } else {
            callback.onFail(result.getMsg());
        }
    }

    private static void handleDataResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleDynamicImageError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void handleDynamicImageResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleErrorActivity(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void handleErrorForActivity(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void handleErrorInActivityWithData(Activity activity, LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, data);
    }

    private static void handleErrorToast(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        AppUtil.showToast(error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleErrorWithActivity(Activity activity, LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, data);
    }

    private static void handleException(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleExtraResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleFailure(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleFailure(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void handleFailureData(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void handleFailureLogged(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void handleFamilyAddPreResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleFamilyGroupError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleFamilyGroupResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleFamilyMembersError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleFamilyMembersResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleFamilySignError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleFamilySignResult(LoginCallbackAdapter callback, HttpResult2 result) {
        ResultDispatcher.dispatch(result, callback, "", null);
    }

    private static void handleFirstPayGiftError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleFirstPayGiftResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleFollowError(LoginCallbackAdapter callback, String tag, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, null, index);
    }

    private static void handleHeartbeatError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void handleHeartbeatResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleHelloRefresh(CodeCallback callback, RefreshHello result) {
        AppLog.logInfo("" + "结果：" + result);
        callback.onCallback(result.getCode(), result.getMsg());
    }

    private static void handleHuaweiAuthResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleIndexedExtraError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void handleIndexedFailure(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void handleIndexedResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void handleLabeledFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleLabeledResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleLiveFailure(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void handleLiveResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void handleLoggedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleMatchError(ApiCallback2 callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onCallback(-1);
    }

    private static void handleMatchResult(ApiCallback2 callback, HttpResult2 result) {
        callback.onCallback(result.getCode());
    }

    private static void handleMedalInviteResult(ApiCallback2 callback, HttpResult2 result) {
        callback.onCallback(result.getCode());
    }

    private static void handleMyPropsFailure(String tag, DataCallback2 callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        callback.onFail(error.getMessage());
    }

    private static void handleNullableResult(LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleObjectError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void handleObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleObservableError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleObservableResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleOnlineUsers(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleOrderStateError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void handleOrderStateResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleOssConfigError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void handlePageError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void handlePersonImageError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handlePersonImageResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handlePositionError(String tag, LoginCallbackAdapter callback, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, null, index);
    }

    private static void handlePushButtonResult(ApiCallback2 callback, HttpResult2 result) {
        callback.onCallback(result.getCode());
    }

    private static void handlePushNoticeError(CallBackObj callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onBack(null);
    }

    private static void handlePushNoticeResult(CallBackObj callback, HttpResult2 result) {
        callback.onBack(result.getCode() == 0 ? result.getData() : null);
    }

    private static void handleRecallLogoutError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void handleReply(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleRequestError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleResponse(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleResultForActivity(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void handleResultWithCode(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void handleResultWithData(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleSecondResult(LoginCallbackAdapter callback, HttpResult2 result) {
        ResultDispatcher.dispatch(result, callback, "", null);
    }

    private static void handleStealthError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleStealthResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleSuccessSilently(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void handleTagError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleTagFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleTaggedFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleTaggedResponse(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleThrowable(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void handleTimedResult(long startTime, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        AppLog.logInfo(tag + "耗时：" + (System.currentTimeMillis() - startTime) + "ms");
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void handleTypeError(LoginCallbackAdapter callback, String tag, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void handleTypeFailure(LoginCallbackAdapter callback, String tag, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void handleTypedError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void handleTypedResponse(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void handleTypedResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void handleUploadImageError(Activity activity, LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, data);
    }

    private static void handleUploadImageResult(Activity activity, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, data);
    }

    private static void handleUserInfoError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleVersionResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void handleVideoCoverError(CodeCallback callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onCallback(-1, error.getMessage());
    }

    private static void handleVideoCoverResult(CodeCallback callback, RefreshHello result) {
        AppLog.logInfo("" + "结果：" + result);
        callback.onCallback(result.getCode(), result.getMsg());
    }

    private static void homeTopInfoResultCallback(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void htmlUrlErrorCallback(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void htmlUrlResultCallback(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void imSignatureResultCallback(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void intimacyErrorCallback(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void intimacyLevelErrorCallback(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void intimacyLevelResultCallback(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void intimacyResultCallback(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void lambda$made$116(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void lambda$made$126(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void lambda$made$139(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void lambda$made$140(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void lambda$made$144(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void lambda$made$154(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void lambda$made$167(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void lambda$made$17(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void lambda$made$19(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void lambda$made$230(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void lambda$made$250(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void lambda$made$258(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void lambda$made$274(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void lambda$made$281(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void lambda$made$288(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void lambda$made$29(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void lambda$made$59(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void lambda$made$62(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void lambda$made$74(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void lambda$made$85(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void lambda$made$89(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void logAndDeliverError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void logAndHandleError(String tag, LoginCallbackAdapter callback, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void logErrorAndNotify(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void logErrorMsg(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void logErrorWithArgs(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void logFailWithArgs(String tag, LoginCallbackAdapter callback, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void logInterfaceResult2(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void logRequestError(String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
    }

    private static void logResultForward(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logResultOnly(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logResultWithArgs(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void logSuccessResult2(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logSuccessWithResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logThrowable(Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
    }

    private static void logoutErrorCallback(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void logoutResultCallback(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void loveStoryResultCallback(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void myUserInfoErrorCallback(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void myUserInfoResultCallback(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void notifyCodeError(CodeCallback callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onCallback(-1, error.getMessage());
    }

    private static void notifyDataError(String tag, DataCallback2 callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        callback.onFail(error.getMessage());
    }

    private static void notifyErrorNonNull(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void notifyFailure(CodeCallback callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onCallback(-1, error.getMessage());
    }

    private static void notifyFailureForward(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void notifyRequestError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void notifySuccessIfPresent(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void notifySuccessResult2(LoginCallbackAdapter callback, HttpResult2 result) {
        ResultDispatcher.dispatch(result, callback, "", null);
    }

    private static void onAccostError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void onAccostResult(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onActivityIndexedResult(Activity activity, LoginCallbackAdapter callback, String tag, int index, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onActivityResponse(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onActivityTaskResult(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onAddBlackError(Activity activity, LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, data);
    }

    private static void onAddBlackResult(Activity activity, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, data);
    }

    private static void onAppInitResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onAuthInfoError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onAuthInfoResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onAutoHelloError(LoginCallbackAdapter callback, String tag, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void onAutoHelloResult(LoginCallbackAdapter callback, String tag, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onBannerStripError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onBannerStripResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onBannersError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onBannersResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onBareError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onBindInviteError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onBindInviteResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onCallError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onCallRecordsError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onCallRecordsResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onCancelFollowError(LoginCallbackAdapter callback, String tag, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, null, index);
    }

    private static void onCancelFollowResult(Activity activity, LoginCallbackAdapter callback, String tag, int index, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onCertifiInfoError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onCertifiInfoResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onDailyFateError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onDailyFateResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onDailySignError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onDailySignResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onDataCallbackResult(String tag, CallBackObj callback, HttpResult result) {
        callback.onBack(result.getCode() == 0 ? result.getData() : null);
    }

    private static void onDeleteCommentResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onDeleteHelloError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onDeleteHelloResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onDeleteIntimateFriendsError(String tag, LoginCallbackAdapter callback, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onDeleteIntimateFriendsResult(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onDeleteVideoCoverError(CodeCallback callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onCallback(-1, error.getMessage());
    }

    private static void onDeleteVideoCoverResult(CodeCallback callback, RefreshHello result) {
        AppLog.logInfo("" + "结果：" + result);
        callback.onCallback(result.getCode(), result.getMsg());
    }

    private static void onDeleteVisitorError(Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
    }

    private static void onDeleteVisitorResult(HttpResult result) {
        AppLog.logInfo("" + "结果：" + result);
    }

    private static void onDescribedDataResult(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onDescribedError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onDescribedResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onDiscountVideoError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onDynamicDetailError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onDynamicDetailResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onDynamicNotifyError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onDynamicNotifyResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onDynamicPlazaError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onDynamicPlazaResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onEditDetailError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onEditDressError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void onEditDressResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onEditHelloError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onEditHelloResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onErrorDialog(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void onErrorForObject(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onErrorWithRunnable(Runnable runnable, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
        runnable.run();
    }

    private static void onExceptionReported(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onExtraError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onFailedWithoutToast(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        AppUtil.showToast(error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onFamilyAddError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyAddListResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onFamilyAddPreError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyAddResult(LoginCallbackAdapter callback, HttpResult2 result) {
        ResultDispatcher.dispatch(result, callback, "", null);
    }

    private static void onFamilyApplyError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyAuditError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyAuditSuccess(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onFamilyCreateError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyCreatePreError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyCreatePreSuccess(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onFamilyCreateSuccess(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onFamilyDelError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyDelSuccess(LoginCallbackAdapter callback, HttpResult2 result) {
        ResultDispatcher.dispatch(result, callback, "", null);
    }

    private static void onFamilyExitError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyExitResult(LoginCallbackAdapter callback, boolean flag, HttpResult2 result) {
        ResultDispatcher.dispatch(result, callback, "", null);
    }

    private static void onFamilyGroupError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyGroupResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onFamilyListError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onFamilyListResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onFamilyStoriesError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onFamilyStoriesResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onFlaggedResult2(LoginCallbackAdapter callback, boolean flag, HttpResult2 result) {
        ResultDispatcher.dispatch(result, callback, "", null);
    }

    private static void onGetGiftError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onGetGiftResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onGiftListError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void onGiftListResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onHelloConfigError(String tag, LoginCallbackAdapter callback, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, null, index);
    }

    private static void onHelloConfigResult(String tag, LoginCallbackAdapter callback, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, null, index);
    }

    private static void onHelloContentError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onHelloContentResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onHomeTabsError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onHomeTabsResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onHomeTopInfoError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onHuaweiAuthError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onIgnoredError(Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
    }

    private static void onImSignatureError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onIndexedDataResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onIndexedError(LoginCallbackAdapter callback, String tag, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, null, index);
    }

    private static void onIndexedExtraResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onIndexedResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onInteractHelloError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onInteractHelloResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onIntimacyLevelError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void onIntimacyLevelResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onIntimacyMedalError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onIntimacyMedalResult(LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onIntroduceCheckError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onIntroduceCheckResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onLabeledError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onLikeFailure(Runnable runnable, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        likePending = false;
        ActivityStack.mainHandler.removeCallbacks(runnable);
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onLoadedResult(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onLoveStoryError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onManAccostError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onManAccostResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onMediaListError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onMediaListResult(LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onMissedCallError(Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
    }

    private static void onMissedCallResult(HttpResult2 result) {
        AppLog.logInfo("" + "结果：" + result);
    }

    private static void onModifySelfIntroductionError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onModifySelfIntroductionSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onModifyUserInfoError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void onMyDressError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void onMyDressSuccess(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onMyDynamicError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onMyDynamicResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onMyHelloListError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onMyHelloListResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onMyVideoCoverError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onMyVideoCoverSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onNamedError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onNotPassStoryError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onNotPassStoryResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onNoticeAuthResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onNullableResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onNullableResultQuiet(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onObjectRequestError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onOpenGuardError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void onOpenGuardResult(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onOrderGiftError(String tag, LoginCallbackAdapter callback, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onOrderGiftResult(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onOrderInfoError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onOrderInfoResult(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onOssConfigResult(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onPerfectInfoError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onPerfectInfoResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onPersonaDynamicError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onPersonaDynamicResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onPersonaHomeError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onPersonaHomeError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onPersonaHomeResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onPersonaHomeResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onPlainResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onPropListError(String tag, DataCallback2 callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        callback.onFail(error.getMessage());
    }

    /** The props list comes as MyPropBean {a: the props}: handleMyProps reads it. */
    private static void onPropListResult(String tag, DataCallback2 callback, HttpResult result) {
        handleMyProps(tag, callback, result);
    }

    private static void onPropLogError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onPropLogResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onQuestionError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void onQuestionResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onQuickAccostListError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        LoadingManager.getInstance().dismiss();
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void onQuickAccostUserError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onQuickAccostUserResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onRecallLogoutResult(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onRefreshHello(CodeCallback callback, RefreshHello result) {
        AppLog.logInfo("" + "结果：" + result);
        callback.onCallback(result.getCode(), result.getMsg());
    }

    private static void onRejectQuickMatchError(Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
    }

    private static void onRejectQuickMatchResult(HttpResult2 result) {
        AppLog.logInfo("" + "结果：" + result);
    }

    private static void onRelationListError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onRemarkError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onRequestTaskError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onRequestTaskSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onResult2(HttpResult2 result) {
        AppLog.logInfo("" + "结果：" + result);
    }

    private static void onResultDispatch(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onResultForObject(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onResultLogged(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onResultQuiet(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onRobQuickMatchError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onRobQuickMatchResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onRoomFeeError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onRoomFeeResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onSayHelloUpdateError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onSayHelloUpdated(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onSendGiftError(LoginCallbackAdapter callback, String tag, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void onSendImMessageError(String tag, LoginCallbackAdapter callback, Object data, int index, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResultWithIndex(null, callback, tag, error, data, index);
    }

    private static void onSendImMessageResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onSetVideoConfigError(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void onSetVideoConfigSuccess(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void onSolsaNexError(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void onSolsaNexResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onSwitchConfigError(String tag, LoginCallbackAdapter callback, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onSwitchConfigSuccess(String tag, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onSwitchImTabError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onSwitchImTabSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onSyncStartAppError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onSyncStartAppResult(String tag, LoginCallbackAdapter callback, HttpResult2 result) {
        ResultDispatcher.dispatch(result, callback, tag, null);
    }

    private static void onTabConfigError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onTabConfigResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onTelCodeError(LoginCallbackAdapter callback, String tag, Throwable error) {
        LoadingManager.getInstance().dismiss();
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onThrowable(Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
    }

    private static void onTopicListError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onTopicListSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onTouchHelloResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onTrueWordResult(String tag, LoginCallbackAdapter callback, Object data, int index, HttpResult result) {
        HttpResultDispatcher.dispatchResultWithIndex(result, callback, tag, null, data, index);
    }

    private static void onTvNotifyError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onTvNotifyResult(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void onUpdateChatError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onUploadLocationError(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onUploadLocationResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onUploadLoveStoryError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onUploadLoveStoryResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onUploadVideoCoverError(CodeCallback callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onCallback(-1, error.getMessage());
    }

    private static void onUserInfoResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onUserObjectError(String tag, LoginCallbackAdapter callback, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void onUserObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onUserPackageResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void onVersionCheckError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onVersionCheckError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onVersionCheckResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onVideoComeError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onVideoComeResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onVideoCoverError(CodeCallback callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onCallback(-1, error.getMessage());
    }

    private static void onVideoCoverResult(CodeCallback callback, RefreshHello result) {
        AppLog.logInfo("" + "结果：" + result);
        callback.onCallback(result.getCode(), result.getMsg());
    }

    private static void onVideoEffectCfgError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onVideoEffectCfgSuccess(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onVideoPreError(String tag, DataCallback2 callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        callback.onFail(error.getMessage());
    }

    private static void onVideoPreResult(String tag, DataCallback2 callback, HttpResult result) {
        if (result.getCode() == 0) {
            callback.onSuccess((List) result.getData());
        } else {
            callback.onFail(result.getMsg());
        }
    }

    private static void onWechatAuthError(Activity activity, LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, data);
    }

    private static void onWechatAuthSuccess(String tag, Activity activity, LoginCallbackAdapter callback, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, data);
    }

    private static void onlineUserErrorCallback(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void onlineUserResultCallback(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void postToMain(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void processActivityObjectResult(Activity activity, LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, data);
    }

    private static void processExtraResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void processObjectResult(LoginCallbackAdapter callback, String tag, Object data, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    private static void processRequestError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void processRequestResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void relaySuccessAlt(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void remarkResultCallback(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void reportCodeError(CodeCallback callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        callback.onCallback(-1, error.getMessage());
    }

    private static void reportErrorWithData(LoginCallbackAdapter callback, String tag, Object data, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, data);
    }

    private static void reportRequestError(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void reportTaggedFailure(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void showErrorToast(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        AppUtil.showToast(error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void showErrorToast(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        AppUtil.showToast(error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void showErrorToast3(LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow("" + "异常：" + error.getMessage());
        AppUtil.showToast(error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, "", error, null);
    }

    private static void showResultWithActivity(String tag, Activity activity, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static void vipErrorCallback(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void vipResultCallback(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void weekCallErrorCallback(Activity activity, LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchWithActivity(activity, null, callback, tag, error, null);
    }

    private static void weekCallResultCallback(Activity activity, LoginCallbackAdapter callback, String tag, HttpResult result) {
        HttpResultDispatcher.dispatchWithActivity(activity, result, callback, tag, null, null);
    }

    private static Disposable subscribeWithCallback(Observable observable, LoginCallbackAdapter callback) {
        return subscribeObservable(observable, callback);
    }

    private static void logErrorAndFail(String tag, LoginCallbackAdapter callback, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleTaggedError(LoginCallbackAdapter callback, String tag, Throwable error) {
        AppLog.logFlow(tag + "异常：" + error.getMessage());
        HttpResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void handleResult2(LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void ignoreResult(HttpResult2 result) {
        AppLog.logInfo("" + "结果：" + result);
    }

    private static void handleListResult(String tag, LoginCallbackAdapter callback, HttpResult result) {
        HttpResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }
}
