package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The local store of the tracking points: how often each point was uploaded per day, and when the
 * store was last cleared (one preferences file, "PointListSp").
 */
public final class PointStore {

    private static volatile PointStore instance;

    private final SharedPreferences prefs;

    private PointStore(Context context) {
        prefs = context.getSharedPreferences("PointListSp", Context.MODE_PRIVATE);
    }

    /** The one store; a null context falls back to the application. */
    public static PointStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PointStore.class) {
                if (instance == null) {
                    Context app = context != null ? context.getApplicationContext() : Utils.getApp();
                    instance = new PointStore(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
