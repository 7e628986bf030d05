// Stand-in for the beauty effects SDK's render session (not served, native): no effect engine is present, so a frame
// passes through unchanged and no output texture is made.
package app.effects;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

public class EffectSdk {
    /** How a frame is flipped on its way through the session. */
    public static class FrameConfig {
        boolean flipX;
        boolean flipY;

        public void flip(boolean x, boolean y) {
            flipX = x;
            flipY = y;
        }
    }

    /** Without an engine the input texture is handed back as the result. */
    public int processTexture(int srcTexture, EffectsSDKEffectConstants.TextureFormat srcFormat,
                              EffectsSDKEffectConstants.TextureFormat dstFormat, int width, int height, FrameConfig config) {
        return srcTexture;
    }

    /** No texture can be allocated without the engine: 0 is GL's "no texture". */
    public int getOutputTexture(int width, int height) {
        return 0;
    }

    /** Nothing is drawn: the engine that would copy the frame is not there. */
    public void renderFrame(int srcTexture, int dstTexture, EffectsSDKEffectConstants.TextureFormat srcFormat,
                            EffectsSDKEffectConstants.TextureFormat dstFormat, int width, int height, FrameConfig config) {
    }

    public void release() {
    }
}
