/*
 * Records microphone audio into a timestamped file in a "sounds" folder under the app's external
 * movies directory, then hands the file path to a callback. requestRecordPermission leads to
 * onPermissionResult, then prepareRecorder, which resets first, then startRecording, which creates
 * the file, schedules a one-second tick on the main handler and starts the MediaRecorder. Each
 * tick cancels when the current activity is invalid or, with chatOnly set, when it is not a
 * single-chat screen. After 60 ticks the tick finishes the recording itself. cancel and
 * finishRecording both end in releaseMedia, which stops the tick, the recorder and the player.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackString;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AudioRecorder {
    private MediaRecorder recorder;   // 录音 recorder
    private MediaPlayer player;       // 播放 player
    private String filePath;          // 录音的文件路径
    private Runnable tickTask;        // 计时任务，用于停止录音时取消
    private CallbackString callback;  // 录制结束以后的回调，回传录音文件路径
    private boolean chatOnly;         // 是否只允许在聊天界面录音
    /**
     * Counts ticks, not wall time. reset and cancel set it back to 0, and reaching 60 in onTick
     * ends the recording.
     */
    private int elapsedSeconds = 0;          // 当前的录音时长

    private void prepareRecorder() {
        // Releases any earlier recorder, player and pending tick, so only one MediaRecorder is
        // live at a time.
        reset();

        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs the source set before the output format, and the encoder after
            // it. The output file, prepare and start follow later in startRecording.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } catch (Exception e) {
            // On failure recorder may stay null. Its later use in startRecording then throws
            // inside that method's catch, which cancels the recording.
            e.printStackTrace();
        }
    }

    private void scheduleTick() {
        tickTask = this::onTick;
        // The first tick fires one second later. onTick reposts the same Runnable, so removing
        // tickTask in releaseMedia stops the whole chain.
        ActivityStack.mainHandler.postDelayed(tickTask, 1000L);
    }

    private void onTick() {
        FragmentActivity ctx = ActivityStack.getCurrentActivity();
        if (AppUtil2.isActivityInvalid(ctx)) {
            cancel(); // 界面无效时取消录音
            return;
        }

        if (chatOnly) {
            String localClassName = ctx.getClass().getSimpleName();
            if (TextUtils.isEmpty(localClassName)) {
                cancel();
                return;
            }
            // Matches on the simple class name containing this text, so any activity class whose
            // name includes it keeps the recording alive.
            if (!localClassName.contains("SingleChatActivity")) {
                cancel();
                return;
            }
        }

        elapsedSeconds++;
        // Ticks 1 through 59 repost themselves. The 60th tick falls through and finishes, which
        // gives about 60 seconds of audio.
        if (elapsedSeconds < 60) {
            if (tickTask != null) {
                ActivityStack.mainHandler.postDelayed(tickTask, 1000L);
            }
            return;
        }

        finishRecording();
        // Cleared after the path is delivered, so a later cancel cannot also report "" to the same
        // callback.
        callback = null;
        ErrorToast.showErrorToast( "已达到最大语音长度");

    }

    /**
     * 权限通过后准备录音机并开始录音
     */
    private void onPermissionResult(Activity ctx,int permission) {
        // Any result other than 1 is ignored, and nothing is recorded or reported.
        if (permission == 1) {
            prepareRecorder();
            startRecording(ctx);
        }
    }


    private void startRecording(Activity ctx) {
        // 文件地址
        try {
            // Cleared first so any failure below leaves it empty and recording is skipped. The
            // tick starts before recorder.start; if starting fails the recording is cancelled.
            filePath = null;
            // getExternalFilesDir returns null when shared storage is unavailable. Recording then
            // stops here before any tick is scheduled.
            File externalFilesDir = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (externalFilesDir == null) return;
            File dir = new File(externalFilesDir.getAbsolutePath(), "sounds");
            AppLog.logInfo("当前的录音文件地址 目录：" + dir.getAbsolutePath());
            if(dir.isDirectory()){
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file.isFile()) {
                            AppLog.logInfo("当前的录音文件地址 删除：" + file.getAbsolutePath());
                        }
                    }
                }
            }

            if (!dir.exists()) dir.mkdirs();

            // The name has second resolution, so two recordings started in the same second get the
            // same name. The existing file is deleted first.
            String currentTime = AppUtil2.formatCurrentTime(new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE));
            File file = new File(dir, currentTime + ".mp3");
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            filePath = file.getAbsolutePath();
            // 开始计时
            scheduleTick();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(filePath)) return;
        try {
            // setOutputFile, prepare and start must run in this order on a configured
            // MediaRecorder.
            recorder.setOutputFile(filePath); // 设置输出地址
            recorder.prepare();
            recorder.start();
            AppLog.logInfo("录制语音：开始:" + filePath);
        } catch (Exception e) {
            e.printStackTrace();
            // cancel reports "" to the callback and releases the recorder and the tick started
            // above.
            cancel();
        }
    }


    private void releaseMedia() {
        // 计时任务
        if (tickTask != null) {
            // The tick is removed first so that it cannot fire against a recorder that is being
            // released.
            ActivityStack.mainHandler.removeCallbacks(tickTask);
            tickTask = null;
        }

        // 录音 recorder
        try {
            if (recorder != null) {
                try {
                    // stop throws when the recorder never really recorded, for example right after
                    // start. The inner catch lets reset and release still run.
                    recorder.pause();
                    recorder.stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                recorder.reset();
                recorder.release();
                recorder = null;
                AppLog.logInfo("录制语音：播放结束1");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 播放 player
        try {
            // The player is only stopped and released while it is playing.
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
                AppLog.logInfo("录制语音：播放结束2");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消录音
     */public void cancel() {
        if(callback != null){
            // An empty string tells the callback that no recording is available. The callback is
            // then cleared, so it hears at most once.
            callback.onBack("");
        }
        callback = null;
        elapsedSeconds = 0;
        releaseMedia();
    }

    /**
     * 删除录音文件
     */
    public void deleteRecordings(Context ctx) {
        if(ctx == null){
            return;
        }
        // This is the same folder startRecording writes into. Only regular files are deleted, and
        // subfolders are left in place.
        File externalFilesDir = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (externalFilesDir == null) return;
        File dir = new File(externalFilesDir.getAbsolutePath(), "sounds");

        AppLog.logInfo("当前的录音文件地址 目录：" + dir.getAbsolutePath());

        if(dir.isDirectory()){
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        AppLog.logInfo("当前的录音文件地址 删除：" + file.getAbsolutePath());
                        try {
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 完成录音,执行回调
     */public void finishRecording() {
        if(callback != null){
            // Delivers filePath but keeps the callback and elapsedSeconds. A later cancel would
            // still send "", so the tick path clears the callback itself.
            callback.onBack(filePath);
        }
        releaseMedia();
    }

    /**
     * 重置录音状态
     */
    public void reset() {
        releaseMedia();
        elapsedSeconds = 0;
    }

    /**
     * 设置回调
     */
    public void setCallback(CallbackString callback) {
        // Must be set before recording starts. It receives the file path on finish and "" on
        // cancel or failure.
        this.callback = callback;
    }

    public void requestRecordPermission(Activity ctx) {
        CallbackInt callbackInt = result -> onPermissionResult(ctx, result);
        // ctx is cast to FragmentActivity, so passing any other Activity throws ClassCastException
        // before permissions are requested.
        PermissionHelper.requestPermissions((FragmentActivity) ctx,
                callbackInt,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO);
    }
}
