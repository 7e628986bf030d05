/*
 * Shows full-screen pickers for dates, locations and list options over an activity, writing the
 * chosen value into a TextView, and also plays a voice message with a per-second countdown. Each
 * picker is added with addContentView and removed again through AppUtil2 once its callback fires.
 * Voice playback goes through startRecording, which starts the timer runnable on the main handler
 * and installs tickCallback; every tick decrements countdown and updates the label until it
 * reaches zero, or until playback finishes, when stopRecording halts audio, the timer and the GIF
 * and restores the full duration text.
 */
package app.chat3;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import app.audio.VoiceManager;

import callback.Callback2;
import callback.ResultCallback;
import callback.StringCallback;

import app.media.ActivityStack;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ImageLoader;

import zyxd.ycm.live.ui.view.DatePickerView;
import zyxd.ycm.live.ui.view.LocationPickerView;
import zyxd.ycm.live.ui.view.SelectDialog;
import zyxd.ycm.live.utils.AppUtil;

public class RecordPickerManager {
    private static RecordPickerManager instance;
    /**
     * Seconds left in the current playback; written by startRecording and stopRecording and
     * decremented by timer on the main thread.
     */
    private int countdown = 0;
    private boolean start;
    // 倒计时，每秒回调一次
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (tickCallback == null) {
                ActivityStack.mainHandler.removeCallbacks(this);
                return;
            }

            tickCallback.onResult(countdown);

