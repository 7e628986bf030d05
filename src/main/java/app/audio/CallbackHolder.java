/*
 * Holds one process-wide CallBackObj that any code can read or set; each setCallback replaces the
 * previous one.
 */
package app.audio;

import com.jaltavel.baselibrary.callback.CallBackObj;

public abstract class CallbackHolder {
    public static CallBackObj callback;

    public static void setCallback(CallBackObj cb) {
        callback = cb;
    }
}
