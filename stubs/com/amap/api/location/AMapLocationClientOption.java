// Stand-in for the AMap location SDK (not served): the options of a location request.
package com.amap.api.location;

/**
 * This stub only stores the settings and has no getters, unlike the AMap class, which exposes each
 * option through a getter such as getInterval or isOnceLocation.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    public enum GeoLanguage { DEFAULT, ZH, EN }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean gpsFirst;
    long httpTimeOut = 30000;
    long interval = 2000;
    boolean needAddress = true;
    boolean onceLocation;
    boolean onceLocationLatest;
    boolean sensorEnable;
    boolean wifiScan = true;
    boolean locationCacheEnable = true;
    GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    public static void setLocationProtocol(AMapLocationProtocol p) { protocol = p; }
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public AMapLocationClientOption setGpsFirst(boolean v) { gpsFirst = v; return this; }
    public AMapLocationClientOption setHttpTimeOut(long v) { httpTimeOut = v; return this; }
    public AMapLocationClientOption setInterval(long v) { interval = v; return this; }
    public AMapLocationClientOption setNeedAddress(boolean v) { needAddress = v; return this; }
    public AMapLocationClientOption setOnceLocation(boolean v) { onceLocation = v; return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean v) { onceLocationLatest = v; return this; }
    public AMapLocationClientOption setSensorEnable(boolean v) { sensorEnable = v; return this; }
    public AMapLocationClientOption setWifiScan(boolean v) { wifiScan = v; return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean v) { locationCacheEnable = v; return this; }
    public AMapLocationClientOption setGeoLanguage(GeoLanguage v) { geoLanguage = v; return this; }
}
