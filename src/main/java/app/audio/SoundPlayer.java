/*
 * Plays one audio file at a time through a single static MediaPlayer. Every new play first stops
 * and releases the previous player through stopMediaPlayer. playSoundOnView can also bind an
 * ImageView that shows an animation while the sound plays. When playback completes or fails, that
 * view gets a static image back. The view is held only weakly, so stopPlaybackOnView can find it
 * later without keeping it alive.
 */
package app.audio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.media.ImageLoader;

/**
 * 音频播放工具类
 * 支持播放/停止、取消播放时将音频播放控件和播放状态同步回初始化状态
 */
public abstract class SoundPlayer {

    /**
     * The only player. It is null when nothing is loaded and is replaced on each play after the
     * old one is released.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Weak so that this static field does not keep the view, and through it the activity,
     * reachable. Only playSoundOnView sets it.
     */
    private static WeakReference<ImageView> viewRef;

    /**
     * stopAndResetView releases the player and restores the static image before the callback
     * receives true.
     */
    private static void onPlayCompleteWithImage(ImageView view, int defaultResId, CallbackBoolean callback, MediaPlayer mp) {
        stopAndResetView(view, defaultResId);
        if (callback != null) {
            callback.onBack(true);
        }
    }

    /**
     * The player is released before the callback runs. This callback carries no success flag.
     */
    private static void onPlayCompleteCallback(Callback callback, MediaPlayer mp) {
        stopMediaPlayer();
        if (callback != null) {
            callback.callback();
        }
    }

    /**
     * 播放语音并绑定动画
     *
     * @param activity       Activity 或 Fragment 的 Activity，用于加载动画
     * @param targetView     显示动画的 ImageView
     * @param defaultResId   播放时显示的动画资源
     * @param restoreResId   播放完成后恢复的静态图片
     * @param audioPath      音频文件路径
     * @param callback       播放完成回调（可为 null）
     */
    public static void playSoundOnView(Activity activity, ImageView targetView, int defaultResId, int restoreResId, String audioPath, CallbackBoolean callback) {

        try {
            // The old binding and player are dropped before the new player is created, so two
            // sounds never overlap.
            clearViewRef();
            stopMediaPlayer();
            viewRef = new WeakReference<>(targetView);
            // The view stays blank until the animation loads. When activity is null it stays blank
            // for the whole playback.
            targetView.setImageDrawable(null);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioPath);
            // Synchronous prepare blocks the caller until the file is ready. An unreadable path
            // throws here; the view is then restored and the callback receives false.
            mediaPlayer.prepare();
            mediaPlayer.start();

            if (activity != null) {
                ImageLoader.loadResourceImage(activity, targetView, defaultResId);
            }
            mediaPlayer.setOnCompletionListener(mp ->
                    onPlayCompleteWithImage(targetView, restoreResId, callback, mp)
            );
        } catch (Exception e) {
            e.printStackTrace();
            stopAndResetView(targetView, restoreResId);
            if (callback != null) {
                callback.onBack(false);
            }
        }
    }

    /**
     * 播放语音（无 View 绑定）
     */
    public static void playSound(String audioPath, Callback callback) {
        try {
            stopMediaPlayer();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(mp -> onPlayCompleteCallback(callback, mp));

        } catch (Exception e) {
            // Failures are only printed. The callback is never invoked when playback could not
            // start.
            e.printStackTrace();
        }
    }

    /**
     * 停止当前播放（不重置 View）
     */
    public static void stopPlaybackOnView() {
        // Stops a running GIF but leaves its current frame in place. The static image is not
        // restored here.
        stopMediaPlayer();

        if (viewRef == null) return;

        ImageView targetView = viewRef.get();
        if (targetView == null) return;

        try {
            Drawable drawable = targetView.getDrawable();
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                if (gifDrawable.isRunning()) {
                    gifDrawable.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        clearViewRef();
    }

    private static void clearViewRef() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 重置 ImageView：停止 GIF、清除背景、设置静态资源
     *
     * @param view       目标 ImageView
     * @param defaultResId 默认静态资源
     */
    public static void resetImageView(ImageView view, int defaultResId) {

        // Does nothing when the view has no drawable. A view blanked by playSoundOnView therefore
        // stays blank, whereas stopAndResetView sets the image regardless.
        if (view == null) return;

        try {
            Drawable drawable = view.getDrawable();
            if (drawable == null) return;

            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                try {
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            view.setBackground(null);
            view.setImageResource(defaultResId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void stopMediaPlayer() {
        if (mediaPlayer == null) return;

        try {
            // stop throws when the player never reached a prepared state, such as after a failed
            // prepare. finally still releases and nulls it, so the next play starts fresh.
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 停止播放 + 清除 ViewRef + 重置 View（停止 GIF、恢复图片）
     *
     * @param view         目标 ImageView
     * @param defaultResId 默认静态资源
     */
    public static void stopAndResetView(ImageView view, int defaultResId) {

        try {
            // This clears whichever view is currently bound, not only the view passed in.
            clearViewRef();
            stopMediaPlayer();

            if (view == null) return;

            Drawable drawable = view.getDrawable();

            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                try {
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            view.setBackground(null);
            view.setImageResource(defaultResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
