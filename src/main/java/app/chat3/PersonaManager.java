package app.chat3;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.PersonaRespond;

import app.media.AppLog;

/**
 * Holds the signed-in user's own profile between the profile and edit pages. Pages that change
 * the profile clear it, so the next page loads it fresh.
 */
public class PersonaManager {
    private static volatile PersonaManager instance;

    private PersonaRespond cachedInfo;
    private Runnable pendingCallback;

    private PersonaManager() {
    }

    public static PersonaManager getInstance() {
        if (instance == null) {
            synchronized (PersonaManager.class) {
                if (instance == null) instance = new PersonaManager();
            }
        }
        return instance;
    }

    /**
     * Reads a profile from data (a PersonaRespond, or its JSON) and keeps it; with no data it
     * returns the profile kept last, or null when none is kept.
     */
    public PersonaRespond parsePersona(Activity activity, Object data) {
        if (data instanceof PersonaRespond) {
            cachedInfo = (PersonaRespond) data;
        } else if (data instanceof String && !TextUtils.isEmpty((String) data)) {
            try {
                cachedInfo = new Gson().fromJson((String) data, PersonaRespond.class);
            } catch (Exception e) {
                AppLog.logInfo("PersonaManager 资料解析失败：" + e.getMessage());
            }
        }
        return cachedInfo;
    }

    public void clearCachedInfo() {
        cachedInfo = null;
    }

    /** Drops the work a closed page left waiting for the profile. */
    public void clearCallback() {
        pendingCallback = null;
    }
}
