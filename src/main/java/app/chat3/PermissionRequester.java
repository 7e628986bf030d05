/*
 * Asks for a fixed set of runtime permissions for an activity and reports the outcome as an
 * EventPermission posted on the EventBus. If either skip flag is set, one from BuildUtils and one
 * from ServerConfig, a result of 1 is posted at once and no prompt is shown. Otherwise the
 * permission list goes to PermissionHelper, and onPermissionResult forwards each integer it
 * returns.
 */
package app.chat3;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.eventbus.EventPermission;

import app.media.AppLog;
import app.media.BuildUtils;
import app.media.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
public abstract class PermissionRequester {

    /**
     * 请求权限
     */
    public static void requestPermissions(FragmentActivity activity) {

        // The callback is built before the skip checks but is only handed over in the two request
        // branches below.
        CallbackInt callback = PermissionRequester::onPermissionResult;
        // Both skip branches post an identical event with result 1, so receivers cannot tell which
        // flag caused the skip.
        if (BuildUtils.isSkipPermission()) {
            EventPermission event = new EventPermission(0);
            event.setResult(1);
            EventBus.getDefault().post(event);
            return;
        } else if (ServerConfig.isPermissionRequestSkipped()) {
            EventPermission event = new EventPermission(0);
            event.setResult(1);
            EventBus.getDefault().post(event);
            return;
        }
        // The two arrays differ only in ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION, which are
        // left out when the server config excludes location.
        if (ServerConfig.isLocationPermissionExcluded()) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionHelper.requestPermissionsForDevice(activity, callback, permissions);
        } else {
            String[] permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            PermissionHelper.requestPermissionsForDevice(activity, callback, permissions);
        }
    }

    /**
     * The result is passed through unchanged as an EventPermission on the event bus.
     */
    private static void onPermissionResult(int result) {
        AppLog.logFlow("获取权限信息，Login:" + result);
        // The constructor argument 0 matches the events posted by the skip branches.
        EventPermission event = new EventPermission(0);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }
}
