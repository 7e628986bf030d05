// Stand-in for the share channel's install/wake-up attribution SDK: it keeps the launch link, no attribution service behind it.
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WakeUpLinkTracker {

    private static Activity host;
    private static Uri wakeUpData;

    public static void init(Activity activity, Intent intent) {
        host = activity;
        handleNewIntent(intent);
    }

    public static void handleNewIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            wakeUpData = intent.getData();
        }
    }

    public static void release() {
        host = null;
    }
}
