/*
 * Keeps a bottom view (statusArea) above the soft keyboard while an EditText is being edited.
 * attach clears earlier state, then installs touch and focus listeners. A touch or a gain of focus
 * starts a poll on the main handler every 500 ms. The poll takes the keyboard height as screen
 * height minus the visible window frame and, when it changes, sets that height as statusArea's
 * bottom margin. Polling stops when focus is lost, the height returns to 0, the activity ends, or
 * no keyboard is seen. All state is static, so only one editor is tracked at a time.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.jaltavel.baselibrary.callback.CallbackInt;

/**
 * 键盘弹起控制
 */
public abstract class KeyBoardManager {

    /**
     * The single pending poll. scheduleKeyboardCheck replaces it, and stopTracking removes and
     * clears it.
     */
    private static Runnable task;

    /**
     * Finger position from the last ACTION_DOWN, used to measure the swipe on later events.
     */
    private static float downX;
    private static float downY;
    /**
     * Set to true after a horizontal swipe and to false after a vertical one.
     */
    private static boolean isSlidingSide;

    /**
     * 绑定编辑器的触摸和焦点监听，跟随软键盘高度调整底部控件的边距
     */
    public static void attach(Activity activity, final ScrollView statusArea, final EditText edit) {
        // The second argument only labels the log line. Each caller passes its own number.
        stopTracking(statusArea,1);
        bindTouchListener(activity, statusArea, edit);
        bindFocusListener(activity, statusArea, edit);
    }


    /**
     * 判断编辑器的内容是否可以滚动
     */
    private static boolean canScroll(EditText edt) {
        int scrollY = edt.getScrollY();
        // Text area height inside the compound paddings. Example: height 300 with paddings 10 and
        // 10 gives 280. With a layout height of 500, scrollY 0 is below 500 - 280 - 1 = 219, so
        // the editor can scroll.
        int viewHeight = edt.getHeight() - edt.getCompoundPaddingTop() - edt.getCompoundPaddingBottom();
        // getLayout is null before the editor is laid out. The caller in onTouch catches the
        // resulting exception.
        int scrollHeight = edt.getLayout().getHeight();
        if (scrollHeight == viewHeight) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollHeight - viewHeight - 1;
    }

    public static void hideKeyboard(EditText edt) {
        // Left unfocusable until onTouch makes it focusable again on the next touch.
        edt.setFocusable(false);

        Context context = ApplicationHolder.Companion.getContextProperty();
        if (context == null) {
            return;
        }
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm == null) {
            return;
        }
        try {
            boolean isActive = imm.isActive();
            if (!isActive) {
                return;
            }
            // HIDE_NOT_ALWAYS hides the keyboard only when the user did not open it explicitly.
            imm.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*--------------------------------------------------------------------------------------------*/
    private static int lastKeyboardHeight;
    private static void scheduleKeyboardCheck(Activity activity, View statusArea, CallbackInt callback) {
        // Removing the earlier Runnable keeps only one poll chain alive. Repeated touches
        // therefore push the next check back instead of stacking checks.
        if (task != null) ActivityStack.mainHandler.removeCallbacks(task);
        task = new Runnable() {
            @Override
            public void run() {
                checkKeyboardHeight(activity, statusArea,callback);
            }
        };
        // The first check waits 500 ms, which gives the keyboard time to open.
        ActivityStack.mainHandler.postDelayed(task, 500L);
    }

    private static void checkKeyboardHeight(Activity activity, View statusArea, CallbackInt callback) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                // task is cleared before stopTracking, so stopTracking only resets the counters
                // and does not touch the view's margin.
                task = null;
                stopTracking(statusArea,5);
                return;
            }
            Window window = activity.getWindow();
            if (window == null) {
                stopTracking(statusArea,6);
                return;
            }

            Rect rect = new Rect();
            View rootView = window.getDecorView();
            rootView.getWindowVisibleDisplayFrame(rect);

            int visibleHeight = rect.height();
            // Despite its name, this holds the keyboard height. Example: screen 2400 with a
            // visible frame of 1500 gives 900.
            int screenHeight = AppUtil2.getScreenHeight(activity) - visibleHeight;
            AppLog.logInfo("当前的是否是展示软键盘："+ lastKeyboardHeight+"_"+screenHeight);
            // No keyboard now and none seen before ends tracking. The keyboard must therefore be
            // up by the first check.
            if(screenHeight == 0 && lastKeyboardHeight == 0){
                stopTracking(statusArea,7);
                return;
            }

