/*
 * Drives hold-to-talk voice recording on the chat page's press-to-speak view. setup creates a
 * fresh AudioRecorder and installs a touch listener. ACTION_DOWN checks permissions and starts
 * recording, ACTION_MOVE switches between the recording overlay and a cancel hint by vertical
 * swipe distance, and ACTION_UP or ACTION_CANCEL finish the take and hide the overlay. The
 * recorder's callback lands in onRecordFinished, which either discards the take or measures its
 * duration and hands duration and path to the CodeCallback. Flags on the instance carry state
 * between touch events and these asynchronous callbacks.
 */
package app.chat3;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fjshanlian.yikuo.R;

import app.chat2.EmojiImageUtil;
import app.chat2.ImLog;

import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.AudioRecorder;
import app.media.PermissionHelper;

import callback.CodeCallback;

import zyxd.ycm.live.utils.IMNChatPlayVoiceManager;

public class VoiceRecordController {
    /**
     * Y of the ACTION_DOWN touch, the baseline for swipe distance; reset to 0 whenever the overlay
     * is hidden.
     */
    private float startY;
    /**
     * Ensures the overlay is shown only once per press; cleared on release.
     */
    private boolean isRecordStarted;
    private boolean isCancelled;
    /**
     * When true, startRecording returns before showing the overlay or arming the recorder; cleared
     * on DOWN, setup and reset.
     */
    private boolean isDisabled;
    private CodeCallback callback;
    private AudioRecorder recorder;

    private AnimationDrawable volumeAnimation;
    /**
     * Guards showRecordingOverlay so repeated MOVE events do not restart the animation.
     */
    private boolean isOverlayShown;

    /**
     * Clearing isOverlayShown lets a later MOVE back below the threshold restore the recording
     * overlay.
     */
    private void showCancelHint(Activity activity) {
        isCancelled = true;
        isOverlayShown = false;
        stopVolumeAnimation();

        ImageView icon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        icon.setImageResource(R.mipmap.fjsl_ic_volume_dialog_cancel);

        TextView tips = activity.findViewById(R.id.chatPageRecordVoiceTips);
        tips.setText("松开手指,取消发送");
    }

    private static void ignoreClick(View v) {
    }

    /**
     * Always returns false, so the view's own touch handling still runs after this listener.
     */
    private boolean onTouchRecord(TextView voiceTextView, FragmentActivity activity, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A call in progress blocks a new recording; the helper also shows a toast.
                if (AppUtil2.isCallingAndToast()) {
                    return false;
                }

                isDisabled = false;
                startY = event.getY();
                voiceTextView.setText("松开结束");
                checkPermissionsAndStart(activity);
                break;
            case MotionEvent.ACTION_MOVE:
                if (AppState.isOffline) return false;

                // swiping up far enough switches to the cancel hint
                float distance = event.getY() - startY;
                // Example: DOWN at y=500, MOVE to y=380 gives -120, so the cancel hint appears;
                // MOVE to y=420 gives -80, so recording resumes uncancelled.
                if (distance < -100.0F) {
                    showCancelHint(activity);
                } else {
                    isCancelled = false;
                    ImLog.log("录音返回路径_ACTION_MOVE:" + isRecordStarted);
                    // Besides stopping playback this re-shows the recording overlay, a no-op when
                    // it is already visible.
                    stopPlayback(activity);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isCancelled = true;
                // falls through
            case MotionEvent.ACTION_UP:
                // Releasing while offline always discards the take.
                if (AppState.isOffline) isCancelled = true;

                isRecordStarted = false;
                isOverlayShown = false;
                voiceTextView.setText("按住说话");
                // The result arrives in onRecordFinished through the callback registered in
                // startRecording, where isCancelled decides its fate.
                recorder.finishRecording();
                hideRecordingOverlay(activity);
                break;
        }
        return false;
    }

    private void onRecordCallback(String path, int duration) {
        if (callback != null) {
            AppLog.logPrint("录音返回路径_回调");
            callback.onCallback(duration, path);
        }
    }

