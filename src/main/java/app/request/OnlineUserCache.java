/*
 * Lazily created singleton around one RespondOnlineUserList field, which clear() resets to null.
 */
package app.request;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

/**
 * 在线用户缓存
 */
public class OnlineUserCache {

    private static OnlineUserCache instance;
    /**
     * An instance field, tied to the single shared instance.
     */
    private RespondOnlineUserList users;

    private OnlineUserCache() {

    }

    public static OnlineUserCache getInstance() {
        if (instance == null) {
            synchronized (OnlineUserCache.class) {
                instance = new OnlineUserCache();
            }
        }
        return instance;
    }

    public void clear() {
        users = null;
    }
}
