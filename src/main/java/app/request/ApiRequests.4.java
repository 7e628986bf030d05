package app.request;

import android.app.Activity;
import callback.CodeCallback;
import callback.DataCallback;
import com.jaltavel.baselibrary.bean.AliSdkRequest;
import com.jaltavel.baselibrary.bean.AppInitRequest;
import com.jaltavel.baselibrary.bean.FindPicOrVideo;
import com.jaltavel.baselibrary.bean.HomeMenuReq;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.IntimacyRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.VoiceOptReq;
import com.jaltavel.baselibrary.bean.WritePaperReq;
import com.jaltavel.baselibrary.bean.bannerRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import java.util.List;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.UserConfig;
import zyxd.ycm.live.http.RetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.mvp.bean.User;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;

/**
 * Static helpers that each build a request body, log it, issue the call and route the outcome to a
 * LoginCallbackAdapter, mostly through HttpResultDispatcher. The public one-line callback methods
 * exist so the subscribe lambdas have named targets. Each request passes the same tag string to
 * its result and error handler, so their log lines pair up.
 */
public abstract class ApiRequests {

  /**
   * Success path for activity-bound calls. The throwable slot is always null here and the caller's
   * extra object is forwarded unchanged.
   */
  private static void dispatchActivityResultWithExtra(Activity activity, LoginCallbackAdapter listener, String str, Object obj, HttpResult httpResult) {
    HttpResultDispatcher.dispatchWithActivity(activity, httpResult, listener, str, null, obj);
  }

