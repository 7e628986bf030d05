/*
 * Reads the device's last known location and returns it as {longitude, latitude}. get checks for a
 * context, location permissions, the location service and whether GPS is enabled. It then picks
 * the most accurate last-known fix across all enabled providers. A successful fix is stored in the
 * singleton, so any later call that stops early returns that previous fix, or 0 and 0 before the
 * first success. hasPermission reports whether at least one of the two location permissions is
 * granted.
 */
package zyxd.ycm.live.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.media.ApplicationHolder;
import app.media.AppLog;
public class MyLocationManager {

    private MyLocationManager() {
    }

    private static MyLocationManager ourInstance;
    /**
     * Last stored fix; both values stay 0 until a call to get succeeds.
     */
    private double latitude = 0;
    private double longitude = 0;

    private final String TAG = "MyLocationManager_";

    public static MyLocationManager getInstance() {
        if (ourInstance == null) {
            synchronized (MyLocationManager.class) {
                ourInstance = new MyLocationManager();
            }
        }
        return ourInstance;
    }

    /**
     * Keeps the non-null fix with the smallest accuracy radius across enabled providers. For
     * example, gps at 20 m beats network at 50 m, so the gps fix is returned. Returns null when no
     * provider has a fix.
     */
    private Location getLastKnownLocation(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                if (bestLocation == null
                        || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            }
        }
        return bestLocation;
    }

    public double[] get() {
        // The stored values are captured before any check; note the longitude-first order. Every
        // early return below hands back this same array.
        double[] locationData = new double[]{longitude, latitude};
        Context context = ApplicationHolder.provider.getContext();
        if (context == null) {
            AppLog.debug(TAG+"application == null");
            return locationData;
        }
        // Either fine or coarse permission is enough here, matching hasPermission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AppLog.debug(TAG+"NO PERMISSION 1");
            return locationData;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AppLog.debug(TAG+"NO PERMISSION 2");
            return locationData;
        }
        LocationManager locationManager = null;
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                AppLog.debug(TAG+"manager == null");
                return locationData;
            }
            // GPS must be enabled to go on, even though the lookup below also considers other
            // enabled providers.
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                AppLog.debug(TAG+"NO PROVIDER");
                return locationData;
            }
            Location location = getLastKnownLocation(locationManager);
            if (location == null) {
                AppLog.debug(TAG+"location == null");
                return locationData;
            }
            // The fix is saved so later calls that stop early still report it.
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            AppLog.debug(TAG+ longitude + "_" + latitude);
            return new double[]{this.longitude, this.latitude};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationData;
    }

    public boolean hasPermission() {
        int deniedCount = 0;
        // Uses the application object rather than the context used by get, and counts each denied
        // permission.
        if (ContextCompat.checkSelfPermission(ApplicationHolder.provider.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AppLog.info(TAG+"NO PERMISSION 1");
            deniedCount++;
        }
        if (ContextCompat.checkSelfPermission(ApplicationHolder.provider.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AppLog.info(TAG+"NO PERMISSION 2");
            deniedCount++;
        }
        // false only when both location permissions are missing
        return deniedCount != 2;
    }
}
