// Stand-in for Tencent TRTC (native): which camera the local preview uses.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }
}
