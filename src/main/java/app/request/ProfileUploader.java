/*
 * Uploads a Perfect profile through FFindPresenter.uploadUserInfo, one upload at a time. The
 * uploading flag and the result callback are static, so the response goes to whichever non-null
 * callback upload last stored, even one passed while the upload was already running. A call made
 * while uploading is dropped unless 10 seconds have passed since the last upload began.
 */
package app.request;

import com.jaltavel.baselibrary.bean.Perfect;

import app.media.AppLog;

import callback.UploadCallback;

import zyxd.ycm.live.mvp.presenter.FFindPresenter;

/**
 * 用户信息上传
 */
public class ProfileUploader {

    private long lastRequestTime;
    /**
     * Replaced by every upload call with a non-null callback, including calls dropped because an
     * upload is running.
     */
    private static UploadCallback callback;
    private static boolean uploading;
    private static ProfileUploader instance;

    private ProfileUploader() {
    }

    public static ProfileUploader getInstance() {
        if (instance == null) {
            synchronized (ProfileUploader.class) {
                instance = new ProfileUploader();
            }
        }
        return instance;
    }

    private boolean isExpired() {
        return (System.currentTimeMillis() - lastRequestTime) >= 10 * 1000;
    }

    private static void requestUpload(Perfect perfect, final UploadCallback callback) {
        FFindPresenter presenter = new FFindPresenter();
        LoginCallbackAdapter delegate = new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int payStatus) {
                super.onFail(msg, code, payStatus);
                uploading = false;
                // The static field is read here, not the method parameter, so the newest
                // registered callback gets the result.
                if (ProfileUploader.callback != null) {
                    AppLog.logInfo("完善信息失败回调：msg= " + msg + "--code= " + code);
                    // Failure is reported with null data, the server message and code, and 0 as
                    // the last argument.
                    ProfileUploader.callback.onCallback(null, msg, code, 0);
                }
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int payStatus) {
                super.onSuccess(o, msg, code, payStatus);
                uploading = false;
                if (ProfileUploader.callback != null) {
                    AppLog.logInfo("完善信息成功回调：" + o);
                    ProfileUploader.callback.onCallback(o, msg, code, 0);
                }
            }
        };

        AppLog.logFlow("上传信息处理：" + perfect);
        presenter.uploadUserInfo(perfect, delegate);
    }

    public synchronized void upload(Perfect perfect, final UploadCallback callback) {
        synchronized (ProfileUploader.class) {
            if (callback != null) {
                ProfileUploader.callback = callback;
            }
            if (isExpired()) {
                uploading = false;
            }
            if (uploading) {
                AppLog.logInfo("正在上传用户信息");
                return;
            }
            uploading = true;
            lastRequestTime = System.currentTimeMillis();
            requestUpload(perfect, callback);
        }
    }
}
