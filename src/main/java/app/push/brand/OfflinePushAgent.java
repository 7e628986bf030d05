/*
 * Registers the device with one phone vendor's push service and passes the resulting token,
 * together with a per-vendor business ID, to the Tencent IM SDK's offline push config. initPush
 * picks one vendor by brand; each vendor path stores a bid in AppPrefs and, once the vendor
 * reports a token or registration ID, stores it as the push ID and calls setOfflinePushToken.
 * Honor and Huawei fetch tokens on a computation thread, OPPO registers through the main handler,
 * and vivo reads its ID in the turnOnPush callback. The shared pushReady flag keeps these paths
 * from re-sending a config the SDK has already accepted.
 */
package app.push.brand;

import android.content.Context;
import android.text.TextUtils;


import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorInstanceId;
import com.hihonor.push.sdk.HonorMessaging;
import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.tasks.Task;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.ApplicationHolder;
import app.media.DeviceInfo;
import app.task.RxHelper;

import kotlin.Unit;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FIMFunc;

/**
 * 厂商离线推送代理
 */
public class OfflinePushAgent {

    private static OfflinePushAgent instance = null;

    private final String logPrefix = "PushOffLineAgent_";

    private OfflinePushAgent() {

    }

    /**
     * Set true only when the IM SDK accepts the offline push config; each vendor token path skips
     * setOfflinePushToken once it is true, so a failed config is retried when the next token
     * arrives.
     */
    private boolean pushReady = false;

    public static OfflinePushAgent getInstance() {
        // The instance is built on the first call, and later calls return that same object.
        if (null == instance) {
            synchronized (OfflinePushAgent.class) {
                instance = new OfflinePushAgent();
            }
        }
        return instance;
    }

    public void prepare(Context context) {
    }

    /**
     * Initializes at most one vendor: vivo is tested first, then OPPO, then Xiaomi, Huawei and
     * Honor through FIMFunc, and a device matching none gets no offline push setup. For example, a
     * BRAND containing "vivo" runs only initVivo and returns before the OPPO test.
     */
    public void initPush(Context context) {
        if (BrandUtil.isVivo()) {
            initVivo(context);
            return;
        }
        if (BrandUtil.isOppo()) {
            initOppo(context);
            return;
        }
        if (FIMFunc.isBrandXiaoMi()) {
            initXiaomi(context);
        } else if (FIMFunc.isBrandHuawei()) {
            initHuawei(context);
        } else if (FIMFunc.isBrandHonor()) {
            initHonor(context);
        }
    }

    /**
     * honor平台离线推送
     */
    public void initHonor(Context context) {
        // The bid is stored before the token fetch starts, because setOfflinePushToken reads both
        // from AppPrefs and gives up while the bid is still 0.
        AppPrefs.INSTANCE.setOffLinePushBid(AppUtil.toLong("39074"));
        // The completion handler only logs; the token fetch below runs whether or not turnOnPush
        // succeeds.
        HonorMessaging.getInstance(context).turnOnPush().addOnCompleteListener(this::onHonorTurnOnComplete);
        // 后台线程获取token
        RxHelper.INSTANCE.postComputation(() -> fetchHonorToken(context));
    }

