/*
 * Video view that the user can drag around the screen unless it is marked as the big view. A DOWN
 * records where the finger sits inside the view. Each MOVE that passes a 30px threshold shifts the
 * view by the finger's delta, clamps it to the screen and writes the result back as RelativeLayout
 * margins. UP only logs the last unclamped bounds. moving and moved report whether a drag
 * happened, and callers toggle bigView and moving through the setters.
 */
package zyxd.ycm.live.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import app.media.AppLog;
import app.media.ScreenMetrics;

public class MyTxCloudView extends TXCloudVideoView {
    /**
     * When true, MOVE events are consumed without repositioning the view.
     */
    private boolean bigView;
    private float downX = 0.0f;
    private float downY = 0.0f;
    /**
     * Unclamped bounds from the most recent drag step, used only for the log on UP.
     */
    private int lastBottom = 0;
    private int lastLeft = 0;
    private int lastRight = 0;
    private int lastTop = 0;
    private Boolean moved = false;
    private boolean moving = false;
    /**
     * Screen size is read once at construction and serves as the clamp limit and as the base for
     * the right and bottom margins.
     */
    private int screenHeight = ScreenMetrics.INSTANCE.getScreenHeight();
    private int screenWidth = ScreenMetrics.INSTANCE.getScreenWidth();

    /**
     * True from the first move past the threshold until the next DOWN or a setMove(false) call.
     */
    public boolean isMoving() {
        return this.moving;
    }

    public MyTxCloudView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The parent implementation runs first for every event, even when this view is disabled.
        super.onTouchEvent(motionEvent);
        int marginTop;
        if (!isEnabled()) {
            return false;
        }
        int action = motionEvent.getAction();
        // ACTION_DOWN: getX and getY are relative to this view, so the stored point is the
        // finger's position inside it.
        if (action == 0) {
            this.moving = false;
            this.moved = false;
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        } else if (action != 1) {
            if (action == 2) {
                AppLog.logFlow("切换视频 移动:" + this.bigView + "");
                if (this.bigView) {
                    return true;
                }
                // Because the view is moved by this delta, the finger stays over the same point
                // inside the view. The next delta is therefore measured from downX and downY
                // again.
                float x = motionEvent.getX() - this.downX;
                float y = motionEvent.getY() - this.downY;
                // Only drag once the finger has moved more than 30px on either axis
                if (Math.abs(x) > 30.0f || Math.abs(y) > 30.0f) {
                    this.moving = true;
                    int left = (int) (((float) getLeft()) + x);
                    int width = left + getWidth();
                    marginTop = (int) (((float) getTop()) + y);
                    int height = marginTop + getHeight();
                    this.lastLeft = left;
                    this.lastRight = width;
                    this.lastTop = marginTop;
                    this.lastBottom = height;
                    // Example: with left 20, width 200 and dx -50, left becomes -30, so it is
                    // pinned to 0 with the right edge at 200. On a 1080px screen, left 900 gives a
                    // right edge of 1100, so left becomes 880 and right becomes 1080.
                    if (left < 0) {
                        width = getWidth();
                        left = 0;
                    }
                    int maxRight = this.screenWidth;
                    if (width > maxRight) {
                        left = maxRight - getWidth();
                        width = maxRight;
                    }
                    if (marginTop < 0) {
                        height = getHeight();
                        marginTop = 0;
                    }
                    int maxBottom = this.screenHeight;
                    if (height > maxBottom) {
                        marginTop = maxBottom - getHeight();
                        height = maxBottom;
                    }
                    Rect rect = new Rect();
                    // The visible frame's top offset is subtracted from the bottom margin, so the
                    // vertical margins fit within the visible window area.
                    getWindowVisibleDisplayFrame(rect);
                    int visibleTop = rect.top;
                    // The cast requires a RelativeLayout parent. Width and height are pinned to
                    // the current size so the new margins move the view rather than stretch it.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    layoutParams.setMargins((int) (((float) left) - 0.0f), (int) (((float) marginTop) - 0.0f), (int) (((float) (this.screenWidth - width)) + 0.0f), (int) (((float) ((this.screenHeight - height) - visibleTop)) + 0.0f));
                    layoutParams.width = getWidth();
                    layoutParams.height = getHeight();
                    setLayoutParams(layoutParams);
                    Log.e("mytxc", left + "--" + marginTop + "--" + width + "---" + height);
                    this.moved = true;
                } else {
                    this.moved = false;
                }
            } else if (action == 3) {
                // ACTION_CANCEL only clears the pressed state.
                setPressed(false);
            }
        } else {
            // ACTION_UP: there is no snapping or reset, so the view stays where the last MOVE left
            // it.
            Log.e("mytxc", this.lastLeft + "  " + this.lastRight + "  " + this.lastTop + "  " + this.lastBottom);
        }
        // Every event on an enabled view is consumed, so touches never fall through to views
        // behind it.
        return true;
    }

    public void setBigView(boolean bigView) {
        this.bigView = bigView;
    }

    public void setMove(boolean moving) {
        this.moving = moving;
    }
}
