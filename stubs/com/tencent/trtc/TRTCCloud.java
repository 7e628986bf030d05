// Stand-in for Tencent TRTC (native): a plain stand-in that lets the call and camera screens run. It keeps the
// local preview state (view, camera side, sensor mode, frame listener) but captures and renders no video, so a
// snapshot has no frame to give.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCloudVideoView localView;
    private TRTCCloudListener.TRTCVideoFrameListener frameListener;
    private int gSensorMode;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.setFrontCamera(frontCamera);
        localView = view;
        if (frameListener != null) frameListener.onGLContextCreated();
    }

    public void stopLocalPreview() {
        localView = null;
        if (frameListener != null) frameListener.onGLContextDestory();
    }

    public void switchCamera() {
        deviceManager.setFrontCamera(!deviceManager.isFrontCamera());
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener) {
        if (frameListener != null && listener != frameListener && localView != null) frameListener.onGLContextDestory();
        frameListener = listener;
        return 0;
    }

    public void snapshotVideo(String userId, int streamType, final TRTCCloudListener.TRTCSnapshotListener listener) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshotComplete(null);
            }
        });
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }
}
