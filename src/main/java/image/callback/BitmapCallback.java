package image.callback;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface definition for callbacks to be invoked when bitmap (cropped, loaded) is ready.
 */
public interface BitmapCallback {

    /**
     * Delivers the decoded bitmap, its EXIF info and both uris.
     */
    void onLoaded(Bitmap loaded, model.ExifInfo exifInfo, Uri ppInputUri, Uri ppOutUri);

    void onFailure(Exception exception);

}
