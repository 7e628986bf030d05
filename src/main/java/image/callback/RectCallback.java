/*
 * Receives the crop rectangle, and separately the current scale and angle.
 */
package image.callback;

import android.graphics.RectF;

public interface RectCallback {

    void onCropRect(RectF cropRect);

    void onScale(float currentScale, float currentAngle);
}
