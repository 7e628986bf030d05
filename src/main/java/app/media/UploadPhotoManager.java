/*
 * Lets the user pick images. Storage permissions are first requested through PermissionHelper; a
 * granted result opens an image selector preloaded with the given selection. The chosen items come
 * back both as a list of file paths and as the raw LocalMedia list. The singleton keeps the counts
 * from the last pick call, which openPicker reads when it builds the selector, with selectionMode
 * used as the minimum selection count. Each item's path is taken in the order compressed, real,
 * original, then cut.
 */
package app.media;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.jaltavel.baselibrary.callback.CallbackListStringMedia;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;

/**
 * 头像选择 相关
 */
public class UploadPhotoManager {
    private static UploadPhotoManager instance;
    private final String tag = "UploadPhotoManager_";
    /**
     * Passed to setMinSelectNum; pickPhotos overwrites it with its selectMode argument.
     */
    private int selectionMode = 0;
    /**
     * Maximum number of images; both pick methods set it before requesting permissions.
     */
    private int maxSelectNum = 5;

    private UploadPhotoManager() {
    }

    public static UploadPhotoManager getInstance() {
        if (instance == null) {
            synchronized (UploadPhotoManager.class) {
                instance = new UploadPhotoManager();
            }
        }
        return instance;
    }

    /**
     * Any result code other than 1 is ignored, so a denied permission never reaches the callback.
     */
    private void onPermissionResult(FragmentActivity activity, List<LocalMedia> photoList, final CallbackListStringMedia listener, int resultCode) {
        if (resultCode == 1) {//权限同意
            openPicker(activity, photoList, listener);
        }
    }

    private void openPicker(Activity activity, List<LocalMedia> photoList, final CallbackListStringMedia callback) {
        AppUtil2.createSelector(activity, SelectMimeType.ofImage(), false)
                .setMaxSelectNum(maxSelectNum)
                .setSelectedData(photoList)
                .setMinSelectNum(selectionMode)
                .forResult(new CancelListener() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // convertMedia gives null for an empty result, and the callback receives
                        // that null together with the raw list.
                        if (callback != null) {
                            List<String> list = convertMedia(result);
                            if (list != null) {
                                AppLog.logFlow(tag + "选中的头像结果：" + list.size());
                            }
                            callback.onCallback(list, result);
                        }
                    }
                });
    }

    /**
     * Example: an item with both a compress path and a real path contributes only the compress
     * path. An item with all four paths empty contributes nothing, so the list can be shorter than
     * the input or empty.
     */
    private List<String> convertMedia(List<LocalMedia> mediaList) {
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

    /**
     * 选择照片
     *
     * @param activity   上下文
     * @param mediaList  原数据
     * @param selectMode 选择模式
     * @param maxNum     最大数量
     * @param callback   callback
     */
    public void pickPhotos(Activity activity, List<LocalMedia> mediaList, int selectMode, int maxNum, CallbackListStringMedia callback) {
        // A null or finishing activity ends the call before the counts are changed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        selectionMode = selectMode;
        maxSelectNum = maxNum;
        // Throws ClassCastException if the activity is not a FragmentActivity.
        FragmentActivity act = (FragmentActivity) activity;
        String[] permissionList = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        PermissionHelper.requestPermissionsCore(act, code -> UploadPhotoManager.this.onPermissionResult(act, mediaList, callback, code), permissionList);
    }

    /**
     * Same flow as pickPhotos, with a minimum of 0 and a maximum of 5.
     */
    public void pickPhotosDefault(Activity activity, List<LocalMedia> mediaList, CallbackListStringMedia callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        selectionMode = 0;
        maxSelectNum = 5;
        FragmentActivity act = (FragmentActivity) activity;
        String[] permissionList = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        PermissionHelper.requestPermissionsCore(act, code -> UploadPhotoManager.this.onPermissionResult(act, mediaList, callback, code), permissionList);
    }
}
