/*
 * Keeps one system overlay window that shows a call's remote video, using static state that lasts
 * across calls. show() builds the window manager and layout params on first use, inflates the view
 * or reuses the existing one, binds the remote video and wires a drag listener and a click
 * handler. A drag sets hasMoved, which blocks the click. After a tap opens the call screen,
 * isLaunching blocks further taps until hide() runs or a 5-second task clears it. hide() only
 * makes the view gone, while reset() and close() take the view out of the window manager and drop
 * its reference, so the next show() inflates a new one. handleResume() and showFloatView() reopen
 * the call screen when the app comes back to the foreground.
 */
package app.chat3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fjshanlian.yikuo.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.audio.ActivityTracker;

import java.lang.ref.WeakReference;

import app.media.AppState;
import app.media.WakeLockHolder;
import app.media.ActivityStack;
import app.media.AppLog;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;

public abstract class VideoFloatWindow {
    /**
     * Built once by initTouchListener and bound to that view; reset() and close() null it so the
     * next show() builds one for the new view.
     */
    private static View.OnTouchListener touchListener;
    /**
     * Set when a tap launches an activity and cleared by hide() or by ResetCallFlagTask, so
     * repeated taps within 5 seconds are ignored.
     */
    static boolean isLaunching = false;
    /**
     * True once the current gesture has moved 5 px from its press point; it stays true until the
     * next ACTION_DOWN.
     */
    private static Boolean hasMoved = false;
    /**
     * Raw screen position of the last ACTION_DOWN, used as the origin for the drag threshold.
     */
    private static int downX;
    private static int downY;
    /**
     * The vertical offset of each move is measured from lastRawY.
     */
    private static int lastRawX;
    private static int lastRawY;
    /**
     * Null means nothing has been shown since the last reset() or close(); get() may also return
     * null once the view is collected.
     */
    private static WeakReference viewRef;
    private static WindowManager windowManager;
    /**
     * The pending ResetCallFlagTask, kept so that hide() can remove it from the handler.
     */
    private static Runnable resetTask;
    /**
     * Drags change this object in place, so the window's y offset carries across hide() and show()
     * until reset() or close() nulls it.
     */
    private static android.view.WindowManager.LayoutParams layoutParams;
    private static boolean isCall;
    /**
     * The app-active state seen by the previous handleResume(); it starts as true.
     */
    private static boolean wasActive = true;
    /**
     * Remembered so that a view inflated later by show() also gets the remind overlay.
     */
    private static boolean remindEnabled;

    public static void handleResume(Activity activity, int callType) {
        boolean currentActive = ActivityTracker.isAppActive();

        // A previous active state never launches and only records the current one, so a launch
        // needs one call that sees the app inactive and a later call that sees it active.
        if (wasActive) {
            wasActive = currentActive;
            return;
        }

        if (currentActive) {
            wasActive = true;
            launchActivity(activity, callType);
        } else {
            wasActive = currentActive;
        }
    }

    private static View getFloatView() {
        if (viewRef != null) {
            return (View) viewRef.get();
        }
        return null;
    }

