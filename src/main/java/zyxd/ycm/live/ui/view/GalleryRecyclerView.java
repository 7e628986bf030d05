/*
 * RecyclerView that scales each child by its horizontal position: full size when centred,
 * shrinking toward minScale near the edges. Once a layout manager and a LinearSnapHelper are set,
 * it draws the snapped item last so that item overlaps its neighbours. The custom drawing order
 * takes effect only because the constructor enables it.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecyclerView extends RecyclerView {
    private int intervalDistance = 0;//间隔距离
    /**
     * The scale of an item at the list's edge; items grow to full size toward the centre.
     */
    private float minScale = 0.8f;
    private final float spacing = 20f;

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        enableDrawingOrder();
    }

    /**
     * 设置Item的绘制顺序
     */
    private void enableDrawingOrder() {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int childWidth = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight();
        int itemHeight = child.getHeight() - child.getPaddingTop() - child.getPaddingBottom();
        int currentRecyclerViewWidth = getWidth();
        // When the list is no wider than one child there is no room to scale, so the child is
        // drawn unchanged.
        if (currentRecyclerViewWidth <= child.getWidth()) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Left edge a child's content would have when centred; with width 1000 and content width
        // 600 this is 200.
        int current = (currentRecyclerViewWidth - childWidth) / 2;
        int targetDeltaX = child.getLeft();
        int delta = Math.abs(targetDeltaX - current);
        float radio;
        // Scale rises linearly to 1 at the centred position and falls to minScale once the child
        // is fully off either edge. With width 1000, content 600 and minScale 0.8, left -600 gives
        // 0.8, left 200 gives 1.0, left 600 gives 0.9 and left 1000 gives 0.8.
        if (targetDeltaX <= current) {
            radio = minScale + (1f - minScale) * 2 * (targetDeltaX + childWidth) / (currentRecyclerViewWidth + childWidth);
        } else {
            radio = minScale + (1f - minScale) * 2 * (currentRecyclerViewWidth - targetDeltaX) / (currentRecyclerViewWidth + childWidth);
        }
        child.setPivotX(childWidth / 2);
        // Pivot is at mid-width and 40% down the content height, e.g. 200 for a height of 500.
        child.setPivotY(itemHeight * 2 / 5);
        child.setScaleX(radio);
        child.setScaleY(radio);
        return super.drawChild(canvas, child, drawingTime);
    }


    /**
     * 修改Item绘制顺序，使焦点Item最后绘制
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Until a layout manager and snap helper exist, children keep their default order.
        if (getLayoutManager() == null || snapHelper == null) {
            return i;
        }
        View centerView = snapHelper.findSnapView(getLayoutManager());
        int center = getLayoutManager().getPosition(centerView);
        Log.d("GalleryRecyclerView", "focus = " + center);
        // Near the start, the focused adapter position doubles as the child index. Once it reaches
        // half the child count, the middle child is used instead, or the last child when the focus
        // is the adapter's last item.
        int drawingPosition = center;
        if (center >= childCount / 2) {
            drawingPosition = childCount / 2;
            if (getAdapter() != null) {
                int count = getAdapter().getItemCount();
                Log.d("GalleryRecyclerView", "count = " + count);
                if (center == count - 1) {
                    drawingPosition = childCount - 1;
                }
            }
        }
        int order;
        //当i等于焦点Item的时候，它就是最后绘制的，当i<center时，返回值就是i
        if (i == drawingPosition) {
            // With 5 children and drawingPosition 2, i maps 0 to 0, 1 to 1, 2 to 4, 3 to 3 and 4
            // to 2, so children after the focus are drawn in reverse and the focus is drawn on
            // top.
            order = childCount - 1;
        } else if (i < drawingPosition) {
            order = i;
        } else {
            //当drawingPosition < i <= childCount-1时，把i返回(childCount-1)-（i-center）
            order = childCount - 1 + drawingPosition - i;
        }
        Log.d("GalleryRecyclerView", "childCount = " + childCount + ",center = " + drawingPosition + ",order = " + order + ",i = " + i);
        return order;
    }


    public int getIntervalDistance() {
        return intervalDistance;
    }

    /**
     * The helper is only stored for finding the focused child; this method does not attach it to
     * the view.
     */
    public void setSnapHelper(LinearSnapHelper helper) {
        snapHelper = helper;
    }

    LinearSnapHelper snapHelper;

}
