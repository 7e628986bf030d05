/*
 * Keeps strings in the private SharedPreferences file "CachePreConversation". getInstance creates
 * the singleton and calls init every time; init opens the preferences and one shared editor once
 * ApplicationHolder supplies a context. saveString writes through that editor on a new thread,
 * while getString reads on the calling thread.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 会话信息缓存（SharedPreferences）
 */
public class PreferenceCache {

    private static PreferenceCache instance;
    /**
     * Set by init and null until a context is available; until then saves are dropped and reads
     * return null.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private PreferenceCache() {
    }

    public static PreferenceCache getInstance() {
        if (null == instance) {
            synchronized (PreferenceCache.class) {
                if (null == instance) {
                    instance = new PreferenceCache();
                }
            }
        }
        init();
        return instance;
    }

    private static void init() {
        Context context = ApplicationHolder.instance.getContextProperty();
        if (null == context) return;
        if (null == preferences) {
            preferences = context.getSharedPreferences("CachePreConversation", Context.MODE_PRIVATE);
        }
        if (null == editor) {
            editor = preferences.edit();
            editor.apply();
        }
    }

    private static void putString(String key, String data) {
        if (null != editor) {
            editor.putString(key, data);
            // apply() updates the in-memory values at once and writes to disk in the background.
            editor.apply();
        }
    }

    public String getString(String key) {
        // Every stored key is logged before the lookup, even when the key is empty.
        Map<String, ?> all = preferences == null ? null : preferences.getAll();
        if (all != null && all.size() > 0) {
            Iterator<String> iterator = all.keySet().iterator();
            while (iterator.hasNext()) {
                AppLog.logFlow("当前缓存的数据信息：" + iterator.next());
            }
        }
        if (TextUtils.isEmpty(key)) return null;
        try {
            if (preferences != null) return preferences.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveString(String key, final String data) {
        if (TextUtils.isEmpty(key)) return;
        // Each save starts its own thread and returns before the write, so a getString right after
        // may not yet see the new value.
        new Thread(() -> putString(key, data)).start();
    }

}
