/*
 * Lazily created singleton whose clearTabs() resets the home tab list to null.
 */
package app.request;

import com.jaltavel.baselibrary.bean.HomeTabObjectList;

/**
 * top table顶部列表数据
 */
public class TopTableCache {

    private static TopTableCache instance;
    private String tag = "TopTableManager";
    /**
     * Static rather than per instance, so the list belongs to the class whichever instance clears
     * it.
     */
    private static HomeTabObjectList tabObjects;

    private TopTableCache() {

    }

    public static TopTableCache getInstance() {
        if (instance == null) {
            synchronized (TopTableCache.class) {
                instance = new TopTableCache();
            }
        }
        return instance;
    }

    public void clearTabs() {
        tabObjects = null;
    }
}
