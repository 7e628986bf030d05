/*
 * Lets the user pick up to 9 images or videos and hands their file paths to a callback.
 * selectMedia checks the activity and asks for storage read and write permission. When the
 * permission result is 1, the picture selector opens. Its result is kept in selectedMedia, reduced
 * to one path per item by collectPaths, and passed to the callback. The static isVideo flag is
 * reset to false before each picker opens and set to true when the first picked item's MIME type
 * contains "video", so callers should read isVideo() from inside or after the callback.
 */
package app.media;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.jaltavel.baselibrary.callback.CallbackListString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;

public class DynamicUploadManager {

    /**
     * Prepended to every flow log line in collectPaths.
     */
    private final String logPrefix = "UploadDynamicManager_";

    private static DynamicUploadManager instance;
    /**
     * Last picker result; kept until clear() empties it.
     */
    private List selectedMedia;
    /**
     * Static, so the flag is shared by all callers and is read through isVideo().
     */
    private static boolean isVideo;

    private DynamicUploadManager() {
    }

    /**
     * The permission outcome is routed to onPermissionResult with the same activity and callback.
     */
    private void requestStoragePermission(FragmentActivity videoCallActivity, CallbackListString callbackListString) {
        PermissionHelper.requestPermissionsCore(videoCallActivity, (result) -> {
            onPermissionResult(videoCallActivity, callbackListString, result);
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    public static DynamicUploadManager getInstance() {
        if (instance == null) {
            synchronized (DynamicUploadManager.class) {
                instance = new DynamicUploadManager();
            }
        }
        return instance;
    }

    private void onPermissionResult(FragmentActivity activity, CallbackListString callback, int result) {
        // Only result 1 opens the picker; for any other value nothing happens and the callback is
        // never called.
        if (result == 1) {
            // Reset before each pick so a previous video selection does not carry over to a new
            // image selection.
            isVideo = false;
            openPicker(activity, callback);
        }
    }


    /**
     * 打开选择器
     */
    private void openPicker(Activity listContextDelegateWithToolbar, final CallbackListString callback) {
        // All MIME types are allowed, at most 9 items, and only videos between 5 and 60 seconds
        // are offered; thumbnails load through GlideImageLoader.
        AppUtil2.createPictureSelectorById(listContextDelegateWithToolbar, SelectMimeType.ofAll()).setMaxSelectNum(9)
                .setFilterVideoMaxSecond(60)
                .setFilterVideoMinSecond(5)
                .setImageEngine(GlideImageLoader.getInstance())
                .forResult(new CancelListener() {
                    @Override
                    public void onResult(ArrayList result) {
                        // The result is stored even when no callback was given.
                        selectedMedia = result;
                        if (callback != null) {
                            List list = collectPaths(result);
                            callback.onCallback(list);
                        }
                    }
                });
    }

    /**
     * 取照片或者视频的地址
     */
    private List collectPaths(List mediaList) {
        // Returns null rather than an empty list, so the callback can receive null.
        if (null == mediaList || mediaList.size() == 0) {
            AppLog.logFlow(logPrefix + "mediaList == null");
            return null;
        } else {
            // Only the first item decides the flag: a selection that starts with an image reports
            // false even if videos follow.
            String mimeType = ((LocalMedia) mediaList.get(0)).getMimeType();
            if (!TextUtils.isEmpty(mimeType)) {
                if (mimeType.contains("video")) {
                    isVideo = true;
                }
            }
            List pathList = new ArrayList();
            for (Object mediaObj : mediaList) {
                if (null == mediaObj) continue;
                LocalMedia media = (LocalMedia) mediaObj;
                // Paths are tried in the order compressed, real, original, cut, and the first
                // non-empty one wins. An item with no compressed path but real path "/a.jpg" gives
                // "/a.jpg". An item with all four empty adds nothing, so the list can be shorter
                // than the selection.
                String compressPath = media.getCompressPath();//压缩之后的
                if (!TextUtils.isEmpty(compressPath)) {
                    AppLog.logFlow(logPrefix + "CompressPath=" + compressPath);
                    pathList.add(compressPath);
                    continue;//跳出本次循环
                }
                String realPath = media.getRealPath();
                if (!TextUtils.isEmpty(realPath)) {
                    AppLog.logFlow(logPrefix + "RealPath=" + realPath);
                    pathList.add(realPath);
                    continue;//跳出本次循环
                }

                String path = media.getPath();//原始图片地址
                if (!TextUtils.isEmpty(path)) {
                    AppLog.logFlow(logPrefix + "Path=" + path);
                    pathList.add(path);
                    continue;//跳出本次循环
                }
                String cutPath = media.getCutPath();//裁剪之后的
                if (!TextUtils.isEmpty(cutPath)) {
                    AppLog.logFlow(logPrefix + "CutPath=" + cutPath);
                    pathList.add(cutPath);
                }
            }
            // Logging only; the list is returned unchanged.
            if (pathList.size() > 0) {
                Iterator iterator = pathList.iterator();
                while (iterator.hasNext()) {
                    AppLog.logFlow(logPrefix + "Result:" + (String) iterator.next());
                }
            }
            return pathList;
        }
    }

    /**
     * 选择照片或者视频
     */
    public void selectMedia(Activity listContextDelegateWithToolbar, CallbackListString callback) {
        // A null or finishing activity returns silently and the callback is never called.
        if (null == listContextDelegateWithToolbar) {
            return;
        }
        if (listContextDelegateWithToolbar.isFinishing()) {
            return;
        }
        // The cast needs a FragmentActivity; any other Activity throws ClassCastException here.
        requestStoragePermission((FragmentActivity) listContextDelegateWithToolbar, callback);
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void clear() {
        if (null != selectedMedia) {
            // Empties the list object the picker returned, then drops the reference.
            selectedMedia.clear();
            selectedMedia = null;
        }
    }
}
