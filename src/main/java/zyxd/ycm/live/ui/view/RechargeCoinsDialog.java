/*
 * Builds a full-screen overlay from the recharge-coins layout that shows a message with cancel and
 * confirm buttons. show() adds it on top of an Activity's content and dismiss() removes it. The
 * Activity is held weakly, and getActivity returns it only while it is alive and not finishing;
 * show and dismiss do nothing otherwise. When the callback field from BaseView is set, clicks go
 * only to it, with 0 for cancel and 1 for confirm. Without a callback, cancel removes the overlay
 * and finishes the Activity, while confirm only removes the overlay.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fjshanlian.yikuo.R;

import java.lang.ref.WeakReference;

import app.media.AppUtil2;

//显示充值金币
public class RechargeCoinsDialog extends BaseView {
    String content;
    /**
     * Held weakly so the overlay does not keep a closed Activity reachable; a collected or
     * finishing Activity counts as absent.
     */
    private WeakReference<Activity> activityRef = null;

    public RechargeCoinsDialog(Activity context, String content) {
        super(context);
        this.content = content;
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.activityRef = new WeakReference<Activity>(context);
        // content is assigned before this call because initView writes it into the message view.
        initView(context);
    }

    private void initView(Activity context) {
        View root = inflate(context, R.layout.fjsl_dialog_recharge_coins_view, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.setLayoutParams(layoutParams);
        addView(root);

        TextView tipTextValue = root.findViewById(R.id.recharge_coins_content);

        tipTextValue.setText(content);
        TextView mCancel = root.findViewById(R.id.recharge_coins_cancel);
        mCancel.setOnClickListener(this::onCancelClick);


        TextView mConfirm = root.findViewById(R.id.recharge_coins_confirm);
        mConfirm.setOnClickListener(this::onConfirmClick);
    }

    @Nullable
    private Activity getActivity() {
        if (activityRef != null) {
            Activity mActivity = activityRef.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return null;
            }
            return mActivity;
        }
        return null;
    }

    private void onCancelClick(View view) {
        if (callback != null) {
            callback.onCallback(0);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            dismiss();
            activity.finish();
        }
    }

    private void onConfirmClick(View view) {
        if (callback != null) {
            callback.onCallback(1);
            return;
        }
        dismiss();
    }

    public void dismiss() {
        if (getActivity() != null) {
            AppUtil2.removeViewSafely(getActivity(), this, null);
        }
    }

    public void show() {
        if (getActivity() != null) {
            // addContentView layers the overlay over the Activity's existing content, matching its
            // full width and height.
            getActivity().addContentView(this, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,//
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTextSize(float textSize) {
        // The view is looked up by id on each call. The constructor has already added the layout
        // that holds it, so this works at any time after construction.
        TextView tipTextValue = this.findViewById(R.id.recharge_coins_content);
        tipTextValue.setTextSize(textSize);
    }
}
