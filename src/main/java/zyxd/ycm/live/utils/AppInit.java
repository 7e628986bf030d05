/*
 * Fetches the app's startup configuration from the server, caches it as JSON in preferences, and
 * answers configuration questions from that cache. init starts the request on a new thread. The
 * callback either stores the result and sets the review flag and a few cached switches, or
 * schedules another attempt five seconds later. The static flags are shared state: resetInit
 * raises isChangeNet so the next outcome shows a toast, and domainFail records whether the last
 * failure happened while online. Every getter re-parses the stored JSON through getInitInfo and
 * falls back to defaults when nothing is stored.
 */
package zyxd.ycm.live.utils;

import app.model.EventChangeNet;

import android.text.TextUtils;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.AppInitResult;

import org.greenrobot.eventbus.EventBus;
import app.media.AppDataCache;
import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.AppPrefs;
import app.media.NetworkChecker;
import app.media.CacheStore;
import app.media.AppLog;
import app.media.BuildUtils;

import app.register.UserInfoStore;

import zyxd.ycm.live.data.CacheData;

public class AppInit implements AppInitImpl {
    private static AppInit ourInstance;

    private AppInit() {

    }

    //是否发生网络改变
    public static boolean isChangeNet;
    //是否域名获取失败
    public static boolean domainFail;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AppInit getInstance() {
        if (ourInstance == null) {
            synchronized (AppInit.class) {
                ourInstance = new AppInit();
            }
        }
        return ourInstance;
    }

    /**
     * Returns immediately; the request is started from a fresh thread and its outcome arrives
     * through the callback built by getAppInitCallBack. Each retry and resetInit also go through
     * here.
     */
    public void init() {
        new Thread(() -> {
            AppLog.logFlow("初始化");
            startInitConfig();
        }).start();
    }

    private void startInitConfig() {
        ApiRequests.initApp(getAppInitCallBack());
    }

