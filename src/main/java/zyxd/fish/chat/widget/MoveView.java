/*
 * Holds a draggable 80×100 dp frame that follows the finger inside the screen bounds.
 * `onTouchEvent` records the grab point on down and calls `moveBy` once the finger has moved more
 * than 5 px on an axis. `moveBy` shifts the view's layout and pulls it back when it would pass an
 * edge. On up, it reports through the optional callback whether a drag happened, then stores the
 * position as layout margins so a later layout pass keeps it in place.
 */
package zyxd.fish.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.baselibrary.callback.CallbackBoolean;

import app.media.ApplicationHolder;
import app.media.AppLog;
import log.StringUtils;

/**
 * 可拖拽的View
 */
public class MoveView extends FrameLayout {
    /**
     * Width and height used for edge clamping match the 80×100 dp layout size set on release.
     */
    int viewWidth = StringUtils.dpToPx(80.0F);
    private int downX;
    private int downY;
    int screenWidth;
    int viewHeight;
    int screenHeight;
    private CallbackBoolean callback;
    private boolean moved;

    public MoveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = StringUtils.getScreenWidth(ApplicationHolder.Companion.getContext().getApplicationContext());
        viewHeight = StringUtils.dpToPx(100.0F);
        // Height limit adds the status bar height to the screen height reported by StringUtils.
        screenHeight = StringUtils.getScreenHeight(ApplicationHolder.Companion.getContext().getApplicationContext()) +
                StringUtils.getStatusBarHeight();
        AppLog.d("当前视频封面悬浮窗：" + getX() + "_" + getY());
    }

    /**
     * Moves the view by the given pixel deltas. If both horizontal edges lie past the same screen
     * side, it snaps flush to that side. For example, with a 1080 px screen and a 240 px view,
     * left 900 and right 1140 become 840 and 1080.
     */
    public void moveBy(int byX, int byY) {
        int right = getRight() + byX;
        int left = getLeft() + byX;
        int top = getTop() + byY;
        int bottom = getBottom() + byY;

        AppLog.d("当前视频封面悬浮窗 高度" + screenHeight + "_" + viewHeight);
        AppLog.d("当前视频封面悬浮窗 1_" + getX());
        AppLog.d("当前视频封面悬浮窗 1_" + getTop() + "_" + getBottom());
        boolean moveView = false;
        // Layout is applied first, and the second layout call runs only when a bound was clamped.
        layout(left, top, right, bottom);
        if (left < 0 && right < viewWidth) {
            moveView = true;
            left = 0;
            right = viewWidth;
        }
        if (left > (screenWidth - viewWidth) && right > screenWidth) {
            moveView = true;
            left = screenWidth - viewWidth;
            right = screenWidth;
        }
        if (top < 0 && bottom < viewHeight) {
            moveView = true;
            top = 0;
            bottom = viewHeight;
        }
        if (top > (screenHeight - viewHeight) && bottom > screenHeight) {
            moveView = true;
            top = screenHeight - viewHeight;
            bottom = screenHeight;
        }
        if (moveView) {
            layout(left, top, right, bottom);
        }
        AppLog.d("当前视频封面悬浮窗 2_" + getX());
        AppLog.d("当前视频封面悬浮窗 2_" + getTop() + "_" + getBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are relative to the view, and the view moves with the finger, so downX and
        // downY stay the grab offset and the distance is the finger's drift from that point.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int distanceX = x - downX;
                int distanceY = y - downY;
                // Either axis must move more than 5px; smaller movements are
                // ignored.
                if (Math.abs(distanceX) > 5 || Math.abs(distanceY) > 5) {
                    moveBy(distanceX, distanceY);
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The callback receives true when any move happened since the last down, so a
                // listener can tell a tap from a drag.
                if (callback != null) {
                    callback.onBack(moved);
                    moved = false;
                }
                int w = StringUtils.dpToPx(80.0F);
                int h = StringUtils.dpToPx(100.0F);
                LayoutParams params = new LayoutParams(w, h);
                // The position set by layout() alone is lost on the next layout pass, so the
                // current left and top are written into new margins.
                params.leftMargin = getLeft();
                params.topMargin = getTop();
                params.setMargins(getLeft(), getTop(), 0, 0);
                setLayoutParams(params);
                break;
        }
        // Consumes every touch event, so parent views never get gestures that start on this view.
        return true;
    }

    public void setCallback(CallbackBoolean callback) {
        this.callback = callback;
    }


    /**
     * 以圆角裁剪视图（单位 dp）
     */
    public void setRoundedCorners(float radiusDp) {
        // Converts dp to pixels using screen density. For example, 8 dp at density 3.0 gives a 24
        // px radius.
        final float radius = radiusDp * getResources().getDisplayMetrics().density;
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow and children would still draw
        // square corners.
        setClipToOutline(true);
    }
}
