/*
 * Clips a view to a rounded rectangle that covers its current full width and height, with a fixed
 * corner radius. The view must have outline clipping turned on for the clip to apply.
 */
package app.media;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 处理下圆角
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {

    private float radius;

    public RoundOutlineProvider(float radius) {
        super();
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Null view or outline leaves the outline unchanged.
        if (view != null) {
            Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
            if (outline != null) {
                outline.setRoundRect(rect, radius);
            }
        }
    }
}
