/*
 * Keeps a single draggable 80dp call bubble in an overlay window while a voice or video call
 * continues off-screen. showFloatWindow creates the bubble the first time and afterwards only
 * refreshes its timer and makes it visible again; updateTime writes elapsed seconds into it, and
 * onCallEnded marks it ended and removes it a second later. All state is static and shared: the
 * window manager and layout params come from the first activity and are kept until resetState
 * clears them, and the views are held through weak references. Dragging moves the bubble
 * vertically, and a tap that did not drag reopens the call screen.
 */
package app.chat3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import java.lang.ref.WeakReference;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 类说明：通话悬浮窗
 */
public abstract class FloatingCallWindow {
    /**
     * Taken from the activity passed to the first showFloatWindow and reused until resetState sets
     * it to null.
     */
    private static WindowManager windowManager;
    /**
     * Dragging also changes this object in place, so the bubble's offset persists while the window
     * lives.
     */
    private static WindowManager.LayoutParams layoutParams;
    /**
     * Weak references, so every reader must handle a reference that has already been cleared.
     */
    private static WeakReference callViewRef;
    private static WeakReference timeViewRef;

    /**
     * Raw screen coordinates of the touch-down point (downX, downY, rawX) and the last seen raw Y,
     * which makes each move step relative to the previous event.
     */
    private static int downX, downY, lastRawY, rawX;
    /**
     * Becomes true once the finger strays 5 px from the down point; both the touch return value
     * and the click handler read it.
     */
    private static Boolean moved = false;
    private static View.OnTouchListener touchListener;

    private static View getCallView() {
        return callViewRef != null ? (View) callViewRef.get() : null;
    }

