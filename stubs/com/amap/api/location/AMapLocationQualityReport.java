// Stand-in for the AMap location SDK (not served): how a location fix was obtained.
package com.amap.api.location;

public class AMapLocationQualityReport {
    private final boolean wifiAble;
    private final boolean gpsOn;
    private final int gpsSatellites;
    private final String networkType;
    private final long netUseTime;

    AMapLocationQualityReport(boolean wifiAble, boolean gpsOn, int gpsSatellites, String networkType, long netUseTime) {
        this.wifiAble = wifiAble;
        this.gpsOn = gpsOn;
        this.gpsSatellites = gpsSatellites;
        this.networkType = networkType;
        this.netUseTime = netUseTime;
    }

    public boolean isWifiAble() { return wifiAble; }
    public int getGPSSatellites() { return gpsSatellites; }
    /** 0 when the device's GPS provider is on, else 1. */
    public int getGPSStatus() { return gpsOn ? 0 : 1; }
    public String getNetworkType() { return networkType; }
    public long getNetUseTime() { return netUseTime; }
}
