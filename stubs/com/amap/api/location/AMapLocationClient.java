// Stand-in for the AMap location SDK (not served): answers with the platform's last known location (GPS, then
// network) when the app holds a location permission, else with the permission error; repeats every interval
// unless the option asks for one fix.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static boolean privacyAgreed;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation loc = fix();
            if (listener != null) listener.onLocationChanged(loc);
            if (option.onceLocation) started = false;
            else handler.postDelayed(this, Math.max(1000, option.interval));
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyAgreed) throw new Exception("privacy policy not agreed");
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private AMapLocation fix() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        boolean wifi = net != null && net.getType() == ConnectivityManager.TYPE_WIFI;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsOn = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Satellite count and network time are fixed at 0 here, while the real SDK reports the
        // satellites it sees and how long its network request took.
        AMapLocationQualityReport report = new AMapLocationQualityReport(wifi, gpsOn, 0,
                net == null ? "NONE" : net.getTypeName(), 0);
        boolean permitted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permitted) {
            return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限", report);
        }
        Location best = null;
        if (lm != null) {
            try {
                // Only the platform's cached last fix is read, GPS before network, where the real
                // SDK requests a fresh position; a device with location on but no cached fix gets
                // error 4 here.
                best = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (best == null) best = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException ignored) {
            }
        }
        if (best == null) {
            return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败", report);
        }
        return new AMapLocation(best, AMapLocation.LOCATION_SUCCESS, "success", report);
    }
}
