/*
 * Lazily created singleton around one RespondOnlineUserList field, which clear() resets to null.
 */
package app.request;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

/**
 * 在线用户缓存
 */
public class NearbyOnlineUserCache {

    private static NearbyOnlineUserCache instance;
    /**
     * An instance field, so it lives as long as the singleton instance does.
     */
    private RespondOnlineUserList users;

    private NearbyOnlineUserCache() {

    }

    public static NearbyOnlineUserCache getInstance() {
        if (instance == null) {
            synchronized (NearbyOnlineUserCache.class) {
                instance = new NearbyOnlineUserCache();
            }
        }
        return instance;
    }

    public void clear() {
        users = null;
    }
}
