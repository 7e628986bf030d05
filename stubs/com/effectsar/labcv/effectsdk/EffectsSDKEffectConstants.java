// Stand-in for the BytePlus effects SDK (not served, native): the constants the beauty screens pass.
package com.effectsar.labcv.effectsdk;

public class EffectsSDKEffectConstants {
    public enum Rotation { CLOCKWISE_ROTATE_0, CLOCKWISE_ROTATE_90, CLOCKWISE_ROTATE_180, CLOCKWISE_ROTATE_270 }

    public enum TextureFormat { Texure2D, Texture_Oes }
}