            // The callback runs only on a change. A drop back to 0 after a nonzero height ends the
            // poll.
            if(screenHeight != lastKeyboardHeight){
                lastKeyboardHeight = screenHeight;
                if (callback != null) {
                    callback.onBack(screenHeight);
                    if(screenHeight == 0){
                        stopTracking(statusArea,6);
                        return;
                    }
                }
            }
            // Reposts the same Runnable, so a later removeCallbacks(task) still cancels it.
            ActivityStack.mainHandler.postDelayed(task, 500L);
    }

    private static void onKeyboardHeight(EditText edt, View statusArea, int keyboardHeight) {
        // A closed keyboard makes the editor unfocusable and stops tracking. Any other height
        // becomes the bottom margin, which places statusArea directly above the keyboard.
        if (keyboardHeight == 0) {
            edt.setFocusable(false);
            stopTracking(statusArea,4);
        } else {
            setBottomMargin(statusArea, keyboardHeight);
        }
    }

    private static void onFocusChanged(View statusArea, Activity activity, EditText edt, View v, boolean hasFocus) {
        if (!hasFocus) {
            stopTracking(statusArea,2);
        } else {
            startTracking(activity, statusArea, edt);
        }
    }

    private static boolean onTouch(Activity activity, View statusArea, EditText edit, View v, MotionEvent event) {
            try {
                AppLog.logInfo("触碰事件 3");
                // Every touch event, including each move, restarts the 500 ms check.
                startTracking(activity, statusArea, edit);
                edit.setFocusable(true);
                edit.setFocusableInTouchMode(true);
                edit.requestFocus();
                edit.findFocus();
                if (canScroll(edit)) {
                    // While the text can scroll, the parent ScrollView is told not to take the
                    // gesture, so the editor scrolls its own text. The block is released again on
                    // ACTION_UP.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        AppLog.logInfo("编辑器滚动 aaa");
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //按下时记录手指的位置，抬起或移动时判断滑动方向
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                    AppLog.logInfo("KeyBordManager_ACTION_DOWN");
                    downX = event.getX();
                    downY = event.getY();
                }break;
                // There is no break, so move events fall through and run the same direction check
                // as ACTION_UP. A vertical drag can therefore hide the keyboard before the finger
                // lifts.
                case MotionEvent.ACTION_MOVE:{
                    AppLog.logInfo("KeyBordManager_ACTION_MOVE");
                }
                case MotionEvent.ACTION_UP:{
                    AppLog.logInfo("KeyBordManager_ACTION_UP");
                    float upX = event.getX();
                    float upY = event.getY();
                    float offsetX = Math.abs(upX - downX);
                    float offsetY = Math.abs(upY - downY);
                    // Distance between the down point and the current point. A tap gives 0, and
                    // 0/0 is NaN. asin(NaN) rounds to 0, so no direction is chosen.
                    double angleRate = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

                    // Angles in degrees from the horizontal and the vertical. Example: offsets 30
                    // and 40 give distance 50 and asin(0.8) of about 53, so the swipe counts as
                    // vertical. An exact diagonal gives 45 for both angles and counts as neither.
                    int verticalAngle = Math.round((float) (Math.asin(offsetY / angleRate) / Math.PI * 180));
                    int horizontalAngle = Math.round((float) (Math.asin(offsetX / angleRate) / Math.PI * 180));

                    boolean isSlideVertical = verticalAngle > 45;
                    boolean isSlideLeft = horizontalAngle > 45;

                    boolean toTop = upY < downY && isSlideVertical;
                    boolean toBottom = upY > downY && isSlideVertical;
                    boolean toLeft = upX < downX && isSlideLeft;
                    boolean toRight = upX > downX && isSlideLeft;
                    if (toTop) {
                        AppLog.logInfo("KeyBordManager_向上滑动");
                        isSlidingSide = false;
                        hideKeyboard(edit);
                    } else if (toBottom) {
                        AppLog.logInfo("KeyBordManager_向下滑动");
                        isSlidingSide = false;
                        hideKeyboard(edit);
                    } else if (toLeft) {
                        AppLog.logInfo("KeyBordManager_向左边滑动");
                        isSlidingSide = true;
                    } else if (toRight) {
                        isSlidingSide = true;
                        AppLog.logInfo("KeyBordManager_向右边滑动");
                    }
                }
            }
            // Returning false lets the EditText handle the event itself, including placing the
            // cursor.
            return false;
    }

    private static void startTracking(Activity activity, View statusArea, EditText edt) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            stopTracking(statusArea,3);
            return;
        }
        // The callback passes each height change on to onKeyboardHeight for this editor and this
        // statusArea.
        scheduleKeyboardCheck(activity, statusArea, keyboardHeight -> onKeyboardHeight(edt, statusArea, keyboardHeight));
    }



    /**
     * 显示软键盘导致的问题--移除任务调度，重置状态
     */
    public static void stopTracking(View statusArea, int type) {
        AppLog.logInfo("当前的是否是展示软键盘：停止任务:"+type);

        // The counters are always reset. The margin is restored and the task removed only while a
        // poll is pending.
        currentBottomMargin = 0;
        lastKeyboardHeight = 0;
        if (task == null) return;
        ActivityStack.mainHandler.removeCallbacks(task);
        if (statusArea != null) setBottomMargin(statusArea, 0);
        task = null;
    }

    /**
     * Margin last applied by setBottomMargin. stopTracking resets it to 0.
     */
    private static int currentBottomMargin;

    private static void bindTouchListener(Activity activity, View statusArea, EditText edt) {
        // Replaces any touch listener already set on the editor.
        edt.setOnTouchListener((v, event) -> onTouch(activity, statusArea, edt, v, event));
    }

    private static void bindFocusListener(Activity activity, View statusArea, EditText edt) {
        edt.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(statusArea, activity, edt, v, hasFocus));
    }

    private static void setBottomMargin(View view, int margin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose layout params carry no margins are left unchanged.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
        AppLog.logInfo("当前距离底部的边距：" + params.bottomMargin);
        currentBottomMargin = margin;
        params.bottomMargin = margin;

        view.setLayoutParams(params);
    }
}
