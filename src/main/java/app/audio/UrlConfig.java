package app.audio;

import android.text.TextUtils;

import app.media.PrefsCache;
import app.media.UserConfig;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppInit;

/**
 * The addresses of the agreement pages the web page shows by type. The launch saves them from the
 * server's answer (SplashManager: privacy "fishProtect", user service "fishUserService", recharge
 * "fishChargeProtect", VIP CacheData.vipAgreement); the profile page saves the community rules
 * (UserConfig.communityConvention). An address not saved yet falls back to the H5 host's page.
 */
public class UrlConfig {
    /** The H5 host the agreement pages live under. */
    private static final String H5_HOST = "https://h5.app.example/";

    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getDefaultUrl() {
        return H5_HOST;
    }

    public String getPrivacyPolicyUrl() {
        return saved("fishProtect", AppInit.getInstance().privateAgreement());
    }

    public String getUserServiceUrl() {
        return saved("fishUserService", AppInit.getInstance().userAgreement());
    }

    public String getCommunityRulesUrl() {
        return orDefault(UserConfig.INSTANCE.getCommunityConvention());
    }

    public String getRechargeAgreementUrl() {
        return saved("fishChargeProtect", H5_HOST);
    }

    public String getVipAgreementUrl() {
        return orDefault(CacheData.INSTANCE.getVipAgreement());
    }

    /** No address of its own is handed out for it: the H5 host. */
    public String getContactExchangeAgreementUrl() {
        return H5_HOST;
    }

    private static String saved(String key, String fallback) {
        String url = PrefsCache.getInstance().getString(key);
        return TextUtils.isEmpty(url) ? fallback : url;
    }

    private static String orDefault(String url) {
        return TextUtils.isEmpty(url) ? H5_HOST : url;
    }
}
