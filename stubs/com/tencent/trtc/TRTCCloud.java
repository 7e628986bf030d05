// Stand-in for Tencent TRTC (native): a plain stand-in that lets the call and camera screens run. It keeps the
// local preview state (view, camera side, sensor mode, frame listener), the room entered and the remote users'
// views, and tells the listener of entering and leaving; it captures, sends and renders no media, so a snapshot
// has no frame to give.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCloudVideoView localView;
    private TRTCCloudListener.TRTCVideoFrameListener frameListener;
    private int gSensorMode;
    private TRTCCloudListener listener;
    private String room;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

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

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Enters the room the params name (strRoomId, else roomId); the listener hears onEnterRoom. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params.strRoomId != null && !params.strRoomId.isEmpty() ? params.strRoomId : String.valueOf(params.roomId);
        final TRTCCloudListener l = listener;
        if (l != null) main.post(() -> l.onEnterRoom(1));
    }

    /** Starts the microphone at the given quality: the stand-in has none, and captures nothing. */
    public void startLocalAudio(int quality) {
    }

    /** Leaves the room entered, if any, and drops the remote views; the listener hears onExitRoom. */
    public void exitRoom() {
        remoteViews.clear();
        if (room == null) return;
        room = null;
        final TRTCCloudListener l = listener;
        if (l != null) main.post(() -> l.onExitRoom(0));
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    /** A custom message to the others in the room; false outside a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return room != null;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }
}
