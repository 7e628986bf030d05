/*
 * Fetches the server domain configuration and stores the results in preferences and CacheData.
 * requestDomain blocks overlapping calls with a loading flag that expires after 30 seconds, then
 * fetchUrlPrefix asks FFindPresenter for the prefix link. On success it saves the base URL, server
 * type, package gender, agreement links and splash advertisement; on failure it retries after 3
 * seconds until three failures have built up. Listeners get 1 for success and 0 for failure.
 * checkAndLoad skips the network when a server type other than -1 is stored.
 */
package app.chat3;

import app.model.EventDomainState;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.request.LoginCallbackAdapter;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.UrlRequest;
import com.jaltavel.baselibrary.bean.UrlRespond;
import com.jaltavel.baselibrary.eventbus.FEventUpdatePhoneBt;

import java.io.File;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;
import app.media.DeviceInfo;
import app.media.MediaFileUtils;

import org.greenrobot.eventbus.EventBus;
import listener.RefreshListener;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;
import zyxd.ycm.live.service.AdvertiseService;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

public class SplashManager {
    /**
     * Time of the latest requestDomain start, which the 30-second loading timeout is measured
     * from.
     */
    private static long lastRequestTime;
    private static SplashManager instance;
    /**
     * Counts failures across attempts. Only reset() sets it back to 0; a success leaves it
     * unchanged.
     */
    private static int failCount;
    /**
     * True while a request is in flight; new requestDomain calls are refused until a response
     * arrives or 30 seconds pass.
     */
    private static boolean loading;
    /**
     * The latest listener given to requestDomain. The response callbacks prefer it over the
     * listener captured when the request was built.
     */
    private static RefreshListener callback;

    private SplashManager() {
    }