  /**
   * Uses the userId argument rather than the stored current user, and does not check it for zero
   * or negative values. The caller's obj is returned to both handlers so it can tell which request
   * answered.
   */
  public static void getImSignature(long userId, Object obj, LoginCallbackAdapter listener) {
    User user = new User(userId);
    RetrofitHelper.INSTANCE.service().getImSig(user).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> imSignatureResultCallback(listener, "获取Im签名信息", obj, it), it -> imSignatureErrorCallback(listener, "获取Im签名信息", obj, it));
  }

  /**
   * Returns the value produced by subscribe so the caller can keep a handle on the running
   * request.
   */
  public static t9.b_2 getDiscountVideoList(long userId, LoginCallbackAdapter listener) {
    UserIdReq req = new UserIdReq(userId);
    AppLog.logInfo("获取优惠视频列表_" + req);
    return RetrofitHelper.INSTANCE.service().videoPreGet(req).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> discountVideoResultCallback("获取优惠视频列表", listener, it), it -> discountVideoErrorCallback("获取优惠视频列表", listener, it));
  }

  public static void taggedResultCallback(String str, LoginCallbackAdapter listener, HttpResult httpResult) {
    onTaggedResult(str, listener, httpResult);
  }

  public static void successDataWithExtraCallback(String str, LoginCallbackAdapter listener, Object obj, HttpResult httpResult) {
    logSuccessDataWithExtra(str, listener, obj, httpResult);
  }

  public static void activityErrorCallback(Activity activity, LoginCallbackAdapter listener, String str, Throwable th) {
    dispatchActivityError(activity, listener, str, th);
  }

  public static void plainResultCallback(String str, LoginCallbackAdapter listener, HttpResult httpResult) {
    onPlainResult(str, listener, httpResult);
  }

  /**
   * The bean is built first because the guard reads the current user id from it. When no user is
   * stored (id <= 0) the method returns silently and the listener is never called.
   */
  public static void addRemarkName(long friendId, String remark, LoginCallbackAdapter listener) {
    SetFriendRemark bean = new SetFriendRemark(UserConfig.instance.getUserId(), friendId, remark);
    if (bean.getUserId() <= 0) {
      return;
    }
    AppLog.logFlow("添加备注昵称" + bean);
    RetrofitHelper.INSTANCE.service().addRemarkName(bean).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> remarkResultCallback("添加备注昵称", listener, it), it -> remarkErrorCallback("添加备注昵称", listener, it));
  }

  public static t9.b_2 getHomeBanner(HomeMenuReq homeMenuReq, LoginCallbackAdapter listener) {
    return subscribeObservable(RetrofitHelper.INSTANCE.service().getHomeBanner(homeMenuReq), listener);
  }

  // Shows the server's error toast for the result code before dispatching.
  private static void handleResultWithToast(Activity activity, LoginCallbackAdapter listener, String str, int i, HttpResult httpResult) {
    // The toast runs only for a real result, but dispatch always happens, even with a null result.
    if (httpResult != null) {
      FSettingUtil.INSTANCE.dealWithErrorReqToast(httpResult.getCode(), activity, httpResult.getMsg());
    }
    HttpResultDispatcher.dispatchResultWithIndex(httpResult, listener, str, null, null, i);
  }

  /**
   * A null result is dropped without reaching the listener. Dispatches with an empty tag.
   */
  private static void dispatchResultIfPresent(LoginCallbackAdapter listener, HttpResult httpResult) {
    if (httpResult != null) {
      HttpResultDispatcher.dispatchResult(httpResult, listener, "", null, null);
    }
  }

  private static void logErrorAndDispatch(String str, LoginCallbackAdapter listener, Throwable th) {
    AppLog.logInfo(str + "--异常= " + th.getMessage());
    HttpResultDispatcher.dispatchResult(null, listener, str, th, null);
  }

  /**
   * The code is delivered before the toast. On a null result neither happens.
   */
  private static void notifyCodeAndToast(CodeCallback callback, HttpResult2 httpResult) {
    if (httpResult != null) {
      callback.onCallback(httpResult.getCode());
      AppUtil.showToast(httpResult.getMsg());
    }
  }

  private static void dispatchActivityError(Activity activity, LoginCallbackAdapter listener, String str, Throwable th) {
    HttpResultDispatcher.dispatchWithActivity(activity, null, listener, str, th, null);
  }

  private static void dispatchActivityErrorWithExtra(Activity activity, LoginCallbackAdapter listener, String str, Object obj, Throwable th) {
    HttpResultDispatcher.dispatchWithActivity(activity, null, listener, str, th, obj);
  }

  /**
   * Unlike addRemarkName, the current user id is not checked, so this request is sent even when
   * the id is zero.
   */
  public static void getIntimacy(long friendId, Object obj, LoginCallbackAdapter listener) {
    long userId = UserConfig.instance.getUserId();
    IntimacyRequest intimacyRequest = new IntimacyRequest(userId, friendId);
    AppLog.logFlow("获取用户亲密度信息" + intimacyRequest.toString());
    RetrofitHelper.INSTANCE.service().getIntimacy(intimacyRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> intimacyResultCallback(listener, "获取用户亲密度信息", obj, it), it -> intimacyErrorCallback(listener, "获取用户亲密度信息", obj, it));
  }

  /**
   * Returns null when no user is stored, so callers must handle a null handle. This chain has no
   * retryWhen, so the first failure goes straight to the error handler.
   */
  public static t9.b_2 getVipInfo(LoginCallbackAdapter listener) {
    UserId userId = new UserId(UserConfig.instance.getUserId());
    if (userId.getValue() <= 0) {
      return null;
    }
    return RetrofitHelper.INSTANCE.service().vipGet(userId).subscribeOn(oa.a_2.b()).observeOn(s9.a_2.a()).subscribe(it -> vipResultCallback("获取VIP信息", listener, it), it -> vipErrorCallback("获取VIP信息", listener, it));
  }

  public static void codeToastCallback(CodeCallback callback, HttpResult2 httpResult) {
    notifyCodeAndToast(callback, httpResult);
  }

  public static void indexedResultCallback(String str, LoginCallbackAdapter listener, Object obj, int i, HttpResult httpResult) {
    onIndexedResult(str, listener, obj, i, httpResult);
  }

  public static void loveStoryErrorCallback(String str, LoginCallbackAdapter listener, Throwable th) {
    onLoveStoryError(str, listener, th);
  }

  public static void extraErrorCallback(LoginCallbackAdapter listener, String str, Object obj, Throwable th) {
    onExtraError(listener, str, obj, th);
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
    if (aliSdkRequest.getUserId() <= 0) {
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

  private static void dispatchIndexedError(LoginCallbackAdapter listener, String str, int i, Throwable th) {
    HttpResultDispatcher.dispatchResultWithIndex(null, listener, str, th, null, i);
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
  private static void logActivityResult(String str, Activity activity, LoginCallbackAdapter listener, HttpResult httpResult) {
    AppLog.logFlow(str + "返回结果：" + httpResult.toString());
    HttpResultDispatcher.dispatchWithActivity(activity, httpResult, listener, str, null, null);
  }

  private static void toastError(Throwable th) {
    if (th != null) {
      AppUtil.showToast(th.getMessage());
    }
  }

  /**
   * Expects a non-null result, because it is logged before dispatch.
   */
  private static void logResultWithExtra(String str, LoginCallbackAdapter listener, Object obj, HttpResult httpResult) {
    AppLog.logFlow(str + "_" + httpResult.toString());
    HttpResultDispatcher.dispatchResult(httpResult, listener, str, null, obj);
  }

  /**
   * Expects a non-null result, because getData() is read for the log line.
   */
  private static void logSuccessDataWithExtra(String str, LoginCallbackAdapter listener, Object obj, HttpResult httpResult) {
    AppLog.logInfo(str + "--成功结果= " + httpResult.getData());
    HttpResultDispatcher.dispatchResult(httpResult, listener, str, null, obj);
  }

  /**
   * requestTag and totalType are passed back unchanged to both handlers so the caller can match a
   * response to its request.
   */
  public static void getIntimacyInfoList(List requests, Object requestTag, int totalType, LoginCallbackAdapter listener) {
    IntimacyInfoRequest bean = new IntimacyInfoRequest(UserConfig.instance.getUserId(), requests);
    AppLog.logFlow("获取用户亲密等级_" + bean.toString());
    RetrofitHelper.INSTANCE.service().requestIntimacyInfoListV2(bean).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> intimacyLevelResultCallback("获取用户亲密等级", listener, requestTag, totalType, it), it -> intimacyLevelErrorCallback("获取用户亲密等级", listener, requestTag, totalType, it));
  }

  public static t9.b_2 deleteVoice(VoiceOptReq voiceOptReq, LoginCallbackAdapter listener) {
    return subscribeObservable(RetrofitHelper.INSTANCE.service().voiceDelete(voiceOptReq), listener);
  }

  public static void resultLogCallback(String str, LoginCallbackAdapter listener, HttpResult httpResult) {
    onResultLogged(str, listener, httpResult);
  }

  public static void runnableErrorCallback(Runnable runnable, LoginCallbackAdapter listener, String str, Throwable th) {
    onErrorWithRunnable(runnable, listener, str, th);
  }

  public static void imSignatureErrorCallback(LoginCallbackAdapter listener, String str, Object obj, Throwable th) {
    onImSignatureError(listener, str, obj, th);
  }

  public static void appInitResultCallback(String str, LoginCallbackAdapter listener, HttpResult httpResult) {
    onAppInitResult(str, listener, httpResult);
  }

  public static void discountVideoErrorCallback(String str, LoginCallbackAdapter listener, Throwable th) {
    onDiscountVideoError(str, listener, th);
  }

  /**
   * Sends two fixed literals alongside the current user id. There is no user-id guard, so this
   * also runs when no user is stored.
   */
  public static void initApp(LoginCallbackAdapter listener) {
    AppInitRequest appInitRequest = new AppInitRequest(UserConfig.instance.getUserId(), "uib_fjsl_rongyao", "3.8.3");
    AppLog.logFlow("应用启动初始化" + appInitRequest.toString());
    RetrofitHelper.INSTANCE.service().appInit(appInitRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> appInitResultCallback("应用启动初始化", listener, it), it -> appInitErrorCallback("应用启动初始化", listener, it));
  }

  /**
   * Returns null without requesting anything when userId <= 0.
   */
  public static t9.b_2 getHtmlUrl(Activity activity, long userId, LoginCallbackAdapter listener) {
    if (userId <= 0) {
      return null;
    }
    UserId bean = new UserId(userId);
    AppLog.logInfoWithKey("获取H5链接", "--请求参数--" + bean);
    return RetrofitHelper.INSTANCE.service().getHtmlUrl(bean).subscribeOn(oa.a_2.b()).observeOn(s9.a_2.a()).subscribe(it -> htmlUrlResultCallback("获取H5链接", activity, listener, it), it -> htmlUrlErrorCallback(activity, listener, "获取H5链接", it));
  }

  private static void logRequestResult(String str, LoginCallbackAdapter listener, HttpResult httpResult) {
    AppLog.logInfo(str + "请求结果= " + httpResult);
    HttpResultDispatcher.dispatchResult(httpResult, listener, str, null, null);
  }

  /**
   * Same as dispatchResultIfPresent: a null result never reaches the listener.
   */
  private static void dispatchNonNullResult(LoginCallbackAdapter listener, HttpResult httpResult) {
    if (httpResult != null) {
      HttpResultDispatcher.dispatchResult(httpResult, listener, "", null, null);
    }
  }

  private static void dispatchActivityFailure(Activity activity, LoginCallbackAdapter listener, String str, Throwable th) {
    HttpResultDispatcher.dispatchWithActivity(activity, null, listener, str, th, null);
  }

  /**
   * On a null result the callback is not invoked at all, rather than receiving null data.
   */
  private static void deliverResult2Data(DataCallback callback, HttpResult2 httpResult) {
    if (httpResult != null) {
      callback.onData(httpResult.getData());
    }
  }

  private static void dispatchErrorWithExtra(LoginCallbackAdapter listener, String str, Object obj, Throwable th) {
    HttpResultDispatcher.dispatchResult(null, listener, str, th, obj);
  }

  private static void logErrorWithExtra(String str, LoginCallbackAdapter listener, Object obj, Throwable th) {
    AppLog.logInfo(str + "--异常= " + th.getMessage());
    HttpResultDispatcher.dispatchResult(null, listener, str, th, obj);
  }

  /**
   * Returns null when the bean has no positive user id. The tag embeds i, so with i = 2 the log
   * prefix is "获取在线用户2_", which keeps concurrent list requests apart in the logs.
   */
  public static t9.b_2 getOnlineUserList(RequestOnlineUserBean onlineUserBean, int i, LoginCallbackAdapter listener) {
    if (onlineUserBean.getUserId() <= 0) {
      return null;
    }
    String str = "获取在线用户" + i + "_";
    AppLog.logFlow(str + ":" + onlineUserBean.toString());
    return RetrofitHelper.INSTANCE.service().onlineUserList(onlineUserBean).subscribeOn(oa.a_2.b()).observeOn(s9.a_2.a()).subscribe(it -> onlineUserResultCallback(str, listener, it), it -> onlineUserErrorCallback(listener, str, it));
  }

  public static void getWeekCallDetail(Activity activity, bannerRequest bannerRequest, LoginCallbackAdapter listener) {
    AppLog.logInfoWithKey("周通话结算详情：", "请求参数：" + bannerRequest);
    RetrofitHelper.INSTANCE.service().weekCallDetail(bannerRequest).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> weekCallResultCallback(activity, listener, "周通话结算详情：", it), it -> weekCallErrorCallback(activity, listener, "周通话结算详情：", it));
  }

  public static void activityResultLogCallback(String str, Activity activity, LoginCallbackAdapter listener, HttpResult httpResult) {
    logActivityResult(str, activity, listener, httpResult);
  }

  public static void resultDispatchCallback(String str, LoginCallbackAdapter listener, HttpResult httpResult) {
    onResultDispatch(str, listener, httpResult);
  }

  public static void result2Callback(HttpResult2 httpResult) {
    onResult2(httpResult);
  }

  public static void failureCallback(LoginCallbackAdapter listener, String str, Throwable th) {
    onTaggedFailure(listener, str, th);
  }

  public static void extraResultCallback(LoginCallbackAdapter listener, String str, Object obj, HttpResult httpResult) {
    onExtraResult(listener, str, obj, httpResult);
  }

  /**
   * No request body and no retryWhen, so a single failure reaches the error handler directly.
   */
  public static t9.b_2 loadAppResources(LoginCallbackAdapter listener) {
    return RetrofitHelper.INSTANCE.service().appResLoad().subscribeOn(oa.a_2.b()).observeOn(s9.a_2.a()).subscribe(it -> appResResultCallback("APP资源下载", listener, it), it -> appResErrorCallback("APP资源下载", listener, it));
  }

  /**
   * The caller's userId is sent as given, with no check. requestTag is echoed back to both
   * handlers.
   */
  public static void getAlbumList(long userId, long albumType, Object requestTag, LoginCallbackAdapter listener) {
    FindPicOrVideo videoGet = new FindPicOrVideo(userId, albumType, 1);
    RetrofitHelper.INSTANCE.service().getImageList(videoGet).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay()).subscribe(it -> albumResultCallback(listener, "获取相册", requestTag, it), it -> albumErrorCallback(listener, "获取相册", requestTag, it));
  }

  private static void dispatchError(LoginCallbackAdapter listener, String str, Throwable th) {
    HttpResultDispatcher.dispatchResult(null, listener, str, th, null);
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
  private static void deliverNullOnError(DataCallback callback, Throwable th) {
    if (th != null) {
      callback.onData(null);
    }
  }

  /**
   * Expects a non-null result, because it is logged before dispatch. The index i is forwarded so
   * the listener can tell parallel requests apart.
   */
  private static void logIndexedResult(String str, LoginCallbackAdapter listener, Object obj, int i, HttpResult httpResult) {
    AppLog.logFlow(str + "结果：" + httpResult.toString());
    HttpResultDispatcher.dispatchResultWithIndex(httpResult, listener, str, null, obj, i);
  }

  private static void dispatchResultWithExtra(LoginCallbackAdapter listener, String str, Object obj, HttpResult httpResult) {
    HttpResultDispatcher.dispatchResult(httpResult, listener, str, null, obj);
  }

  /**
   * The current user id fills both the first and third fields, with 0L between them. Returns null
   * when no user is stored.
   */
  public static t9.b_2 getMyUserInfo(Object obj, int i, LoginCallbackAdapter listener) {
    UserInfoRequest userInfoRequest = new UserInfoRequest(UserConfig.instance.getUserId(), 0L, UserConfig.instance.getUserId());
    if (userInfoRequest.getUserId() <= 0) {
      return null;
    }
    AppLog.logFlow("获取我的个人信息_" + userInfoRequest.toString());
    return RetrofitHelper.INSTANCE.service().getUserInfo(userInfoRequest).subscribeOn(oa.a_2.b()).observeOn(s9.a_2.a()).subscribe(it -> myUserInfoResultCallback("获取我的个人信息", listener, obj, i, it), it -> myUserInfoErrorCallback("获取我的个人信息", listener, obj, i, it));
  }

  public static t9.b_2 writePaper(WritePaperReq writePaperReq, LoginCallbackAdapter listener) {
    return subscribeObservable(RetrofitHelper.INSTANCE.service().writePaper(writePaperReq), listener);
  }

  public static void errorLogCallback(String str, LoginCallbackAdapter listener, Throwable th) {
    logErrorAndDispatch(str, listener, th);
  }

  public static void toastErrorCallback(Throwable th) {
    toastError(th);
  }

  public static void homeTopInfoErrorCallback(LoginCallbackAdapter listener, String str, Throwable th) {
    onHomeTopInfoError(listener, str, th);
  }

  public static void remarkErrorCallback(String str, LoginCallbackAdapter listener, Throwable th) {
    onRemarkError(str, listener, th);
  }

  public static void indexedExtraResultCallback(String str, LoginCallbackAdapter listener, Object obj, int i, HttpResult httpResult) {
    onIndexedExtraResult(str, listener, obj, i, httpResult);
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
}
