/*
 * Scrolls the login page's background ScrollView up and down by itself, one 2 px step every 10 ms
 * on the main handler, while swallowing every touch. All state is static, so only one scroll runs
 * at a time. startScroll does nothing while a scroll is running, and stopScroll must be called
 * before it can restart. stopScroll ends the ticks and, 200 ms later, clears the ImageView
 * background unless LoginPageNew is showing again.
 */
package app.chat3;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fjshanlian.yikuo.R;

import app.audio.ActivityTracker;

import java.lang.ref.WeakReference;

import app.media.ActivityStack;
import app.media.AppLog;
public abstract class LoginBackgroundScroller {
    private static Runnable scrollRunnable;
    private static boolean scrollStarted = false;
    private static int scrollOffset = 0;
    private static boolean scrollingDown = true;
    private static boolean scrollPaused = false;
    /**
     * Weak so that the static field does not keep the login ImageView or its bitmap alive.
     */
    private static WeakReference backgroundRef;


    //禁止滑动事件
    private static boolean consumeTouch(View v, MotionEvent ev) {
        return true;
    }

    //回收背景资源
    private static void recycleBackground() {
        // Skipped while LoginPageNew is on top, for example when the login page comes back within
        // the 200 ms delay.
        if (!ActivityTracker.isOnPage("LoginPageNew")) {
            if (backgroundRef != null) {
                AppLog.logFlow("回收登录背景1");
                ImageView image = (ImageView) backgroundRef.get();
                if (image != null) {
                    image.setBackground(null);
                }
                backgroundRef.clear();
                backgroundRef = null;
            }
        }
    }

    //滚动背景
    public static void startScroll(ScrollView scrollView, ImageView imageView) {
        if (scrollStarted) {
            return;
        }
        scrollOffset = 0;
        scrollingDown = true;
        scrollStarted = true;
        scrollPaused = false;
        // Any leftover tick and any earlier background are cleared before the new view is taken
        // over.
        if (scrollRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
        if (backgroundRef != null) {
            ImageView image = (ImageView) backgroundRef.get();
            if (image != null) {
                image.setBackground(null);
            }
            backgroundRef.clear();
            backgroundRef = null;
        }
        imageView.setBackground(null);
        // The background image is set only for UI version 7; otherwise it stays null.
        if(ServerConfig.isUiVersion7()){
            imageView.setBackgroundResource(R.mipmap.fjsl_lib_login_bg7);
        }
        scrollView.setOnTouchListener((v, ev) -> consumeTouch(v, ev));
        backgroundRef = new WeakReference<>(imageView);
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (scrollPaused) return;

                if (scrollingDown) {
                    scrollOffset += 2;
                } else {
                    scrollOffset -= 2;
                }

                // The scroll turns at the bottom once scrollTo is clamped. Example: at a maximum
                // of 500, an offset of 502 is not greater than 502, but 504 is, so it reverses.
                // Going up, it turns once the offset reaches -2.
                int nextY = scrollView.getScrollY() + 2;

                if (scrollingDown) {
                    if (scrollOffset > nextY) {
                        scrollingDown = false;
                    }
                } else {
                    if (scrollOffset < 0) {
                        scrollingDown = true;
                    }
                }

                scrollView.scrollTo(0, scrollOffset);
                // Reposts itself, so the speed is 2 px per 10 ms, about 200 px per second.
                ActivityStack.mainHandler.postDelayed(this, 10);
            }
        };


        ActivityStack.mainHandler.post(scrollRunnable);
    }

    public static void stopScroll() {
        AppLog.logFlow("回收登录背景");
        if (scrollRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
        scrollStarted = false;
        scrollOffset = 0;
        scrollingDown = true;
        // Paused makes any tick that still runs return without reposting, which ends the loop.
        scrollPaused = true;

        try {
            ActivityStack.mainHandler.postDelayed(() -> recycleBackground(), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
