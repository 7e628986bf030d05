/*
 * Shows a location-permission banner in the home view when SplashManager is enabled, the Huawei
 * channel check passes and either fine or coarse location is not granted. The banner's button
 * requests the location permissions through PermissionHelper. A result of 1 hides the banner; any
 * other result keeps it shown.
 */
package app.chat3;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.chat2.EmojiImageUtil;
import app.media.AppLog;
import app.media.PermissionHelper;

import java.util.Arrays;
import java.util.List;

public abstract class HomeLocationRemind {

    public static void showLocationRemind(Activity activity, View customView) {
        if (customView == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!SplashManager.getInstance().isEnabled()) {
            AppLog.logFlow("首页地理位置权限管理弹框不显示");
            return;
        }
        if (!ServerConfig.isHuaweiChannelChecked()) {
            return;
        }
        AppLog.logFlow("首页地理位置权限管理弹框显示");
        View parent = customView.findViewById(R.id.homeFraRemindLocationParent);
        if (parent == null) {
            return;
        }
        List<String> permissions = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Hidden first, so with both permissions granted it stays hidden and no listeners are
        // bound.
        parent.setVisibility(View.GONE);
        boolean flag = false;
        for (String permission : permissions) {
            boolean ok = EmojiImageUtil.hasPermission(activity, permission);
            if (!ok) {
                flag = true;
                parent.setVisibility(View.VISIBLE);
                break;
            }
        }
        if (!flag) {
            return;
        }
        View remindLocationBt = parent.findViewById(R.id.homeFraRemindLocationBt);
        if (remindLocationBt == null) {
            return;
        }
        // The banner consumes every touch, so taps do not pass through to views behind it.
        parent.setOnTouchListener((v, event) -> true);
        remindLocationBt.setOnClickListener(view -> onRemindClick(activity, parent, view));
    }

    private static void onRemindClick(Activity activity, View parent, View view) {
        if (activity == null || activity.isFinishing() || parent == null) {
            return;
        }

        requestLocationPermission(activity, parent);
    }

    private static void requestLocationPermission(Activity activity, View parent) {
        CallbackInt callback = flag -> applyPermissionResult(parent, flag);

        // activity must be a FragmentActivity, or this cast throws ClassCastException.
        PermissionHelper.requestMissingPermissions((FragmentActivity) activity, callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void applyPermissionResult(View parent, int result) {
        // Only 1 counts as granted; any other value keeps the banner visible for another try.
        if (result != 1) {
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.GONE);
        }
    }
}
