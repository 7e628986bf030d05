/*
 * Tracks which page (activity) is in front and which was last paused, to decide whether the app is
 * in the background and for how long. onPageCreate, onPageResume and onPagePause write
 * currentPageName and lastPageName into static fields and mirror them into UserPrefs, so
 * isAppForeground can reload them when a field is empty. The app counts as backgrounded when the
 * last paused page equals the current page, meaning a pause with no later resume of a page.
 * onPageResume fires backCallback after a background stay of at least 300 seconds, and fires
 * resumeCallback on every resume.
 */
package app.audio;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.UserPrefs;

public abstract class ActivityTracker {
    private static String currentPageName;
    private static CallbackInt backCallback;
    /**
     * Time of the last pause in milliseconds; reset to 0 on every resume.
     */
    private static long backgroundStartTime;
    private static String lastPageName;
    private static CallBackObj resumeCallback;
    /**
     * Set on pause and cleared on resume; no method in this class reads it.
     */
    private static long lastPageTime;
    public static boolean foregroundFlag;

    /**
     * Returns the class name relative to the app package, or "" for null, so callers can test
     * every result with TextUtils.isEmpty.
     */
    public static String getPageName(Activity activity) {
        return activity != null ? activity.getLocalClassName() : "";
    }

    /**
     * Starts from true. If both names are known, the app is in front unless they are equal. If
     * either is empty, it is first reloaded from UserPrefs, and the app still counts as in front
     * while either name stays empty. Example: "MainActivity" paused with no resume since gives
     * current = last = "MainActivity", so false.
     */
    public static boolean isAppForeground() {
        boolean flag = true;
        if (!TextUtils.isEmpty(currentPageName) && !TextUtils.isEmpty(lastPageName)) {
            flag = !currentPageName.equals(lastPageName);
        } else {
            if (TextUtils.isEmpty(currentPageName)) {
                currentPageName = UserPrefs.INSTANCE.getAppOnFrontPage();
            }
            if (TextUtils.isEmpty(lastPageName)) {
                lastPageName = UserPrefs.INSTANCE.getAppOnBackGroundPage();
            }
            if (!TextUtils.isEmpty(currentPageName) && !TextUtils.isEmpty(lastPageName) && currentPageName.equals(lastPageName)) {
                flag = false;
            }
        }
        if (!flag) {
            AppLog.logFlow("当前应用在后台");
        }
        return flag;
    }

    public static boolean isInCall() {
        String pageName = getPageName(ActivityStack.getCurrentActivity());
        AppLog.logFlow("当前的页面aaa 1：" + pageName);
        // Substring match, so any page whose local class name contains either text counts, such as
        // "ui.AnswerActivity".
        if (!TextUtils.isEmpty(pageName) && (pageName.contains("AnswerActivity") || pageName.contains("ActivityCall"))) {
            AppLog.logFlow("正在通话中");
            return true;
        }
        return false;
    }

    public static boolean isOnPage(String className) {
        String pageName = getPageName(ActivityStack.getCurrentActivity());
        AppLog.logFlow("当前的页面aaa 1：" + pageName);
        // Substring match; an empty className matches any non-empty page name.
        if (!TextUtils.isEmpty(pageName) && pageName.contains(className)) {
            AppLog.logFlow("正在通话中");
            return true;
        }
        return false;
    }

    /**
     * Clearing lastPageName here makes a freshly created page count as in front. backCallback is
     * also dropped.
     */
    public static void onPageCreate(Activity activity) {
        backCallback = null;
        lastPageName = "";
        RingtoneManager.getInstance().resetRinging();
        currentPageName = getPageName(activity);
        UserPrefs.INSTANCE.setAppOnFrontPage(currentPageName);
        UserPrefs.INSTANCE.setAppOnBackGroundPage(lastPageName);
    }

    public static void onPageResume(Activity activity) {
        AppLog.logFlow("当前应用在 现在加载的会话列表刷新：page onResume:" + isAppForeground());
        // Must run before lastPageName is cleared below, because clearing it makes isAppForeground
        // report true.
        if (!isAppForeground()) {
            long offsetTime = System.currentTimeMillis() - backgroundStartTime;
            // Integer division truncates: 299999 ms gives 299 and does not fire, while 300000 ms
            // gives 300 and calls backCallback.onBack(0).
            long seconds = offsetTime / 1000;
            AppLog.logFlow("当前应用在 后台时长时长:" + seconds);
            if (seconds >= 300 && backCallback != null) {
                backgroundStartTime = 0;
                lastPageName = "";
                lastPageTime = 0;
                AppLog.logFlow("当前应用在 回调重启");
                backCallback.onBack(0);
            }
        }

        // Runs on every resume, so backCallback must be set again after each resume for the next
        // long background stay to trigger it.
        backgroundStartTime = 0;
        lastPageName = "";
        backCallback = null;
        currentPageName = getPageName(activity);
        // isFirstTime is true only when the resumed page name contains "ChatActivity".
        if (currentPageName.contains("ChatActivity")) {
            AppState.isFirstTime = true;
        } else {
            AppState.isFirstTime = false;
        }
        lastPageTime = 0;
        UserPrefs.INSTANCE.setAppOnFrontPage(currentPageName);
        UserPrefs.INSTANCE.setAppOnBackGroundPage(lastPageName);
        if (resumeCallback != null) {
            resumeCallback.onBack("onResume");
        }
    }

    /**
     * currentPageName is left as is, so pausing the front page makes current equal last until
     * another page resumes.
     */
    public static void onPagePause(Activity activity) {
        backgroundStartTime = System.currentTimeMillis();
        lastPageName = getPageName(activity);
        lastPageTime = System.currentTimeMillis();
        UserPrefs.INSTANCE.setAppOnBackGroundPage(lastPageName);
    }

    public static void setResumeCallback(CallBackObj callback) {
        resumeCallback = callback;
    }

    /**
     * Cleared again by onPageCreate and by every onPageResume.
     */
    public static void setBackCallback(CallbackInt callback) {
        backCallback = callback;
    }

    // The current page under the other names callers use; ActivityStack keeps it.
    public static final android.os.Handler mainHandler = ActivityStack.mainHandler;

    /**
     * This and the four accessors below all return the same ActivityStack.getCurrentActivity()
     * value.
     */
    public static androidx.fragment.app.FragmentActivity getCurrentActivity() {
        return ActivityStack.getCurrentActivity();
    }

    public static androidx.fragment.app.FragmentActivity currentActivity() {
        return ActivityStack.getCurrentActivity();
    }

    public static androidx.fragment.app.FragmentActivity current() {
        return ActivityStack.getCurrentActivity();
    }

    public static androidx.fragment.app.FragmentActivity getTopActivity() {
        return ActivityStack.getCurrentActivity();
    }

    public static androidx.fragment.app.FragmentActivity topActivity() {
        return ActivityStack.getCurrentActivity();
    }

    /** The current page, or the application when no page is open. */
    public static android.content.Context currentContext() {
        Activity activity = ActivityStack.getCurrentActivity();
        return activity != null ? activity : ActivityStack.getApplication();
    }

    public static android.content.Context getContext() {
        return currentContext();
    }

    public static String getCurrentPage() {
        return getPageName(ActivityStack.getCurrentActivity());
    }

    /**
     * Same result as isAppForeground, including its UserPrefs fallback and its log line.
     */
    public static boolean isAppActive() {
        return isAppForeground();
    }
}
