package com.jaltavel.baselibrary.callback;

import android.app.Activity;

/**
 * Hands back an activity.
 */
public interface CallbackActivity {
    void back(Activity activity);
}
