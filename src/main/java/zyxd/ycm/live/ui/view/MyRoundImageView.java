/*
 * Clips the picture to a rectangle whose corners are each rounded or square according to four
 * flags, so an album grid can round only the corners it needs. Each setter redraws the view. With
 * no flag set, the picture draws unclipped, exactly as MyImageView draws it.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Picture cell of the dynamic albums: a MyImageView whose four corners are rounded one by one, as
 * the album layout asks for the cell's place in the grid.
 */
public class MyRoundImageView extends MyImageView {
    /**
     * Given in dp and converted to px on each draw, so 8 dp at density 3 gives 24 px.
     */
    private static final float RADIUS_DP = 8f;

    private boolean cornersTopLeft, cornersTopRight, cornersBottomLeft, cornersBottomRight;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Four x,y radius pairs for addRoundRect in the order top-left, top-right, bottom-right,
     * bottom-left. Kept as a field so a draw allocates nothing.
     */
    private final float[] radii = new float[8];

    public MyRoundImageView(Context context) {
        super(context);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCorners_top_left(boolean round) {
        cornersTopLeft = round;
        invalidate();
    }

    public void setCorners_top_right(boolean round) {
        cornersTopRight = round;
        invalidate();
    }

    public void setCorners_bottom_left(boolean round) {
        cornersBottomLeft = round;
        invalidate();
    }

    public void setCorners_bottom_right(boolean round) {
        cornersBottomRight = round;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips the clip entirely when no corner is rounded.
        if (!(cornersTopLeft || cornersTopRight || cornersBottomLeft || cornersBottomRight)) {
            super.onDraw(canvas);
            return;
        }
        float r = RADIUS_DP * getResources().getDisplayMetrics().density;
        float tl = cornersTopLeft ? r : 0, tr = cornersTopRight ? r : 0;
        float br = cornersBottomRight ? r : 0, bl = cornersBottomLeft ? r : 0;
        // Both values of a pair are equal, so each rounded corner is a quarter circle of radius r,
        // and a square corner gets 0.
        radii[0] = radii[1] = tl;
        radii[2] = radii[3] = tr;
        radii[4] = radii[5] = br;
        radii[6] = radii[7] = bl;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Saving the canvas makes the clip apply only to this draw, and restoreToCount undoes it
        // afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
