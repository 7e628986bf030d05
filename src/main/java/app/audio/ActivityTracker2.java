/*
 * Infers whether the app is in the background by comparing the last resumed and last paused
 * activity names, and mirrors both names into UserPrefs so the check still works after the static
 * fields are lost. onActivityPaused records the paused page and the pause time. onActivityResumed
 * checks the state before it overwrites currentPage, then clears lastPage, and it posts a
 * RestartAppEvent after a long absence. The app counts as backgrounded only while both names are
 * non-empty and equal, meaning the page that paused has not been replaced by a newly resumed one.
 */
package app.audio;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.RestartAppEvent;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppLog;
import app.media.AppState;
import app.media.UserPrefs;
import org.greenrobot.eventbus.EventBus;
public abstract class ActivityTracker2 {

    private static String currentPage = "";

    private static String lastPage = "";

    private static long switchTime = 0;
    private static long backgroundTime = 0;
    private static CallbackInt pendingCallback;
    private static CallBackObj resumeCallback = null;

    public static String getPageName(Activity activity) {
        if (activity != null) {
            return activity.getLocalClassName();
        }
        return "";
    }


    /**
     * 检测是否在后台
     */
    public static boolean isAppForeground() {
        if (!TextUtils.isEmpty(currentPage) && !TextUtils.isEmpty(lastPage)) {
            if (currentPage.equals(lastPage)) {
                AppLog.logFlow("当前应用在后台");
                return false;
            }
        } else {
            // Empty fields, as after a process restart, are refilled from UserPrefs. If either
            // name is still empty, the app is reported as foreground.
            if (TextUtils.isEmpty(currentPage)) {
                currentPage = UserPrefs.INSTANCE.getAppOnFrontPage();
            }
            if (TextUtils.isEmpty(lastPage)) {
                lastPage = UserPrefs.INSTANCE.getAppOnBackGroundPage();
            }
            if (!TextUtils.isEmpty(currentPage) && !TextUtils.isEmpty(lastPage)) {
                if (currentPage.equals(lastPage)) {
                    AppLog.logFlow("当前应用在后台");
                    return false;
                }
            }
        }
        return true;
    }

    public static void onActivityLaunched(Activity activity) {
        pendingCallback = null;
        // With lastPage cleared, a freshly launched page can never equal it, so the app reads as
        // foreground.
        lastPage = "";
        RingtoneManager.getInstance().resetRinging();

        currentPage = getPageName(activity);

        UserPrefs.INSTANCE.setAppOnFrontPage(currentPage);

        UserPrefs.INSTANCE.setAppOnBackGroundPage(lastPage);
    }

    public static void onActivityResumed(Activity activity) {
        AppLog.logFlow("当前应用在 现在加载的会话列表刷新：page onResume:" + isAppForeground());
        // This runs before currentPage is updated, so switching from page A to page B also enters
        // this branch. backgroundTime was just set by A's pause, though, so the duration is near
        // 0.
        if (!isAppForeground()) {
            // Whole seconds since the last pause, where 600 is ten minutes. If backgroundTime is
            // still 0, as when the names came from UserPrefs, the result is the full epoch time in
            // seconds and the event is posted.
            long backgroundDuration = (System.currentTimeMillis() - backgroundTime) / 1000;
            AppLog.logFlow("当前应用在 后台时长时长:" + backgroundDuration);
            if (backgroundDuration >= 600) {
                EventBus.getDefault().post(new RestartAppEvent());
            }

        }
        backgroundTime = 0;
        lastPage = "";
        pendingCallback = null;

        currentPage = getPageName(activity);
        if (currentPage.contains("ChatActivity")) {
            AppState.isFirstTime = true;
        } else {
            AppState.isFirstTime = false;
        }
        switchTime = 0;
        UserPrefs.INSTANCE.setAppOnFrontPage(currentPage);
        UserPrefs.INSTANCE.setAppOnBackGroundPage(lastPage);
        if (resumeCallback != null) {
            resumeCallback.onBack("onResume");
        }
    }


    public static void onActivityPaused(Activity activity) {

        backgroundTime = System.currentTimeMillis();

        lastPage = getPageName(activity);

        switchTime = System.currentTimeMillis();

        UserPrefs.INSTANCE.setAppOnBackGroundPage(lastPage);

    }

}
