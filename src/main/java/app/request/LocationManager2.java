/*
 * Starts the location helper and, for each fix it reports, uploads the current user id with
 * longitude, latitude and address details. A successful upload stops the helper through
 * LocationUploadCallback.
 */
package app.request;

import com.amap.api.location.AMapLocation;
import com.jaltavel.baselibrary.bean.MapLocationReq;

import app.live.LocationHelper;

import app.media.AppLog;
import app.media.UserConfig;

public class LocationManager2 {

    final LocationHelper locator = new LocationHelper();

    private void uploadLocation(AMapLocation location) {
        final double lat = location.getLatitude();
        final double lon = location.getLongitude();
        long phoneNumStr = UserConfig.INSTANCE.getMUserId();
        String address = location.getAddress();
        String city = location.getCity();
        String district = location.getDistrict();
        String poiName = location.getPoiName();
        // Longitude is passed before latitude in the request constructor.
        MapLocationReq req = new MapLocationReq(phoneNumStr, lon, lat, address, city, district, poiName);
        ApiRequests.uploadLocation2(req, null, new LocationUploadCallback(this));
    }

    public void stop() {

        locator.stop();

    }

    public void start() {
        AppLog.logFlow("MyLocationManager_上传地理位置信息 startLocation");
        locator.start();
        // The listener is attached after start(), and each reported location triggers its own
        // upload request.
        locator.setOnLocationLoadListener(location -> uploadLocation(location));

    }
}
