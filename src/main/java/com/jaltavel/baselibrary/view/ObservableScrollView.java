/*
 * A ScrollView that turns scroll changes into start, in-progress and end callbacks. Each
 * onScrollChanged reports start on the first change, then reports scrolling and re-posts a 100 ms
 * end check on the main-thread handler. The end therefore fires once changes stop for 100 ms. When
 * a finger lifts, a posted check ends scrolling at once if the position has not moved since the
 * lift.
 */
package com.jaltavel.baselibrary.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView{
    private ScrollStateListener scrollListener; // 滚动监听
    private Runnable scrollEndRunnable; // 停止滚动监听
    /**
     * True from onScrollStart until onScrollEnd; the end runnable checks it, so onScrollEnd fires
     * once per scroll.
     */
    private boolean isScrolling = false; // 是否滚动
    private boolean isTouching = false; // 是否触摸
    private Handler handler = new Handler(Looper.getMainLooper());// 主线程 Handler

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // 滚动中监听
    private void handleScrollChanged() {
        if (!isScrolling) {
            isScrolling = true;
            if (scrollListener != null) {
                scrollListener.onScrollStart(); // 滚动开始
            }
        }
        // 滚动中
        if (scrollListener != null) {
            scrollListener.onScrolling(); // 滚动中
        }
        // 取消之前的停止滚动监听
        if (scrollEndRunnable != null) {
            // Removing the pending check restarts the 100 ms window on each change, folding a
            // fling's many frames into one end event.
            handler.removeCallbacks(scrollEndRunnable);
        }
        // 设置新的停止滚动监听
        scrollEndRunnable = new Runnable() {
            @Override
            public void run() {
                if (isScrolling) {
                    isScrolling = false;
                    if (scrollListener != null) {
                        scrollListener.onScrollEnd(); // 滚动结束
                    }
                }
            }
        };
        handler.postDelayed(scrollEndRunnable, 100); // 延迟 100ms 执行停止滚动监听
    }
    // 滚动结束监听
    private void notifyScrollEndIfIdle() {
        // Position captured at the up event and compared on the next main-loop pass; if a fling
        // moved the view meanwhile, the delayed runnable handles the end.
        final int scrollY = getScrollY();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isTouching && getScrollY() == scrollY) {
                    // 如果没有触摸事件并且滚动位置没有变化，立即通知滚动结束
                    if (scrollEndRunnable != null) {
                        handler.removeCallbacks(scrollEndRunnable);
                        // Run directly rather than waiting, because it was just taken off the
                        // queue.
                        scrollEndRunnable.run();
                    }
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending end checks without calling onScrollEnd, so a listener detached mid-scroll
        // may see a start with no end.
        handler.removeCallbacksAndMessages(null); // 移除所有任务
        isScrolling = false;
    }
    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        handleScrollChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                notifyScrollEndIfIdle();
                break;
        }
        return super.onTouchEvent(ev);
    }
    // 设置监听器
    public void setOnScrollStateChangedListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }
    // 滚动状态监听器接口
    public interface ScrollStateListener {
        void onScrollStart();  // 滚动开始
        void onScrolling();    // 滚动中
        void onScrollEnd();    // 滚动结束
    }
}
