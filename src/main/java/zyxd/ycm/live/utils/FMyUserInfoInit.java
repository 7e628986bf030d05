/*
 * Loads the current user's profile from the server and keeps it as the singleton's current
 * UserInfo. It copies the profile's flags and values into shared stores: BeautyConfigManager,
 * ChatConstants, CacheData, AppSettings and LoginState. updateHomeConfig starts a new thread that
 * runs startInitHomeConfig. A successful result reaches the caller's callback through
 * ActivityTracker.mainHandler, followed by initShowUnRead, which hands the task-reward flag to the
 * registered showUnReadCallback. recycle clears both the stored info and that callback, so
 * initShowUnRead does nothing until the next successful load.
 */
package zyxd.ycm.live.utils;

import config.BeautyConfigManager;

import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.UserInfoUpdate;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.utils.http.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.audio.ActivityTracker;
import log.AppSettings;
import log.ChatConstants;
import log.LoginState;
import app.media.AppLog;
import zyxd.ycm.live.data.CacheData;

public class FMyUserInfoInit {

    private FMyUserInfoInit() {
    }

    private static FMyUserInfoInit ourInstance;
    public final static int INIT_FAIL = 0, INIT_SUCCESS = 1;
    private final static String TAG = "MyUserInfoInit_";
    /**
     * Last UserInfo from a successful request; null before the first success and after recycle.
     */
    private UserInfo info;
    /**
     * Receives isHaveTaskReward from initShowUnRead; it is set only through setShowUnReadCallback.
     */
    private CallbackBoolean showUnReadCallback;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static FMyUserInfoInit getInstance() {
        if (ourInstance == null) {
            synchronized (FMyUserInfoInit.class) {
                ourInstance = new FMyUserInfoInit();
            }
        }
        return ourInstance;
    }

    /**
     * Only a failure or a success carrying a UserInfo reaches callback. A success whose payload is
     * null or of another type returns without calling it, so the caller then hears nothing.
     */
    private void startInitHomeConfig(RequestCallback callback) {
        //获取用户信息
        ApiRequests.getMyUserInfo(null, 0, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
                if (callback != null) {
                    // The failure is re-posted to ActivityTracker.mainHandler rather than
                    // delivered on the request's callback thread.
                    ActivityTracker.mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onFail(msg, code, requestCode);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int requestCode) {
                super.onSuccess(object, msg, code, requestCode);
                if (object == null) return;
                if (object instanceof UserInfo) {
                    // Stored before the fan-out below, so getInfo and initShowUnRead already see
                    // the new profile.
                    info = (UserInfo) object;

                    BeautyConfigManager.userInfo = info;
                    ChatConstants.syncHelloMsg =  info.isSyncHelloMsg();
                    ChatConstants.authHello = info.getAuthHello();

                    ChatConstants.showLocation = info.getShowLocation();
                    ChatConstants.showIpLocation = info.getShowIpLocation();
                    ChatConstants.hideLev = info.getHideLev();
                    //超级女神的状态
                    ChatConstants.superWomanSwitch = info.getSuperWomanSwitch();
                    //获取用户是否是超级用户
                    ChatConstants.superUser = info.isSuperUser();
                    ChatConstants.userB1 = info.getB1();
                    ChatConstants.wechatInOff = info.getWechatInOff();
                    // A null phone number is cached as an empty string, so CacheData never
                    // receives null here; the WeChat id below follows the same rule.
                    if (info.getPhoneNum() == null) {
                        CacheData.INSTANCE.setSetPhoneNumber("");
                    } else {
                        CacheData.INSTANCE.setSetPhoneNumber(info.getPhoneNum());
                    }
                    if (info.getWechatId() == null) {
                        CacheData.INSTANCE.setSetWeChatId("");
                    } else {
                        CacheData.INSTANCE.setSetWeChatId(info.getWechatId());
                    }

                    CacheData.INSTANCE.setMSex(info.getB());
                    CacheData.INSTANCE.setMsgAuth(info.getMsgAuth());
                    CacheData.INSTANCE.setMAvatar(info.getL());
                    //设置是否为vip
                    CacheData.INSTANCE.setVip(info.isVip());
                    //设置vip到期时间
                    CacheData.INSTANCE.setVipExpirationTime(info.getVipTimestamp());
                    //设置是否为超级vip
                    CacheData.INSTANCE.setSVip(info.isSvip());
                    //设置超级vip到期时间
                    CacheData.INSTANCE.setSvipExpirationTime(info.getSVipTimestamp());
                    //打印勿扰模式入口开关状态
                    AppLog.print(TAG+"勿扰模式入口开关--" + info.getQuietModel() +"--是否客户端混流：" + info.getMixedFlow());
                    //设置勿扰模式开关
                    AppSettings.INSTANCE.setQuietModel(info.getQuietModel());
                    //是否客户端混流
                    AppSettings.INSTANCE.setMixedFlow(info.getMixedFlow() ? 1 : 0);

                    LoginState.INSTANCE.setTeenModel(info.getTeenModel());

                    //初始化魅力值
                    CacheData.INSTANCE.setUserCharmLevel(info.getCharmLev());

                    // This reads back the sex value just stored from getB(), so it reflects this
                    // response. With getB() equal to 0, getLimitSecond() is copied into the video
                    // time; otherwise the old video time stays.
                    if (CacheData.INSTANCE.getMSex() == 0) {
                        CacheData.INSTANCE.setVideoTime(info.getLimitSecond());
                    }

                    // initShowUnRead runs only when a callback was passed, and inside the same
                    // posted task right after onSuccess.
                    if (callback != null) {
                        ActivityTracker.mainHandler.post(() -> {
                            if (callback != null) {
                                callback.onSuccess(object, msg, code, requestCode);
                            }
                            initShowUnRead();
                        });
                    }
                    // Posted on the request's callback thread whether or not a callback exists,
                    // without waiting for the task posted above.
                    EventBus.getDefault().post(new UserInfoUpdate());
                }
            }
        });
    }

    public UserInfo getInfo() {
        return info;
    }

    /**
     * Returns quietly when no profile is loaded, and reports only when a callback is registered.
     */
    public void initShowUnRead() {
        if (info == null) return;
        boolean haveTaskReward = info.isHaveTaskReward();
        AppLog.info(TAG+"任务未完成：" + haveTaskReward);
        if (showUnReadCallback != null) {
            showUnReadCallback.onBack(haveTaskReward);
        }
    }

    public void recycle() {
        info = null;
        showUnReadCallback = null;
    }

    public void setShowUnReadCallback(CallbackBoolean showUnReadCallback) {
        this.showUnReadCallback = showUnReadCallback;
    }

    /**
     * Each call starts a separate thread, and whichever response arrives last overwrites info and
     * the shared stores.
     */
    public void updateHomeConfig(RequestCallback callback) {
        new Thread(() -> startInitHomeConfig(callback)).start();
    }
}
