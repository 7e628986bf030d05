/*
 * Fetches the switch configuration from the server, spreads its flags into ImageOptions,
 * CacheData, AppState and AppPrefs, and stores the whole response as JSON so that later flag
 * queries can parse it again. Both init overloads reach startInitConfig, which sends the config
 * request and a separate auth-info request. Without a callback, a failure retries every 5 seconds
 * until one succeeds; with a callback, it reports INIT_FAIL instead. The single instance and the
 * static CompositeDisposable are created together in getInstance and dropped together in
 * setHasInit. Flag getters read the stored JSON on every call and fall back to fixed defaults when
 * nothing is stored.
 */
package zyxd.ycm.live.utils;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.UserAuthInfoRespond;
import com.jaltavel.baselibrary.bean.switchConfigRes;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.RequestCallback;

import org.greenrobot.eventbus.EventBus;
import java.util.List;
import java.util.function.Consumer;

import app.media.ActivityStack;
import app.media.AppDataCache;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppState;
import app.media.ImageLoader3;
import app.media.ImageOptions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;

/**
 * 开关接口数据存本地处理
 */
public class HomeInit implements HomeInitImpl {

    private static final String TAG = "HomeInit_";
    private static HomeInit ourInstance;
    /**
     * Set to true only in the config success handler; there is no path that sets it back to false
     * on this instance, because setHasInit discards the instance.
     */
    private boolean hasInit = false;
    /**
     * Copy of getP() from the last success on this instance; showUnReply reads it only once
     * hasInit is true.
     */
    private boolean showReply = false;
    /**
     * Position in the getH() banner list that getAdvertisement returns; it starts at 0 and only
     * the two setShowIndex methods change it.
     */
    private int showIndex = 0;
    /**
     * Static, so it outlives the instance reference; it holds the switchConfig2 subscription so
     * that setHasInit can dispose it.
     */
    private static CompositeDisposable disposable;
    /**
     * Result codes passed to CallbackInt.onBack by startInitConfig.
     */
    public static final int INIT_FAIL = 0;
    public static final int INIT_SUCCESS = 1;
    private HomeInit() {

    }

    /**
     * Creates the instance and a fresh CompositeDisposable together. After setHasInit clears both, the
     * next call builds new ones.
     */
    public static HomeInit getInstance() {
        if (ourInstance == null) {
            synchronized (HomeInit.class) {
                ourInstance = new HomeInit();
                disposable = new CompositeDisposable();
            }
        }
        return ourInstance;
    }

    //预加载广告图片
    @Override
    public void preloadAdvertisementBg(switchConfigRes switchinfo) {
        // A null config or an empty or null banner list does nothing; each banner with a non-empty
        // image path gets its own thread, so three such banners start three preload threads.
        if (switchinfo != null) {
            List<BannerBean> result = switchinfo.getH();
            if (result != null && !result.isEmpty()) {
                result.forEach(new Consumer<BannerBean>() {
                    @Override
                    public void accept(BannerBean bean) {
                        String imgpath = bean.getImg();
                        if (!TextUtils.isEmpty(imgpath)) {
                            new Thread(() -> {
                                ImageLoader3.preload(imgpath);
                            }).start();
                        }
                    }
                });
            }
        }
    }

    /**
     * Increments with no upper bound; with two banners, two calls move showIndex from 0 to 2, and
     * getAdvertisement then returns null.
     */
    public void setShowIndex() {
        showIndex++;
    }

    public void setShowIndex(int index) {
        this.showIndex = index;
    }

    public boolean isHasInit() {
        return hasInit;
    }

    /**
     * This also drops the singleton and its CompositeDisposable. The flag is stored on the instance
     * being discarded, so the next getInstance returns a new object with hasInit false.
     */
    public void setHasInit(boolean hasInit) {
        this.hasInit = hasInit;
        ourInstance = null;
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }

    /**
     * 初始化, 失败后自动重试
     */
    public void init() {
        AppLog.logFlow("初始化");
        startInitConfig(null);
    }

    /**
     * 初始化, 结果通过回调返回
     *
     * @param callback 回调
     */
    public void init(CallbackInt callback) {
        AppLog.logFlow("初始化");
        startInitConfig(callback);
    }

