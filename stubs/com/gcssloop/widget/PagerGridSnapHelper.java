// Stand-in for gcssloop pager-layoutmanager (not served): after a drag, settles a PagerGridLayoutManager on the
// nearest page.
package com.gcssloop.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Once scrolling stops, smooth-scrolls a PagerGridLayoutManager by its distance to the nearest
 * page start.
 */
public class PagerGridSnapHelper {
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (!(rv.getLayoutManager() instanceof PagerGridLayoutManager)) return;
                PagerGridLayoutManager lm = (PagerGridLayoutManager) rv.getLayoutManager();
                int d = lm.distanceToPageStart();
                if (d == 0) return;
                if (lm.getOrientation() == PagerGridLayoutManager.HORIZONTAL) rv.smoothScrollBy(d, 0);
                else rv.smoothScrollBy(0, d);
            }
        });
    }
}
