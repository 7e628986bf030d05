/*
 * Requests Android runtime permissions for a FragmentActivity and reports the outcome through a
 * CallbackInt as 1 (all granted) or 0 (not). When BuildUtils.needsGroupedRequest() is true, the
 * permissions are split into a location group, a storage group and the rest, and a chain of
 * callbacks asks for them in that order, showing a rationale through PermissionRequester before
 * each of the first two groups. Otherwise the whole array passes through PermissionRequest.request
 * and then PermissionRequestBuilder. Every result handler first calls PermissionRequest.dismiss(),
 * and some open a non-cancelable dialog that leads to the app's system settings page.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.ActivityCompat;
import app.dialog3.PermissionRequester;
import androidx.core.content.ContextCompat;
import app.permission.PermissionRequestBuilder;
import callback.PermissionResultCallback;

public abstract class PermissionHelper {

    /**
     * Permissions collected into the storage group by requestWithGroupedRationale; only contains()
     * is used, so entry order does not matter.
     */
    private static final List STORAGE_PERMISSIONS = Arrays.asList(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    );
    /**
     * Permissions collected into the location group; like the storage list it is only queried with
     * contains().
     */
    private static final List LOCATION_PERMISSIONS = Arrays.asList(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    );

    // ---------------------------------------------------------
    //  Dialog 取消按钮回调
    // ---------------------------------------------------------

    private static void dismissDialog(DialogInterface dialog, int which) {
        if (dialog != null) {
            // Any exception from dismiss is printed and swallowed, so the cancel button cannot
            // throw into the dialog framework.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-grouped result handler for requestPermissionsForDevice: it reports only allGranted, as 1
     * or 0, and unlike the other handlers it never opens the settings dialog; with a null callback
     * it only dismisses.
     */
    private static void onPermissionResult(CallbackInt callback, boolean allGranted, List permissions, List grantResults) {
        PermissionRequest.dismiss();
        if (callback != null) {
            if (allGranted) {
                AppLog.logFlow("获取权限信息--申请--allGranted= true");
                callback.onBack(1);
            } else {
                AppLog.logFlow("获取权限信息--申请--allGranted= false");
                callback.onBack(0);
            }
        }
    }

    /**
     * Continuation of PermissionRequest.request: a res above 0 starts the real request, and any
     * other value reports 0 at once without asking; fallback must be non-null on that path.
     */
    private static void requestPermissionsOrFail(FragmentActivity activity, String[] permissions, PermissionResultCallback callback, CallbackInt fallback, int isShow) {
        if (isShow > 0) {
            PermissionRequestBuilder.from(activity).permissions(permissions).request(callback);
        } else {
            fallback.onBack(0);
        }
    }

    /**
     * Final step of the grouped chain, for the plain permissions. A non-empty third list, whose
     * entries are used as permission names, leads to the settings dialog only when the flag read
     * before the request and the one read now are both false; in that case, or when either flag is
     * true, fallback is not called. An empty list goes to notifyIfAllGranted, which rechecks every
     * original permission, location and storage included.
     */
    private static void handleRequestResult(Activity activity, boolean shouldShowRationale, CallbackInt fallback, List allPermissions, boolean allGranted, List permissions, List grantResults) {
        PermissionRequest.dismiss();
        if (grantResults.size() > 0) {
            boolean isShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) grantResults.get(0));
            // shouldShowRequestPermissionRationale is false both before a first request and after
            // the user chose not to be asked again, so false before and after is read as the
            // second case.
            if (!shouldShowRationale && !isShow) {
                showPermissionDialog((FragmentActivity) activity, grantResults);
            }
        } else {
            notifyIfAllGranted(activity, fallback, allPermissions);
        }
    }

    /**
     * Continuation after the location rationale: only isShow == 1 goes on to request the location
     * group; any other value ends the chain here without calling fallback.
     */
    private static void onLocationRationale(Activity activity, CallbackInt fallback, HashMap groups, List plainPermissions, List allPermissions, List locationList, int isShow) {
        if (isShow == 1) {
            requestLocationGroup(activity, fallback, groups, plainPermissions, allPermissions, locationList);
        }
    }

    /**
     * Storage counterpart of onLocationRationale; shouldShow is the rationale flag read before the
     * rationale dialog and is carried on to the storage result.
     */
    private static void onStorageRationale(Activity activity, CallbackInt fallback, HashMap groups, List plainPermissions, List allPermissions, List locationList, boolean shouldShow, int isShow) {
        if (isShow == 1) {
            requestStorageGroup(activity, fallback, groups, plainPermissions, allPermissions, locationList, shouldShow);
        }
    }

    /**
     * The location outcome is ignored: whatever was granted, the chain moves on to the storage
     * group, so a denied location never stops the later steps.
     */
    private static void onLocationRequestResult(Activity activity, CallbackInt fallback, HashMap groups, List plainPermissions, List allPermissions, boolean allGranted, List permissions, List grantResults) {
        PermissionRequest.dismiss();
        requestStoragePermissions(activity, fallback, groups, plainPermissions, allPermissions);
    }

    /**
     * A non-empty third list with both rationale flags false shows the settings dialog and
     * returns, ending the chain before the plain permissions; in every other case the plain
     * permissions are requested next with the same pre-request flag.
     */
    private static void onStorageRequestResult(Activity activity, boolean shouldShowRationale, CallbackInt fallback, List plainPermissions, List allPermissions, boolean allGranted, List permissions, List grantResults) {
        PermissionRequest.dismiss();
        if (grantResults.size() > 0) {
            boolean isShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) grantResults.get(0));
            if (!shouldShowRationale && !isShow) {
                showPermissionDialog((FragmentActivity) activity, grantResults);
                return;
            }
        }
        requestGroup(activity, fallback, plainPermissions, allPermissions, shouldShowRationale, PermissionRequest.PermissionGroup.STORAGE);
    }

    /**
     * Entry point whose grouped path is the same as requestPermissionsCore's; its other path
     * reports allGranted directly with no settings dialog. Example: on that path, if allGranted
     * comes back false the callback simply gets 0.
     */
    public static void requestPermissionsForDevice(FragmentActivity activity, CallbackInt callback, String... permissions) {
        if (BuildUtils.needsGroupedRequest()) {
            AppLog.logFlow("获取权限信息--申请--头条处理");
            requestWithGroupedRationale(activity, callback, permissions);
        } else {
            // Built before the request so the later result can reach onPermissionResult together
            // with the caller's callback.
            PermissionResultCallback permissionResultCallback = (allGranted, permission, grantResults) -> {
                onPermissionResult(callback, allGranted, permission, grantResults);
            };

            // The builder request only starts inside PermissionRequest.request's callback, once
            // its int res is known.
            PermissionRequest.request(permissions, res -> requestPermissionsOrFail(activity, permissions, permissionResultCallback, callback, res));
        }
    }

    /**
     * Requests the plain (non-location, non-storage) permissions as the last step. With none left
     * it goes straight to notifyIfAllGranted, which is skipped when fallback is null.
     * permissionGroup is only passed on to PermissionRequest.show.
     */
    private static void requestGroup(Activity activity, CallbackInt fallback, List plainPermissions, List allPermissions, boolean shouldShowRationale, PermissionRequest.PermissionGroup permissionGroup) {
        if (plainPermissions == null || plainPermissions.size() == 0) {
            if (fallback != null) {
                notifyIfAllGranted(activity, fallback, allPermissions);
            }
            return;
        }
        PermissionResultCallback callback = (allGranted, permissions, grantResults) -> {
            handleRequestResult(activity, shouldShowRationale, fallback, allPermissions, allGranted, permissions, grantResults);
        };
        PermissionRequest.show(permissionGroup);
        // The cast requires a FragmentActivity at run time; the Activity parameter type does not
        // enforce it.
        PermissionRequestBuilder.from((FragmentActivity) activity).permissions(plainPermissions).request(callback);
    }

    /**
     * First step of the grouped chain. groups is keyed by the rationale message, so the same
     * literal must be used here and in requestWithGroupedRationale, or the lookup returns null and
     * the location step is skipped.
     */
    private static void requestLocationPermissions(Activity activity, CallbackInt fallback, HashMap groups, List plainPermissions, List allPermissions) {
        List<String> locationList = (List) groups.get("为了基于地理位置向你推荐用户，请授权我们获取位置权限。");
        if (locationList != null && locationList.size() != 0) {
            // The loop only checks: the first ungranted permission shows the rationale once and
            // the whole location list is then requested, not only that permission. If every
            // location permission is granted, or none was asked for, the chain moves straight to
            // storage.
            for (String currentPermission : locationList) {

                if (!isPermissionGranted(activity, currentPermission)) {
                    PermissionRequester.instance().showRationale(activity, "为了基于地理位置向你推荐用户，请授权我们获取位置权限。", (isShow) -> {
                        onLocationRationale(activity, fallback, groups, plainPermissions, allPermissions, locationList, isShow);
                    });
                    // Returning leaves the next step to the rationale callback, so storage is
                    // never asked while location is still pending.
                    return;
                }

            }
            requestStoragePermissions(activity, fallback, groups, plainPermissions, allPermissions);
        } else {
            requestStoragePermissions(activity, fallback, groups, plainPermissions, allPermissions);
        }
    }

    /**
     * Second step, following the same pattern as requestLocationPermissions for the storage list,
     * keyed by the storage message literal.
     */
    private static void requestStoragePermissions(Activity activity, CallbackInt fallback, HashMap groups, List plainPermissions, List allPermissions) {

        List<String> storageList = (List) groups.get("为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。");
        if (storageList != null && storageList.size() != 0) {
            for (String currentPermission : storageList) {

                if (!isPermissionGranted(activity, currentPermission)) {
                    // Read before the rationale and the request, since the flag can change once
                    // the user answers; it is compared later with the value read after the
                    // request.
                    boolean isShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, currentPermission);
                    AppLog.logFlow("申请存储权限，shouldShowRequestPermissionRationale：" + ActivityCompat.shouldShowRequestPermissionRationale(activity, currentPermission));
                    PermissionRequester.instance().showRationale(activity, "为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。", (res) -> {
                        onStorageRationale(activity, fallback, groups, plainPermissions, allPermissions, storageList, isShow, res);
                    });
                    return;
                }

            }
            // The pre-request flag for the plain step is read for the first permission of the
            // whole original list, so allPermissions must hold at least one entry.
            requestGroup(activity, fallback, plainPermissions, allPermissions, ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) allPermissions.get(0)), PermissionRequest.PermissionGroup.LOCATION);
        } else {
            requestGroup(activity, fallback, plainPermissions, allPermissions, ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) allPermissions.get(0)), PermissionRequest.PermissionGroup.LOCATION);
        }
    }

    // 按位置、存储分组，先位置后存储依次说明并申请，其余权限最后一起申请
    private static void requestWithGroupedRationale(Activity activity, CallbackInt fallback, String... permissions) {
        List plainPermissions = new ArrayList();
        // Keeps the caller's full order, duplicates included; it is used later to recheck every
        // permission and to read the first one's rationale flag.
        List allPermissions = Arrays.asList(permissions);
        // Maps rationale message text to its permission list; the text is both the key and, later,
        // the message shown.
        HashMap groups = new HashMap();
        // Example: CAMERA, ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE gives location
        // [ACCESS_FINE_LOCATION], storage [READ_EXTERNAL_STORAGE] and plain [CAMERA]; a duplicate
        // entry is added twice to its list.
        for (String currentPermission : permissions) {

            if (STORAGE_PERMISSIONS.contains(currentPermission)) {
                List<String> list = (List) groups.get("为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。");
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(currentPermission);
                groups.put("为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。", list);
            } else if (LOCATION_PERMISSIONS.contains(currentPermission)) {
                List<String> list2 = (List) groups.get("为了基于地理位置向你推荐用户，请授权我们获取位置权限。");
                if (list2 == null) {
                    list2 = new ArrayList();
                }
                list2.add(currentPermission);
                groups.put("为了基于地理位置向你推荐用户，请授权我们获取位置权限。", list2);
            } else {
                plainPermissions.add(currentPermission);
            }

        }

        // Starts the chain; each step calls the next one from its result callback, so this method
        // returns before any permission is answered.
        requestLocationPermissions(activity, fallback, groups, plainPermissions, allPermissions);
    }

    /**
     * Requests the whole location list after a positive rationale; the result goes to
     * onLocationRequestResult, which continues with storage.
     */
    private static void requestLocationGroup(Activity activity, CallbackInt fallback, HashMap groups, List plainPermissions, List allPermissions, List locationList) {

        PermissionResultCallback callback = (allGranted, permissions, grantResults) -> {
            onLocationRequestResult(activity, fallback, groups, plainPermissions, allPermissions, allGranted, permissions, grantResults);
        };

        PermissionRequest.show(PermissionRequest.PermissionGroup.LOCATION);
        PermissionRequestBuilder.from((FragmentActivity) activity).permissions(locationList).request(callback);
    }

    /**
     * Storage counterpart of requestLocationGroup; shouldShowRationale is passed through unchanged
     * to onStorageRequestResult.
     */
    private static void requestStorageGroup(Activity activity, CallbackInt fallback, HashMap groups, List plainPermissions, List allPermissions, List storageList, boolean shouldShowRationale) {
        PermissionResultCallback callback = (allGranted, permissions, grantResults) -> {
            onStorageRequestResult(activity, shouldShowRationale, fallback, plainPermissions, allPermissions, allGranted, permissions, grantResults);
        };
        PermissionRequest.show(PermissionRequest.PermissionGroup.STORAGE);
        PermissionRequestBuilder.from((FragmentActivity) activity).permissions(storageList).request(callback);
    }

    // ---------------------------------------------------------
    //  申请权限
    // ---------------------------------------------------------

    /**
     * @param callback    请求权限回调
     * @param permissions 权限信息
     */
    public static void requestPermissions(FragmentActivity activity, CallbackInt callback, String... permissions) {
        // Plain alias for requestPermissionsCore.
        requestPermissionsCore(activity, callback, permissions);
    }

    /**
     * Rechecks the given permissions with isPermissionGranted and reports 0 at the first one not
     * granted, else 1; an empty list reports 1. A null fallback still runs the checks but reports
     * nothing. Example: [CAMERA granted, RECORD_AUDIO not] gives 0 after two checks.
     */
    public static void notifyIfAllGranted(Activity activity, CallbackInt fallback, List allPermissions) {
        for (String permission : (List<String>) allPermissions) {
            if (!isPermissionGranted(activity, permission)) {
                if (fallback != null) {
                    fallback.onBack(0);
                }
                return;
            }
        }
        if (fallback != null) {
            fallback.onBack(1);
        }
    }

    /**
     * Grouped path as in requestPermissionsForDevice; the other path sends the result to
     * onPlainPermissionResult, which opens the settings dialog whenever the third list is
     * non-empty and in that case does not call back.
     */
    public static void requestPermissionsCore(FragmentActivity activity, CallbackInt callback, String... permissions) {
        if (BuildUtils.needsGroupedRequest()) {
            requestWithGroupedRationale(activity, callback, permissions);
        } else {
            PermissionResultCallback permissionResultCallback = (allGranted, permission, grantResults) -> {
                onPlainPermissionResult(activity, callback, allGranted, permission, grantResults);
            };
            PermissionRequest.request(permissions, res -> requestPlainGroup(activity, permissions, permissionResultCallback, callback, res));
        }
    }

    /**
     * Any exception from the check counts as not granted instead of propagating.
     */
    static boolean isPermissionGranted(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A non-empty third list opens the settings dialog at once, with no rationale-flag check and
     * no callback; an empty list reports allGranted.
     */
    private static void onPlainPermissionResult(FragmentActivity activity, CallbackInt callback, boolean allGranted, List permissions, List grantResults) {
        PermissionRequest.dismiss();
        if (grantResults.size() > 0) {
            showPermissionDialog(activity, grantResults);
        } else {
            callbackResult(allGranted, callback);
        }
    }

    /**
     * Same decision as requestPermissionsOrFail; callback must be non-null when res is not above
     * 0.
     */
    private static void requestPlainGroup(FragmentActivity activity, String[] permissions, PermissionResultCallback permissionResultCallback, CallbackInt callback, int res) {
        if (res > 0) {
            PermissionRequestBuilder.from(activity).permissions(permissions).request(permissionResultCallback);
        } else {
            callback.onBack(0);
        }
    }

    /**
     * 申请权限；未开启的权限弹窗提示开启
     *
     * @param callback    请求权限回调
     * @param permissions 权限信息
     */
    public static void requestMissingPermissions(FragmentActivity activity, CallbackInt callback, String... permissions) {
        // Returns silently, with no callback, when AppUtil2.isActivityInvalid(activity) is true.
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        // Only the permissions not yet granted; their count decides whether any request is made.
        List noPermissionList = new ArrayList<>();
        boolean isShowForbidAsk;
        for (String permission : permissions) {
            boolean check = isPermissionGranted(activity, permission);
            if (!check) {
                noPermissionList.add(permission);
            }
        }
        if (noPermissionList.size() > 0) {
            // Flag for the first missing permission, read before the request;
            // onMissingPermissionResult compares it with the value read afterwards.
            isShowForbidAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) noPermissionList.get(0));
            AppLog.logFlow("当前的权限申请 1:" + isShowForbidAsk);
            PermissionResultCallback permissionResultCallback = (allGranted, permission, grantResults) -> {
                onMissingPermissionResult(activity, noPermissionList, isShowForbidAsk, callback, allGranted, permission, grantResults);
            };
            // The full permissions array is requested, not just the missing ones, so already
            // granted ones are asked again alongside them.
            PermissionRequest.request(permissions, res -> requestMissingGroup(activity, permissions, permissionResultCallback, callback, res));
        } else {
            if (callback != null) {
                //已经获得权限了
                callback.onBack(1);
            }
        }
    }

    /**
     * Builds a message naming the listed permissions and shows a dialog whose positive button
     * opens the app's settings page and whose negative button only dismisses; a null activity
     * shows nothing, and a failure to create or show it is only printed.
     */
    private static void showPermissionDialog(FragmentActivity activity, List permissions) {
        if (activity == null) {
            return;
        }
        AppLog.logFlow("展示权限申请");
        String permissionInfo = buildPermissionMessage(permissions);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(permissionInfo);
        // Together with setCanceledOnTouchOutside(false), neither the back key nor an outside
        // touch can close it, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("去开启", (dialog, which) -> {
            openAppSettings(activity, dialog, which);
        });
        builder.setNegativeButton("取消", PermissionHelper::dismissDialog);
        try {
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps allGranted to 1 or 0; a null callback gets nothing.
     */
    private static void callbackResult(boolean allGranted, CallbackInt callback) {
        if (callback == null) {
            return;
        }

        if (allGranted) {
            //已经获得权限了
            callback.onBack(1);
        } else {
            //未同意权限
            callback.onBack(0);
        }
    }

    /**
     * Maps each known permission to a display name, collapses duplicates by keying a second map on
     * that name, and joins the names with "、". Unknown permissions are skipped. Example:
     * [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA] names storage once plus camera.
     */
    private static String buildPermissionMessage(List permissions) {
        Map<String, String> permissionShowInfo = new HashMap();
        permissionShowInfo.put("android.permission.READ_PHONE_STATE", "电话");
        permissionShowInfo.put("android.permission.CAMERA", "相机");
        permissionShowInfo.put("android.permission.RECORD_AUDIO", "麦克风");
        permissionShowInfo.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        permissionShowInfo.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        permissionShowInfo.put("android.permission.ACCESS_FINE_LOCATION", "地理位置");
        permissionShowInfo.put("android.permission.ACCESS_COARSE_LOCATION", "地理位置");
        Map<String, String> permissionShowInfoUnique = new HashMap();
        for (String per : (List<String>) permissions) {
            if (permissionShowInfo.containsKey(per)) {
                String info = permissionShowInfo.get(per);
                permissionShowInfoUnique.put(info, info);
            }
        }
        String permissionInfo = "";
        // A HashMap keySet has no defined iteration order, so the names may appear in a different
        // order from the input.
        for (String key : permissionShowInfoUnique.keySet()) {
            if (TextUtils.isEmpty(permissionInfo)) {
                permissionInfo = key;
            } else {
                permissionInfo = permissionInfo + "、" + key;
            }
        }
        // If no permission was known, the sentence is built with no name in it.
        return "使用此功能，需要开启" + permissionInfo + "权限，请先开启";
    }

    /**
     * Result handler for requestMissingPermissions. A non-empty third list shows the settings
     * dialog only if the flag before the request and the flag after it, for that list's first
     * entry, are both false; otherwise nothing further happens and callback is not called. An
     * empty list reports allGranted.
     */
    private static void onMissingPermissionResult(FragmentActivity activity, List noPermissionList, boolean isShowForbidAsk, CallbackInt callback, boolean allGranted, List permissions, List grantResults) {
        PermissionRequest.dismiss();
        if (grantResults.size() > 0) {
            //判断是否有完全不提示的
            boolean isShowForbidAsk2;
            AppLog.logFlow("当前的权限申请 3:denied");
            isShowForbidAsk2 = ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) grantResults.get(0));
            AppLog.logFlow("当前的权限申请 3:isShowForbidAsk:" + isShowForbidAsk2);
            // noPermissionList is non-empty on every call from requestMissingPermissions, so the
            // else branch only logs.
            if (noPermissionList.size() > 0) {
                if (!isShowForbidAsk && !isShowForbidAsk2) {
                    showPermissionDialog(activity, grantResults);
                }
            } else {
                AppLog.logFlow("当前的权限申请 3:noPermissionList 0");
            }
        } else {
            AppLog.logFlow("当前的权限申请 2:all");
            //全部同意的回调
            callbackResult(allGranted, callback);
        }
    }

    /**
     * Same decision as requestPermissionsOrFail, used by requestMissingPermissions; callback must
     * be non-null when res is not above 0.
     */
    private static void requestMissingGroup(FragmentActivity activity, String[] permissions, PermissionResultCallback permissionResultCallback, CallbackInt callback, int res) {
        if (res > 0) {
            PermissionRequestBuilder.from(activity).permissions(permissions).request(permissionResultCallback);
        } else {
            callback.onBack(0);
        }
    }

    /**
     * Positive-button action: dismisses the dialog first, then opens the system
     * application-details screen for this package through a package: URI. Any exception, such as
     * no activity able to handle the intent, is printed.
     */
    private static void openAppSettings(FragmentActivity activity, DialogInterface dialog, int which) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
