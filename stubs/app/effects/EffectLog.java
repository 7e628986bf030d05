// Stand-in for the beauty effects SDK's helper code (not served, native): its error log, written to the platform log.
package app.effects;

import android.util.Log;

public class EffectLog {
    private static final String TAG = "Effect";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