    private static void initLayoutParams(Activity activity) {
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 overlays must use the application-overlay type; older releases use the phone
        // type.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch-modal, so key input and touches outside the bubble keep
        // going to whatever lies beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = AppUtil.dip2px(activity, 80);
        layoutParams.height = AppUtil.dip2px(activity, 80);
        // Pinned to the right edge and vertically centered, so params.y is an offset from the
        // middle of the screen, and x is never changed.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    }
    private static void initTouchListener(View floatView) {
        // Built only once, and later windows reuse it. The lambda moves the view it is attached
        // to.
        if (touchListener != null) return;
        touchListener = (vv, event) -> {
            return onTouch(vv, vv, event);
        };
    }
    private static boolean onTouch(View floatView, View vv, MotionEvent event) {
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts as a tap; returning false here lets the view's own handling
                // see the down event, which it needs in order to report a click later.
                moved = false;
                rawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downX = rawX;
                downY = lastRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    int rawY = (int) event.getRawY();

                    // 计算移动距离
                    int moveY = rawY - lastRawY;

                    // This is the shared params object, not a copy, so the new y stays in place
                    // for the next move.
                    WindowManager.LayoutParams params = layoutParams;

                    // Only the vertical offset changes. For example, lastRawY 500 and rawY 530
                    // give moveY 30, so params.y grows by 30 px and the bubble follows the finger
                    // down.
                    params.y += moveY;

                    // 更新悬浮窗位置
                    if (windowManager != null && floatView != null) {
                        windowManager.updateViewLayout(floatView, params);
                    }

                    // 更新最后一次的位置
                    lastRawY = rawY;

                    // 只有移动距离超过一定像素才认为是拖动，否则可能是点击
                    float moveXDis = event.getRawX() - downX;
                    float moveYDis = rawY - downY;
                    // Measured in screen pixels from the down point. A move of 5 px or more on
                    // either axis counts as a drag, not a tap.
                    if (Math.abs(moveXDis) >= 5 || Math.abs(moveYDis) >= 5) {
                        moved = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning true after a drag consumes the event, including the final up, so the view does
        // not fire its click; the click handler also checks moved.
        return moved;
    }
    /**
     * Clearing the reference before resetState keeps resetState from removing the same view a
     * second time; the drag state and shared window fields are reset either way.
     */
    private static void removeFloatView(View callView) {
        if (callView != null && windowManager != null) {
            windowManager.removeView(callView);
            if (callView == getCallView()) callViewRef = null;
        }
        resetState();
    }

    private static void onFloatClick(View floatView, boolean video, Activity activity, View vv) {
        // Ignores the tap that ends a drag.
        if (moved) return;
        // The bubble is only hidden, not removed; a later showFloatWindow finds it through
        // callViewRef and shows it again.
        floatView.setVisibility(View.GONE);
        Intent intent;
        if (video) {
            // A video call reopens ActivityCall and any other call opens AnswerActivity, both
            // started from the activity captured when the bubble was created.
            intent = new Intent(activity, ActivityCall.class);
        } else {
            AppLog.logFlow("启动AnswerActivity 4");
            intent = new Intent(activity, AnswerActivity.class);
        }
        activity.startActivity(intent);
    }
    /**
     * Clears the drag state, removes the current bubble from the window and drops every shared
     * reference, so the next showFloatWindow rebuilds the window manager, params and view from the
     * activity it is given.
     */
    public static void resetState() {
        downX = 0;
        downY = 0;
        lastRawY = 0;
        rawX = 0;
        moved = false;

        if (windowManager != null) {
            View callView = getCallView();
            if (callView != null) windowManager.removeView(callView);
            windowManager = null;
        }
        if (layoutParams != null) layoutParams = null;
        if (timeViewRef != null) {
            timeViewRef.clear();
            timeViewRef = null;
        }
        if (callViewRef != null) {
            callViewRef.clear();
            callViewRef = null;
        }
    }

    public static void onCallEnded() {
        // Clears the flags that showFloatWindow set for a live bubble.
        AppState.isPaused = false;
        CacheData.INSTANCE.setIswindow(false);
        if (timeViewRef != null) {
            TextView timeView = (TextView) timeViewRef.get();
            if (timeView != null) {
                timeView.setText("通话结束");
                timeView.setTextColor(Color.parseColor("#F81717"));
            }
        }
        if (callViewRef != null) {
            final View currentCallView = (View) callViewRef.get();
            if (currentCallView != null) {
                ImageView icon = currentCallView.findViewById(R.id.voiceFloatIcon);
                icon.setBackgroundResource(R.mipmap.app_fjsl_icon_sound_huangup_ic);
                // The ended state stays visible for 1000 ms on the main thread before removal; the
                // lambda holds the view itself, so removal still happens even if the weak
                // reference has been cleared.
                ActivityStack.mainHandler.postDelayed(() -> removeFloatView(currentCallView), 1000);
            }
        }
    }


    /**
     * 显示悬浮窗
     */
    public static void showFloatWindow(Activity activity, int duration, boolean ifVideo) {
        if (activity == null || activity.isFinishing()) return;
        if (windowManager == null) {
            windowManager = activity.getWindowManager();
        }
        if (layoutParams == null) {
            initLayoutParams(activity);
        }
        CacheData.INSTANCE.setIswindow(true);
        View callView = getCallView();
        // An existing bubble, possibly hidden by a tap, is only refreshed and shown; nothing is
        // inflated or added twice.
        if (callView != null) {
            updateTime(duration);
            callView.setVisibility(View.VISIBLE);
            return;
        }
        // Inflated without a parent because the window manager hosts it, not a view hierarchy.
        final View floatView = activity.getLayoutInflater().inflate(R.layout.fjsl_voice_float_view, null);
        callViewRef = new WeakReference(floatView);
        TextView timeView = floatView.findViewById(R.id.voiceFloatTime);
        if (timeViewRef != null) {
            timeViewRef.clear();
            timeViewRef = null;
        }
        timeViewRef = new WeakReference(timeView);
        if (windowManager != null) {
            windowManager.addView(floatView, layoutParams);
        }
        if (touchListener == null) initTouchListener(floatView);
        floatView.setOnTouchListener(touchListener);
        updateTime(duration);
        // Marks the app as paused only when a new bubble is created; onCallEnded clears the flag
        // again.
        AppState.isPaused = true;
        // Captures the activity and call type of this first show; later shows of the same bubble
        // keep them.
        floatView.setOnClickListener((vv) -> onFloatClick(floatView, ifVideo, activity, vv));

    }

    /**
     * Writes the time as AppUtil.formatTime renders it; does nothing once no timer view is alive.
     */
    public static void updateTime(int seconds) {
        if (timeViewRef != null) {
            TextView timeView = (TextView) timeViewRef.get();
            if (timeView != null) {
                timeView.setText(AppUtil.formatTime(seconds));
            }
        }
    }
}
