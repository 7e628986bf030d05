/*
 * Static helper that animates a voice message's ImageView while the shared AudioPlayer plays, then
 * restores the idle image. Only one view animates at a time: showPlayAnimation first calls
 * recycleAnimation, which resets the previous view through a weak reference and stops its
 * AnimationDrawable. The completion callback unregisters itself, pauses playback and resets the
 * view.
 */
package zyxd.ycm.live.utils;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.media.AudioPlayer;

public class IMNChatPlayVoiceManager {

    private static AnimationDrawable mVolumeAnim;
    private static int mBgResDefault;
    private static WeakReference<ImageView> lastShowAnimationIvRef;

    public static void showPlayAnimation(ImageView voiceIv, int mBgResPlaying, int mBgResDefault) {
        try {
            recycleAnimation();
            voiceIv.setImageResource(mBgResPlaying);
            IMNChatPlayVoiceManager.mBgResDefault = mBgResDefault;
            lastShowAnimationIvRef = new WeakReference<>(voiceIv);
            // The cast needs mBgResPlaying to be an animation drawable; anything else throws, the
            // exception is logged, and no animation or completion callback is set.
            mVolumeAnim = (AnimationDrawable) voiceIv.getDrawable();
            mVolumeAnim.start();
            // 播放结束后恢复默认图片
            AudioPlayer.getInstance().setCompletionCallback(() -> {
                AudioPlayer.getInstance().setCompletionCallback(null);
                stopVoice();
                recycleAnimation();
                // The lambda holds voiceIv directly, so this reset still runs after
                // recycleAnimation has cleared the weak reference.
                voiceIv.setImageResource(mBgResDefault);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playVoice(String path) {
        AudioPlayer.getInstance().play(path);
    }

    public static void stopVoice() {
        AudioPlayer.getInstance().pause();
    }

    private static void stopVoiceAnimation() {
        try {
            if (mVolumeAnim == null) return;
            if (mVolumeAnim.isRunning()) mVolumeAnim.stop();
            mVolumeAnim = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void resetVoiceDefault() {
        try {
            if (lastShowAnimationIvRef == null) return;
            ImageView voiceIv = lastShowAnimationIvRef.get();
            if (voiceIv == null) return;
            // Zero means the last view was already reset, which keeps a second recycleAnimation
            // call from changing anything.
            if (mBgResDefault == 0) return;
            voiceIv.setImageResource(mBgResDefault);
            mBgResDefault = 0;
            lastShowAnimationIvRef.clear();
            lastShowAnimationIvRef = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recycleAnimation() {
        // The image is restored before the old AnimationDrawable is stopped and released.
        resetVoiceDefault();
        stopVoiceAnimation();
    }

    public static void onDestroy() {
        AudioPlayer.getInstance().stop();
    }

}
