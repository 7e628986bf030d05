/*
 * Process-wide singleton that stores string values in the private SharedPreferences file
 * "CachePreDynamic_". getInstance creates the instance under a double-checked lock, and on every
 * call it tries to set up the shared static preferences and editor from the application context.
 * Until that context exists, both stay null: reads return null and writes are silently dropped.
 * Writes go through one shared editor on a new thread for each save.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 动态信息缓存
 */
public class DynamicInfoCache {

    private static DynamicInfoCache sInstance;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private DynamicInfoCache() {
    }

    public static DynamicInfoCache getInstance() {
        if (sInstance == null) {
            synchronized (DynamicInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new DynamicInfoCache();
                }
            }
        }
        // Runs on every call, not only the first, so a call made after the context becomes
        // available still sets up the preferences.
        initPrefs();
        return sInstance;
    }

    /**
     * 初始化 SharedPreferences
     */
    private static void initPrefs() {
        // 初始化 Preferences
        Context mContext = ApplicationHolder.Companion.getContextProperty();
        if (mContext == null) {
            return;
        }
        if (preferences == null) {
            preferences = mContext.getSharedPreferences("CachePreDynamic_", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            // One editor is kept and reused for every write.
            editor = preferences.edit();
            editor.apply();
        }
    }


    /**
     * SharedPreferences 异步写入
     */
    private static void putStringSync(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
            // apply updates the in-memory values at once and writes to disk asynchronously.
            editor.apply();

            AppLog.logPrint("缓存动态信息");
        }
    }

    /*
     * 接口
     * */

    public String readValue(String key) {
        // A null or empty key returns null, the same result as a missing key.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            String result = null;
            if (preferences != null) {
                result = preferences.getString(key, null);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void save(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Each save starts its own thread, so two quick saves to one key can land in either order.
        new Thread(() -> {
            putStringSync(key, value);
        }).start();
    }
}
