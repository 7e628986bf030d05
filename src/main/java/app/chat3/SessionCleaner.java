/*
 * Resets static session state: empties and drops the pending list, clears the flag and drops both
 * cached adapters.
 */
package app.chat3;

import java.util.List;

import banner.ui.BannerAdapter2;
import ui.adapter.LoveStoryEnterAdapter;

public abstract class SessionCleaner {
    private static List pendingList;
    private static boolean flag = false;
    private static BannerAdapter2 cachedManager;
    private static LoveStoryEnterAdapter cachedState;

    public static void clear() {
        // Clearing before nulling also empties the list for any other holder of the same
        // reference.
        if (pendingList != null) {
            pendingList.clear();
        }
        pendingList = null;
        flag = false;
        cachedManager = null;
        cachedState = null;
    }
}
