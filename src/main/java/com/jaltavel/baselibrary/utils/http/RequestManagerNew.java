/*
 * Wraps the app's Retrofit service calls in static methods that each build a request bean,
 * subscribe to the service observable and route the outcome to the caller. Many beans are stamped
 * with AppUtil2.getCachedServerTime() or the user id from UserConfig, so those must be set before
 * the calls are made. Requests run in one of two ways: compose(SchedulerUtils.INSTANCE.ioToMain())
 * followed by retryWhen(new RetryWithDelay()), or explicit subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()) with no retry. Results go to
 * RequestManagerBack.callback with a log label and an optional tag or id, to a
 * CallbackObjectStrIntInt or CallbackIntString directly, or only to toasts. A few responses write
 * switches back into UserConfig, which is state shared across the app.
 */
package com.jaltavel.baselibrary.utils.http;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.LogUtils;
import com.jaltavel.baselibrary.bean.CollectRequest;
import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.bean.EmoteSearchReq;
import com.jaltavel.baselibrary.bean.EventReportReq;
import com.jaltavel.baselibrary.bean.FamilyMsgFactoryReq;
import com.jaltavel.baselibrary.bean.FamilyReq;
import com.jaltavel.baselibrary.bean.FamilyTaskInfoRequest;
import com.jaltavel.baselibrary.bean.FamilyTaskRewardRequest;
import com.jaltavel.baselibrary.bean.GetRedRequest;
import com.jaltavel.baselibrary.bean.GivePropFamilyRequest;
import com.jaltavel.baselibrary.bean.GivePropRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.MessageYiDunData;
import com.jaltavel.baselibrary.bean.MoreFunctionRequest;
import com.jaltavel.baselibrary.bean.PointUpload;
import com.jaltavel.baselibrary.bean.QuickTipsRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RedDotRequest;
import com.jaltavel.baselibrary.bean.RedIdList;
import com.jaltavel.baselibrary.bean.ReportBugRequest;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendGiftFamily;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.SendRedRequest;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.LongRequest;
import com.jaltavel.baselibrary.bean.TopicId;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.WishAddRequest;
import com.jaltavel.baselibrary.bean.WishDeleteRequest;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.sendImMessageRequestYIDUN;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ErrorToast;
import app.media.UserConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Has no fields or instance state, and every member is static. Several methods read the current
 * user id, sex or cached server time at call time, so their requests carry whatever those sources
 * hold at that moment.
 */
public class RequestManagerNew {


