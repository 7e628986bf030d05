package app.media;

import android.graphics.Bitmap;

/** Hands over a bitmap that ImageLoader loaded. */
public abstract class BitmapLoadCallback {
    public abstract void onSuccess(Bitmap bitmap);

    /** Loading failed; nothing to do unless a caller overrides it. */
    public void onFail() {
    }
}
