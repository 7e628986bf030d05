/*
 * Lets the user choose a single image through the picture selector. Whether it is cropped depends
 * on the flag passed to createSelector, and it is compressed with PictureEngine. pickIcon requests
 * storage permissions, and a result of 1 opens the picker. The result handler takes the first
 * usable path, checks the file size, then either passes the path to the callback or shows an error
 * toast.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackString;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;

public class UploadIconManager {
    private final String logTag = "UploadIconManager_";

    public void pickIcon(Activity context, CallbackString callback, boolean isCropTargetSoa) {
        // Returns silently on a null or finishing activity, and the callback is never called.
        if (context == null || context.isFinishing()) {
            return;
        }
        // The cast requires callers to pass a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) context;
        requestPermissionsAndPick(activity, callback, isCropTargetSoa);
    }

    /**
     * 请求权限
     */
    private void requestPermissionsAndPick(FragmentActivity activity, CallbackString callback, boolean isCropTargetSoa) {
        CallbackInt callbackInt = result -> onPermissionResult(activity, callback, isCropTargetSoa, result);
        PermissionHelper.requestPermissionsCore(activity, callbackInt, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 权限通过后唤起图库
     */
    private void onPermissionResult(FragmentActivity activity, CallbackString callback, boolean isCropTargetSoa, int permission) {
        // Only 1 opens the picker. Any other result ends the flow without calling the callback.
        if (permission == 1) {
            openPicker(activity, callback, isCropTargetSoa);
        }
    }

    private void openPicker(Activity activity, CallbackString callback, boolean isCropTargetSoa) {
        AppUtil2.createSelector(activity, SelectMimeType.ofImage(), isCropTargetSoa)
                .setSelectionMode(1)
                .setMaxSelectNum(1)
                .setCompressEngine(new PictureEngine())
                .forResult(new CancelListener() {
                    @Override
                    public void onResult(ArrayList result) {
                        if (callback != null) {
                            String path = extractPath(result);
                            AppLog.logInfo(logTag + "选中的头像结果：" + path);
                            // Size uses the unit MediaFileUtils returns, rounded to 2 decimals.
                            // Above 500, the toast replaces the callback, so the caller receives
                            // nothing.
                            double size = MediaFileUtils.getFormattedSize(path,2);
                            AppLog.logPrint(logTag + "上传相册信息啊 图片压缩成功,size:" + size);
                            AppLog.logPrint(logTag + "上传相册信息啊 图片压缩成功,path:" + path);
                            if(size > 500){
                                ErrorToast.showErrorToast("文件过大，换一个试试哦");
                            }else{
                                callback.onBack(path);
                            }
                        }
                    }
                });
    }

    /**
     * 从返回的数据里面解析出来图片的路径
     */
    private String extractPath(List result) {
        // A null or empty result returns null.
        if (result == null || result.size() == 0) {
            AppLog.logInfo(logTag + "mediaList == null");
            return null;
        }
        // Returns from the first item with any non-empty path, in the order compressed, real,
        // path, cropped. The cropped path is used only when all the others are empty.
        for (Object obj : result) {
            LocalMedia media = (LocalMedia) obj;
            if (media == null) {
                continue;
            }

            String compressPath = media.getCompressPath();
            if (!TextUtils.isEmpty(compressPath)) {
                AppLog.logInfo(logTag + "CompressPath=" + compressPath);
                return compressPath;
            }

            String realPath = media.getRealPath();
            if (!TextUtils.isEmpty(realPath)) {
                AppLog.logInfo(logTag + "RealPath=" + realPath);
                return realPath;
            }

            String path = media.getPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logInfo(logTag + "Path=" + path);
                return path;
            }

            String cutPath = media.getCutPath();
            if (!TextUtils.isEmpty(cutPath)) {
                AppLog.logInfo(logTag + "CutPath=" + cutPath);
                return cutPath;
            }
        }

        AppLog.logInfo(logTag + "Result=null");
        return null;
    }
}