    private void onRecordFinished(FragmentActivity activity, String path) {
        isOverlayShown = false;
        // The isCancelled value left by the last MOVE, a CANCEL or an offline UP decides whether
        // the take is discarded. It is cleared here so the next press starts uncancelled. On UP
        // the overlay is already hidden.
        if (isCancelled) {
            isCancelled = false;
            recorder.cancel();
            return;
        }

        // With a null path nothing is sent, but the overlay is still hidden.
        if (path != null) {
            AppLog.logPrint("录音返回路径_" + path + "_" + isCancelled);
            // Duration is measured from the file asynchronously, then passed before the path to
            // the callback.
            AppUtil2.measureAudioDurationDelayed(path, duration -> onRecordCallback(path, duration));
        }

        hideRecordingOverlay(activity);
    }

    /**
     * Only a result of 1 starts recording; any other result leaves the press with no recording.
     */
    private void onPermissionResult(FragmentActivity activity, int result) {
        if (result == 1) {
            startRecording(activity);
        }
    }

    /**
     * Dropping the reference makes the next overlay take a fresh drawable from the icon.
     */
    private void stopVolumeAnimation() {
        isOverlayShown = false;
        if (volumeAnimation != null) {
            if (volumeAnimation.isRunning()) {
                volumeAnimation.stop();
            }
            volumeAnimation = null;
        }
    }

    private void stopPlayback(FragmentActivity activity) {
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        showRecordingOverlay(activity);
    }

    private void showRecordingOverlay(Activity activity) {
        if (isOverlayShown) return;

        isOverlayShown = true;
        View recordingLayout = activity.findViewById(R.id.chatPageRecordVoiceParent);
        recordingLayout.setVisibility(View.VISIBLE);
        AppLog.logFlow("播放背景动图啊");

        ImageView icon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        icon.setImageResource(R.drawable.fjsl_chat_recording_volume);
        // The cast relies on the recording-volume drawable being an animation list.
        volumeAnimation = (AnimationDrawable) icon.getDrawable();
        volumeAnimation.start();

        TextView tips = activity.findViewById(R.id.chatPageRecordVoiceTips);
        tips.setText("手指上滑,取消发送");
    }

    /**
     * Stops any voice-message playback first, then arms the recorder with the completion callback
     * before asking it to start.
     */
    private void startRecording(FragmentActivity activity) {
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        if (isDisabled) return;

        if (!isRecordStarted) {
            isRecordStarted = true;
            showRecordingOverlay(activity);
        }

        recorder.setCallback(path -> onRecordFinished(activity, path));
        recorder.requestRecordPermission(activity);
    }

    /**
     * The first missing permission triggers one request for all four and returns, so recording
     * then starts only via onPermissionResult; with all granted it starts at once.
     */
    private void checkPermissionsAndStart(FragmentActivity activity) {
        String[] permissions = {
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        };

        for (String p : permissions) {
            if (!EmojiImageUtil.hasPermission(activity, p)) {
                PermissionHelper.requestPermissions(
                    activity, 
                    result -> onPermissionResult(activity, result), 
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                );
                return;
            }
        }
        startRecording(activity);
    }

    private void hideRecordingOverlay(Activity activity) {
        startY = 0;
        stopVolumeAnimation();
        View layout = activity.findViewById(R.id.chatPageRecordVoiceParent);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Releases any previous recorder before creating a new one, so each call leaves exactly one
     * recorder bound to the listeners installed here.
     */
    public void setup(FragmentActivity activity) {
        isRecordStarted = false;
        isCancelled = false;
        isDisabled = false;

        ImLog.log("录音返回路径_longClickRecordVoice");

        if (recorder != null) {
            recorder.reset();
            recorder = null;
        }
        recorder = new AudioRecorder();

        TextView voiceTextView = activity.findViewById(R.id.chatPagePressVoice);
        // A no-op click listener keeps the view clickable while the touch listener does the work.
        voiceTextView.setOnClickListener(v -> ignoreClick(v));
        voiceTextView.setOnTouchListener((v, event) -> onTouchRecord(voiceTextView, activity, v, event));
    }

    /**
     * Leaves the recorder, callback and isCancelled untouched.
     */
    public void reset() {
        isDisabled = false;
        isOverlayShown = false;
    }

    public void setCallback(CodeCallback callback) {
        this.callback = callback;
    }
}
