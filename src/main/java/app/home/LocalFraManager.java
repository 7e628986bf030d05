/*
 * Process-wide singleton that relays lifecycle events to one HomeFraLocalHelper set through
 * setFragment. Each relay does nothing while no helper is set, and onDestroy releases the helper
 * and clears the reference.
 */
package app.home;

public class LocalFraManager {
    private static LocalFraManager instance;
    private final String logTag = "LocalFraManager_";
    private HomeFraLocalHelper fragment;

    private LocalFraManager() {}

    public static LocalFraManager getInstance() {
        if (instance == null) {
            synchronized (LocalFraManager.class) {
                instance = new LocalFraManager();
            }
        }
        return instance;
    }

    public void onPause() {
        if (fragment != null) fragment.stopAdapterAnimations();
    }

    public void onStop() {
        if (fragment != null) fragment.startAdapterAnimations();
    }

    public void onDestroy() {
        if (fragment != null) {
            fragment.release();
            fragment = null;
        }
    }

    public void setFragment(HomeFraLocalHelper helper) {
        this.fragment = helper;
    }

    /**
     * On hide, the helper's empty background is refreshed.
     */
    public void onHide() {
        if (fragment != null) {
            fragment.updateEmptyBackground();
        }
    }

}
