/*
 * Keeps static weak references to the current page, the last page, a separate AppCompatActivity
 * slot and the Application, plus a map of registered pages that recycleAllPages finishes together.
 * The getters treat a finishing page as absent, and getApplication falls back to the current
 * page's application. backWhenReady polls for a current page on the main thread every 100 ms, for
 * up to 30 checks, and passes the page to a callback once one exists. The retry count and the
 * pending runnable are shared statics, so a new call cancels the wait of an earlier one.
 */
package app.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

public abstract class ActivityStack {
    /**
     * Keyed by the caller's string, so a repeated key replaces the earlier page. registerPage
     * creates the map on demand and recycleAllPages sets it back to null.
     */
    public static HashMap registeredPages;
    private static WeakReference currentActivityRef;
    private static WeakReference applicationRef;
    private static WeakReference lastActivityRef;
    private static WeakReference appCompatActivityRef;
    /**
     * Counts the checks made by the current backWhenReady wait; tryBack gives up once it passes
     * 30.
     */
    private static int retryCount = 0;
    /**
     * The one queued retry. It is reused across retries so removeCallbacks can find it, and it
     * keeps the callback from the wait that created it.
     */
    private static Runnable pendingRetry = null;
    /**
     * Bound to the main looper, so retries and the callback run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setCurrentActivity(AppCompatActivity activity) {
        // Runs on every call, before the reference is replaced.
        KeyCounter.checkTimeout();
        WeakReference ref = currentActivityRef;
        if (ref != null) {
            ref.clear();
            currentActivityRef = null;
        }
        currentActivityRef = new WeakReference(activity);
    }

    public static void setAppCompatActivity(AppCompatActivity activity) {
        WeakReference ref = appCompatActivityRef;
        if (ref != null) {
            ref.clear();
            appCompatActivityRef = null;
        }
        appCompatActivityRef = new WeakReference(activity);
    }

    public static void setApplication(Application app) {
        if (applicationRef != null) {
            applicationRef.clear();
            applicationRef = null;
        }
        applicationRef = new WeakReference(app);
    }

    public static void setLastActivity(Activity activity) {
        // A page that AppUtil2.isActivityInvalid reports is ignored, and the previous last page
        // stays in place.
        if (AppUtil2.isActivityInvalid(activity)) return;
        WeakReference ref = lastActivityRef;
        if (ref != null) {
            ref.clear();
            lastActivityRef = null;
        }
        lastActivityRef = new WeakReference(activity);
    }

    public static void registerPage(Activity activity, String key) {
        if (registeredPages == null) registeredPages = new HashMap();
        registeredPages.put(key, activity);
        AppLog.logFlow("当前缓存的注册页面：" + registeredPages.size());
    }

    private static void cancelPendingRetry() {
        if (pendingRetry != null) {
            mainHandler.removeCallbacks(pendingRetry);
            pendingRetry = null;
        }
    }

    public static FragmentActivity getCurrentActivity() {
        WeakReference ref = currentActivityRef;
        if (ref != null) {
            AppCompatActivity a = (AppCompatActivity) ref.get();
            // A finishing page counts as no page, so callers get null between finish() and the
            // next setCurrentActivity.
            if (a != null && !a.isFinishing()) return a;
        }
        return null;
    }

    public static void backWhenReady(CallbackActivity callback) {
        // Resetting the shared count and dropping any queued retry means only the latest callback
        // is waited for.
        retryCount = 0;
        cancelPendingRetry();
        tryBack(callback);
    }

    public static Application getApplication() {
        WeakReference ref = applicationRef;
        if (ref != null) {
            Application app = (Application) ref.get();
            if (app != null) return app;
        }
        // Used when the Application reference is unset or cleared; returns null when there is no
        // page either.
        Activity current = getCurrentActivity();
        return (current != null) ? current.getApplication() : null;
    }

    public static AppCompatActivity getAppCompatActivity() {
        WeakReference ref = appCompatActivityRef;
        if (ref != null) {
            AppCompatActivity a = (AppCompatActivity) ref.get();
            if (a != null && !a.isFinishing()) return a;
        }
        return null;
    }

    private static void retryBack(CallbackActivity callback) {
        tryBack(callback);
    }

    public static void recycleAllPages() {
        AppLog.logFlow("当前缓存的注册页面：回收：");
        if (registeredPages == null || registeredPages.size() == 0) {
            AppLog.logFlow("当前缓存的注册页面：回收 null：");
            return;
        }
        // Each page is finished inside its own try, so a failure is printed and the loop moves on
        // to the next key.
        for (String key : (Set<String>) registeredPages.keySet()) {
            Activity a = (Activity) registeredPages.get(key);
            AppLog.logFlow("当前缓存的注册页面：回收 key：" + key);
            if (a != null && !a.isFinishing()) {
                try {
                    AppLog.logFlow("当前缓存的注册页面：回收 执行：" + key);
                    a.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The map is then dropped, and the next registerPage starts a new one.
        registeredPages.clear();
        registeredPages = null;
    }

    private static void tryBack(CallbackActivity callback) {
        retryCount++;
        // Example: the first check runs at once with count 1. If no page appears, further checks
        // follow every 100 ms, and the 31st run returns without checking, about 2.9 s after the
        // first.
        if (retryCount > 30) return;
        FragmentActivity activity = getCurrentActivity();
        if (activity != null) {
            if (callback != null) callback.back(activity);
            cancelPendingRetry();
            return;
        }
        if (pendingRetry == null) pendingRetry = () -> retryBack(callback);
        mainHandler.postDelayed(pendingRetry, 100);
    }

    // The current page under the other names callers use.

    public static FragmentActivity getTopActivity() {
        return getCurrentActivity();
    }

    public static FragmentActivity getActivity() {
        return getCurrentActivity();
    }

    /** The current page, or the application when no page is open. */
    public static Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : getApplication();
    }

    public static Context getContext() {
        return getCurrentContext();
    }

    public static Context getAppContext() {
        return getCurrentContext();
    }

    /** A backWhenReady callback written as onBacker. */
    public abstract static class ActivityBacker implements CallbackActivity {
        public abstract void onBacker(Activity activity);

        @Override
        public void back(Activity activity) {
            onBacker(activity);
        }
    }
}