    private void onHonorTurnOnComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            AppLog.logErrorWithKey(logPrefix, "huawei turnOnPush Complete");
        } else {
            AppLog.logErrorWithKey(logPrefix, "huawei turnOnPush failed: ret=" + task.getException().getMessage());
        }
    }

    /**
     * getPushToken may throw ApiException, which is logged and swallowed. A non-empty token is
     * saved as the push ID and sent on unless a config was already accepted; an empty token stores
     * and sends nothing. Returns Unit as null so it can be the body of the lambda given to
     * postComputation.
     */
    private Unit fetchHonorToken(Context context) {
        try {
            String token = HonorInstanceId.getInstance(context).getPushToken();
            AppLog.logErrorWithKey(logPrefix, "Honor get pushToken " + token);
            if (!TextUtils.isEmpty(token)) {
                AppPrefs.INSTANCE.setOffLinePushId(token);

                if (!pushReady) {
                    setOfflinePushToken();
                }
            }
        } catch (ApiException e) {
            AppLog.logErrorWithKey(logPrefix, "Honor get pushToken failed, " + e);
        }
        return null;
    }


    /**
     * 华为平台离线推送
     */
    public void initHuawei(Context context) {
        // Same order as initHonor: the bid is stored first so setOfflinePushToken finds it once
        // the token arrives.
        AppPrefs.INSTANCE.setOffLinePushBid(AppUtil.toLong("35357"));
        HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(this::onHuaweiTurnOnComplete);
        // 后台线程获取token
        RxHelper.INSTANCE.postComputation(() -> fetchHuaweiToken(context));
    }

    private void onHuaweiTurnOnComplete(com.huawei.hmf.tasks.Task<Void> pushTaskResult) {
        if (pushTaskResult.isSuccessful()) {
            AppLog.logErrorWithKey(logPrefix, "huawei turnOnPush Complete");
        } else {
            AppLog.logErrorWithKey(logPrefix, "huawei turnOnPush failed: ret=" + pushTaskResult.getException().getMessage());
        }
    }

    private Unit fetchHuaweiToken(Context context) {
        try {
            // The app ID from the AGConnect configuration is passed to getToken together with the
            // "HCM" scope.
            String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            AppLog.logErrorWithKey(logPrefix, "huawei get token:" + token);
            if (!TextUtils.isEmpty(token)) {
                AppPrefs.INSTANCE.setOffLinePushId(token);
                if (!pushReady) {
                    setOfflinePushToken();
                }
            }
        } catch (com.huawei.hms.common.ApiException e) {
            AppLog.logErrorWithKey(logPrefix, "huawei get token failed, " + e);
        }
        return null;
    }

    /**
     * OPPO平台离线推送
     */
    public void initOppo(Context context) {
        AppLog.logFlow(logPrefix + "init oppo ");
        boolean support = HeytapPushManager.isSupportPush(context);
        AppLog.logFlow(logPrefix + "init oppo isSupport:" + support);
        // Devices without OPPO push support return here, so no callback is registered and no bid
        // is stored.
        if (!support) {
            return;
        }

        // 注册回调接口
        final ICallBackResultService callBackResultService = new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerID) {
                AppLog.logFlow(logPrefix + "onRegister,code:" + code + "_" + registerID);
                //错误码为0时注册成功
                if (code == 0) {
                    // An empty registerID leaves any previously stored push ID in place;
                    // setOfflinePushToken then uses that older value, or logs OpenFail if none
                    // exists.
                    if (!TextUtils.isEmpty(registerID)) {
                        AppPrefs.INSTANCE.setOffLinePushId(registerID);
                    }
                    // Unlike Honor and Huawei, the bid is stored only after a successful
                    // registration, so a failed one leaves the stored bid unchanged.
                    AppPrefs.INSTANCE.setOffLinePushBid(AppUtil.toLong("39227"));
                    if (!pushReady) {
                        setOfflinePushToken();
                    }
                }
            }

            @Override
            public void onUnRegister(int code) {
                AppLog.logFlow(logPrefix + "onUnRegister,code:" + code);
            }

            @Override
            public void onGetPushStatus(final int code, int status) {
                AppLog.logFlow(logPrefix + "onGetPushStatus,code:" + code + "_" + status);
            }

            @Override
            public void onGetNotificationStatus(final int code, int status) {
                AppLog.logFlow(logPrefix + "onGetNotificationStatus,code:" + code + "_" + status);
            }

            @Override
            public void onError(int code, String msg) {
                AppLog.logFlow(logPrefix + "onError,code:" + code + "_" + msg);

            }

            @Override
            public void onSetPushTime(int code, String pushTime) {
                AppLog.logFlow(logPrefix + "onSetPushTime,code:" + code + "_" + pushTime);

            }
        };
        // Registration is posted to the main thread's handler, so initOppo returns before
        // registration starts.
        ActivityStack.mainHandler.post(() -> {
            registerOppoPush(context, callBackResultService);
        });
    }

    /**
     * Any exception from init or register is printed and swallowed rather than escaping the posted
     * task.
     */
    private static void registerOppoPush(Context context, ICallBackResultService callBackResultService) {
        try {
            HeytapPushManager.init(context, true);
            HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", callBackResultService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * vivo平台离线推送
     */
    public void initVivo(Context context) {
        PushClient.getInstance(context).initialize();

        boolean support = PushClient.getInstance(context).isSupport();
        AppLog.logFlow(logPrefix + "turnOnPush_isSupport:" + support);
        // Unsupported devices return here, before turnOnPush, so no vivo bid or regId is stored.
        if (!support) {
            AppLog.logFlow(logPrefix + "turnOnPush_un Support");
            return;
        }
        AppLog.logFlow(logPrefix + "turnOnPush_AppIdViVo:" + "YOUR_VIVO_APP_ID");
        AppLog.logFlow(logPrefix + "turnOnPush_AppKeyViVo:" + "YOUR_VIVO_APP_KEY");
        AppLog.logFlow(logPrefix + "turnOnPush_BuzIdViVo:" + "39073");
        PushClient.getInstance(context).turnOnPush(state -> {
            AppLog.logFlow(logPrefix + "turnOnPush_state:" + state);
            //0 代表打开成功
            if (state == 0) {
                // The regId is read only after turnOnPush reports state 0; any other state only
                // logs and sends nothing.
                String regId = PushClient.getInstance(context).getRegId();
                AppLog.logFlow(logPrefix + "turnOnPush_RegId:" + regId);
                if (!TextUtils.isEmpty(regId)) {
                    AppPrefs.INSTANCE.setOffLinePushId(regId);
                }
                AppPrefs.INSTANCE.setOffLinePushBid(AppUtil.toLong("39073"));
                if (!pushReady) {
                    setOfflinePushToken();
                }
            }
        });
    }

    /**
     * 小米
     */
    public void initXiaomi(Context context) {
        // Registers with MiPush and stores the bid; this method neither stores a push ID nor calls
        // setOfflinePushToken. If registerPush throws, the exception is printed and the bid is not
        // stored.
        try {
            MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            AppPrefs.INSTANCE.setOffLinePushBid(AppUtil.toLong("39072"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both values are read from AppPrefs, so callers must store them first; a bid of 0 or an empty
     * ID logs OpenFail and returns without calling the SDK. It does not check pushReady itself.
     */
    public void setOfflinePushToken() {
        long bid = AppPrefs.INSTANCE.getOffLinePushBid();
        String token = AppPrefs.INSTANCE.getOffLinePushId();
        if (bid == 0L || TextUtils.isEmpty(token)) {
            AppLog.logFlow(logPrefix + "OpenFail,bid:" + bid);
            return;
        }
        AppLog.logFlow(logPrefix + "token:" + token);
        AppLog.logFlow(logPrefix + "pkgName:" + DeviceInfo.getAppLabel(ApplicationHolder.Companion.getApplicationProperty()));
        AppLog.logFlow(logPrefix + "businessID:" + bid);
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(bid, token);
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                pushReady = true;
                AppLog.logFlow(logPrefix + "setOfflinePushToken success");
            }

            @Override
            public void onError(int code, String desc) {
                // A failure only logs and leaves pushReady false, so the next vendor token that
                // arrives triggers another attempt.
                AppLog.logFlow(logPrefix + "setOfflinePushToken err code = " + code);
            }
        });
    }

}
