// Stand-in for the AMap location SDK (not served): a location fix from the platform's LocationManager; the
// stand-in has no geocoder, so the address fields stay empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String errorInfo;
    private final AMapLocationQualityReport report;

    AMapLocation(Location fix, int errorCode, String errorInfo, AMapLocationQualityReport report) {
        super(fix == null ? "amap" : fix.getProvider());
        if (fix != null) set(fix);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.report = report;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getLocationDetail() { return errorInfo + " #" + errorCode; }
    public AMapLocationQualityReport getLocationQualityReport() { return report; }
    public String getAddress() { return ""; }
    public String getCity() { return ""; }
    public String getDistrict() { return ""; }
    public String getPoiName() { return ""; }
}
