/*
 * Process-wide singleton that relays lifecycle events to one RecommendHelper set through
 * setFragment, mostly starting and stopping the helper's TV wall. Every relay is skipped while no
 * helper is set.
 */
package app.home;

public class RecommendFraManager {
    private static RecommendFraManager instance;
    private final String logTag = "RecommendFraManager_";
    private RecommendHelper fragment;

    private RecommendFraManager() {}

    public static RecommendFraManager getInstance() {
        if (instance == null) {
            synchronized (RecommendFraManager.class) {
                instance = new RecommendFraManager();
            }
        }
        return instance;
    }

    public void onResume() {
        if (fragment != null) fragment.onPause();
    }

    public void onPause() {
        if (fragment != null) fragment.stopTvWall();
    }


    public void onStop() {
        if (fragment != null) fragment.resumeTvWall();
    }

    /**
     * Releases the helper and drops the reference, so later relays do nothing until setFragment is
     * called again.
     */
    public void onDestroy() {
        if (fragment != null) {
            fragment.release();
            fragment = null;
        }
    }

    public void setFragment(RecommendHelper helper) {
        this.fragment = helper;
    }

    /**
     * On hide, the helper refreshes its empty view.
     */
    public void onHide() {
        if (fragment != null) {
            fragment.updateEmptyView();
        }
    }
}
