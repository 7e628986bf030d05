/*
 * Obtains a device advertising identifier from several sources and persists it in AppSettings.
 * getId returns the stored oaid, else the cached oaid, else the TrackAgent id, which it then saves
 * as the oaid. initByUm first starts the Huawei lookup, which runs on a background thread and only
 * on Huawei devices. Unless a cached oaid exists, it then asks the Umeng SDK for an OAID,
 * initialising Umeng first and waiting 5 seconds when it is not yet initialised. The Huawei path
 * saves the ad id when tracking is not limited; otherwise it falls back to MdidSdkHelper, which
 * saves the OAID.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.track.TrackAgent;

import java.util.Arrays;
import java.util.List;

import app.audio.ActivityTracker;
import app.media.ApplicationHolder;
import log.AppSettings;
import app.media.AppLog;
import log.StringUtils;

public class OaidUtil {

    /**
     * Placeholder strings counted as missing ids; the match is exact and case-sensitive, so "Null"
     * is not caught.
     */
    private static final List<String> emptyList = Arrays.asList(
            "null", "NULL",
            "unknown", "UNKNOWN", "unKnow"
    );
    private static final String TAG = "OaidUtil_";

    /**
     * A stored oaid of "unknown" counts as missing, so the cached oaid is tried next.
     */
    public static String getId() {
        String id = AppSettings.INSTANCE.getOaid();
        if (!isEmpty(id)) {
            return id;
        }
        id = AppSettings.INSTANCE.getCachedOaid();
        // A usable cached value is returned as is, without being copied into the oaid setting.
        if (isEmpty(id)) {
            String ma = TrackAgent.getId();
            if (!isEmpty(ma)) {
                id = ma;
                AppLog.debug("我的马甲 热云：" + id);
                AppSettings.INSTANCE.setOaid(id);
            }
        }
        return id;
    }

    public static void initByHuaWei() {
        if (!"huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER)) return;
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(ApplicationHolder.provider.getApplication().getApplicationContext());
                String id = info.getId();
                boolean tracking = info.isLimitAdTrackingEnabled();
                AppLog.debug(TAG + "我的马甲  HuaWei:" + id + ", isLimit=" + tracking);
                // Limited ad tracking or an empty id sends the lookup to the MdidSdkHelper route
                // instead of saving the Huawei id.
                if (tracking || !StringUtils.isNotEmpty(id)) {
                    initOaid(ApplicationHolder.provider.getContext());
                } else {
                    AppSettings.INSTANCE.setAdId(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void initByUm(Context context) {
        initByHuaWei();
        // The Huawei thread has already been started even when a cached oaid makes this return.
        if (!isEmpty(AppSettings.INSTANCE.getCachedOaid())) return;
        if (!UMConfigure.isInit) {
            AppUtil.initUm(ApplicationHolder.provider.getApplication());
            // After Umeng is initialised here, the OAID request waits 5000 ms on
            // ActivityTracker.mainHandler.
            ActivityTracker.mainHandler.postDelayed(() -> {
                startInitByUm();
            }, 5000);
        } else {
            startInitByUm();
        }
    }

    private static void initOaid(Context context) {
        try {
            MdidSdkHelper.InitSdk(context, true, (code, supplier) -> {
                // With a null supplier nothing is saved, and getId keeps falling back to its other
                // sources.
                if (supplier == null) {
                    return;
                }
                String id = supplier.getOAID();
                if (StringUtils.isNotEmpty(id)) {
                    AppSettings.INSTANCE.setOaid(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isEmpty(String id) {
        if (TextUtils.isEmpty(id)) return true;
        if (emptyList.contains(id)) return true;
        return false;
    }

    private static void startInitByUm() {
        try {
            UMConfigure.getOaid(ApplicationHolder.provider.getApplication(), id -> {
                if (!isEmpty(id)) {
                    AppLog.debug("我的马甲 友盟：" + id);
                    if (StringUtils.isNotEmpty(id)) {
                        AppSettings.INSTANCE.setOaid(id);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
