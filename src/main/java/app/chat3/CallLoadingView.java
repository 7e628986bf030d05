/*
 * Shows and hides a loading overlay inside the given activity's own layout while a call connects.
 * Both show methods reveal the same container, set a status line and start the same animated
 * image, differing only in the text; hideCallLoading hides that container and stops the animation.
 * Each call does nothing when the activity is null or finishing, or when its layout has no such
 * container.
 */
package app.chat3;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import app.media.ImageLoader;

/**
 * 通话加载动画控制
 */
public abstract class CallLoadingView {

    public static void showVideoLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        LinearLayout videoLoadParent = activity.findViewById(R.id.videoLoadParent);
        // Only screens whose layout includes this container get the overlay; on any other screen
        // the call does nothing.
        if (videoLoadParent == null) return;
        videoLoadParent.setVisibility(View.VISIBLE);
        ImageView videoLoadBg = videoLoadParent.findViewById(R.id.videoLoadBg);
        TextView videoLoadContent = videoLoadParent.findViewById(R.id.videoLoadContent);
        videoLoadContent.setText("视频接通中，请稍后...");
        ImageLoader.loadResourceImage(activity, videoLoadBg, R.mipmap.app_fjsl_icon_send_load_gif);
    }

    public static void showVoiceLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        LinearLayout videoLoadParent = activity.findViewById(R.id.videoLoadParent);
        if (videoLoadParent == null) return;
        videoLoadParent.setVisibility(View.VISIBLE);
        ImageView videoLoadBg = videoLoadParent.findViewById(R.id.videoLoadBg);
        TextView videoLoadContent = videoLoadParent.findViewById(R.id.videoLoadContent);
        videoLoadContent.setText("语音接通中，请稍后...");
        ImageLoader.loadResourceImage(activity, videoLoadBg, R.mipmap.app_fjsl_icon_send_load_gif);
    }

    public static void hideCallLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        LinearLayout videoLoadParent = activity.findViewById(R.id.videoLoadParent);
        if (videoLoadParent == null) return;
        videoLoadParent.setVisibility(View.GONE);
        final ImageView videoLoadBg = videoLoadParent.findViewById(R.id.videoLoadBg);
        // Stopping the animation here pairs with the image load started by the show methods, so
        // hiding also ends it.
        ImageLoader.stopGif(videoLoadBg);
    }
}
