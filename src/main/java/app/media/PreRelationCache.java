/*
 * Stores string values in their own private SharedPreferences file, separate from DiskCache's,
 * behind a lazily created singleton. getInstance must run before any read or write, because it
 * opens the preferences and editor once AppContext can give a context. Until then reads return
 * null and writes do nothing.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreRelationCache {
    private static PreRelationCache instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private PreRelationCache() {
    }

    /**
     * initPrefs runs on every call, so a later call can open the preferences if the context was
     * missing at first.
     */
    public static PreRelationCache getInstance() {
        if (instance == null) {
            synchronized (PreRelationCache.class) {
                if (instance == null) instance = new PreRelationCache();
            }
        }
        initPrefs();
        return instance;
    }

    private static void initPrefs() {
        Context context = AppContext.getContext();
        if (context == null) return;
        if (prefs == null) {
            prefs = context.getSharedPreferences("CachePreRelation", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = prefs.edit();
            editor.apply();
        }
    }

    private static void putCache(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * A null or empty key, or unopened preferences, both give null, just like an absent key.
     */
    public String getCache(String key) {
        try {
            if (TextUtils.isEmpty(key)) return null;
            if (prefs != null) {
                return prefs.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveCacheAsync(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        // One thread per save, so two quick saves to the same key may finish in either order.
        new Thread(() -> putCache(key, value)).start();
    }
}
