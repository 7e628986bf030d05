// Stand-in for the beauty effects SDK's licence and resource check (not served): there is no licence for the SDK
// here, so the effect resources are never ready.
package app.effects;

import android.app.Activity;
import android.content.Context;

public class EffectPermission {
    private boolean resourceReady;

    public EffectPermission(Activity activity, Context context) {
    }

    /** Checks the licence again; without one, the resources stay not ready. */
    public void reload() {
        resourceReady = false;
    }

    public boolean isResourceReady() {
        return resourceReady;
    }
}
