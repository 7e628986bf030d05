// Stand-in for pager2banner (not served): a banner over the served ViewPager2 that turns its pages on a timer and
// keeps its indicator on the current page.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends FrameLayout {
    private final ViewPager2 pager;
    private IndicatorView indicator;
    private boolean autoPlay = true;
    private long turningTime = 3000;

    /**
     * Nothing stops this timer while the user touches the banner. The library's banner pauses
     * turning on touch-down and resumes on release.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> a = pager.getAdapter();
            if (a != null && a.getItemCount() > 1) {
                // Moving from the last page goes back to page 0 with a smooth scroll, so the pager
                // visibly runs back across every page. The library's banner loops forward by
                // default instead.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % a.getItemCount(), true);
            }
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        return setAdapter(adapter, 0);
    }

    public Banner setAdapter(RecyclerView.Adapter adapter, int startPosition) {
        pager.setAdapter(adapter);
        if (indicator != null) indicator.setCount(adapter == null ? 0 : adapter.getItemCount());
        pager.setCurrentItem(startPosition, false);
        schedule();
        return this;
    }

    public Banner setIndicator(IndicatorView indicatorView) {
        if (indicator != null) removeView(indicator);
        indicator = indicatorView;
        if (indicatorView != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDisplayMetrics().density * 20), Gravity.BOTTOM);
            addView(indicatorView, lp);
            RecyclerView.Adapter<?> a = pager.getAdapter();
            indicatorView.setCount(a == null ? 0 : a.getItemCount());
            indicatorView.onPageSelected(pager.getCurrentItem());
        }
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
        return this;
    }

    public Banner setAutoTurningTime(long turningTime) {
        this.turningTime = turningTime;
        schedule();
        return this;
    }

    /** Shows the neighbouring pages: tlWidth of the side pages stays visible, with itemWidth between pages. */
    public Banner setPageMargin(int tlWidth, int itemWidth) {
        View child = pager.getChildAt(0);
        if (child instanceof RecyclerView) {
            int pad = (int) (getResources().getDisplayMetrics().density * (tlWidth + itemWidth));
            child.setPadding(pad, 0, pad, 0);
            ((RecyclerView) child).setClipToPadding(false);
        }
        return this;
    }

    public Banner addItemDecoration(RecyclerView.ItemDecoration decoration) {
        pager.addItemDecoration(decoration);
        return this;
    }

    private void schedule() {
        removeCallbacks(turn);
        if (autoPlay && isAttachedToWindow()) postDelayed(turn, turningTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
