// Stand-in for the beauty effects SDK's resource provider (not served): one per process; it ships no resources.
package app.effect.provider;

import android.content.Context;

public class EffectProvider {
    private static EffectProvider instance;

    public static synchronized EffectProvider getInstance(Context context) {
        if (instance == null) instance = new EffectProvider();
        return instance;
    }
}
