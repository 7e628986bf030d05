/*
 * Shares one MediaPlayer, held in PlayerState, among three sounds: a looping call ringtone, a
 * one-shot message tone and voice-message files. PlayerState.prepared is set while the ringtone is
 * active, and PlayerState.released while a voice message is active. A ring stops any voice
 * message; a voice message is refused while ringing; the message tone is skipped if either is
 * active or AppState.isPendingRequest is set. Player setup runs on new threads. The ring stops
 * itself after 30 s through pendingTask, which is posted on ActivityStack.mainHandler.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.io.IOException;

import app.media.ApplicationHolder;
import app.media.AppLog;
import app.media.AppState;
import app.media.ErrorToast;
import app.media.ActivityStack;

public class VoiceManager {

    private static VoiceManager instance;

    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                instance = new VoiceManager();
            }
        }
        return instance;
    }

    private VoiceManager() {
        // The constructor loads resources, so the first getInstance already has a player and both
        // descriptors.
        initResources();
    }

    /**
     * Idempotent, because each field is filled only while it is null. Every public trigger calls
     * it, so state cleared elsewhere is rebuilt before use.
     */
    public void initResources() {
        if (PlayerState.player == null) {
            PlayerState.player = new MediaPlayer();
        }

        if (PlayerState.nextDescriptor == null) {
            PlayerState.nextDescriptor = ApplicationHolder.Companion.getContextProperty()
                    .getResources()
                    .openRawResourceFd(R.raw.call);
        }

        if (PlayerState.descriptor == null) {
            PlayerState.descriptor = ApplicationHolder.Companion.getContextProperty()
                    .getResources()
                    .openRawResourceFd(R.raw.message_voice);
        }

        if (PlayerState.pendingTask == null) {
            // removeCallbacks matches runnables by identity. Creating the task once keeps each
            // postDelayed and removeCallbacks pair matched.
            PlayerState.pendingTask = this::stopRingAfterTimeout;
        }
    }

    private void stopRingAfterTimeout() {
        AppLog.logFlow("MediaVoiceManager_30s停止来电铃响");
        stopRing();
    }

    public void triggerRing() {
        AppLog.logFlow("MediaVoiceManager_来电铃响：触发");
        initResources();
        // A second trigger while the ring is active is ignored, not restarted.
        if (PlayerState.prepared) {
            AppLog.logFlow("MediaVoiceManager_来电铃响：正在铃响");
            return;
        }
        if (PlayerState.released) {
            stopVoiceMessage();
        }
        // The flag is set before the worker thread starts, so a call arriving during setup already
        // returns early.
        PlayerState.prepared = true;
        // Drops any earlier timeout, so a leftover timer cannot cut the new ring short.
        ActivityStack.mainHandler.removeCallbacks(PlayerState.pendingTask);

        new Thread(() -> playRingtone()).start();
    }

    public void triggerMessageTone() {
        initResources();

        AppLog.logFlow("MediaVoiceManager_消息提示音，触发");

        // Any one of the three guards below suppresses the tone, so it never interrupts the call
        // screen, a voice message or the ringtone.
        if (AppState.isPendingRequest) {
            AppLog.logFlow("MediaVoiceManager_消息提示音，当前页面是拨打界面");
            return;
        }

        if (PlayerState.released) {
            AppLog.logFlow("MediaVoiceManager_消息提示音，正在播放语音消息");
            return;
        }

        if (PlayerState.prepared) {
            AppLog.logFlow("MediaVoiceManager_消息提示音，正在播放来电铃声");
            return;
        }

        new Thread(() -> playMessageTone()).start();
    }

    /**
     * Runs on a worker thread, so the synchronous prepare does not block the caller.
     */
    private static void playRingtone() {
        try {
            AppLog.logFlow("MediaVoiceManager_来电铃响：铃响开始");
            if (PlayerState.player.isPlaying()) {
                PlayerState.player.pause();
                PlayerState.player.stop();
            }
            //重置mediaplayer为未调用prepare()前的状态Idle
            PlayerState.player.reset();

            PlayerState.player.setOnPreparedListener(null);
            PlayerState.player.setOnCompletionListener(null);

            // A raw-resource descriptor points into the packaged file. The start offset and length
            // confine playback to this resource.
            PlayerState.player.setDataSource(PlayerState.nextDescriptor.getFileDescriptor(),
                    PlayerState.nextDescriptor.getStartOffset(),
                    PlayerState.nextDescriptor.getLength());
            PlayerState.player.prepare();
            PlayerState.player.setLooping(true);

            onRingStarted(PlayerState.player);
            // 30000 ms after the ring starts, pendingTask calls stopRing unless stopRing or a new
            // trigger removes it first.
            ActivityStack.mainHandler.postDelayed(PlayerState.pendingTask, 30000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onRingStarted(MediaPlayer mp) {
        mp.start();
        AppLog.logFlow("MediaVoiceManager_来电铃响：响铃东东送，东东送~");
    }

    private static void playMessageTone() {
        try {
            AppLog.logFlow("MediaVoiceManager_消息提示音，开始");
            if (PlayerState.player.isPlaying()) {
                PlayerState.player.pause();
                PlayerState.player.stop();
            }

            PlayerState.player.setOnPreparedListener(null);
            PlayerState.player.setOnCompletionListener(null);
            PlayerState.player.reset();


            PlayerState.player.setDataSource(PlayerState.descriptor.getFileDescriptor(),
                    PlayerState.descriptor.getStartOffset(),
                    PlayerState.descriptor.getLength());

            // The tone is prepared asynchronously and started in the prepared callback. No
            // completion listener is set, so the player stays finished until the next reset.
            PlayerState.player.prepareAsync();

            PlayerState.player.setLooping(false);
            PlayerState.player.setOnPreparedListener(VoiceManager::onMessageToneStarted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onMessageToneStarted(MediaPlayer mp) {
        mp.start();
        AppLog.logFlow("MediaVoiceManager_消息提示音，播放");
    }

    public void playVoiceMessage(String filePath, CallbackInt callback) {
        initResources();
        AppLog.logFlow("MediaVoiceManager_播放语音消息 触发");

        // The ringtone takes priority: a voice message is refused with a toast instead of
        // interrupting it.
        if (PlayerState.prepared) {
            ErrorToast.showErrorToast("当前正在通话中");
            return;
        }

        // Ends any current voice message, which clears the flag, before the flag is raised again
        // for the new one.
        stopVoiceMessage();

        // Set before the thread starts, so a message tone arriving while the file loads is
        // skipped.
        PlayerState.released = true;

        new Thread(() -> playVoiceMessageAsync(filePath, callback)).start();
    }

    private void playVoiceMessageAsync(String filePath, CallbackInt callback) {

        try {
            // An empty path clears the flag through stopVoiceMessage and plays nothing.
            if (TextUtils.isEmpty(filePath)) { stopVoiceMessage(); return; }

            if (PlayerState.player == null) return;

            AppLog.logFlow("MediaVoiceManager_播放语音消息 开始");
            if (PlayerState.player.isPlaying()) {
                PlayerState.player.pause();
                PlayerState.player.stop();
            }
            PlayerState.player.reset();
            PlayerState.player.setOnPreparedListener(null);
            PlayerState.player.setOnCompletionListener(null);
            if (TextUtils.isEmpty(filePath)) {
                stopVoiceMessage();
                return;
            }
            // Audio attributes are applied while the player is idle after reset, because they must
            // be set before prepare.
            PlayerState.player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());

            PlayerState.player.setLooping(false);
            PlayerState.player.setDataSource(filePath);
            PlayerState.player.prepareAsync();//prepare异步方法
            // Playback starts only in the prepared callback, and completion clears the flag and
            // notifies the caller.
            PlayerState.player.setOnPreparedListener(VoiceManager::onVoiceMessageStarted);

            PlayerState.player.setOnCompletionListener(mp -> onVoiceMessageComplete(callback, mp));

        } catch (IOException e) {
            e.printStackTrace();
            stopVoiceMessage();
        } catch (NullPointerException e) {
            e.printStackTrace();
            stopVoiceMessage();
        }
    }

    private static void onVoiceMessageStarted(MediaPlayer mp) {
        mp.start();
        AppLog.logFlow("MediaVoiceManager_播放语音消息 播放中");
    }

    private void onVoiceMessageComplete(CallbackInt callback, MediaPlayer mp) {
        AppLog.logFlow("MediaVoiceManager_播放语音消息 结束");
        // The flag is cleared first. The callback is then posted to the main handler and receives
        // 1.
        stopVoiceMessage();
        if (callback != null) {
            ActivityStack.mainHandler.post(() -> onVoiceMessageCallback(callback));
        }

    }

    private static void onVoiceMessageCallback(CallbackInt callback) {
        AppLog.logFlow("MediaVoiceManager_播放语音消息 回调");
        callback.onBack(1);
    }

    public void stopVoiceMessage() {

        AppLog.logFlow("MediaVoiceManager_播放语音消息 停止触发");
        // Returns early when no voice message is flagged, so repeated calls are harmless.
        if (!PlayerState.released) {
            AppLog.logFlow("MediaVoiceManager_播放语音消息 停止结束无需再停止");
            return;
        }
        PlayerState.released = false;

        try {
            if (PlayerState.player != null) {
                AppLog.logFlow("MediaVoiceManager_播放语音消息 停止开始");
                // The player is stopped but neither reset nor released, because the next sound
                // reuses it.
                PlayerState.player.setLooping(false);
                if (PlayerState.player.isPlaying()) {
                    PlayerState.player.pause();
                    PlayerState.player.stop();
                }
                PlayerState.player.setOnPreparedListener(null);
                PlayerState.player.setOnCompletionListener(null);
                AppLog.logFlow("MediaVoiceManager_播放语音消息 停止完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRing() {
        try {
            AppLog.logFlow("MediaVoiceManager_来电铃响：停止触发");
            // Same guard pattern as stopVoiceMessage: only the first call after a ring starts does
            // any work.
            if (!PlayerState.prepared) {
                AppLog.logFlow("MediaVoiceManager_来电铃响：已经停止");
                return;
            }
            PlayerState.prepared = false;
            // Removes the pending timeout, so it cannot fire later against a new ring.
            ActivityStack.mainHandler.removeCallbacks(PlayerState.pendingTask);
            if (PlayerState.player != null) {
                AppLog.logFlow("MediaVoiceManager_来电铃响：停止开始");
                PlayerState.player.setLooping(false);
                if (PlayerState.player.isPlaying()) {
                    PlayerState.player.pause();
                    PlayerState.player.stop();
                }
                PlayerState.player.setOnPreparedListener(null);
                PlayerState.player.setOnCompletionListener(null);
                AppLog.logFlow("MediaVoiceManager_来电铃响：停止结束");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
