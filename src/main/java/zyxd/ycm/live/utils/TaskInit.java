package zyxd.ycm.live.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.ReComebackInfo;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.chat3.TaskInfoHolder;
import app.media.AppPrefs;

/**
 * Loads the user's task info (daily sign-in and the other tasks) when the home screen starts,
 * and answers the home dialogs from it.
 */
public class TaskInit {

    /** Loads the task info; the result is cached in TaskInfoHolder. */
    public void init() {
        init(null);
    }

    /** Loads the task info; the callback gets 1 when task info is at hand, else 0. */
    public void init(CallbackInt callback) {
        TaskInfoHolder.fetchTaskInfo(result -> {
            if (callback != null) {
                callback.onBack(result);
            }
        });
    }

    /** The task info loaded last, or null before the first load succeeds. */
    public TaskResponds getInitInfo() {
        return TaskInfoHolder.getTaskResponds();
    }

    /** True when the sign-in reminder is on and today's sign-in is not done yet. */
    public boolean isShowDailySign() {
        return !TaskInfoHolder.hasSignedIn() && TaskInfoHolder.canSign();
    }

    /**
     * The returning-user gift offer kept in AppPrefs.reComebackGiftInfo (HomeDialogManager empties it
     * once shown); null while none is kept.
     */
    public ReComebackInfo getReComebackGiftInfo() {
        String json = AppPrefs.INSTANCE.getReComebackGiftInfo();
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ReComebackInfo.class);
    }
}
