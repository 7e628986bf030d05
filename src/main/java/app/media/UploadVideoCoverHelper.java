/*
 * Lets the user pick a single video. Storage permissions are requested first; a granted result
 * opens a video-only selector limited to one item and to lengths from 5 to 15 seconds, with the
 * camera entry hidden. Results come back as file paths together with the raw LocalMedia list. Each
 * item's path is taken in the order compressed, real, original, then cut. startPick resets the
 * configuration fields and checks the activity before starting.
 */
package app.media;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackListStringMedia;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;

/**
 * 视频封面选择
 */
public class UploadVideoCoverHelper {
    private final String tag = "UploadVideoCoverHelper_";
    private int mediaType;
    private int selectionMode = 9;
    private int cameraMode = 0;
    private int maxSelectNum = 15;
    private int maxCount = 5;
    private boolean enableCamera = true;

    /**
     * Unlike startPick, this does not check the activity's state. The cast throws if the activity
     * is not a FragmentActivity.
     */
    public void pickCover(final Activity activity, final List<LocalMedia> localMedia, final CallbackListStringMedia listener) {
        CallbackInt callback = t -> onPermissionResult(activity, localMedia, listener, t);
        FragmentActivity act = (FragmentActivity) activity;
        String[] permissionList = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        PermissionHelper.requestPermissionsCore(act, callback, permissionList);
    }

    /**
     * A null, finishing or destroyed activity drops the request silently.
     */
    private void checkAndPick(final Activity activity, final List<LocalMedia> localMedia, final CallbackListStringMedia listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        pickCover(activity, localMedia, listener);
    }

    public void startPick(final Activity activity, final List<LocalMedia> localMedia, final CallbackListStringMedia listener) {
        resetConfig();
        mediaType = SelectMimeType.ofVideo();
        checkAndPick(activity, localMedia, listener);
    }

    public void openPickerWindow(Activity activity, List<LocalMedia> localMedia, final CallbackListStringMedia callback) {
        // selectionMode is 9 after resetConfig, which gives mode 2 here; only a value of 1 gives
        // mode 1.
        int chooseMode = selectionMode == 1 ? 1 : 2;
        AppLog.logPrint("当前是否是在视频小窗，是否带相机" + enableCamera);
        AppUtil2.createPictureSelectorById(activity, SelectMimeType.ofVideo())
                .setSelectionMode(chooseMode)
                .setMaxVideoSelectNum(1).setMaxSelectNum(1).isDisplayCamera(false)
                .setFilterVideoMaxSecond(15).setFilterVideoMinSecond(5)
                .setImageEngine(GlideImageLoader.getInstance())
                .forResult(new CancelListener() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (callback != null) {
                            List<String> list = convertResult(result);
                            callback.onCallback(list, result);
                        }
                    }
                });
    }

    /**
     * Null or empty input gives null. Otherwise there is one path per non-null item with any
     * non-empty path; an item with only a cut path contributes that cut path.
     */
    public List<String> convertResult(List<LocalMedia> mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            AppLog.logFlow(tag + "mediaList == null");
            return null;
        }
        List<String> list = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            if (media == null) {
                continue;
            }
            String cutPath = media.getCutPath();
            String originPath = media.getPath();
            String androidQPath = media.getRealPath();
            //压缩图
            String comPath = media.getCompressPath();
            if (!TextUtils.isEmpty(comPath)) {
                AppLog.logFlow(tag + "CompressPath=" + comPath);
                list.add(comPath);
            } else if (!TextUtils.isEmpty(androidQPath)) {
                AppLog.logFlow(tag + "RealPath=" + androidQPath);
                list.add(androidQPath);
            } else if (!TextUtils.isEmpty(originPath)) {
                AppLog.logFlow(tag + "Path=" + originPath);
                list.add(originPath);
            } else if (!TextUtils.isEmpty(cutPath)) {
                AppLog.logFlow(tag + "CutPath=" + cutPath);
                list.add(cutPath);
            }
        }
        if (list.size() > 0) {
            for (String item : list) {
                AppLog.logFlow(tag + "Result:" + item);
            }
        }
        return list;
    }

    private void onPermissionResult(final Activity activity, final List<LocalMedia> localMedia,
                                    final CallbackListStringMedia listener, int resultCode) {
        // Only a result code of 1 opens the picker; any other code ends the flow without calling
        // the listener.
        if (resultCode == 1) {
            //权限同意
            openPickerWindow(activity, localMedia, listener);
        }
    }

    /**
     * Restores the values these fields are declared with; mediaType and enableCamera are left as
     * they are.
     */
    public void resetConfig() {
        selectionMode = 9;
        cameraMode = 0;
        maxSelectNum = 15;
        maxCount = 5;
    }
}
