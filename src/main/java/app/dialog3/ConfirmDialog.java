/*
 * Shows a single-button dialog with a title, content and confirm label, and reports code 1 when
 * the confirm button is tapped. Each ConfirmDialog instance keeps its own isShowing flag, set
 * after show and cleared by the confirm tap or the dismiss listener, which blocks repeat calls
 * while the dialog is open.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.ui.dialog.CommonDialog;

public class ConfirmDialog {

    private boolean isShowing = false;

    private void onSureClick(Dialog dialog, CallbackInt callbackInt, View v) {
        try {
            isShowing = false;
            dialog.dismiss();
            if (null != callbackInt) {
                callbackInt.onBack(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSureListener(Dialog dialog, CallbackInt callbackInt) {
        TextView sure = dialog.findViewById(R.id.dialogSure);
        sure.setOnClickListener(v -> onSureClick(dialog, callbackInt, v));
    }

    /**
     * Expects the layout to contain all three views; a missing one throws inside show's try block
     * and the sure listener is then not set.
     */
    public void fillText(Dialog dialog, String title, String content, String sure) {
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialogContent)).setText(content);
        ((TextView) dialog.findViewById(R.id.dialogSure)).setText(sure);
    }

    public void show(Activity activity, String title, String content, String sure, CallbackInt callbackInt) {
        if (isShowing) return;
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setContentView(R.layout.fjsl_dialog_style_2_layout)
                .setCancelable(false)
                .setFullWidth()
                .setCanceledOnTouchOutside(true)
                .build();
        try {
            // Set before show so that closing by a touch outside the dialog also clears the flag.
            dialog.setOnDismissListener(d -> isShowing = false);
            dialog.show();
            isShowing = true;
            fillText(dialog, title, content, sure);
            setSureListener(dialog, callbackInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
