/*
 * Looks up a user's intimacy info, first in IntimacyTaskManager's in-memory results and then in
 * CacheStore under a key built from the user id.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;

import app.media.AppDataCache;
import app.media.CacheStore;

/**
 * 会话用户的亲密度信息（守护、亲密度称号等）：先取本次登录已查询到的，没有时取本地缓存。
 */
public class GuardManager {

    private static final GuardManager instance = new GuardManager();

    public static GuardManager getInstance() {
        return instance;
    }

    public IntimacyLevelInfo queryIntimacyInfo(String userId) {
        // A null or empty id returns null without touching either source.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        IntimacyLevelInfo info = IntimacyTaskManager.getInstance().getIntimacy(userId);
        if (info != null) {
            return info;
        }
        // Takes this path only when IntimacyTaskManager has no entry for the user.
        String key = AppDataCache.INSTANCE.buildKey("key_intimacy_cache_", userId);
        return CacheStore.INSTANCE.getObject(key, IntimacyLevelInfo.class);
    }
}
