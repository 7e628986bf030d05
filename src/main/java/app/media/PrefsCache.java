/*
 * Reads and writes the private preferences file "ZyFishCache" through a static SharedPreferences
 * and one shared editor. getInstance opens both from ApplicationHolder's context on first use with
 * a non-null context. Until then, getters return their default and puts do nothing. Every getter
 * returns the default for an empty key or a read exception, and every put is applied at once.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsCache {
    private static PrefsCache instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private PrefsCache() {
    }

    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        // Runs on every call, so a later call can still open the file if the context was null
        // earlier.
        initPrefs(ApplicationHolder.Companion.getContextProperty());
        return instance;
    }

    private static void initPrefs(Context context) {
        if (context == null) return;
        if (prefs == null) {
            prefs = context.getSharedPreferences("ZyFishCache", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = prefs.edit();
            editor.apply();
        }
    }

    public void clearAll() {
        if (prefs == null) return;
        // Uses its own editor, so clearing works whenever the file is open.
        SharedPreferences.Editor e = prefs.edit();
        if (e != null) {
            e.clear();
            e.apply();
        }
    }

    public String getString(String key) {
        // A missing key gives null, since null is the default passed on.
        if (TextUtils.isEmpty(key)) return null;
        try {
            return prefs != null ? prefs.getString(key, null) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean getBoolean(String key, boolean defVal) {
        if (TextUtils.isEmpty(key)) return defVal;
        try {
            return prefs != null ? prefs.getBoolean(key, defVal) : defVal;
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public int getInt(String key, int defVal) {
        if (TextUtils.isEmpty(key)) return defVal;
        try {
            // A value stored under this key with another type throws ClassCastException, which is
            // caught here; the key is logged and defVal returned.
            return prefs != null ? prefs.getInt(key, defVal) : defVal;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError("Get int exception fail:" + key + " msg:" + e.getMessage());
            return defVal;
        }
    }

    public long getLong(String key, long defVal) {
        if (TextUtils.isEmpty(key)) return defVal;
        try {
            return prefs != null ? prefs.getLong(key, defVal) : defVal;
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        if (editor != null) {
            // The shared editor is applied after each put, so the write reaches memory at once and
            // the disk asynchronously.
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }
}
