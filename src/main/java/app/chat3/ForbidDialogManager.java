/*
 * Shows a blocking dialog when the app receives a ban or warning message with a numeric code, and
 * turns the user's response into logout and re-login. showMessage is the entry point: it drops
 * empty or already-shown text, cancels any pending retry and calls tryShow, which waits for a
 * usable foreground activity and moves to the main thread before showDialog picks the layout. Code
 * 7 gets the forbid dialog and any other code the warning dialog; codes 2 and 7 also clear the
 * cached user id and token. The static shownMessage holds the text on screen, and each click,
 * dismiss or failed show resets it to empty so the same text can appear again.
 */
package app.chat3;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;

import app.ui.dialog.CommonDialog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class ForbidDialogManager {
    private static ForbidDialogManager instance;
    private final String logPrefix = "ForbidDialogManager_";
    /**
     * Set to the login-timeout text when that warning is about to show, and reset to empty when a
     * dialog showing that text is confirmed or dismissed; while it holds that text, further
     * timeout warnings are skipped.
     */
    private String lastTimeoutMessage;
    private static String shownMessage;
    /**
     * Counts tryShow attempts since the last showMessage call; attempts run while it is 0 through
     * 30, so after 31 attempts, about 3 seconds of 100 ms retries, tryShow gives up.
     */
    private static int tryCount;
    /**
     * Pending retry posted while no activity is available; it is created once and reused, so it
     * keeps the message and code it was first built with until showMessage removes and clears it.
     */
    private static Runnable retryRunnable;

    private ForbidDialogManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two threads
     * that both passed the first check from creating two instances.
     */
    public static ForbidDialogManager getInstance() {
        if (instance == null) {
            synchronized (ForbidDialogManager.class) {
                if (instance == null) {
                    instance = new ForbidDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only codes 2 and 7 end the local session, by setting the cached user id to 0 and the token
     * to empty; every other code leaves it alone. Called when a dialog is built and again on its
     * confirm click.
     */
    private void clearUserSession(int code) {
        if (!(code == 2 || code == 7)) return;

        AppLog.logInfo("清空用户id，去掉立即登录--code=" + code);
        CacheData.INSTANCE.setMUserId(0);
        CacheData.INSTANCE.setMToken("");
    }

    /**
     * Contact button of the forbid dialog: opens the customer-service web page without dismissing
     * the dialog, but clears shownMessage so the same text is no longer treated as a duplicate.
     */
    private void onContactService(Activity activity, View view) {
        shownMessage = "";
        AppLog.logFlow(logPrefix + "forbid dialog click confirm");
        AppUtil.startCustomerWeb(activity);
    }

    /**
     * Confirm button of the forbid dialog: dismisses it, with any exception only printed, clears
     * the session for codes 2 and 7, then logs out and starts a re-login.
     */
    private void onForbidCancel(CommonDialog dialog, int code, Activity activity, View view) {
        shownMessage = "";
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearUserSession(code);
        AppLog.logFlow(logPrefix + "forbid dialog click cancel");
        ImLogoutHelper.logoutAndRelogin(activity, 0);
    }

    /**
     * Runs on every dismissal, including the one onForbidCancel triggers, so shownMessage is
     * cleared however the dialog closes.
     */
    private void onForbidDismiss(DialogInterface dialog) {
        shownMessage = "";
        AppLog.logFlow(logPrefix + "forbid dialog dismiss");
    }

    /**
     * Reads the text back from the dialog's message view; if it is the login-timeout text,
     * lastTimeoutMessage is reset so a later timeout can show again.
     */
    private void onWarningConfirm(TextView messageView, CommonDialog dialog, int code, Activity activity, View view) {

        String message = AppUtil2.getTextViewString(messageView);
        if (TextUtils.equals(message, "登录超时，请重新登录")) {
            lastTimeoutMessage = "";
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.logFlow(logPrefix + "click warning dialog");
        shownMessage = "";
        clearUserSession(code);
        ImLogoutHelper.logoutAndRelogin(activity, 0);
    }

    /**
     * Dismiss path of the warning dialog, which only clears stored login data. Because
     * onWarningConfirm calls dismiss, a confirm click runs this method as well as its own logout
     * and re-login.
     */
    private void onWarningDismiss(TextView messageView, Activity activity, DialogInterface dialog) {
        String message = AppUtil2.getTextViewString(messageView);
        if (TextUtils.equals(message, "登录超时，请重新登录")) {
            lastTimeoutMessage = "";
        }
        shownMessage = "";
        ImLogoutHelper.clearLoginData(activity);
        AppLog.logFlow(logPrefix + "warning dialog dismiss");
    }

    private static void openCustomerService(Activity activity, View view) {
        AppUtil.startCustomerWeb(activity);
    }

    /**
     * Target of retryRunnable; goes back through tryShow so the attempt limit and activity checks
     * apply again.
     */
    private void retryShow(String message, int code) {
        tryShow(message, code);
    }

    private void dispatchShow(Activity activity, String message, int code) {
        showDialog(activity, message, code);
    }

    /**
     * Chooses the layout by code: 7 means forbid, and any other value, including 2, gets the
     * warning dialog.
     */
    private synchronized void showDialog(Activity activity, String message, int code) {
        if (code == 7) {
            AppLog.logFlow(logPrefix + "forbid");
            showForbidDialog(activity, message, code);
        } else {
            AppLog.logFlow(logPrefix + "warning");
            showWarningDialog(activity, message, code);
        }
    }

    /**
     * Returns without showing when the activity is null, finishing or destroyed, since a dialog
     * needs a live window. IM logout happens before the dialog is built, so the IM session ends
     * even if the show fails.
     */
    private synchronized void showForbidDialog(Activity activity, String message, int code) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppLog.logFlow(logPrefix + "forbid dialog finish");
            return;
        }

        ImLogoutHelper.logoutIm();

        // Not cancelable, so back press and outside taps cannot close it; the user has to use one
        // of its buttons.
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(
                activity, R.style.theme_dialog)
                .setLayout(R.layout.fjsl_dialog_forbid_view_three)
                .setCancelable(false)
                .setFullWidth()
                .setDimEnabled(true)
                .build();

        TextView msgView = dialog.findViewById(R.id.forbidMsgTvThree);
        msgView.setText(message);

        TextView customerTv = dialog.findViewById(R.id.forbidThreeCustomer);
        TextView okTv = dialog.findViewById(R.id.forbidBtThree);

        customerTv.setOnClickListener(v -> onContactService(activity, v));

        // For codes 2 and 7 the session is cleared as soon as the dialog is built, not only when
        // the user clicks.
        clearUserSession(code);

        okTv.setOnClickListener(v -> onForbidCancel(dialog, code, activity, v));

        dialog.setOnDismissListener(d -> onForbidDismiss(d));

        try {
            // shownMessage is set only after show succeeds; on failure it is left empty so the
            // next showMessage with the same text is not rejected as a duplicate.
            dialog.show();
            shownMessage = message;
            AppLog.logFlow(logPrefix + "forbid dialog showing");
        } catch (Exception e) {
            e.printStackTrace();
            shownMessage = "";
            AppLog.logFlow(logPrefix + "forbid dialog Exception");
        }
    }

    private synchronized void showWarningDialog(Activity activity, String message, int code) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppLog.logFlow(logPrefix + "click warning finish");
            return;
        }

        // The login-timeout text gets extra filtering: with code 2 it is skipped unless the home
        // login flag is set, and it is skipped while lastTimeoutMessage already equals it.
        // Example: two timeout messages arrive back to back; the first sets lastTimeoutMessage and
        // shows, the second returns here until the first dialog is confirmed or dismissed.
        if (TextUtils.equals(message, "登录超时，请重新登录")) {
            if (code == 2) {
                if (!AppPrefs.INSTANCE.isLogonHome()) {
                    AppLog.logFlow(logPrefix + "不是登录状态，不显示登录超时，请重新登录提示");
                    return;
                }
            }

            if (TextUtils.equals(lastTimeoutMessage, message)) {
                AppLog.logFlow(logPrefix + "登录超时，请重新登录已经显示");
                return;
            } else {
                lastTimeoutMessage = message;
            }
        }

        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(
                activity, R.style.theme_dialog)
                .setLayout(R.layout.fjsl_dialog_forbid_view_two)
                .setCancelable(false)
                .setFullWidth()
                .setDimEnabled(true)
                .build();

        // The service link opens customer service without closing the warning dialog or changing
        // shownMessage.
        View linkTv = dialog.findViewById(R.id.linkServiceTv);
        linkTv.setOnClickListener(v -> openCustomerService(activity, v));

        TextView msgView = dialog.findViewById(R.id.forbidMsgTvTwo);
        msgView.setText(message);

        TextView confirmTv = dialog.findViewById(R.id.forbidBtTwo);

        clearUserSession(code);

        confirmTv.setOnClickListener(v -> onWarningConfirm(msgView, dialog, code, activity, v));

        dialog.setOnDismissListener(d -> onWarningDismiss(msgView, activity, d));

        try {
            // Activity state is checked again just before show, because the dialog was built in
            // between.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            dialog.show();
            shownMessage = message;
            AppLog.logFlow(logPrefix + "warning dialog showing");
        } catch (Exception e) {
            e.printStackTrace();
            shownMessage = "";
            AppLog.logFlow(logPrefix + "warning dialog Exception");
        }
    }

    /**
     * Called by showMessage and by each retry. With no current activity, or one that is finishing,
     * it posts retryRunnable 100 ms later; otherwise it shows directly on the main thread or posts
     * the show there with the activity captured now.
     */
    private synchronized void tryShow(String message, int code) {
        if (tryCount > 30) {
            AppLog.logFlow(logPrefix + "tryCount > 30");
            return;
        }

        tryCount++;

        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow(logPrefix + "activity null");
            if (retryRunnable == null) {
                retryRunnable = () -> retryShow(message, code);
            }
            ActivityStack.mainHandler.postDelayed(retryRunnable, 100);
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(activity, message, code);
        } else {
            ActivityStack.mainHandler.post(() -> dispatchShow(activity, message, code));
        }
    }

    /**
     * Public entry point. Resets tryCount on every call, so each message gets its own 31 attempts.
     * Returns early for empty text or text equal to the one on screen; otherwise it removes any
     * pending retry so an older message's retry cannot fire, then starts tryShow.
     */
    public synchronized void showMessage(String message, int code) {
        tryCount = 0;

        AppLog.logFlow(logPrefix + "警告提示信息：" + code + "_" + message);
        AppLog.logFlow(logPrefix + "code:" + code + "_" + message);

        if (TextUtils.isEmpty(message)) {
            AppLog.logFlow(logPrefix + "isEmpty");
            return;
        }
        if (TextUtils.equals(shownMessage, message)) {
            AppLog.logFlow(logPrefix + "equals");
            return;
        }

        if (retryRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }

        tryShow(message, code);
    }
}