    public static void hide() {
        isLaunching = false;
        if (resetTask != null) {
            ActivityStack.mainHandler.removeCallbacks(resetTask);
            resetTask = null;
        }

        if (viewRef == null) {
            AppLog.logFlow("添加悬浮窗2");
            return;
        }
        AppLog.logFlow("添加悬浮窗3");
        View view = (View) viewRef.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only while layoutParams is null, so later show() calls keep the size chosen by the
     * first callType.
     */
    private static void initLayoutParams(Activity activity, int callType) {
        layoutParams = new android.view.WindowManager.LayoutParams();
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for overlays; TYPE_PHONE is the older
        // type.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Not focusable and not touch-modal, so touches outside the small window and key input go
        // to whatever lies beneath it.
        layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;


        // callType 2 or 4 gets 100×180 dp converted to pixels; any other value gets a fixed
        // 240×220 raw pixels.
        if (callType == 2 || callType == 4) {
            layoutParams.width = AppUtil.dip2px(activity, 100);
            layoutParams.height = AppUtil.dip2px(activity, 180);
        } else {
            layoutParams.width = 240;
            layoutParams.height = 220;
        }

        // With CENTER_VERTICAL, params.y is an offset from the vertical center of the screen, and
        // that offset is what a drag changes.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    }

    /**
     * Built once. The lambda keeps the view it was first given until reset() or close() clears the
     * listener.
     */
    private static void initTouchListener(View addView) {
        if (touchListener != null) return;

        touchListener = (View view, MotionEvent event) -> handleTouch(addView, view, event);
    }

    /**
     * The return value tells Android whether the listener consumed the event.
     */
    private static boolean handleTouch(View addView, View view, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            // The down event returns false, so the view still gets it and can later turn the
            // gesture into a click.
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downX = lastRawX;
                downY = lastRawY;
                break;

            case MotionEvent.ACTION_MOVE:
                try {
                    int rawY = (int) event.getRawY();
                    // For example, a move from rawY 800 to 830 adds 30 to params.y, and the window
                    // moves 30 px down.
                    final WindowManager.LayoutParams params = layoutParams;
                    // the window is only dragged vertically
                    params.y = params.y + (rawY - lastRawY);
                    if (windowManager != null && addView != null) {
                        windowManager.updateViewLayout(addView, params);
                    }

                    // Saving the new position means each MOVE adds only its own step, not the
                    // whole distance since the press.
                    lastRawY = rawY;

                    // Screen coordinates measured from the press point; 5 px of movement in either
                    // axis counts as a drag.
                    float deltaX = (int) event.getRawX() - downX;
                    float deltaY = rawY - downY;

                    // For example, with a press at (500, 800), a move to (503, 804) is still a
                    // tap, while a move to (500, 806) is a drag because dy is 6.
                    if (Math.abs(deltaX) >= 5 || Math.abs(deltaY) >= 5) {
                        hasMoved = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // True after a drag consumes the up, so the click listener does not fire; false lets a
            // tap become a click.
            case MotionEvent.ACTION_UP:
                return hasMoved;
            default:
                break;
        }

        return hasMoved;
    }

    private static void openAnswerActivity(boolean isCall, Activity ctx, View it) {
        if (hasMoved) return;

        if (isLaunching) {
            AppLog.logFlow("启动AnswerActivity 已经点击");
            return;
        }

        // The same instance is reused so that removeCallbacks in hide() can find the posted task.
        if (resetTask == null) {
            resetTask = new ResetCallFlagTask();
        }

        isLaunching = true;
        ActivityStack.mainHandler.postDelayed(resetTask, 5000L);

        VideoFloatWindow.isCall = isCall;

        Intent intent;
        if (isCall) {
            AppLog.logFlow("启动AnswerActivity call");
            intent = new Intent(ctx, ActivityCall.class);
        } else {
            AppLog.logFlow("启动AnswerActivity answer");
            intent = new Intent(ctx, AnswerActivity.class);
        }

        // Schedules release of the wake lock that show() acquired.
        WakeLockHolder.INSTANCE.scheduleRelease();
        ctx.startActivity(intent);
    }

    /**
     * Re-adds the float view and opens the call screen only when the tracker's foreground flag is
     * set and neither call page is showing.
     */
    public static void showFloatView(Context ctx) {
        AppLog.logFlow("添加悬浮窗1");
        if (viewRef == null) {
            AppLog.logFlow("添加悬浮窗2");
            return;
        }
        AppLog.logFlow("添加悬浮窗3");

        View view = (View) viewRef.get();
        if (view == null || windowManager == null) return;

        AppLog.logFlow("添加悬浮窗");
        if (ActivityTracker.isOnPage("ActivityCall")) {
            return;
        }
        if (ActivityTracker.isOnPage("AnswerActivity")) {
            return;
        }
        if (!ActivityTracker.foregroundFlag) {
            return;
        }
        // Using up the flag stops the next call from relaunching until the tracker sets the flag
        // again.
        ActivityTracker.foregroundFlag = false;
        Intent intent;
        // Tag 1 marks a view that show() created with isCall true.
        if ((int) view.getTag() == 1) {
            AppLog.logFlow("启动AnswerActivity call float");
            intent = new Intent(ctx, ActivityCall.class);
        } else {
            AppLog.logFlow("启动AnswerActivity answer float");
            intent = new Intent(ctx, AnswerActivity.class);
        }

        windowManager.removeView(view);
        windowManager = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, layoutParams);
        ctx.startActivity(intent);
    }

    /**
     * Full teardown: drag state, remindEnabled, the attached view, params, listener and reference
     * are all cleared, so the next show() starts again from the default position.
     */
    public static void reset() {
        remindEnabled = false;
        downX = 0;
        downY = 0;
        lastRawX = 0;
        lastRawY = 0;
        hasMoved = false;

        // The view is removed only when both the window manager and a live view are present.
        if (windowManager != null) {
            View float_view = getFloatView();
            if (float_view != null) {
                windowManager.removeView(float_view);
            }
            windowManager = null;
        }

        if (layoutParams != null) {
            layoutParams = null;
        }

        if (touchListener != null) {
            touchListener = null;
        }

        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * The wake lock and the app flags are always reset, but the view is detached only if it is
     * still alive. Unlike reset(), this keeps windowManager, the drag coordinates and
     * remindEnabled.
     */
    public static void close() {
        WakeLockHolder.INSTANCE.scheduleRelease();
        AppState.isPaused = false;
        CacheData.INSTANCE.setIswindow(false);
        if (viewRef != null) {
            View view = (View) viewRef.get();
            if (view != null) {
                windowManager.removeView(view);
                viewRef.clear();
                viewRef = null;
                layoutParams = null;
                touchListener = null;
            }
        }
    }

    /**
     * Only callType 1 opens ActivityCall, and every other value opens AnswerActivity, whereas
     * show() picks the activity from isCall.
     */
    public static void launchActivity(Activity ctx, int callType) {
        Intent intent;
        if (callType == 1) {
            AppLog.logFlow("启动AnswerActivity call float");
            intent = new Intent(ctx, ActivityCall.class);
        } else {
            AppLog.logFlow("启动AnswerActivity answer float");
            intent = new Intent(ctx, AnswerActivity.class);
        }
        ctx.startActivity(intent);
    }

    public static void show(Context ctx, Activity activity, int callType, long uid, boolean show_close, boolean isCall) {
        // The activity supplies the inflater and the dp conversion, so a finishing activity shows
        // nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (windowManager == null) {
            windowManager = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        if (layoutParams == null) {
            initLayoutParams(activity, callType);
        }

        // These flags are set before the reuse path returns, so they hold on both paths.
        AppState.isPaused = true;
        CacheData.INSTANCE.setIswindow(true);
        View view = getFloatView();
        // Reuse path: the view's tag, listeners and remind layout stay as they are; only the close
        // background and the video are refreshed, and the view becomes visible again.
        if (view != null) {
            setCloseBgVisible(show_close);
            TXCloudVideoView mSurfaceView = (TXCloudVideoView) view.findViewById(R.id.videoFloatVideo);
            App.Companion.getRepository().stopRemoteView(uid + "");
            App.Companion.getRepository().startRemoteView(uid + "", mSurfaceView);
            view.setVisibility(View.VISIBLE);
            return;
        }

        // Inflated with no parent, because its window size and position come from layoutParams.
        view = activity.getLayoutInflater().inflate(R.layout.fjsl_video_float_view, null);
        // 设置唯一标识符
        if (isCall) {
            view.setTag(1);
        } else {
            view.setTag(2);
        }
        viewRef = new WeakReference(view);
        TXCloudVideoView mSurfaceView = (TXCloudVideoView) view.findViewById(R.id.videoFloatVideo);
        // Any render for this uid is stopped before it is bound to the new surface.
        App.Companion.getRepository().stopRemoteView(uid + "");
        App.Companion.getRepository().startRemoteView(uid + "", mSurfaceView);

        // Applies a remind state that setRemindLayout stored before this view existed.
        if (remindEnabled) {
            setRemindLayout(activity, true);
        }
        windowManager.addView(view, layoutParams);

        // The wake lock is released later through scheduleRelease in close() or
        // openAnswerActivity().
        WakeLockHolder.INSTANCE.acquireWakeLockHour();
        if (touchListener == null) initTouchListener(view);
        view.setOnTouchListener(touchListener);

        setCloseBgVisible(show_close);

        AppState.isPaused = true;
        // Fires only for taps, because handleTouch returns true on the up event of a drag; isCall
        // and activity are captured for this view.
        view.setOnClickListener(it -> openAnswerActivity(isCall, activity, it));
    }

    public static void setCloseBgVisible(boolean show) {
        AppLog.logFlow("关闭摄像头状态：" + show);
        View view = getFloatView();
        // Does nothing until a view exists, which is why show() calls it again after inflating.
        if (view == null) return;

        LinearLayout mCloseBg = (LinearLayout) view.findViewById(R.id.videoFloatCloseBg);
        if (show) {
            mCloseBg.setVisibility(View.VISIBLE);
        } else {
            mCloseBg.setVisibility(View.GONE);
        }
    }

    public static void setRemindLayout(Context ctx, boolean isRemind) {
        // Stored even when there is no view yet, so show() can apply it later.
        remindEnabled = isRemind;
        View view = getFloatView();
        if (view == null) return;

        AppLog.logFlow("获取设置的消息信息 接收 xx");
        FrameLayout parent = (FrameLayout) view.findViewById(R.id.videoFloatParent);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View messageLayout = inflater.inflate(R.layout.fjsl_sex_remind_layout, null);
        // The id lets a later disable find this layout with findViewById.
        messageLayout.setId(R.id.video_float_view);
        if (remindEnabled) {
            parent.addView(messageLayout);
        } else {
            // When disabling, the layout just inflated is thrown away, and an existing child with
            // that id is removed if there is one.
            View delView = parent.findViewById(R.id.video_float_view);
            if (delView != null) {
                parent.removeView(delView);
            }
        }
    }
}