    private LoginCallbackAdapter getAppInitCallBack() {
        return new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                //失败后延迟重试
                AppLog.logFlow("初始化失败");
                // Each failure posts init to the main handler after 5000 ms, and init starts a new
                // thread and request, so a persistent failure keeps repeating every five seconds.
                ActivityStack.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logFlow("初始化失败 重试");
                        AppInit.this.init();
                    }
                }, 5000L);
                // Only a fetch started by resetInit has isChangeNet set; clearing it here shows
                // the failure toast once per network switch, not on every retry.
                if (isChangeNet) {
                    isChangeNet = false;
                    ToastUtil.showToast("网络切换失败，换另一个试试");
                }

                // A failure while the device reports being online counts as a domain failure;
                // offline failures leave domainFail unchanged.
                if (NetworkChecker.isOnline()) {
                    domainFail = true;
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int serialNo, int requestCode) {
                super.onSuccess(obj, msg, serialNo, requestCode);

                AppInitResult info = (AppInitResult) obj;
                AppLog.logPrint("今天天气真的好好啊~1:" + info.getO());
                // Any success clears domainFail, and getO sets the global review flag: true gives
                // 1, false gives 0.
                domainFail = false;
                if (info.getO()) {
                    BuildUtils.reviewFlag = 1;
                } else {
                    BuildUtils.reviewFlag = 0;
                }

                // Three values go into the in-memory AppDataCache, then the whole result is
                // serialized so getInitInfo can rebuild it for the getters below.
                AppDataCache.INSTANCE.setHomeIndexVideoShow(info.getR());
                AppDataCache.INSTANCE.setHomeConversationClearLength(info.getQ());
                AppDataCache.INSTANCE.setSwitchPermissionDialog(info.getT());
                String json = new Gson().toJson(info);
                AppPrefs.INSTANCE.setAppInitData(json);
                // For a fetch started by resetInit, the flag is cleared, a toast is shown and
                // EventChangeNet(true) is posted for subscribers.
                if (isChangeNet) {
                    isChangeNet = false;
                    ToastUtil.showToast("网络切换成功");
                    EventBus.getDefault().post(new EventChangeNet(true));
                }
            }
        };
    }

    /**
     * 获取默认的生日信息
     */
    @Override
    public String birthdayDefault() {
        String birthday = "";

        // With CacheData sex 0 the getL value is used, otherwise getF; if nothing is cached or the
        // chosen value is empty, the fixed fallback applies, e.g. sex 0 with no stored data
        // returns 1995/01/01.
        AppInitResult info = getInitInfo();
        if (info != null) {
            //根据性别选取相应的生日
            if (CacheData.INSTANCE.getMSex() == 0) {
                birthday = info.getL();
            } else {
                birthday = info.getF();
            }
            AppLog.logPrint("获取默认的生日信息1：" + birthday);
        }

        if (TextUtils.isEmpty(birthday)) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                birthday = "1995/01/01";
            } else {
                birthday = "1990/01/01";
            }
        }
        AppLog.logFlow("获取默认的生日信息：" + birthday);
        return birthday;
    }

    /**
     * 偏早的生日信息
     */
    @Override
    public String birthdayEarly() {
        String birthday = "";

        // Unlike birthdayDefault, the choice follows UserInfoStore.sourceType rather than the
        // cached sex: 0 takes getG, any other value getB, and 1948/03/05 is used when the result
        // is empty.
        AppInitResult info = getInitInfo();
        if (info != null) {
            //根据性别选取相应的生日
            if (UserInfoStore.sourceType == 0) {
                birthday = info.getG();
            } else {
                birthday = info.getB();
            }
            AppLog.logPrint("获取默认的生日信息 early,girl:" + info.getG() + "_boy:" + info.getB());
        }

        if (TextUtils.isEmpty(birthday)) {
            birthday = "1948/03/05";
        }
        return birthday;
    }

    /**
     * 偏晚的生日信息
     */
    @Override
    public String birthdayLate() {
        String birthday = "";

        // Same selection as birthdayEarly using getH and getC, with 2005/03/05 as the fallback.
        AppInitResult info = getInitInfo();
        if (info != null) {
            //根据性别选取相应的生日
            if (UserInfoStore.sourceType == 0) {
                birthday = info.getH();
            } else {
                birthday = info.getC();
            }
            AppLog.logPrint("获取默认的生日信息 late,girl:" + info.getH() + "_boy:" + info.getC());
        }

        if (TextUtils.isEmpty(birthday)) {
            birthday = "2005/03/05";
        }
        return birthday;
    }

    @Override
    public boolean isCheckServer() {
        // Stays false unless the lowercased channel string contains "huawei" and init data are
        // cached, in which case getO is returned.
        boolean b = false;
        if ("uib_fjsl_rongyao".toLowerCase().contains("huawei")) {
            AppInitResult info = getInitInfo();
            if (info != null) {
                b = info.getO();
                AppLog.logPrint("hw--渠道--是否提审= " + b);
            }
        } else {
            AppLog.logPrint("hw--渠道");
        }
        return b;
    }

    @Override
    public boolean isNeedInviteCode() {
        // False when no init data has been stored yet.
        boolean isNeed = false;
        AppInitResult info = getInitInfo();
        if (info != null) {
            isNeed = info.getA();
        }
        return isNeed;
    }

    @Override
    public int checkCodeLength() {
        int checkCodeLength = 0;
        AppInitResult info = getInitInfo();
        if (info != null) {
            checkCodeLength = info.getM();
        }
        return checkCodeLength;
    }

    @Override
    public String userAgreement() {
        String str = "";
        AppInitResult info = getInitInfo();
        if (info != null) {
            str = info.getJ();
        }
        // A non-empty getJ value replaces the default page name, so the result is always an
        // absolute URL under the fixed host prefix.
        return "https://h5.app.example/" + (TextUtils.isEmpty(str) ? "sample-user-service.html" : str);
    }

    @Override
    public String privateAgreement() {
        String str = "";
        AppInitResult info = getInitInfo();
        if (info != null) {
            str = info.getI();
        }
        // Same rule as userAgreement, using getI and a different default page.
        return "https://h5.app.example/" + (TextUtils.isEmpty(str) ? "sample-proctol.html" : str);
    }

    /**
     * 性别对应的默认头像
     */
    @Override
    public String defaultIconBoy() {
        String str = "";
        AppInitResult info = getInitInfo();
        if (info != null) {
            str = info.getE();
        }
        return str;
    }

    @Override
    public String defaultIconGirl() {
        String str = "";
        AppInitResult info = getInitInfo();
        if (info != null) {
            str = info.getK();
        }
        return str;
    }

    @Override
    public String getDefaultIcon() {
        String str = "";
        // loadGender 1 selects the girl icon; every other value selects the boy icon.
        int type = AppUtil2.loadGender();
        if (type == 1) {
            str = defaultIconGirl();
        } else {
            str = defaultIconBoy();
        }
        return str;
    }

    @Override
    public AppInitResult getInitInfo() {
        AppInitResult info = null;
        // Parses the JSON saved by the success callback on every call; null is returned when
        // nothing was saved or parsing throws.
        String appInitData = AppPrefs.INSTANCE.getAppInitData();
        if (TextUtils.isEmpty(appInitData)) {
            return info;
        }
        try {
            Gson gson = new Gson();
            info = gson.fromJson(appInitData, AppInitResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 是否审核用户
     */
    public boolean checkAppAudit() {
        // Reads a separately stored boolean that defaults to false; it does not consult the init
        // data or BuildUtils.reviewFlag.
        return CacheStore.INSTANCE.getBoolean("key_is_review_user", false);
    }

    public void resetInit() {
        // The flag must be raised before init so that the callback of this new request sees it and
        // reports the switch.
        isChangeNet = true;
        init();
    }
}
