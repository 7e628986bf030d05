/*
 * Gates the incoming-message tone: a request reaches VoiceManager only when its value is below 30,
 * isRinging is false and AppUtil2.isIosKeyEnabled() returns true. The isRinging flag and
 * ringPlayer are static, so the singleton and the finish task share them.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

import app.media.AppLog;
import app.media.AppUtil2;

public class RingtoneManager {

    private static MediaPlayer ringPlayer;
    private static boolean isRinging;
    private static RingtoneManager instance;
    private static final Runnable ringFinishedTask = () -> onRingFinished();

    private RingtoneManager() {
    }

    public static RingtoneManager getInstance() {
        if (instance == null) {
            synchronized (RingtoneManager.class) {
                instance = new RingtoneManager();
            }
        }
        return instance;
    }

    private static void onRingFinished() {
        AppLog.logFlow("电话铃响：结束");
        isRinging = false;
        releasePlayer();
    }

    public synchronized void playNotificationRing(Context context, int playRing) {
        AppLog.logFlow("通知栏消息 消息声音提示 playRing:" + playRing);
        // Both the instance lock and the class lock are held, so the flag check and the tone
        // trigger run as one step against the static state.
        synchronized (RingtoneManager.class) {
            // playRing 为 30 时不做处理
            if (playRing < 30) {
                if (!isRinging) {
                    if (AppUtil2.isIosKeyEnabled()) {
                        triggerMessageTone();
                    }
                }
            }
        }
    }

    private void triggerMessageTone() {
        // Failures from VoiceManager are printed and swallowed, so a notification never throws to
        // its caller.
        try {
            VoiceManager.getInstance().triggerMessageTone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void releasePlayer() {

        try {
            isRinging = false;

            if (ringPlayer != null) {
                if (ringPlayer.isPlaying()) {
                    ringPlayer.pause();
                    ringPlayer.stop();
                }
                // reset and release run even when the player was not playing. The field is then
                // nulled so a released player is never reused.
                ringPlayer.reset();
                ringPlayer.release();
                ringPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void resetRinging() {
        isRinging = false;
    }
}
