/*
 * A one-second countdown drives the wall: tick, posted on the main-thread handler, lowers the
 * front item's showProgress, drops the item at zero and pushes whichever item is now in front to
 * every registered callback. When the list runs out, request fetches a new set, filters it and
 * restarts the countdown through showTime. The paused, ticking and requesting flags keep at most
 * one tick pending and one fetch running, and a fetch is attempted at most once a minute.
 */
package zyxd.ycm.live.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jaltavel.baselibrary.bean.TvResInfo;
import com.jaltavel.baselibrary.bean.TvResInfoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.media.ActivityStack;
import app.media.AppLog;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import zyxd.ycm.live.utils.DialogUtil;

/**
 * The TV wall row of the home lists: the wall items from core/getTVNotifyContent, shown one at a
 * time with a countdown of showProgress seconds. Each home adapter registers a callback under its
 * own key; every tick the current item goes to all of them.
 */
public class FTvWallData {

    public interface TvWallCallback {
        void onTvWall(TvResInfoItem item);
    }

    private static final FTvWallData INSTANCE = new FTvWallData();
    private static final long REQUEST_INTERVAL_MS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed so that each adapter keeps one entry. A LinkedHashMap dispatches in registration
     * order, and putting an existing key again replaces the callback but keeps its place.
     */
    private final Map<String, TvWallCallback> callbacks = new LinkedHashMap<>();
    private final List<TvResInfoItem> items = new ArrayList<>();
    private boolean paused;
    private boolean ticking;
    private boolean requesting;
    private long requestTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cleared first so the startTicking call below can post the next tick.
            ticking = false;
            if (paused) return;
            TvResInfoItem item = current();
            if (item == null) return;
            // Example: an item with showProgress 3 is shown as 2, then 1. On the third tick left
            // is 0, so the item is marked finished and removed, and dispatch sends the next item
            // in the list instead of it.
            int left = item.getShowProgress() - 1;
            item.setShowProgress(Math.max(left, 0));
            if (left <= 0) {
                item.setFinish(true);
                items.remove(item);
            }
            dispatch();
            // An empty list goes to request. If the last attempt was under a minute ago, that call
            // returns at once and the wall stays empty until showTime is called again after the
            // interval.
            if (current() != null) {
                startTicking();
            } else {
                request();
            }
        }
    };

    public static FTvWallData getInstance() {
        return INSTANCE;
    }

    private TvResInfoItem current() {
        return items.isEmpty() ? null : items.get(0);
    }

    public boolean hasTvWall() {
        return current() != null;
    }

    public void setTvWallCallback(String key, TvWallCallback callback) {
        // null is stored under the same key as an empty string, so the two replace each other.
        if (key == null) key = "";
        if (callback == null) {
            callbacks.remove(key);
        } else {
            callbacks.put(key, callback);
        }
    }

    /** Pushes the current item to the rows and keeps the countdown going; loads the wall when empty. */
    public void showTime() {
        TvResInfoItem item = current();
        if (item == null) {
            request();
            return;
        }
        // Runs both for a newly fetched set and for a row that comes back into view. Ticking
        // starts only if no tick is pending and the wall is not paused.
        item.setHasShow(true);
        dispatch();
        startTicking();
    }

    /** paused stops the countdown while the home list is out of sight; from tells the caller for the log. */
    public void setPause(boolean paused, int from) {
        AppLog.logFlow("电视墙暂停:" + paused + " from:" + from);
        this.paused = paused;
        if (paused) {
            // Removing the pending tick freezes the countdown at its current value. Resuming
            // continues from there rather than restarting the item.
            handler.removeCallbacks(tick);
            ticking = false;
        } else if (current() != null) {
            startTicking();
        }
    }

    public void setOnClick(View view) {
        if (view == null) return;
        view.setOnClickListener(v -> {
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity == null || activity.isFinishing()) return;
            // The dialog is placed from the clicked view's top edge in screen coordinates,
            // location[1].
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            DialogUtil.showTvRemind(activity, location[1]);
        });
    }

    public void updateTvWallVisibility(View view) {
        if (view == null) return;
        view.setVisibility(hasTvWall() ? View.VISIBLE : View.GONE);
    }

    private void startTicking() {
        if (ticking || paused) return;
        ticking = true;
        handler.postDelayed(tick, 1000L);
    }

    private void dispatch() {
        TvResInfoItem item = current();
        if (item == null) return;
        // Iterates a copy, so a callback that registers or removes a key during dispatch does not
        // break the loop.
        for (TvWallCallback callback : new ArrayList<>(callbacks.values())) {
            callback.onTvWall(item);
        }
    }

    private void request() {
        long now = System.currentTimeMillis();
        if (requesting || now - requestTime < REQUEST_INTERVAL_MS) return;
        // The time is stamped before the call, so a failed or empty reply also blocks further
        // attempts for the full minute.
        requestTime = now;
        requesting = true;
        if (ApiRequests.getTvNotifyContent(new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int allBackGift) {
                super.onFail(msg, code, allBackGift);
                requesting = false;
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int allBackGift) {
                super.onSuccess(data, msg, code, allBackGift);
                requesting = false;
                if (!(data instanceof TvResInfo)) return;
                List<TvResInfoItem> list = ((TvResInfo) data).getA();
                // A missing or empty set leaves the current list as it is.
                if (list == null || list.isEmpty()) return;
                items.clear();
                for (TvResInfoItem item : list) {
                    // Items already finished or with no seconds left are dropped. If none survive,
                    // showTime finds nothing and calls request, which returns at once because
                    // requestTime was just stamped.
                    if (!item.isFinish() && item.getShowProgress() > 0) items.add(item);
                }
                showTime();
            }
        }) == null) {
            // A null disposable means no call started, so requesting is cleared here, or no later
            // fetch could ever start.
            requesting = false;
        }
    }
}
