/*
 * Decides before a video call whether to show a cost confirmation dialog, comparing a cached
 * server time with the given timestamp. When no time is cached (0) or the values differ, the
 * callback receives 1 directly. When they are equal, a dialog with the per-minute coin cost and
 * the given message is shown, and the callback is handed to it.
 */
package app.audio;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.dialog3.ConfirmDialogManager;
import app.media.AppUtil2;

public class CallCostChecker {
    private static CallCostChecker instance;

    private CallCostChecker() {
    }

    public static CallCostChecker getInstance() {
        if (instance == null) {
            synchronized (CallCostChecker.class) {
                instance = new CallCostChecker();
            }
        }
        return instance;
    }

    public void checkCallCost(Activity activity,
                              long timestamp,
                              long duration,
                              long startTime,
                              long unused,
                              String message,
                              CallbackInt callback) {

        long systemTime = AppUtil2.getCachedServerTime();

        // A cached time of 0 skips the dialog and reports 1.
        if (systemTime == 0L) {
            callback.onBack(1);
        } else {
            if (systemTime == timestamp) {

                // duration fills the coin amount per minute, so 20 puts "20" before the per-minute
                // unit in the dialog text.
                String content = "本次视频接通后将\n消耗" + duration + "金币/分钟";
                ConfirmDialogManager.getInstance()
                        .showTriple(activity, content, message, "取消", "拨打视频", callback);

            } else {
                if (callback != null) {
                    callback.onBack(1);
                }
            }
        }
    }
}
