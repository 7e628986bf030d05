package app.chat3;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppPrefs;
import app.media.AppUtil2;
import app.style.UiStyle;

/**
 * The app's build and server configuration: the UI version, which server it talks to, and the
 * switches that follow from the store channel it was built for.
 */
public class ServerConfig {

    /** The store channel this build was made for. */
    private static final String CHANNEL = "uib_fjsl_rongyao";

    /** UI version the layouts are picked by. */
    public static UiStyle uiVersion = UiStyle.UI10;
    public static UiStyle mUIVersion = UiStyle.UI10;
    public static UiStyle uiStyle = UiStyle.UI10;
    public static UiStyle appUiType = UiStyle.UI10;

    /** 0: test server, 1: live server. */
    public static int serverType = 1;

    /** Set once the user has switched servers; shows the developer entries. */
    public static boolean restartFlag;

    /** The request domain in use, ending in "/"; null until applyServerDomain picks it. */
    public static String baseUrl;

    /** A domain picked on the network-switch page, which takes precedence. */
    public static String changedDomain;

    /** Blocks screenshots of the no-screenshot web page (AppUtil.forbidVideoPage). */
    public static boolean switchOn = true;

    /** Logs the analytics SDK. */
    public static boolean testMode;

    private static boolean channelHas(String name) {
        return CHANNEL.contains(name);
    }

    public static boolean isHuaweiChannel() {
        return channelHas("huawei");
    }

    public static boolean isHuaweiChannelBasic() {
        return isHuaweiChannel();
    }

    public static boolean isHuaweiChannelChecked() {
        return isHuaweiChannel();
    }

    public static boolean isBaiduChannel() {
        return channelHas("baidu");
    }

    public static boolean isToutiaoChannel() {
        return channelHas("toutiao");
    }

    public static boolean isBaiduOrToutiao() {
        return isBaiduChannel() || isToutiaoChannel();
    }

    public static boolean isBaiduDisabled() {
        return isBaiduChannel();
    }

    public static boolean isOppoPair() {
        return channelHas("oppo");
    }

    public static boolean isOppoCheck() {
        return isOppoPair();
    }

    public static boolean isAlwaysEnabled() {
        return channelHas("vivo");
    }

    public static boolean isSpecialChannel() {
        return isHuaweiChannel();
    }

    public static boolean isShareChannel() {
        return channelHas("share");
    }

    /** The login page asks for the agreement box to be ticked first. */
    public static boolean isSecondaryEnabled() {
        return isHuaweiChannel();
    }

    /** The user accepted the agreement SplashActivity shows at the first start. */
    public static boolean isPrivacyAccepted() {
        return AppPrefs.INSTANCE.isShowStartAgreement();
    }

    public static boolean isDirectRefuse() {
        return isHuaweiChannel();
    }

    public static boolean isLocationAuthEnabled() {
        return isHuaweiChannel();
    }

    public static boolean isRecommendAuthEnabled() {
        return isHuaweiChannel();
    }

    public static boolean isPermissionRequestSkipped() {
        return isHuaweiChannel();
    }

    public static boolean isLocationPermissionExcluded() {
        return isHuaweiChannel();
    }

    public static boolean isWxLoginHidden() {
        return isHuaweiChannel();
    }

    public static boolean isLoginCustomerEnabled() {
        return !isHuaweiChannel();
    }

    public static boolean isTrackEnabled() {
        return true;
    }

    public static boolean isTrackAgentDisabled() {
        return isBaiduChannel();
    }

    public static boolean isUiVersion7() {
        return uiVersion == UiStyle.UI7;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static boolean isRelease() {
        return !isDebugBuild();
    }

    public static boolean isDevServer() {
        return serverType == 0;
    }

    public static void setServerType(int type) {
        serverType = type;
        restartFlag = true;
        baseUrl = null;
    }

    /**
     * The request domain: the one picked on the network-switch page, else the one the server
     * handed out at start.
     */
    public static String applyServerDomain() {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = TextUtils.isEmpty(changedDomain) ? AppUtil2.getCachedBaseUrl() : changedDomain;
        }
        return baseUrl;
    }

    public static String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    public static String getAppKey() {
        return getWxAppId();
    }

    public static String getReyunId() {
        return "YOUR_REYUN_APP_KEY";
    }

    public static String getTrackAppId() {
        return getReyunId();
    }

    public static String getAnalyticsId() {
        return "YOUR_UMENG_APP_KEY";
    }

    /**
     * 0 without a network, 1 on a mobile network, 2 on Wi-Fi or another network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
    }

    /**
     * Lets a login go on: callback gets 1 when the device is online, else 0.
     */
    public static void showAgreement(Activity activity, CallbackInt callback) {
        if (callback == null) return;
        callback.onBack(getNetworkType(activity) == 0 ? 0 : 1);
    }
}
