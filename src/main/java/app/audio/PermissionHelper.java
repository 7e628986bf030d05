/*
 * Requests runtime permissions with RxPermissions and reports the result to a callback.
 * requestEachCombined emits one Permission for the whole set, and its granted flag is true only
 * when every requested permission was granted. That Boolean is what the callback receives.
 */
package app.audio;

import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaltavel.baselibrary.callback.CallBackObj;

public abstract class PermissionHelper {
    private static void notifyPermission(CallBackObj callback, Permission permission) {
        if (callback != null) callback.onBack(permission.granted);
    }

    public static void requestPermissions(AppCompatActivity activity, CallBackObj callback, String... permissions) {
        new RxPermissions(activity)
                .requestEachCombined(permissions)
                .subscribe(permission -> notifyPermission(callback, permission));
    }
}
