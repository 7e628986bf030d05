/*
 * Opens the picture selector for images, videos or both, then returns the chosen paths together
 * with the raw result list. Each pick method resets the limits to defaults, applies its own values
 * and stores the mime type. It then checks the activity and requests storage permissions, and a
 * result of 1 opens the picker. The settings stay in fields across these asynchronous steps, so a
 * second pick before the first permission result overwrites the settings the first picker uses.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackListStringMedia;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;

public class UploadMediaManager {
    /**
     * Only logged when the picker opens.
     */
    private boolean showCamera;
    private final String logTag = "UploadMediaManager_";
    private int maxCount = 9;
    private int minCount = 0;
    /**
     * Passed to the picker as the maximum video length in seconds, not as a page size.
     */
    private int pageSize = 15;
    /**
     * Span count of the picker grid.
     */
    private int columnCount = 5;
    /**
     * Mime selection from SelectMimeType. resetConfig does not clear it, and each pick method sets
     * it.
     */
    private int pickerConfig;

    public UploadMediaManager() {
        showCamera = true;
    }

    /*
     * 图片选择
     * */
    public void pickImages(Activity activity, List <LocalMedia>mSelects, int maxCount, int minCount, CallbackListStringMedia callback) {
        // Resetting first keeps limits from an earlier call out of this one.
        resetConfig();
        this.maxCount = maxCount;
        this.minCount = minCount;
        this.pickerConfig = SelectMimeType.ofImage();
        checkPermissionAndOpen(activity, mSelects, callback);
    }

    /*
     * 视频选择
     * */
    public void pickVideos(Activity activity, List <LocalMedia>mSelects, int maxCount, int minCount, int pageSize, int cameraCount, CallbackListStringMedia callback) {
        resetConfig();
        this.minCount = minCount;
        this.maxCount = maxCount;
        // cameraCount is used as the grid's column count.
        this.columnCount = cameraCount;
        this.pageSize = pageSize;
        this.pickerConfig = SelectMimeType.ofVideo();
        checkPermissionAndOpen(activity, mSelects, callback);
    }

    /*
     * 图和视频选择
     * */
    public void pickMixed(Activity activity, List <LocalMedia>mSelects, int pageSize, int columnCount, CallbackListStringMedia callback) {
        // The mixed picker keeps the default limits of at most 9 and at least 0.
        resetConfig();
        this.pageSize = pageSize;
        this.columnCount = columnCount;
        this.pickerConfig = SelectMimeType.ofAll();
        checkPermissionAndOpen(activity, mSelects, callback);
    }

    /*--------------------------------------------------------------------------------------------*/
    public void requestPermissions(Activity activity, List <LocalMedia>mSelects, CallbackListStringMedia callback) {
        CallbackInt callbackInt = result -> onPermissionGranted(activity, mSelects, callback, result);
        // The cast requires callers to pass a FragmentActivity.
        PermissionHelper.requestPermissionsCore((FragmentActivity) activity,
                callbackInt,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /*
     * 权限申请获取到了，就可以去打开相册等操作了
     * */
    private void onPermissionGranted(Activity activity, List <LocalMedia>mSelects, CallbackListStringMedia callback, int permission) {
        // Only 1 opens the picker. Other results end the flow without a callback.
        if (permission == 1) {
            openPicker(activity, mSelects, callback);
        }
    }

    private void checkPermissionAndOpen(Activity activity, List <LocalMedia>mSelects, CallbackListStringMedia callback) {
        // Returns silently for a missing, finishing or destroyed activity, and no permission is
        // requested.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        requestPermissions(activity, mSelects, callback);
    }


    /*--------------------------------------------------------------------------------------------*/
    public void openPicker(Activity activity, List <LocalMedia>mSelects, CallbackListStringMedia callback) {
        int type;
        // Selection mode 1 is single and 2 is multiple. Example: pickImages with maxCount 1 opens
        // single selection.
        if (maxCount == 1) {
            type = 1;
        } else {
            type = 2;
        }
        AppLog.logPrint("当前是否是在视频小窗，是否带相机" + showCamera);
        AppUtil2.createPictureSelectorById(activity, pickerConfig)
                .setMaxSelectNum(maxCount)
                .setMinSelectNum(minCount)
                .setSelectionMode(type)
                .setFilterVideoMaxSecond(pageSize)
                .setFilterVideoMinSecond(5)
                .setImageEngine(GlideImageLoader.getInstance())
                .setCompressEngine(new PictureEngine())
                .setImageSpanCount(columnCount)
                .setMaxVideoSelectNum(1)
                .setSelectedData(mSelects)
                .forResult(new CancelListener() {
                    @Override
                    public void onResult(ArrayList result) {
                        if (callback != null) {
                            List <String>resultPath = extractResults(result);
                            // The callback receives the extracted paths and the unmodified result
                            // list. Paths are null when the result is empty.
                            callback.onCallback(resultPath, result);
                        }
                    }
                });
    }

    /*--------------------------------------------------------------------------------------------*/
    public List extractResults(List results) {
        // Null or empty input returns null rather than an empty list.
        if (results == null || results.size() == 0) {
            AppLog.logInfo(logTag + "mediaList == null");
            return null;
        }
        List <String>resultPath = new ArrayList <>();
        // Each item gives at most one path, in the order compressed, real, path, cropped. Items
        // with no path are skipped, so the list can be shorter than the input and indexes may not
        // line up.
        for (Object obj : results) {
            LocalMedia media = (LocalMedia) obj;
            if (media == null) {
                continue;
            }

            String compressPath = media.getCompressPath();
            if (!TextUtils.isEmpty(compressPath)) {
                AppLog.logInfo(logTag + "CompressPath=" + compressPath);
                resultPath.add(compressPath);
                continue;
            }

            String realPath = media.getRealPath();
            if (!TextUtils.isEmpty(realPath)) {
                AppLog.logInfo(logTag + "RealPath=" + realPath);
                resultPath.add(realPath);
                continue;
            }

            String path = media.getPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logInfo(logTag + "Path=" + path);
                resultPath.add(path);
                continue;
            }

            String cutPath = media.getCutPath();
            if (!TextUtils.isEmpty(cutPath)) {
                AppLog.logInfo(logTag + "CutPath=" + cutPath);
                resultPath.add(cutPath);
            }
        }
        if (resultPath.size() > 0) {
            for (String str : resultPath) {
                AppLog.logInfo(logTag + "Result:" + str);
            }
        }
        return resultPath;
    }



    /*--------------------------------------------------------------------------------------------*/
    public void resetConfig() {

        // pickerConfig and showCamera are left as they are.
        this.maxCount = 9;
        this.minCount = 0;
        this.pageSize = 15;
        this.columnCount = 5;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isVideo(List mediaList) {
        // Only the first item is checked, and an empty or null list counts as not video.
        if (mediaList == null || mediaList.size() == 0) {
            AppLog.logInfo(logTag + "mediaList == null");
            return false;
        }
        LocalMedia media = (LocalMedia) mediaList.get(0);
        if (media == null) {
            return false;
        }

        String mimeType = media.getMimeType();

        // Any mime type containing "video", such as "video/mp4", counts as video.
        return !TextUtils.isEmpty(mimeType) && mimeType.contains("video");
    }
}