            if (countdown > 0) {
                ActivityStack.mainHandler.postDelayed(this, 1000);
            } else {
                ActivityStack.mainHandler.removeCallbacks(this);
            }
        }
    };
    private ResultCallback tickCallback;

    public static RecordPickerManager getInstance() {
        if (instance == null) {
            synchronized (RecordPickerManager.class) {
                instance = new RecordPickerManager();
            }
        }
        return instance;
    }

    private static void onDatePicked(DatePickerView picker, TextView textView,
                                     StringCallback stringCallback, Activity activity,
                                     int[] values, int errorCode) {
        // Only code 4 applies the formatted date to the text and the callback; any other code just
        // closes the picker with nothing changed.
        switch (errorCode) {
            case 4:
                String date = picker.formatDate(values);
                textView.setText(date);
                stringCallback.onCallback(date);
                break;
            default:
                break;
        }
        // Runs for every code, so the picker view is always removed once its callback fires.
        AppUtil2.removeViewSafely(activity, picker, null);
    }

    // 显示日期选择控件
    // 根据选择的回调更新对应文本
    public void showDatePicker(Activity activity, TextView textView, StringCallback stringCallback) {
        DatePickerView dateView = new DatePickerView(activity, textView);
        dateView.setDateCallback((values, errorCode) ->
                onDatePicked(dateView, textView, stringCallback, activity, values, errorCode));
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(dateView, lp);
    }

    private static void onLocationPicked(TextView tv, String lastValue, Activity activity,
                                         LocationPickerView locationPicker, String value,
                                         int errorCode) {
        if (!TextUtils.isEmpty(value)) {
            tv.setText(value);
            tv.setTextColor(Color.parseColor("#333333"));
            // The field is saved only when the chosen value differs from the text shown before the
            // picker opened; an empty value changes nothing and saves nothing.
            if (!value.equals(lastValue)) {
                EditInfoManager.getInstance().saveField(activity, "n", value, -1);
            }
        }

        AppUtil2.removeViewSafely(activity, locationPicker, null);
    }

    public void showLocationPicker(Activity activity, TextView tv) {
        String lastValue = AppUtil2.getTextViewString(tv);
        LocationPickerView locationPicker = new LocationPickerView(activity, lastValue);
        locationPicker.setDateCallback((value, errorCode) ->
                onLocationPicked(tv, lastValue, activity, locationPicker, value, errorCode));
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(locationPicker, lp);
    }

    private static void onOptionPicked(TextView tv, StringCallback callback, Activity activity, SelectDialog dialog, String value, int code) {
        if (!TextUtils.isEmpty(value)) {
            tv.setText(value);
            tv.setTextColor(Color.parseColor("#333333"));
            callback.onCallback(value);
        }
        // The dialog is removed even when the value is empty, so cancelling leaves the text and
        // its colour as they were.
        AppUtil2.removeViewSafely(activity, dialog, null);
    }

    public void showSelectDialog(Activity activity, TextView tv, List array,
                                 int showCount, int errorFlag, StringCallback stringCallback) {
        SelectDialog selectDialog = new SelectDialog(activity, array,
                AppUtil2.getTextViewString(tv), errorFlag);
        selectDialog.setShowCount(showCount);
        selectDialog.setCallback((obj, event) ->
                onOptionPicked(tv, stringCallback, activity, selectDialog, obj, event));
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(selectDialog, lp);
    }

    // 取消倒计时回调
    public void cancelCallback() {
        // Only the callback is dropped; the timer keeps its pending post and stops itself on its
        // next run because tickCallback is null.
        if (tickCallback != null) {
            tickCallback = null;
        }
    }

    private void onUploadFinished(View layout, int voiceDrawable, ImageView iv,
                                  TextView tv, int maxTime, Callback2 callback2, int errorCode) {
        layout.setVisibility(View.VISIBLE);
        if (voiceDrawable != 0) {
            iv.setVisibility(View.GONE);
        }
        // stopRecording acts only while start is true, so if the countdown already stopped
        // playback this call changes nothing, but callback2 still runs.
        stopRecording(tv, maxTime, iv);

        if (callback2 != null) {
            callback2.onCallback();
        }
    }

    private void onCountdownTick(TextView tv, ImageView iv, View layout, int maxTime,
                                 Callback2 callback2, int errorCode) {
        tv.setText(countdown + "''");
        // Reached on the tick where timer has brought countdown to zero; the timer posts no
        // further run after this tick.
        if (countdown <= 0) {
            iv.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            stopRecording(tv, maxTime, iv);
            if (callback2 != null) {
                callback2.onCallback();
            }
        }
    }

    // 开始播放语音并倒计时
    public void startRecording(Activity activity, TextView tv, int maxTime, ImageView iv,
                               View layout, String voicePath, int voiceDrawable, Callback2 callback2) {
        // With maxTime 10 the label shows 9'' at once, then 8'', 7'' each second, and at 0'' the
        // countdown branch in onCountdownTick stops playback.
        countdown = maxTime - 1;
        tv.setText(countdown + "''");
        // Removing any pending timer first keeps a second call from running two timers that would
        // each decrement countdown.
        ActivityStack.mainHandler.removeCallbacks(timer);
        ActivityStack.mainHandler.postDelayed(timer, 1000);
        // Clearing the callback means a timer from an earlier playback cannot update this call's
        // views before the new callback is set at the end.
        if (tickCallback != null) {
            tickCallback = null;
        }
        start = true;
        AppState.isRefreshing = true;
        String voiceUrl = AppUtil.getUrlPath(activity, voicePath);
        VoiceManager.getInstance().playVoiceMessage(voiceUrl, errorCode -> {
            onUploadFinished(layout, voiceDrawable, iv, tv, maxTime, callback2, errorCode);
        });

        if (voiceDrawable != 0) {
            ImageLoader.loadResourceImage(activity, iv, voiceDrawable);
        }

        // Installed last, so the first tick, one second after the post above, already drives these
        // views.
        tickCallback = errorCode -> onCountdownTick(tv, iv, layout, maxTime, callback2, errorCode);
    }

    public void stopRecording(TextView recordTime, int maxTime, ImageView iv) {
        // The guard makes repeated stops harmless: audio is stopped, the timer removed and the
        // label reset to the full duration only once per start.
        if (start) {
            start = false;
            countdown = 0;
            VoiceManager.getInstance().stopVoiceMessage();
            ActivityStack.mainHandler.removeCallbacks(timer);
            recordTime.setText(maxTime + "''");
            ImageLoader.releaseGifDrawable(iv);
        }
    }
}
