/*
 * Process-wide holder for one NewcomerHomeHelper that forwards pause, resume, release and
 * empty-background refresh to it; each forward is skipped while no helper is set.
 */
package app.home;

/**
 * 首页新人管理器
 */
public class NewcomerHomeManager {

    private final String logTag = "NewcomerFraManager_";
    private static NewcomerHomeManager instance;
    private NewcomerHomeHelper helper;

    private NewcomerHomeManager() {

    }

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static NewcomerHomeManager getInstance() {
        if (instance == null) {
            synchronized (NewcomerHomeManager.class) {
                instance = new NewcomerHomeManager();
            }
        }
        return instance;
    }

    public void pauseNewcomer() {
        if (helper != null) {
            helper.pauseAdapterAnimations();
        }
    }

    public void resumeNewcomer() {
        if (helper != null) {
            helper.resumeAdapterAnimations();
        }
    }

    /**
     * After release the helper is dropped, so setHelper must be called again before any forward
     * takes effect.
     */
    public void release() {
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    public void setHelper(NewcomerHomeHelper helper) {
        this.helper = helper;
    }

    public void refreshBackground() {
        if (helper != null) {
            helper.updateEmptyBackground();
        }
    }
}
