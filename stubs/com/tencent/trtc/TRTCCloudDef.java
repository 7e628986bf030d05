// Stand-in for Tencent TRTC (native): constants and the video frame handed to frame listeners.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;
    public static final int TRTC_GSENSOR_MODE_DISABLE = 0;

    public static class TRTCTexture {
        public int textureId;
    }

    public static class TRTCVideoFrame {
        public int width;
        public int height;
        public TRTCTexture texture = new TRTCTexture();
    }
}
