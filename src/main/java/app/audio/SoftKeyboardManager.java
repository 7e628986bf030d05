/*
 * Shows and hides the soft keyboard for one EditText and estimates the keyboard height by polling
 * the window's visible area. showKeyboard remembers the field weakly, focuses it, requests the
 * keyboard and starts a poll every 200 ms on ActivityStack.mainHandler. Each poll computes screen
 * height minus visible height minus status bar height and reports it to keyboardCallback.
 * hideKeyboard and stopMonitoring end the poll, sending 0 to the callback first.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaltavel.baselibrary.callback.CallbackInt;

import java.lang.ref.WeakReference;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.StatusBarHelper;
import app.media.UserConfig;

public abstract class SoftKeyboardManager {
    /**
     * 0 until recordScreenHeight runs; after that it is kept for the rest of the process.
     */
    private static int screenHeight;
    /** 当前窗口的可视区域高度 */
    private static int visibleHeight;
    private static int keyboardHeight;
    /**
     * True between showKeyboard and hideKeyboard; hideKeyboard clears the text and hides the
     * keyboard only while it is set.
     */
    private static boolean keyboardRequested;
    /**
     * The single poll runnable, kept so removeCallbacks can cancel exactly this one.
     */
    private static Runnable layoutChecker;
    /**
     * A weak reference, so the remembered field does not keep its page alive.
     */
    private static WeakReference focusedText;
    private static CallbackInt keyboardCallback;

    public static void startMonitoring(Activity activity) {
        // Stopping first keeps a single poll running. It also sends 0 to keyboardCallback and
        // clears it, so setKeyboardCallback must be called after this method.
        stopMonitoring();
        layoutChecker = () -> checkKeyboardHeight(activity);
        if (screenHeight == 0) {
            recordScreenHeight(activity);
        }

        ActivityStack.mainHandler.postDelayed(layoutChecker, 200L);
    }

    public static CallbackInt getKeyboardCallback() {
        return keyboardCallback;
    }

    private static int getVisibleHeight(Activity activity) {
        // Returns 0 for an invalid activity or a missing window.
        if (AppUtil2.isActivityInvalid(activity)) return 0;

        Window window = activity.getWindow();
        if (window == null) return 0;

        Rect visibleFrame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int height = visibleFrame.height();
        if (!AppUtil2.isGoogleBuild(activity)) {
            int viH = AppUtil2.getNavigationBarHeight(activity);
            if (viH <= 100) {
                height = visibleFrame.height();
            }

            // Outside Google builds, with no navigation bar, the frame's bottom edge is used
            // instead of its height. Example: top 80 and bottom 2340 give 2340 instead of 2260.
            if(viH == 0) {
                height = visibleFrame.bottom;
            }

            AppLog.logFlow("SoftKeyBoardManager_当前窗口可见高度：" + visibleFrame.height() + "_" + visibleFrame.bottom + "_viH:" + viH);
        }
        AppLog.logFlow("SoftKeyBoardManager_当前窗口可见高度：" + visibleFrame.height() + "_" + visibleFrame.bottom + "_");
        return height;
    }

    public static void hideKeyboard(Context context, EditText editText) {
        try {
            if (keyboardCallback != null) {
                keyboardCallback.onBack(0);
                keyboardCallback = null;
            }
            // A null editText falls back to the field remembered by showKeyboard.
            if (editText == null && focusedText != null) {
                editText = (EditText) focusedText.get();
            }

            stopMonitoring();
            if (editText != null && context != null) {
                if (keyboardRequested) {
                    editText.setText("");
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    AppLog.logFlow("SoftKeyBoardManager_当前窗口可见高度,展示：");
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    if (focusedText != null) {
                        focusedText.clear();
                        focusedText = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so the flag resets even when hiding throws.
            keyboardRequested = false;
        }
    }

    public static void recordScreenHeight(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (activity.getWindow() == null) {
                return;
            }

            // The saved height is used at once. One second later it is replaced by the measured
            // content view height, which is only known after a layout pass, and that value is
            // saved for next time.
            screenHeight = UserConfig.INSTANCE.getScreenVisibilityHeight();
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.postDelayed(() -> updateScreenHeight(contentView), 1000L);
        }
    }

    public static boolean isKeyboardRequested() {
        return keyboardRequested;
    }

    private static void checkKeyboardHeight(Activity activity) {
        visibleHeight = getVisibleHeight(activity);
        int statusBarHeight = StatusBarHelper.getStatusBarHeight();
        // Example: screen 2340, visible 1400 and status bar 80 give a diff of 860.
        int diff = screenHeight - visibleHeight - statusBarHeight;
        // The first reading is taken as is, and any reading smaller than the last resets the
        // height to 0. Example: 860 stays 860. When the keyboard closes, the diff falls to 0,
        // which is below 860, so the height becomes 0. A smaller keyboard of 500 after 860 first
        // yields 0, then 500 on the next poll.
        if (keyboardHeight == 0) {
            keyboardHeight = diff;
        } else if (diff < keyboardHeight) {
            keyboardHeight = 0;
        } else {
            keyboardHeight = diff;
        }

        AppLog.logFlow("SoftKeyBoardManager" + "_当前窗口可见高度,screenH:" + screenHeight + "_" + "visibleHeight:" + visibleHeight + "_" + "软键盘高度" + keyboardHeight);
        // Reposting itself keeps the poll running every 200 ms until stopMonitoring removes it.
        ActivityStack.mainHandler.postDelayed(layoutChecker, 200L);

        if (keyboardCallback != null) keyboardCallback.onBack(keyboardHeight);
    }

    private static void updateScreenHeight(View contentView) {
        screenHeight = contentView.getMeasuredHeight();
        UserConfig.INSTANCE.setScreenVisibilityHeight(screenHeight);
    }

    public static void stopMonitoring() {
        // The callback is notified and cleared even when no poll is running.
        if (keyboardCallback != null) {
            keyboardCallback.onBack(0);
            keyboardCallback = null;
        }
        if (layoutChecker != null) {
            ActivityStack.mainHandler.removeCallbacks(layoutChecker);
            layoutChecker = null;
            keyboardCallback = null;
        }
    }

    public static void setKeyboardCallback(CallbackInt callback) {
        keyboardCallback = callback;
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Does nothing when either argument is null.
        if (editText != null) {
            if (activity != null) {
                try {
                    if (focusedText != null) {
                        focusedText.clear();
                        focusedText = null;
                    }
                    focusedText = new WeakReference(editText);
                    keyboardRequested = true;
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                    startMonitoring(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
