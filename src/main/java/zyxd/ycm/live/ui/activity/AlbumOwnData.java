/*
 * Static helpers that fetch the logged-in user's album, using the CacheData user id for both id
 * arguments. requestPhotoInfo hands the raw PicOrVideoList to its callback. requestPhotoList turns
 * the result into full links, videos first and then pictures, and keeps them in the shared
 * photoList. Both callbacks are posted to the main thread. On failure only a toast is shown and
 * the callback is not called.
 */
package zyxd.ycm.live.ui.activity;

import app.media.ActivityStack;
import app.media.AppLog;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackListString;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.ToastUtil;

public class AlbumOwnData {

    /**
     * A single list shared by all callers. It is null until the first successful requestPhotoList,
     * and after that it is cleared and refilled in place.
     */
    private static List<String> photoList;

    public static List<String> getPhotoList() {
        return photoList;
    }

    /**
     * 接口请求完整相册信息
     */
    public static void requestPhotoInfo(CallBackObj callBackObj) {
        long userId = CacheData.INSTANCE.getMUserId();
        // The same id goes in both the first and second arguments.
        ApiRequests.getAlbumList(userId, userId, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String errMsg, int errCode, int type) {
                super.onFail(errMsg, errCode, type);
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int requestCode) {
                super.onSuccess(obj, msg, code, requestCode);
                // A null or non-PicOrVideoList result ends here without calling the callback.
                if (obj == null) {
                    return;
                }
                if (obj instanceof PicOrVideoList) {
                    // The callback is posted to the main handler so it can update views.
                    ActivityStack.mainHandler.post(() -> {
                        if (callBackObj != null) {
                            callBackObj.onBack(obj);
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据接口请求完整相册信息
     */
    public static void requestPhotoList(CallbackListString callBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        ApiRequests.getAlbumList(userId, userId, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String errMsg, int errCode, int type) {
                super.onFail(errMsg, errCode, type);
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int requestCode) {
                super.onSuccess(obj, msg, code, requestCode);
                if (obj == null) {
                    return;
                }
                if (obj instanceof PicOrVideoList) {
                    List<String> infoList = new ArrayList<>();
                    // The list is cleared instead of replaced, so references obtained from
                    // getPhotoList or from earlier callbacks see the new contents.
                    if (photoList != null) {
                        photoList.clear();
                    } else {
                        photoList = new ArrayList<>();
                    }
                    PicOrVideoList picOrVideoList = (PicOrVideoList) obj;
                    // Videos are added before pictures. Example: one video and two pictures give
                    // the video at index 0 and the pictures at indexes 1 and 2.
                    List<String> videos = picOrVideoList.getC();
                    if (videos != null && videos.size() > 0) {
                        infoList.addAll(videos);
                    }
                    List<String> pics = picOrVideoList.getB();
                    if (pics != null && pics.size() > 0) {
                        infoList.addAll(pics);
                    }

                    if (infoList.size() > 0) {
                        for (String photo : infoList) {
                            // Uses the same link format as AlbumActivity: the prefix from getA(),
                            // then the user id, "_" and the file name.
                            String photoLink = picOrVideoList.getA() + userId + "_" + photo;
                            AppLog.logFlow("相册信息链接：" + photoLink);
                            photoList.add(photoLink);
                        }
                    }
                    // The callback is posted even when the list is empty, and it receives the
                    // shared list itself, not a copy.
                    ActivityStack.mainHandler.post(() -> {
                        if (callBack != null) {
                            callBack.onCallback(photoList);
                        }
                    });
                }
            }
        });
    }
}
