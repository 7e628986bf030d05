package zyxd.ycm.live.data;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import java.lang.ref.WeakReference;

/**
 * State the home page shares with its list helpers: the home activity (held weakly), whether it
 * is being destroyed, the list of the current tab, and the refresh callbacks the recommend,
 * nearby and newcomer lists register (true forces a refresh, false refreshes only when the list is stale).
 */
public class FHomePageData {
    private static volatile FHomePageData instance;

    private WeakReference<Activity> pageRef;
    private boolean destroy;
    private FHomePageIndex currentPageIndex;
    private CallbackBoolean recommendCallback;
    private CallbackBoolean nearbyCallback;
    private CallbackBoolean newcomerCallback;
    private Callback notifyCallback;
    private Callback finishHomePageCallback;

    private FHomePageData() {
    }

    public static FHomePageData getInstance() {
        if (instance == null) {
            synchronized (FHomePageData.class) {
                if (instance == null) instance = new FHomePageData();
            }
        }
        return instance;
    }

    public void cacheHomePage(Activity activity) {
        pageRef = activity == null ? null : new WeakReference<>(activity);
    }

    /** The home activity while it is alive and not being destroyed, else null. */
    public AppCompatActivity getPage() {
        Activity activity = pageRef == null ? null : pageRef.get();
        if (destroy || !(activity instanceof AppCompatActivity) || activity.isFinishing()) {
            return null;
        }
        return (AppCompatActivity) activity;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    public FHomePageIndex getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(FHomePageIndex index) {
        currentPageIndex = index;
    }

    public void setRecommendCallback(CallbackBoolean callback) {
        recommendCallback = callback;
    }

    public CallbackBoolean getRecommendCallback() {
        return recommendCallback;
    }

    public void setNearbyCallback(CallbackBoolean callback) {
        nearbyCallback = callback;
    }

    public CallbackBoolean getNearbyCallback() {
        return nearbyCallback;
    }

    public void setNewcomerCallback(CallbackBoolean callback) {
        newcomerCallback = callback;
    }

    public CallbackBoolean getNewcomerCallback() {
        return newcomerCallback;
    }

    /** Run when the home page goes away while the host is ready. */
    public Callback getNotifyCallback() {
        return notifyCallback;
    }

    public void setNotifyCallback(Callback callback) {
        notifyCallback = callback;
    }

    /** Run once the home page has been destroyed, e.g. to open its replacement. */
    public Callback getFinishHomePageCallback() {
        return finishHomePageCallback;
    }

    public void setFinishHomePageCallback(Callback callback) {
        finishHomePageCallback = callback;
    }

    /** Drops everything held, before the process exits. */
    public void recycle() {
        if (pageRef != null) pageRef.clear();
        pageRef = null;
        currentPageIndex = null;
        recommendCallback = null;
        nearbyCallback = null;
        newcomerCallback = null;
        notifyCallback = null;
        finishHomePageCallback = null;
    }
}
