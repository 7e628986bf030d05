/*
 * Shows a full-screen overlay with a QR-code image inside the activity's content view, plus a
 * button that saves that image to the gallery and then closes the overlay. show and dismissDialog
 * add or remove the overlay only while getActivity returns a live, non-finishing activity. Tapping
 * the backdrop either reports to the callback or closes the overlay and finishes the activity.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fjshanlian.yikuo.R;

import app.audio.ImageSaver;
import app.media.AppUtil2;

import java.lang.ref.WeakReference;

public class DialogTypeTwo extends BaseView {
    /**
     * Weak, so the overlay does not keep the activity alive; getActivity treats a cleared or
     * finishing activity as absent.
     */
    private WeakReference activityRef;

    public DialogTypeTwo(AppCompatActivity activity) {
        super(activity);
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.activityRef = new WeakReference<AppCompatActivity>(activity);
        setupViews(activity);
    }

    private Activity getActivity() {
        if (activityRef != null) {
            Activity activity = (Activity) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private void setupViews(AppCompatActivity activity) {
        View rootView = View.inflate(activity, R.layout.fjsl_dialog_two_bar_codes_view, null);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.setLayoutParams(rootParams);
        addView(rootView);
        rootView.findViewById(R.id.twoBarCodesBgClick).setOnClickListener(this::onCloseClick);
        // onTouchBlock consumes every touch on the content area, so taps inside it do not fall
        // through to the backdrop's close listener.
        rootView.findViewById(R.id.dialog_type_Two_content).setOnTouchListener(DialogTypeTwo::onTouchBlock);
        rootView.findViewById(R.id.saveRQCode).setOnClickListener(v -> saveQrCode(activity, v));
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view) {
        // When a callback is set, it receives code 0 and the overlay and activity are left as they
        // are; otherwise the overlay is removed and the activity is finished.
        if (callback != null) {
            callback.onCallback(0);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            dismissDialog();
            activity.finish();
        }
    }

    private static boolean onTouchBlock(View view, MotionEvent event) {
        return true;
    }

    private void saveQrCode(AppCompatActivity activity, View view) {
        ImageSaver.saveResourceToGallery(activity, R.mipmap.app_fjsl_icon_two_bar_codes_bg, this::onSaveResult);
    }

    /**
     * 保存结果
     */
    private void onSaveResult(Object object) {
        // Runs for any save result; the argument is not read.
        dismissDialog();
    }

    public void dismissDialog() {
        if (getActivity() != null)
            AppUtil2.removeViewSafely(getActivity(), this, null);
    }

    /**
     * Adds the overlay full size on top of the activity's content; does nothing if the activity is
     * gone or finishing.
     */
    public void show() {
        if (getActivity() != null)
            getActivity().addContentView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