    private void startInitConfig(CallbackInt callback) {
        // A caller that still holds a reference from before setHasInit finds the static disposable
        // null, so one is built here before add is called.
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        Disposable d = ApiRequests.switchConfig2(null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int mConnectCode) {
                AppLog.logFlow("初始化失败");
                if (null == callback) {
                    // The retry calls init(), which passes a null callback again, so failures keep
                    // being retried every 5000 ms until one call succeeds.
                    ActivityStack.mainHandler.postDelayed(() -> {
                        AppLog.logFlow("初始化失败 重试");
                        init();
                    }, 5000);
                } else {
                    // With a callback there is no retry; the caller gets INIT_FAIL and decides
                    // what to do next.
                    callback.onBack(INIT_FAIL);
                }
            }

            @Override
            public void onSuccess(Object respond, String msg, int code, int mConnectCode) {
                super.onSuccess(respond, msg, code, mConnectCode);
                // Assumes the response is a switchConfigRes; the same object is posted on EventBus
                // and then cached below.
                switchConfigRes switchinfo = (switchConfigRes) respond;
                EventBus.getDefault().post(switchinfo);
                //是否隐藏微信支付
                ImageOptions.isWeChatPayGone = switchinfo.weChatPayGone();
                // 是否不显示陌生页入口
                ImageOptions.pageEntry = switchinfo.getPageEntry();
                CacheData.INSTANCE.setShowFamily(switchinfo.showFamily());
                // getI() feeds both AppState.isTabVisible and the dynamic energy tag preference
                // set two lines later.
                AppState.isTabVisible = switchinfo.getI();
                //缓存配置
                Gson gson = new Gson();
                // The whole response goes through Gson, and getInitInfo parses it back, so every
                // getter below only sees fields that survive this round trip.
                String homeInitConfig = gson.toJson(switchinfo);
                AppPrefs prefs = AppPrefs.INSTANCE;
                prefs.setShowDynamicEnergyTag(switchinfo.getI());
                prefs.setHomeInitConfig(homeInitConfig);
                prefs.setReply(switchinfo.getP());
                // hasInit and showReply are set before the callback runs, so showUnReply already
                // reflects the new value inside onBack(INIT_SUCCESS).
                hasInit = true;
                showReply = switchinfo.getP();
                prefs.setShowNextUnreadOnChat(switchinfo.getM());
                if (callback != null) {
                    callback.onBack(INIT_SUCCESS);
                }

                //预加载恋爱点滴
                initLoveStoryEnter(switchinfo);
                //预加载广告图片
                preloadAdvertisementBg(switchinfo);
            }
        });
        // switchConfig2 may return null, in which case there is nothing to track.
        if (d != null) {
            disposable.add(d);
        }
        // Sent at the same time as the config request without waiting for it; only a
        // UserAuthInfoRespond result is saved, and this handler has no failure branch.
        ApiRequests.getAuthInfo(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object respond, String msg, int code, int mConnectCode) {
                super.onSuccess(respond, msg, code, mConnectCode);
                if (respond instanceof UserAuthInfoRespond) {
                    UserAuthInfoRespond authInfoRespond = (UserAuthInfoRespond) respond;
                    AppDataCache.INSTANCE.saveAuthEntrance(authInfoRespond.getAuthPageEntrance());
                }
            }
        });

    }

    @Override
    public switchConfigRes getInitInfo() {
        String config = AppPrefs.INSTANCE.getHomeInitConfig();
        AppLog.logInfo("开关接口缓存的内容= " + config);
        // A missing or empty cache gives null, and so does a Gson parse exception; every getter
        // below treats null as "use the default".
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(config, switchConfigRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean showUnReply() {
        // Until a success has set hasInit on this instance, the result is false even if AppPrefs
        // still holds an earlier reply flag.
        if (hasInit) {
            return showReply;
        }
        return false;
    }

    @Override
    public void updateHomeConfig(RequestCallback requestCallback) {
        // Delegates entirely to FMyUserInfoInit; this class keeps none of that result.
        FMyUserInfoInit.getInstance().updateHomeConfig(requestCallback);
    }


    @Override
    public boolean showNewComerGift() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getB();
        }
        return false;
    }

    @Override
    public boolean showQuickHello() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getK();
        }
        return false;
    }

    @Override
    public boolean showOnlineNotify() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getL();
        }
        return false;
    }

    @Override
    public boolean showNextUnreadOnChat() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getM();
        }
        return false;
    }

    @Override
    public boolean showQuickCallVideo() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getN();
        }
        return false;
    }

    @Override
    public boolean isShowWindowFloat() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getD();
        }
        return false;
    }

    @Override
    public boolean showTopicEnter() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getO();
        }
        return false;
    }

    @Override
    public boolean isVerifyPhone() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getF();
        }
        // With no cached config, the three verification checks default to true, whereas the show
        // flags above default to false.
        return true;
    }

    @Override
    public boolean isVerifyRealName() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            return bean.getG();
        }
        return true;
    }

    @Override
    public boolean isVerifyRealPerson() {
        switchConfigRes bean = getInitInfo();
        if (bean != null) {
            AppLog.logFlow("真人认证弹框--老版本--接口数据返回= " + bean.getE());
            // Each call also copies getE() into CacheData as a side effect, not only the first
            // call.
            CacheData.INSTANCE.setShowVerifyGirlDialog(bean.getE());
            return bean.getE();
        }
        return true;
    }

    @Override
    public boolean showLoveStory() {
        return false;
    }

    /**
     * 获取文字条数控制
     */
    public int getLoveStoryTextLengthLess() {
        int lengthLess = 0;
        switchConfigRes switchinfo = getInitInfo();
        if (switchinfo != null) {
            lengthLess = switchinfo.getLoveStoryTextLengthLess();
        }
        // Zero, whether read from the config or left because there is none, becomes 200; for
        // example, a cached 150 returns 150, while a missing config returns 200.
        if (lengthLess == 0) {
            lengthLess = 200;
        }
        return lengthLess;
    }

    /**
     * 获取图片的张数大于
     */
    public int loveStoryPicNumLess() {
        int picNumLess = 0;
        switchConfigRes switchinfo = getInitInfo();
        if (switchinfo != null) {
            picNumLess = switchinfo.getLoveStoryPicNumLess();
        }
        // Same zero fallback as the text limit: no config or a cached 0 gives 3.
        if (picNumLess == 0) {
            picNumLess = 3;
        }
        return picNumLess;
    }

    @Override
    public void initLoveStoryEnter(switchConfigRes switchinfo) {
        // switchinfo must be non-null; the only call shown passes the success response.
        boolean isSHowLoveStoryEnter = switchinfo.getJ();
        if (isSHowLoveStoryEnter) {
            LoveStoryEnterData.getInstance().init();
        }
    }

    @Override
    public BannerBean getAdvertisement() {
        switchConfigRes switchinfo = getInitInfo();
        if (switchinfo != null) {
            List<BannerBean> result = switchinfo.getH();
            // The index must be below the list size; for example, with three banners, showIndex 3
            // gives null rather than an exception.
            if (result != null && !result.isEmpty() && showIndex < result.size()) {
                BannerBean bean = result.get(showIndex);
                return bean;
            }
        }
        return null;
    }

    @Override
    public int getShowNewRewardState() {
        switchConfigRes switchinfo = getInitInfo();
        // A missing config or a null getC() gives -1; otherwise the result is getC().getA() as
        // stored.
        if (switchinfo != null && switchinfo.getC() != null) {
            AppLog.logFlow("当前认证可见后：" + switchinfo.getC());
            return switchinfo.getC().getA();
        }
        return -1;
    }

    @Override
    public boolean isShowRewardStepDialog() {
        switchConfigRes switchinfo = getInitInfo();
        if (switchinfo != null && switchinfo.getC() != null) {
            AppLog.logFlow("当前认证可见后：" + switchinfo.getC());
            // True only when getC().getA() equals 2; any other value, or a missing config, gives
            // false.
            return switchinfo.getC().getA() == 2;
        }
        return false;
    }

    @Override
    public String getNewComerRewardsGiftPath() {
        getInitInfo();
        return "";
    }
}
