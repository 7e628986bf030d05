/*
 * Shows up to three cards from the adapter's data list and lets the user fling the top one away.
 * fillCards rebuilds every card view from the list, adding them in reverse so item 0 is the last
 * child and is drawn on top. onInterceptTouchEvent claims the gesture after 8dp of sideways
 * travel, and onTouchEvent drags and tilts the top card. swipeOut animates the card off, removes
 * item 0 from the list itself, reports the swipe and calls fillCards again. The adapter keeps a
 * link back to its layout so notifyDataChanged can trigger the rebuild.
 */
package com.jaltavel.baselibrary.widget.stack_layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A stack of cards: the adapter's first item is the top card, the next ones lie under it. The top
 * card follows the finger sideways; let go past a third of the width it flies out, its item is
 * dropped from the adapter's list, the next card comes up, and the listener hears of it with the
 * number of cards left. setCanEnabled(false) stops swiping.
 */
public class StackLayout extends FrameLayout {

    private static final int VISIBLE_CARDS = 3;

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter {
        /**
         * Set by setAdapter; it is null until then, so notifyDataChanged does nothing before the
         * adapter is attached.
         */
        private StackLayout host;

        public abstract List<?> getDataList();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public int getItemCount() {
            List<?> list = getDataList();
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            List<?> list = getDataList();
            return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
        }

        /** Lays the cards out again from the data list. */
        public void notifyDataChanged() {
            if (host != null) {
                host.fillCards();
            }
        }
    }

    /** Hears the swipes; each call has a do-nothing default, so a listener picks what it needs. */
    public interface OnSwipeListener {
        default void onSwipe(View view, int position, boolean isLeft, int remaining) {
        }

        default void onSwiped(View view, int position, boolean isLeft, int remaining) {
        }

        default void onViewShown(View view) {
        }
    }

    private Adapter adapter;
    private OnSwipeListener listener;
    private boolean canSwipe = true;
    private float downX;
    private boolean dragging;
    private boolean flying;

    public StackLayout(Context context) {
        this(context, null);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        fillCards();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setCanEnabled(boolean enabled) {
        canSwipe = enabled;
    }

    void fillCards() {
        // Every card view is discarded and created again through onCreateViewHolder; no views are
        // reused between rebuilds.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = Math.min(VISIBLE_CARDS, adapter.getItemCount());
        // The last card goes in first, so the first item is drawn on top.
        for (int i = count - 1; i >= 0; i--) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            View card = holder.itemView;
            // At depth i, item 1 is scaled to 0.95 and moved 8dp down, and item 2 is scaled to
            // 0.90 and moved 16dp down, so the lower cards peek out below the top one.
            float scale = 1f - 0.05f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(i * card.getResources().getDisplayMetrics().density * 8);
            addView(card);
        }
        View top = topCard();
        if (top != null && listener != null) {
            // onViewShown fires on every rebuild, including those from setAdapter and
            // notifyDataChanged, not only after a swipe.
            listener.onViewShown(top);
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canSwipe && topCard() != null) {
            // Re-evaluated on every move, so the layout takes the gesture only once the finger is
            // more than 8dp sideways from where it went down; vertical movement alone never
            // intercepts.
            dragging = Math.abs(ev.getX() - downX) > getResources().getDisplayMetrics().density * 8;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = topCard();
        // Returning false drops the gesture while a card is flying out, so a second swipe cannot
        // start on a card that is about to be replaced.
        if (top == null || !canSwipe || flying) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                // The tilt grows with the drag: a drag of half the width gives 7.5 degrees.
                top.setRotation(dx / getWidth() * 15f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // This is the release threshold: on a 900px-wide layout the card must travel past
                // 300px, and anything shorter springs back to the middle.
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipeOut(top, dx < 0);
                } else {
                    // view.animate() returns the view's reused animator, so clearing its listener
                    // keeps any earlier end listener from running when the spring-back ends.
                    top.animate().translationX(0).rotation(0).setDuration(200).setListener(null).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void swipeOut(final View top, final boolean isLeft) {
        flying = true;
        top.animate().translationX(isLeft ? -getWidth() * 1.5f : getWidth() * 1.5f).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Detaches this listener so the next animation on the same view does not
                        // call it again.
                        top.animate().setListener(null);
                        flying = false;
                        // The item is removed from the adapter's list directly, so getDataList
                        // must return a mutable list; the remaining count is read after the
                        // removal.
                        removeFirstItem();
                        int remaining = adapter == null ? 0 : adapter.getItemCount();
                        if (listener != null) {
                            listener.onSwipe(top, 0, isLeft, remaining);
                            listener.onSwiped(top, 0, isLeft, remaining);
                        }
                        // Rebuilds the stack from the shortened list, bringing the next item to
                        // the top.
                        fillCards();
                    }
                }).start();
    }

    private void removeFirstItem() {
        List<?> list = adapter == null ? null : adapter.getDataList();
        if (list != null && !list.isEmpty()) {
            list.remove(0);
        }
    }
}
