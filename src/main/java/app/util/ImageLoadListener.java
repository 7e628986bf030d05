package app.util;

import android.graphics.Bitmap;

/** The bitmap a load gave, or why it failed. */
public interface ImageLoadListener {
    void onSuccess(Bitmap bitmap);

    /** A failed load; nothing to do unless the listener overrides it. */
    default void onFail(String msg) {
    }
}