    private void handleAdvertiseResult(Context context, UrlRespond urlRespond) {
        // An empty icon clears the cached advertisement URL, expiry and jump link and deletes the
        // stored image. Otherwise the icon is saved as the splash URL, the jump link is stored
        // (empty when absent), and a download starts with the tag as the expiry value.
        if (TextUtils.isEmpty(urlRespond.getIcon())) {
            AppLog.logInfo("FishManger---下载广告图---活动图片为空--清除当前活动缓存");
            CacheData.INSTANCE.setAdvertisePictureUrl("");
            CacheData.INSTANCE.setAdvertiseExpirationTime("");
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
            MediaFileUtils.deleteFile(Environment.getExternalStorageDirectory() + "/app_splash/advertise.jpg");
        } else {
            AppLog.logInfo("未登录---闪屏图片不为空---" + urlRespond.getIcon() + "\n--跳转链接--" + urlRespond.getPath() + "--活动时间--" + urlRespond.getTag());
            AppLog.logFlow("当前开屏的链接 缓存：" + urlRespond.getIcon());
            // 缓存
            AppPrefs.INSTANCE.setSplashUrl(urlRespond.getIcon());
            if (TextUtils.isEmpty(urlRespond.getPath())) {
                CacheData.INSTANCE.setAdvertiseJumpUrl("");
            } else {
                CacheData.INSTANCE.setAdvertiseJumpUrl(urlRespond.getPath());
            }
            // 下载图片
            downloadAdvertise(context, urlRespond.getIcon(), urlRespond.getTag());
        }
    }

    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                instance = new SplashManager();
            }
        }
        return instance;
    }

    private void updatePhoneLoginState(int code) {
        // Only the Huawei basic channel acts on the code: 0 shows phone login, any other value
        // hides it, and FEventUpdatePhoneBt carries the same code to subscribers.
        if (ServerConfig.isHuaweiChannelBasic()) {
            if (code == 0) {
                CacheData.INSTANCE.setShowPhoneLogin(true);
            } else {
                CacheData.INSTANCE.setShowPhoneLogin(false);
            }
            FEventUpdatePhoneBt eventUpdatePhoneBt = new FEventUpdatePhoneBt();
            eventUpdatePhoneBt.setState(code);
            EventBus.getDefault().post(eventUpdatePhoneBt);
        }
    }

    private boolean isRequestTimeout() {
        // Example: a call 31000 ms after lastRequestTime counts as timed out, while one at 29000
        // ms does not.
        long timeoutThreshold = 30 * 1000;
        return (System.currentTimeMillis() - lastRequestTime) >= timeoutThreshold;
    }

    private synchronized void requestDomain(Activity activity, final RefreshListener callback) {
        synchronized (SplashManager.class) {
            // The listener is replaced even when the call is then refused as a duplicate, so the
            // request already in flight reports to the newest caller.
            SplashManager.callback = callback;
            // A request older than 30 seconds is treated as lost, and clearing loading lets a new
            // one start.
            if (isRequestTimeout()) {
                loading = false;
            }
            if (loading) {
                AppUtil.showToast("正在加载中，请稍候！");
                return;
            }
            if (activity == null) {
                // A null activity falls back to the current one from ActivityStack.
                activity = ActivityStack.getCurrentActivity();
            }
            // Cleared in both onFail and onSuccess; until then, further calls only show a toast.
            loading = true;
            // 初始化状态
            AppUtil2.saveCheckIosKey(-1);
            // Starts the window that isRequestTimeout measures. The preceding saveCheckIosKey(-1)
            // marks the server type as unknown until this request succeeds.
            lastRequestTime = System.currentTimeMillis();
            RetrofitHelper.INSTANCE.reset();
            fetchUrlPrefix(activity, callback);
        }
    }

    private void startAdvertiseService(Context context, String advUrl, String advExceptionTime) {
        Intent intent = new Intent(context, AdvertiseService.class);
        intent.putExtra("advUrl", advUrl);
        intent.putExtra("advExceptionTime", advExceptionTime);
        context.startService(intent);
    }

    private void fetchUrlPrefix(Activity activity, RefreshListener refreshListener) {
        LoginCallbackAdapter loginCallbackAdapter = new LoginCallbackAdapter() {
            // Retries go back through requestDomain, so they pass its loading and timeout checks
            // again.
            private void retryRequest(Activity activity, RefreshListener refreshListener) {
                requestDomain(activity, refreshListener);
            }

            @Override
            public void onFail(String msg, int code, int type) {
                // loading is cleared before anything else so that the delayed retry is not refused
                // as a duplicate.
                loading = false;
                if (callback != null) {
                    callback.onResult(0);
                } else {
                    if (refreshListener != null) {
                        refreshListener.onResult(0);
                    }
                }
                // Example: the first and second failures each schedule a retry 3 seconds later,
                // and the third stops retrying. Nothing in this callback lowers the count.
                ++failCount;
                ToastUtil.showToast(msg);
                EventBus.getDefault().post(new EventDomainState(false));
                if (failCount < 3) {
                    ActivityStack.mainHandler.postDelayed(() -> retryRequest(activity, refreshListener), 3 * 1000);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                loading = false;
                // A null payload still clears loading but reports to no listener.
                if (data == null) {
                    return;
                }
                UrlRespond urlRespond = (UrlRespond) data;
                // The whole response is kept as JSON in preferences; if serialization fails, the
                // error is logged and processing continues.
                try {
                    AppLog.logFlow("获取前缀链接结果信息：存储");
                    String info = (new Gson()).toJson(urlRespond);
                    AppLog.logFlow("获取前缀链接结果信息：" + info);
                    AppPrefs.INSTANCE.setFishConfigInfo(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logFlow("获取前缀链接结果信息：失败：" + e.getMessage());
                }
                // 0为没有iOS服务器 其余为有
                int types = urlRespond.getCode();
                if (types == 0) {
                    CacheData.INSTANCE.setCheckServer(false);
                } else {
                    CacheData.INSTANCE.setCheckServer(true);
                }
                updatePhoneLoginState(types);
                String url = urlRespond.getMessage();
                // An empty message falls back to a fixed base URL chosen by server type; a
                // non-empty message gets a trailing slash appended.
                if (TextUtils.isEmpty(url)) {
                    if (types == 0) {
                        url = "https://gateway.app.example/";
                    } else {
                        url="https://h5.app.example/";
                    }
                } else {
                    url = url + "/";
                }
                Log.d("ZyDomestic_","ZyDomestic_服务器类型:"+types+" 男女包："+urlRespond.getGenderPack()+" url:"+url);
                AppUtil2.saveHuaweiBaseUrl(activity,url);
                // 保存当前域名类型
                AppUtil2.saveCheckIosKey(types);
                // 保存当前包性别
                AppUtil2.savePkgGender(activity, urlRespond.getGenderPack());
                AppUtil2.saveFishProtect(activity, urlRespond.getUrl());
                AppUtil2.saveFishUserService(activity, urlRespond.getTitle());
                AppUtil2.saveFishChargeProtect(activity, urlRespond.getDescription());
                CacheData.INSTANCE.setVipAgreement(urlRespond.getExtra());
                // 适配闪屏广告
                handleAdvertiseResult(activity, urlRespond);
                // Reset again after the new base URL and settings are saved, before the listener
                // is told of success.
                RetrofitHelper.INSTANCE.reset();
                if (callback != null) {
                    callback.onResult(1);
                } else {
                    if (refreshListener != null) {
                        refreshListener.onResult(1);
                    }
                }
            }
        };
        FFindPresenter presenter = new FFindPresenter();
        // The version argument comes from the app's version name; the other two arguments are
        // fixed.
        presenter.getPrefixLink(new UrlRequest(0, DeviceInfo.getVersionName(activity), "uib_fjsl_rongyao"), loginCallbackAdapter);

    }

    /**
     * 下载广告图
     *
     * @param advertiseUrl  广告图链接
     */
    public void downloadAdvertise(Context context, String advertiseUrl,  String advExceptionTime) {
        // A null context falls back to the application from ActivityStack.
        if (context == null) {
            context = ActivityStack.getApplication();
        }
        String file_path = Environment.getExternalStorageDirectory() + "/app_splash/advertise.jpg";
        String urlCache = CacheData.INSTANCE.getAdvertisePictureUrl();
        // 该链接下载过就不需要再次下载了
        if (new File(file_path).exists() && urlCache.equals(advertiseUrl)) {
            AppLog.logInfo("不需要下载广告图---" + file_path + "---" + urlCache);
            return;
        } else {
            AppLog.logInfo("需要下载广告图---" + file_path + "---" + urlCache);
        }
        // 下载图片
        startAdvertiseService(context, advertiseUrl, advExceptionTime);
    }

    /**
     * 重置前缀链接
     */
    public void reset(Activity activity) {
        // Clears the failure count, shared listener, base URL, server type and VIP agreement, then
        // calls fetchUrlPrefix directly. That bypasses requestDomain's loading guard and passes no
        // listener, so the result is only stored.
        failCount = 0;
        callback = null;
        RetrofitHelper.INSTANCE.reset();
        ServerConfig.baseUrl = null;
        AppUtil2.saveHuaweiBaseUrl(activity,null);
        AppUtil2.saveCheckIosKey(-1);
        // 清除vip协议
        CacheData.INSTANCE.setVipAgreement("");
        fetchUrlPrefix(activity, null);
    }

    /**
     * 检查是否启用域名前缀功能
     *
     * @return 如果启用域名前缀功能，则返回true；否则返回false
     */
    public boolean isEnabled() {
        // Constant true; no condition is checked.
        return true;
    }

    /**
     * 已有域名类型缓存时直接回调，否则请求域名
     */
    public void checkAndLoad(Activity activity, RefreshListener callback) {
        // -1 means no server type is stored. Any other stored value reports success at once, with
        // no network call.
        if (AppUtil2.getCheckIosKey(activity) != -1) {
            if (callback != null) {
                callback.onResult(1);
            }
        } else {
            requestDomain(activity, callback);
        }

    }
}
