// Stand-in for the beauty effects SDK's device-orientation helper (not served): it reports the rotation the frames
// are in, upright while no sensor is listened to.
package app.effects;

import android.content.Context;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

public class EffectHelper {
    public static void startListening(Context context) {
    }

    public static void stopListening() {
    }

    public static EffectsSDKEffectConstants.Rotation getRotation() {
        return EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
    }
}