    /**
     * Chooses the endpoint by requestFamily. When it is non-null, sendGiftFamily is used and
     * request is ignored, so request may then be null. Otherwise sendGift(request) is called. The
     * conditional picks between two observables that are already composed, so retryWhen and
     * subscribe apply to whichever branch was chosen. tag and id pass unchanged to
     * RequestManagerBack.callback on both paths, so one callback can tell several outstanding
     * reports apart. The Disposable is discarded, so the caller cannot cancel the report.
     */
    @SuppressLint("CheckResult")
    public static void reportGift(SendGift request, SendGiftFamily requestFamily, Object tag, int id, RequestBack callback) {
        (requestFamily!=null? RetrofitHelper.INSTANCE.service().sendGiftFamily(requestFamily)
                        .compose(SchedulerUtils.INSTANCE.ioToMain())
                        :RetrofitHelper.INSTANCE.service().sendGift(request)
                        .compose(SchedulerUtils.INSTANCE.ioToMain()))
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                    // Both log lines run before the callback, so the success is already in the
                    // flow log even if the callback later throws.
                    AppLog.logFlow("上报礼物状态：成功");
                    AppLog.logFlow("上报礼物信息--new" + data.toString());
                    RequestManagerBack.callback(data, callback,
                            "上报礼物信息--new", null, tag, id);
                }, throwable -> {
                    RequestManagerBack.callback(null, callback, "上报礼物信息--new",
                            throwable, tag, id);
                });
    }


    /**
     * Builds the request from the stored user id and sex, both read when the method is called. The
     * five-argument RequestManagerBack.callback overload is used, so unlike reportGift no tag or
     * id comes back with the result.
     */
    @SuppressLint("CheckResult")
    public static void getRandomNickName(RequestBack back) {
        int sex = UserConfig.INSTANCE.getMSex();
        RandomNameRequest request = new RandomNameRequest(UserConfig.INSTANCE.getMUserId(), sex);
        AppLog.logFlow("随机获取昵称" + request.toString());
        RetrofitHelper.INSTANCE.service().randomNickName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                    AppLog.logFlow("随机获取昵称--成功结果= " + data.getData());
                    RequestManagerBack.callback(data, back, "随机获取昵称", null, null);
                }, throwable -> {
                    // This consumer is reached only once retryWhen stops resubscribing and lets
                    // the error through. Its log therefore reflects the final failure, not each
                    // attempt.
                    AppLog.logInfo("随机获取昵称--异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, back, "随机获取昵称", throwable, null);
                });
    }

    /**
     * Sends a bug report with no callback. Success and error are only logged, so the caller cannot
     * learn whether the report arrived.
     */
    @SuppressLint("CheckResult")
    public static void reportBug(String client, String msg) {
        // The prefix is added only for user ids above zero. For example, id 42 and msg "crash"
        // become "userId:42,crash", while id 0 leaves msg unchanged. Only the local parameter is
        // reassigned; the caller's string is untouched.
        if (UserConfig.INSTANCE.getMUserId() > 0) {
            msg = "userId:" + String.valueOf(UserConfig.INSTANCE.getMUserId()) + "," + msg;
        }
        ReportBugRequest request = new ReportBugRequest(client, msg);
        AppLog.logFlow("添加备注昵称" + request.toString());
        RetrofitHelper.INSTANCE.service().reportBug(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                            AppLog.logInfo("添加备注昵称--成功结果= " + data.getData());
                        },
                        throwable -> {
                            AppLog.logInfo("添加备注昵称--异常= " + throwable.getMessage());
                        });
    }


    /**
     * Wraps the int topic id in a TopicId bean because the service takes a request body. Both
     * paths use the five-argument callback with no tag.
     */
    @SuppressLint("CheckResult")
    public static void getTopic(int topicId, RequestBack back) {
        TopicId request = new TopicId(topicId);
        AppLog.logFlow("获取话题" + request.toString());
        RetrofitHelper.INSTANCE.service().getTopic(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                    RequestManagerBack.callback(data, back, "获取话题", null, null);
                }, throwable -> {
                    RequestManagerBack.callback(null, back, "获取话题", throwable, null);
                });
    }

    /**
     * Searches emotes for content. The request carries the cached server time along with the page
     * index and size.
     */
    @SuppressLint("CheckResult")
    public static void getemoteSearch(String content,int pageIndex, RequestBack back) {
        // The first page asks for fewer items than the later ones. pageIndex 0 gives pageSize 10
        // and pageIndex 3 gives 20, and a negative pageIndex also falls into the 10 case.
        int pageSize = 10;
        if (pageIndex > 0) {
            pageSize = 20;
        }
        EmoteSearchReq request = new EmoteSearchReq(AppUtil2.getCachedServerTime(),content,pageIndex,pageSize);
        AppLog.logFlow("闪萌_" + request.toString());
        RetrofitHelper.INSTANCE.service().getemoteSearch(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                    AppLog.logFlow("闪萌_"+ data.toString());
                    // The last argument, 0, is passed as the id on both paths and pageIndex is not
                    // echoed back, so the callback cannot tell which page this response belongs
                    // to.
                    RequestManagerBack.callback(data, back, "闪萌_", null, null, 0);
                }, throwable -> {
                    AppLog.logFlow("发起获取页面请求消息 失败");
                    RequestManagerBack.callback(null, back, "闪萌_", throwable, null, 0);
                });
    }

    /**
     * Returns the Disposable so the caller can cancel the load. isCollect selects the user's
     * collected list instead of the hot-image list.
     */
    @SuppressLint("CheckResult")
    public static Disposable getEmoJiGif(RequestBack back, boolean isCollect, int pageIndex) {
        int pageSize = 20;
        EmoteSearchReq request = new EmoteSearchReq(AppUtil2.getCachedServerTime(),"",pageIndex,pageSize);
        AppLog.logFlow("动图_" + request.toString());
        Observable httpResultObservable;
        // The collected list ignores pageIndex and the prepared EmoteSearchReq. It is requested
        // with only a UserIdReq carrying the cached server time. Both branches are stored in a raw
        // Observable, so items arrive as Object.
        if(isCollect){
            httpResultObservable = RetrofitHelper.INSTANCE.service()
                    .collectList(new UserIdReq(AppUtil2.getCachedServerTime()));
        }else{
            httpResultObservable = RetrofitHelper.INSTANCE.service()
                    .getemoteHotImg(request);
        }
        // Unlike the retrying calls above, this chain sets its schedulers directly and has no
        // retryWhen, so one network failure goes straight to the error consumer.
        return httpResultObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            // The raw Observable delivers Object, so each item is cast to
                            // HttpResult. If the cast or the callback throws inside onNext, RxJava
                            // disposes the subscription and hands that exception to the error
                            // consumer below.
                            HttpResult result=(HttpResult)data;
                            AppLog.logFlow("动图_"+ result.toString());
                            RequestManagerBack.callback(result, back, "动图_", null, null, 0);
                        },
                        throwable -> {
                            AppLog.logFlow("动图_ 失败");
                            RequestManagerBack.callback(null, back, "动图_", (Throwable) throwable, null, 0);
                        });
    }


    /**
     * Loads the chat page's base info for request. tag and id are passed through to the callback
     * on both paths.
     */
    @SuppressLint("CheckResult")
    public static void getChatPageBaseInfo(QuickTipsRequest request, Object tag, int id, RequestBack back) {
        AppLog.logFlow("用户基本信息"+ request.toString());
        RetrofitHelper.INSTANCE.service().getImpageinfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                    AppLog.logFlow("发起获取页面请求消息 成功");
                    LogUtils.d("用户基本信息xx："+data.toString());
                    // The callback runs before the switch below is updated. Code inside it that
                    // reads UserConfig's cheat-check switch still sees the value from before this
                    // response.
                    RequestManagerBack.callback(data, back, "用户基本信息", null, tag, id);
                    // The switch changes only when the server code is 0 and data is present. Any
                    // other code, or null data, leaves the stored value as it was.
                    if(data.getCode() == 0 && data.getData() != null){
                        AppLog.logInfo("用户基本信息xx2："+data.getData().getV1());
                        UserConfig.INSTANCE.setCheckCheatSwitch(data.getData().getV1());
                    }
                }, throwable -> {
                    AppLog.logFlow("发起获取页面请求消息 失败");
                    RequestManagerBack.callback(null, back, "用户基本信息", throwable, tag, id);
                });
    }


    /**
     * Asks for the server time with a LongRequest holding the current user id. This method does
     * not store the returned time itself; it only forwards data, tag and id to the callback.
     */
    @SuppressLint("CheckResult")
    public static void requestServerTime(Object tag, int id, RequestBack back) {
        AppLog.logFlow("获取服务器时间" + "_");
        RetrofitHelper.INSTANCE.service().requestServerTime(new LongRequest(UserConfig.INSTANCE.getMUserId()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                    AppLog.logFlow("获取服务器时间" + "结果：" + data.toString());
                    RequestManagerBack.callback(data, back, "获取服务器时间", null, tag, id);
                }, throwable -> {
                    AppLog.logFlow("获取服务器时间" + "结果：" + throwable.getMessage());
                    RequestManagerBack.callback(null, back, "获取服务器时间", throwable, tag, id);
                });
    }


    /**
     * Reports an event point. tag is always null here and id is passed through, so callers can
     * tell responses apart only by id.
     */
    @SuppressLint("CheckResult")
    public static void uploadPoint2(EventReportReq request, int id, RequestBack back) {
        AppLog.logFlow("上报后端点位--new" + request.toString());
        RetrofitHelper.INSTANCE.service().uploadPoint2(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                    AppLog.logFlow("上报后端点位--new" + "上报后端点位：成功= " + data.toString());
                    RequestManagerBack.callback(data, back, "上报后端点位--new", null, null, id);
                }, throwable -> {
                    AppLog.logFlow("上报后端点位--new" + "抛异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, back, "上报后端点位--new", throwable, null, id);
                });
    }

    /**
     * Sends the message check to one of two endpoints with the same request object. isFamily true
     * uses sendImMessageV2ByYiDunFamily and false uses sendImMessageV2ByYiDun.
     */
    @SuppressLint("CheckResult")
    public static void sendImMessageV2ByYiDun(sendImMessageRequestYIDUN request,boolean isFamily, Callback callback) {
        AppLog.logFlow("上报易盾信息_" + request.toString());
        Observable httpResultObservable;
        if(isFamily){
            httpResultObservable = RetrofitHelper.INSTANCE.service()
                    .sendImMessageV2ByYiDunFamily(request).compose(SchedulerUtils.INSTANCE.ioToMain());
        }else{
            httpResultObservable = RetrofitHelper.INSTANCE.service()
                    .sendImMessageV2ByYiDun(request).compose(SchedulerUtils.INSTANCE.ioToMain());
        }
        // The retry is applied after ioToMain in either branch, as in the other retrying calls.
        // Errors are only logged, so callback never learns of a failure and a caller waiting on it
        // gets nothing after an error.
        httpResultObservable.retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                            // This cast from the raw Observable's Object is unchecked. The generic
                            // argument is not verified at runtime, so a payload of the wrong type
                            // would surface only when getData().getA() runs below.
                            HttpResult<MessageYiDunData> result=(HttpResult<MessageYiDunData>)data;
                            AppLog.logFlow("上报易盾信息_" + "成功:" + result);
                            AppLog.logPrint("易盾获取耗时 上报服务器返回成功："+result);
                            // callback fires only for code 0 with non-null data, and a null
                            // callback is skipped. It runs before setYdTokenSwitch, so inside it
                            // the token switch still holds its previous value.
                            if(result!=null&&result.getCode()==0&&result.getData()!=null){
                                if(callback!=null){
                                    callback.callback();
                                }
                                UserConfig.INSTANCE.setYdTokenSwitch(result.getData().getA());
                            }
                        }
                        , throwable -> AppLog.logFlow("上报易盾信息_" + "_失败" + ((Throwable) throwable).getMessage()));
    }


    /**
     * Follows the same flow as uploadPoint2. The two differ only in request type, endpoint and log
     * label, and both pass id through with a null tag.
     */
    @SuppressLint("CheckResult")
    public static void uploadPoint(PointUpload request, int id, RequestBack back) {
        AppLog.logFlow("上报后端点位--旧" + request.toString());
        RetrofitHelper.INSTANCE.service().uploadPoint(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(data -> {
                    AppLog.logFlow("上报后端点位--旧" + "上报后端点位：成功= " + data.toString());
                    RequestManagerBack.callback(data, back, "上报后端点位--旧", null, null, id);
                }, throwable -> {
                    AppLog.logFlow("上报后端点位--旧" + "抛异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, back, "上报后端点位--旧", throwable, null, id);
                });
    }


    /**
     * Fetches a video-show entry for videoId, stamped with the cached server time. There is no
     * retry, and the Disposable is discarded, so the caller cannot cancel the request.
     */
    @SuppressLint("CheckResult")
    public static void requestVideoShow(long videoId, RequestBack back) {
        LongLongRequest request = new LongLongRequest(AppUtil2.getCachedServerTime(),videoId);
        AppLog.logPrint("视频秀的视频地址：" + request.toString());
        RetrofitHelper.INSTANCE.service().videoShow(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            AppLog.logPrint("视频秀的视频地址,结果：" + data);
                            RequestManagerBack.callback(data, back, "视频秀", null, null);
                        }
                        , throwable -> {
                            AppLog.logPrint("视频秀的视频地址：" + "error");
                            RequestManagerBack.callback(null, back, "视频秀", throwable, null);
                        });
    }

    /**
     * callback must not be null because it is called without a check. A null response is passed on
     * as null data, a null message and code 0, so the code alone does not separate it from a
     * successful response. Errors reach the callback as code -1 with null data and a null
     * message. Any onError consumer, even an empty
     * one, stops RxJava from sending the error to its global handler.
     */
    public static Disposable giveProp(GivePropRequest request, CallbackObjectStrIntInt callback) {
        // Every CallbackObjectStrIntInt call in this class passes 0 as the last argument, so only
        // the first three arguments carry information from the response.
        return RetrofitHelper.INSTANCE.service().giveProp(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                            } else {
                                callback.onCallback(null, null, 0, 0);
                            }
                        }
                        , throwable -> {
                            callback.onCallback(null, null, -1, 0);
                        });
    }

    /**
     * Queries intimacy with userId, stamped with the cached server time. The result mapping
     * matches giveProp's, including code -1 for any error, so one handler can serve both calls.
     */
    @SuppressLint("CheckResult")
    public static Disposable getIntimacy(long userId, CallbackObjectStrIntInt callback) {
        LongLongRequest request=new LongLongRequest(AppUtil2.getCachedServerTime(),userId);
        AppLog.logFlow("获取亲密度"+request.toString());
        return RetrofitHelper.INSTANCE.service().getIntimacy(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if(data!=null){
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(),0);
                            }else{
                                callback.onCallback(null, null, 0,0);
                            }
                        }
                        , throwable -> {
                            callback.onCallback(null, null, -1, 0);
                        });
    }

    /**
     * The family variant of giveProp, with the same result mapping. Only the request bean and the
     * endpoint differ.
     */
    public static Disposable givePropFamily(GivePropFamilyRequest request, CallbackObjectStrIntInt callback) {
        return RetrofitHelper.INSTANCE.service().givePropFamily(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                            } else {
                                callback.onCallback(null, null, 0, 0);
                            }
                        }
                        , throwable -> {
                            callback.onCallback(null, null, -1, 0);
                        });
    }

    /**
     * The callback gets only code 0 with the server message. Any other code shows the server
     * message as a toast, and the callback is not called. A null response does nothing, and an
     * error shows its message as a toast.
     */
    public static Disposable intimacySign(long userId, CallbackIntString callback) {
        // callback is used only when the server answers with code 0, so it must be non-null on
        // that path. Every other path leaves it untouched.
        LongLongRequest request=new LongLongRequest(AppUtil2.getCachedServerTime(),userId);
        AppLog.logFlow("打卡想你" + request.toString());
        return RetrofitHelper.INSTANCE.service().intimacySign(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            if (data != null) {
                                if (data.getCode()==0) {
                                    // The callback runs before the success toast. If the callback
                                    // throws, the toast is skipped and RxJava routes that
                                    // exception to the error consumer, which toasts its message
                                    // instead.
                                    callback.onCallback(0,data.getMsg());
                                    ErrorToast.showErrorToast("打卡成功");
                                }else{
                                    ErrorToast.showErrorToast(data.getMsg());
                                }
                            }
                        }
                        , throwable -> {
                            if (throwable != null) {
                                ErrorToast.showErrorToast(throwable.getMessage());
                            }
                        });
    }

    /**
     *打开红包
     * @param request
     */
    public static Disposable familyGetRed(GetRedRequest request, RequestBack callback) {
        // A null response is dropped without reaching the callback. Success passes null as the tag
        // while failure passes 0, so a callback that reads the tag sees different values on the
        // two paths.
        AppLog.logFlow("打开红包" +request.toString());
        return RetrofitHelper.INSTANCE.service().familyGetRed(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                RequestManagerBack.callback(data, callback, "打开红包", null, null,0);
                            }
                        }
                        , throwable -> {
                            RequestManagerBack.callback(null, callback, "打开红包", throwable, 0,0);
                        });
    }

    /**
     *发送红包
     * @param request
     */
    public static Disposable familySendRed(SendRedRequest request, RequestBack callback) {
        // Handles a null response the same way as familyGetRed and uses the same tag values: null
        // on success, 0 on failure.
        AppLog.logFlow("发送红包" +request.toString());
        return RetrofitHelper.INSTANCE.service().familySendRed(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                RequestManagerBack.callback(data, callback, "发送红包", null, null,0);
                            }
                        }
                        , throwable -> {
                            RequestManagerBack.callback(null, callback, "发送红包", throwable, 0,0);
                        });
    }
    /**
     *获取家族信息
     * @param userId
     */
    public static Disposable familyUserInfo(long userId, RequestBack callback) {
        // Loads family info for userId, stamped with the cached server time. A null response is
        // dropped, and the tag differs between the two paths as in familyGetRed.
        LongLongRequest request=new LongLongRequest(AppUtil2.getCachedServerTime(),userId);
        AppLog.logFlow("打卡想你" + request.toString());
        return RetrofitHelper.INSTANCE.service().familyUserInfo(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                RequestManagerBack.callback(data, callback, "打卡想你", null, null,0);
                            }
                        }
                        , throwable -> {
                            RequestManagerBack.callback(null, callback, "打卡想你", throwable, 0,0);
                        });
    }

    /**
     * Sends content as the current user with no callback. The outcome appears only as a toast: the
     * server message for any response code, or the error message on failure.
     */
    public static Disposable familyMsgFactory(String content) {
        FamilyMsgFactoryReq request=new FamilyMsgFactoryReq(UserConfig.INSTANCE.getMUserId(),content);
        return RetrofitHelper.INSTANCE.service().familyMsgFactory(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                ErrorToast.showErrorToast(data.getMsg());
                            }
                        }
                        , throwable -> {
                            if(throwable != null){
                                ErrorToast.showErrorToast(throwable.getMessage());
                            }
                        });
    }

    /**
     *获取家族历史红包列表数据
     * @param request
     */
    public static Disposable familyHistoryRedList(FamilyReq request, RequestBack callback) {
        // A null response is dropped, so the callback hears nothing in that case. Both paths use
        // the five-argument overload with no tag or id.
        return RetrofitHelper.INSTANCE.service().familyHistoryRedList(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                RequestManagerBack.callback(data, callback, "家族历史红包", null, null);
                            }
                        }
                        , throwable -> {
                            if(throwable != null){
                                RequestManagerBack.callback(null, callback, "家族历史红包", throwable, null);
                            }
                        });
    }

    /**
     * 获取红包所有的数据信息
     * @param request
     */
    public static Disposable getFamilyRedListInfo(RedIdList request, RequestBack callback) {
        // Unlike most family calls, this one forwards the response without a null check. The same
        // log message is written before the request and again on success.
        AppLog.logFlow("获取红包列表信息");
        return RetrofitHelper.INSTANCE.service().getFamilyRedListInfo(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            AppLog.logFlow("获取红包列表信息");
                            RequestManagerBack.callback(data, callback, "获取红包列表信息", null, null);
                        }
                        , throwable -> {
                            AppLog.logFlow("获取红包列表信息 失败");
                            RequestManagerBack.callback(null, callback, "获取红包列表信息", throwable, null);
                        });
    }

    /**
     * Joins through postData with a null callback, so the caller gets only the Disposable.
     * Whatever RequestManagerBack.callback does with a null RequestBack decides what happens to
     * the result.
     */
    public static Disposable familyJoin(FamilyReq request) {
        return postData( RetrofitHelper.INSTANCE.service().familyJoin(request),null);
    }

    /**
     * 群设置获取接口
     * @param request
     * @param callback
     */
    public static Disposable familyGroupSetting(UserIdReq request, RequestBack callback) {
        // Passes an empty label to RequestManagerBack.callback. On error, the callback is informed
        // first and then a toast shows the error message.
        return RetrofitHelper.INSTANCE.service().familyGroupSetting(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                RequestManagerBack.callback(data, callback, "", null,null);
                            }
                        }
                        , throwable -> {
                            if (throwable != null) {
                                RequestManagerBack.callback(null, callback, "", throwable,null);
                                ErrorToast.showErrorToast(throwable.getMessage());
                            }
                        });
    }

    /**
     * 家族签到
     * @param request
     * @param callback
     */
    public static Disposable familySign(UserIdReq request, RequestBack callback) {
        // Logs and forwards only non-null responses. Errors are logged and then passed to the
        // callback with no tag.
        return RetrofitHelper.INSTANCE.service().familySign(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                AppLog.logFlow("家族签到");
                                RequestManagerBack.callback(data, callback, "家族签到", null, null);
                            }
                        }
                        , throwable -> {
                            if (throwable != null) {
                                AppLog.logFlow("家族签到 失败");
                                RequestManagerBack.callback(null, callback, "家族签到", throwable, null);
                            }
                        });
    }

    /**
     * 获取家族人员信息
     * @param userId
     * @param callback
     */
    public static Disposable familyImPageInfo(long userId, RequestBack callback) {
        // Loads family page info for userId. As in familyGetRed, a null response is dropped and
        // the tag is null on success but 0 on failure.
        LongLongRequest request = new LongLongRequest(AppUtil2.getCachedServerTime(),userId);
        AppLog.logFlow("获取家族信息"+request.toString());
        return RetrofitHelper.INSTANCE.service().familyImPageInfo(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                RequestManagerBack.callback(data, callback, "获取家族信息", null,null,0);
                            }
                        }
                        , throwable -> {
                            RequestManagerBack.callback(null, callback, "获取家族信息", throwable,0,0);
                        });
    }

    /**
     * 家族上下麦接口
     * @param map
     * @param callback
     */
    public static Disposable familyUpdateRole(HashMap<String, Object> map, CallbackObjectStrIntInt callback) {
        // The map is sent as given, so its keys must match what the familyUpdateRole endpoint
        // expects. Here callback may be null, because both paths check it before calling.
        return RetrofitHelper.INSTANCE.service().familyUpdateRole(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                if(callback!=null){
                                    callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                                }
                                // The toast shows the server message for every response code,
                                // including success, and it runs after the callback.
                                ErrorToast.showErrorToast(data.getMsg());
                            }
                        }
                        , throwable -> {
                            if(callback!=null){
                                // An error is reported as code -1 before the toast, the same code
                                // giveProp uses for failures.
                                callback.onCallback(null, null, -1, 0);
                            }
                            if (throwable != null) {
                                ErrorToast.showErrorToast(throwable.getMessage());
                            }
                        });
    }

    /**
     * id is sent as a String inside FamilyTaskInfoRequest, together with the current user id.
     * pageType fills the last argument of RequestManagerBack.callback, the slot other methods use
     * for a request id, so the callback can tell which page made the request.
     */
    @SuppressLint("CheckResult")
    public static Disposable getFamilyTask(long id, int pageType, RequestBack callback) {
        FamilyTaskInfoRequest request = new FamilyTaskInfoRequest(UserConfig.INSTANCE.getMUserId(), String.valueOf(id));
        AppLog.logFlow("家族任务列表");
        return RetrofitHelper.INSTANCE.service().getFamilyTaskInfo(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            AppLog.logFlow("获取家族任务列表成功");
                            RequestManagerBack.callback(data, callback, "家族任务列表", null, null, pageType);
                        }
                        , throwable -> {
                            AppLog.logFlow("发起获取页面请求消息 失败");
                            RequestManagerBack.callback(null, callback, "家族任务列表", throwable, null, pageType);
                        });
    }

    /**
     * Claims the reward for missionId in family id, which is converted to a String as in
     * getFamilyTask. The five-argument callback overload is used, so no page type is echoed back.
     */
    public static Disposable getFamilyTaskReward(long id, int missionId, RequestBack callback) {
        FamilyTaskRewardRequest request = new FamilyTaskRewardRequest(UserConfig.INSTANCE.getMUserId(), String.valueOf(id),missionId);
        AppLog.logFlow("挑战任务领取");
        return RetrofitHelper.INSTANCE.service().getFamilyTaskReward(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            AppLog.logFlow("挑战任务领取成功");
                            RequestManagerBack.callback(data, callback, "挑战任务领取", null, null);
                        }
                        , throwable -> {
                            AppLog.logFlow("发起获取页面请求消息 失败");
                            RequestManagerBack.callback(null, callback, "挑战任务领取", throwable, null);
                        });
    }

    /**
     * Fetches the more-function config through postData. It therefore has no retry and ignores a
     * null response.
     */
    public static Disposable onMoreFunction(MoreFunctionRequest request, RequestBack callback) {
        return postData( RetrofitHelper.INSTANCE.service().moreFunctionConfig(request),callback);
    }



    /**
     * The four wish-gift calls below share giveProp's contract: a non-null callback is required, a
     * null response becomes code 0 with null data and message, and errors reach the callback as
     * code -1 in wishGiftAdd and wishListGet but not in wishGiftGet and wishGiftDelete.
     */
    public static Disposable wishGiftAdd(WishAddRequest request, CallbackObjectStrIntInt callback) {
        return RetrofitHelper.INSTANCE.service().wishGiftAdd(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            if (data != null) {
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                            } else {
                                callback.onCallback(null, null, 0, 0);
                            }
                        }
                        , throwable -> {
                            callback.onCallback(null, null, -1, 0);
                        });
    }

    public static Disposable wishListGet(WishListRequest request, CallbackObjectStrIntInt callback) {
        return RetrofitHelper.INSTANCE.service().wishListGet(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            if (data != null) {
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                            } else {
                                callback.onCallback(null, null, 0, 0);
                            }
                        }
                        , throwable -> {
                            callback.onCallback(null, null, -1, 0);
                        });
    }

    /**
     * Sends no request bean; the service method takes no arguments.
     */
    public static Disposable wishGiftGet(CallbackObjectStrIntInt callback) {
        return RetrofitHelper.INSTANCE.service().wishGiftGet()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            if (data != null) {
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                            } else {
                                callback.onCallback(null, null, 0, 0);
                            }
                        }
                        , throwable -> {
                        });
    }

    public static Disposable wishGiftDelete(String giftId, CallbackObjectStrIntInt callback) {
        return RetrofitHelper.INSTANCE.service().wishGiftDelete(new WishDeleteRequest(giftId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            if (data != null) {
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                            } else {
                                callback.onCallback(null, null, 0, 0);
                            }
                        }
                        , throwable -> {
                        });
    }

    /**
     * Builds a SetFriendRemark from the cached server time, friendUserId and typeStr.
     * stringCallback receives the server code and message for any non-null response, so it must
     * then be non-null. Errors only show a toast and never reach the callback.
     */
    public static Disposable sendMissedCallSysMsg(long friendUserId, String typeStr, CallbackIntString stringCallback) {
        return RetrofitHelper.INSTANCE.service().sendMissedCallSysMsg(new SetFriendRemark(AppUtil2.getCachedServerTime(), friendUserId, typeStr))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                // The callback runs before the toast, and the toast shows the
                                // server message whatever the code.
                                stringCallback.onCallback(data.getCode(), data.getMsg());
                                ErrorToast.showErrorToast(data.getMsg());
                            }
                        }
                        , throwable -> {
                            if (throwable != null) {
                                ErrorToast.showErrorToast(throwable.getMessage());
                            }
                        });
    }

    /**
     * 点赞
     * @param request
     */
    public static Disposable requestLike(DataLikeRequest request, RequestBack callback) {
        // Logs and forwards only non-null responses. An error is passed to the callback with no
        // tag.
        return RetrofitHelper.INSTANCE.service().dataLike(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                AppLog.logFlow("点赞成功");
                                RequestManagerBack.callback(data, callback, "点赞", null, null);
                            }
                        }
                        , throwable -> {
                            if (throwable != null) {
                                AppLog.logFlow("点赞失败");
                                RequestManagerBack.callback(null, callback, "点赞", throwable, null);
                            }
                        });
    }

    /**
     * propType is a boxed Long passed straight into RedDotRequest, so null is handed on unchanged.
     * The empty error consumer swallows failures, so the callback hears only about responses.
     */
    public static Disposable cleanUserPackageRedDot(long userId, long propId, Long propType, CallbackObjectStrIntInt callback) {
        RedDotRequest request = new RedDotRequest(userId,propId,propType);
        return RetrofitHelper.INSTANCE.service().cleanUserPackageRedDot(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            if (data != null) {
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                            } else {
                                callback.onCallback(null, null, 0, 0);
                            }
                        }
                        , throwable -> {
                        });
    }

    public static Disposable collectGifFace(String path,boolean isCollect, CallbackObjectStrIntInt callback) {
        CollectRequest request = new CollectRequest(AppUtil2.getCachedServerTime(),path);
        AppLog.logFlow("收藏动态表情" + request.toString());
        // isCollect true sends collectDelete and false sends collectGifFace. Both use the same
        // CollectRequest built from the cached server time and path.
        Observable<HttpResult2<Object>> httpResultObservable =(isCollect?RetrofitHelper.INSTANCE.service().collectDelete(request):
                RetrofitHelper.INSTANCE.service().collectGifFace(request));
        return httpResultObservable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            // As in giveProp, a non-null callback is required, but here errors
                            // are not passed on.
                            if (data != null) {
                                callback.onCallback(data.getData(), data.getMsg(), data.getCode(), 0);
                            } else {
                                callback.onCallback(null, null, 0, 0);
                            }
                        }
                        , throwable -> {
                        });
    }

    /**
     * A thin wrapper over postData: no retry, a null response is ignored, and errors reach the
     * callback with an empty label.
     */
    public static Disposable personalityTestInvite(UserCoReportReq request, RequestBack callback) {
        return postData( RetrofitHelper.INSTANCE.service().personalityTestInvite(request),callback);
    }

    /**
     * A thin wrapper over postData with the same behaviour as personalityTestInvite.
     */
    public static Disposable getOneUserSecretPaper(UserSecretPaperReq request, RequestBack callback) {
        return postData( RetrofitHelper.INSTANCE.service().getOneUserSecretPaper(request),callback);
    }

    /**
     * 发送邀请
     */
    public static Disposable sendSolsaNex(SendInviteRequest request, RequestBack callback) {
        // Works like postData, except that an error also shows its message as a toast after the
        // callback has run.
        return RetrofitHelper.INSTANCE.service().sendSolsaNex(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                RequestManagerBack.callback(data, callback,"", null, null);
                            }
                        }
                        , throwable -> {
                            if (throwable != null) {
                                RequestManagerBack.callback(null, callback, "", throwable, null);
                                ErrorToast.showErrorToast(throwable.getMessage());
                            }
                        });
    }



    /**
     * Generic runner for plain HttpResult calls. It subscribes on io.reactivex.schedulers.Schedulers.io() and observes on
     * AndroidSchedulers.mainThread(), with no retry. A null response is ignored, and an error reaches the callback with
     * null data. The label is empty and no tag is passed.
     */
    public static <T> Disposable postData(Observable<HttpResult<T>> httpResultObservable,RequestBack callback){
        // T appears only in the Observable's type. RequestManagerBack.callback receives the
        // HttpResult as delivered, so the callback must know which data type to expect for the
        // call it made.
        return httpResultObservable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data != null) {
                                RequestManagerBack.callback(data, callback,"", null, null);
                            }
                        }
                        , throwable -> {
                            if (throwable != null) {
                                RequestManagerBack.callback(null, callback, "", throwable, null);
                            }
                        });
    }


}
