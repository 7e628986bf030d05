/*
 * Shows and hides a shared progress overlay inside an activity's layout. Each public method drops
 * the call when its activity is null or finishing, then posts the matching private method to
 * ActivityStack.mainHandler, so the view work runs later as a queued runnable. The show methods
 * make uploadParentView visible, set a status label and load an animated image into uploadBgGif.
 * hideOverlay sets the same view to GONE and stops that image.
 */
package app.chat3;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import app.media.ActivityStack;
import app.media.ImageLoader;

public abstract class UploadOverlay {

    /**
     * Nothing is posted when the activity is null or already finishing, so the overlay is left
     * unchanged.
     */
    public static void showProcessing(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ActivityStack.mainHandler.post(() -> showProcessingOverlay(activity));
    }

    /**
     * Returns without any change when the activity's layout has no uploadParentView. Otherwise it
     * behaves like showUploadingOverlay, differing only in the label text.
     */
    private static void showProcessingOverlay(Activity activity) {
        FrameLayout uploadParentView = activity.findViewById(
                R.id.uploadParentView
        );
        if (uploadParentView == null) {
            return;
        }
        uploadParentView.setVisibility(View.VISIBLE);

        ImageView uploadBgGif = uploadParentView.findViewById(
                R.id.uploadBgGif
        );
        TextView uploadContent = uploadParentView.findViewById(
                R.id.uploadContent
        );
        uploadContent.setText("处理中...");

        ImageLoader.loadResourceImage(
                activity,
                uploadBgGif,
                R.mipmap.app_fjsl_icon_send_load_gif
        );
    }

    /**
     * Stopping uploadBgGif through ImageLoader.stopGif ends the animation loaded by either show
     * method, rather than only hiding it with the overlay.
     */
    private static void hideOverlay(Activity activity) {
        FrameLayout uploadParentView = activity.findViewById(
                R.id.uploadParentView
        );
        if (uploadParentView == null) {
            return;
        }
        uploadParentView.setVisibility(View.GONE);

        ImageView uploadBgGif = uploadParentView.findViewById(
                R.id.uploadBgGif
        );
        ImageLoader.stopGif(uploadBgGif);
    }

    private static void showUploadingOverlay(Activity activity) {
        FrameLayout uploadParentView = activity.findViewById(
                R.id.uploadParentView
        );
        if (uploadParentView == null) {
            return;
        }
        uploadParentView.setVisibility(View.VISIBLE);

        ImageView uploadBgGif = uploadParentView.findViewById(
                R.id.uploadBgGif
        );
        TextView uploadContent = uploadParentView.findViewById(
                R.id.uploadContent
        );
        uploadContent.setText("上传中...");

        ImageLoader.loadResourceImage(
                activity,
                uploadBgGif,
                R.mipmap.app_fjsl_icon_send_load_gif
        );
    }

    /**
     * Uses the same guard as the show methods: a null or finishing activity means no hide is
     * posted.
     */
    public static void hideUpload(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ActivityStack.mainHandler.post(() -> hideOverlay(activity));
    }

    public static void showUpload(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ActivityStack.mainHandler.post(() -> showUploadingOverlay(activity));
    }

}
