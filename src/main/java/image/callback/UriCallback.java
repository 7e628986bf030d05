/*
 * Receives the cropped image's URI, crop offsets and size, or an error.
 */
package image.callback;

import android.net.Uri;

public interface UriCallback {

    void onCropped(Uri lastUri, int cropOffsetX, int cropOffsetY, int imageWidth, int imageHeight);

    void onError(Throwable t);
}
