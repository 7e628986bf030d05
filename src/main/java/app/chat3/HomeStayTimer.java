/*
 * Reports a stay-time analytics event every 3 minutes while a page is tracked: startTracking
 * records the page type and schedules the report on the main handler, and each report reschedules
 * itself until stopTracking removes it. Type 1 maps to the home page event and type 2 to the
 * message detail event; any other type sends nothing but keeps the timer running.
 */
package app.chat3;

import android.text.TextUtils;

import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;

import app.media.ActivityStack;
import app.media.AppLog;

public abstract class HomeStayTimer {

    private static int pageType = 1;

    private static Runnable timeoutRunnable = () -> reportStayTime();

    private static void cancelTimer() {
        ActivityStack.mainHandler.removeCallbacks(timeoutRunnable);
    }

    private static void startTimer() {
        cancelTimer();
        AppLog.logFlow("首页时长统计_开始任务");
        // 180000 ms is 3 minutes; cancelling first keeps at most one report pending.
        ActivityStack.mainHandler.postDelayed(timeoutRunnable, 180000);
    }

    private static void reportStayTime() {

        AppLog.logFlow("首页时长统计_任务完成:" + pageType);

        String eventId = "";
        String eventName = "";

        switch (pageType) {
            case 1: {
                eventId = "HOMEPAGE_STAY_TIME";
                eventName = "在首页停留超过3分钟";
                break;
            }
            case 2: {
                eventId = "NEWSPAGE_STAY_TIME";
                eventName = "在消息详情页停留超过3分钟";
                break;
            }
        }

        if (!TextUtils.isEmpty(eventId)) {
            TrackerPoint.Companion.getInstance().track(eventId, eventName, true);
        }

        // Schedule the next report for the same page
        startTimer();
    }

    public static void stopTracking() {
        AppLog.logFlow("首页时长统计_取消任务");
        cancelTimer();
    }

    public static void startTracking(int type) {
        pageType = type;
        startTimer();
    }
}
