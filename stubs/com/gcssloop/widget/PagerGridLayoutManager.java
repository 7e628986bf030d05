// Stand-in for gcssloop pager-layoutmanager (not served): lays items out in pages of rows x columns, scrolled a
// page at a time, and reports the page count and the current page.
package com.gcssloop.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out every item at once, rows x columns cells per page with pages side by side along the
 * orientation, and scrolls by shifting all children by an offset kept between 0 and the last
 * page's start. The listener hears the page count and the page whose start is nearest the offset,
 * each only when it changes. The allowContinuousScroll flag is stored, but nothing here reads it.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private PageListener pageListener;
    private boolean allowContinuousScroll = true;
    private int offset;
    private int pageCount = -1;
    private int currentPage = -1;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(rows, 1);
        this.columns = Math.max(columns, 1);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
        pageCount = -1;
        currentPage = -1;
    }

    public void setAllowContinuousScroll(boolean allow) {
        this.allowContinuousScroll = allow;
    }

    int pageSize() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int perPage = rows * columns;
        int pages = (count + perPage - 1) / perPage;
        int itemW = pageWidth() / columns;
        int itemH = pageHeight() / rows;
        offset = Math.max(0, Math.min(offset, Math.max(0, (pages - 1) * pageSize())));
        for (int i = 0; i < count; i++) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            v.measure(View.MeasureSpec.makeMeasureSpec(itemW, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemH, View.MeasureSpec.EXACTLY));
            int page = i / perPage, idx = i % perPage;
            int left = getPaddingLeft() + (idx % columns) * itemW;
            int top = getPaddingTop() + (idx / columns) * itemH;
            if (orientation == HORIZONTAL) left += page * pageWidth() - offset;
            else top += page * pageHeight() - offset;
            layoutDecorated(v, left, top, left + itemW, top + itemH);
        }
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) pageListener.onPageSizeChanged(pages);
        }
        reportPage();
    }

    private void reportPage() {
        int size = pageSize();
        int page = size <= 0 ? 0 : (offset + size / 2) / size;
        if (page != currentPage && pageCount > 0) {
            currentPage = page;
            if (pageListener != null) pageListener.onPageSelect(page);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int scrollBy(int d) {
        int max = Math.max(0, (pageCount - 1) * pageSize());
        int next = Math.max(0, Math.min(offset + d, max));
        int consumed = next - offset;
        offset = next;
        if (orientation == HORIZONTAL) offsetChildrenHorizontal(-consumed);
        else offsetChildrenVertical(-consumed);
        reportPage();
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy);
    }

    /** Distance from the current scroll position to the start of the page nearest to it. */
    int distanceToPageStart() {
        int size = pageSize();
        if (size <= 0) return 0;
        int page = (offset + size / 2) / size;
        return page * size - offset;
    }

    int getOrientation() {
        return orientation;
    }
}
