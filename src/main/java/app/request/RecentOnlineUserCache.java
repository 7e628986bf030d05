/*
 * Lazily created singleton around one RespondOnlineUserList field, which clear() resets to null.
 */
package app.request;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

/**
 * 在线用户缓存
 */
public class RecentOnlineUserCache {

    private static RecentOnlineUserCache instance;

    /**
     * An instance field, so it lives as long as the singleton instance does.
     */
    private RespondOnlineUserList users;

    private RecentOnlineUserCache() {

    }

    public static RecentOnlineUserCache getInstance() {
        if (instance == null) {
            synchronized (RecentOnlineUserCache.class) {
                instance = new RecentOnlineUserCache();
            }
        }
        return instance;
    }

    public void clear() {
        users = null;
    }
}
