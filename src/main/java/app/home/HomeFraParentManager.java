/*
 * Process-wide singleton that forwards callbacks to one HomeFraParentHelper registered through
 * setFragment. Every forwarding method does nothing while no helper is set, so setFragment must
 * come first. onDestroy releases the helper and clears it, after which callbacks are dropped
 * again. Go by the setter each method calls: removeCallback, for example, installs the callback as
 * the finish callback.
 */
package app.home;

import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackThreeParams;

import zyxd.ycm.live.ui.fragment.HomeFraParentHelper;

public class HomeFraParentManager {
    private static HomeFraParentManager instance;
    private HomeFraParentHelper fragment;
    private final String logTag = "HomeFraParentManager_";

    private HomeFraParentManager() {}

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static HomeFraParentManager getInstance() {
        if (instance == null) {
            synchronized (HomeFraParentManager.class) {
                instance = new HomeFraParentManager();
            }
        }
        return instance;
    }

    public void onDestroy() {
        if (fragment != null) {
            fragment.release();
            fragment = null;
        }
    }

    public void setFragment(HomeFraParentHelper helper) {
        this.fragment = helper;
    }

    public void addCallback(Callback callback) {
        if (fragment != null) {
            fragment.setLoadCallback(callback);
        }
    }

    public void removeCallback(Callback callback) {
        if (fragment != null) {
            fragment.setFinishCallback(callback);
        }
    }

    public void setCallback(Callback callback) {
        if (fragment != null) {
            fragment.setRefreshCallback(callback);
        }
    }

    public void addParamsCallback(CallbackThreeParams callback) {
        if (fragment != null) {
            fragment.setNewcomerScreenAgeCallback(callback);
        }
    }

    public void setParamsCallback(CallbackThreeParams callback) {
        if (fragment != null) {
            fragment.setRecommendScreenAgeCallback(callback);
        }
    }
}
