// Stand-in for the beauty effects SDK's effect manager (not served, native): no effect engine is present, so init
// reports an error, no resource loads and no frame is processed.
package app.effect;

import android.content.Context;

import app.effect.base.EffectConfigBase;
import app.effect.provider.EffectProvider;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

public class EffectManager {
    /** The code init returns: the engine is not available. */
    static final int ERROR_NO_ENGINE = -1;

    private boolean initialised;

    public EffectManager(Context context, EffectConfigBase config, EffectProvider provider) {
    }

    public int init() {
        initialised = false;
        return ERROR_NO_ENGINE;
    }

    public int destroy() {
        initialised = false;
        return 0;
    }

    public boolean processFrame(int srcTexture, int dstTexture, int width, int height,
                                EffectsSDKEffectConstants.Rotation rotation, long timestamp) {
        return initialised;
    }

    public boolean initResources(String[] resources) {
        return initialised;
    }

    public boolean loadResource(String effect) {
        return initialised;
    }

    public void setOption(boolean frontCamera) {
    }

    public boolean setStyle(String styleName, String categoryType, float intensity) {
        return initialised;
    }

    public boolean setIntensity(float intensity) {
        return initialised;
    }
}
