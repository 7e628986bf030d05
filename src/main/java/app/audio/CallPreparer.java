package app.audio;

import android.app.Activity;

import app.media.AppLog;

/**
 * Frees the audio before a call page opens: a voice message or profile sound that is playing
 * stops, so the call has the speaker and microphone to itself.
 */
public final class CallPreparer {

    private CallPreparer() {
    }

    public static void prepareCall(Activity activity) {
        AppLog.logFlow("CallPreparer 发起通话前停止播放");
        VoiceManager.getInstance().stopVoiceMessage();
        SoundPlayer.stopPlaybackOnView();
    }
}
