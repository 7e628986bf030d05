/*
 * Shows one of three variants of the same two-button confirm layout and reports the user's choice
 * through a CallbackInt: 0 for cancel, 1 for confirm. A single shared instance keeps an isShowing
 * flag that each show method checks first and sets after show; only the two button handlers clear
 * it, as no dismiss listener is installed. The callback runs before the dialog is dismissed.
 * fillContent fills only non-empty strings, so labels left empty keep the layout's default text.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppLog;
import app.ui.dialog.CommonDialog;

public class ConfirmDialogManager {
    private static ConfirmDialogManager instance = null;

    private boolean isShowing = false;

    public static ConfirmDialogManager getInstance() {
        if (null == instance) {
            synchronized (ConfirmDialogManager.class) {
                instance = new ConfirmDialogManager();
            }
        }
        return instance;
    }

    private ConfirmDialogManager() {

    }

    /**
     * The callback runs first, so it sees the dialog still on screen; the flag is cleared before
     * dismiss, so an exception from dismiss is printed without leaving the flag set.
     */
    private void onCancelClick(CallbackInt callbackInt, Dialog dialog, View view) {
        if (null != callbackInt) {
            callbackInt.onBack(0);
        }
        try {
            isShowing = false;
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the layout lacks dialogCancel the lookup yields null and setOnClickListener throws; when
     * called from the show methods, that lands in their try block.
     */
    public void setCancelListener(Dialog dialog, CallbackInt callbackInt) {
        TextView cancel = dialog.findViewById(R.id.dialogCancel);
        cancel.setOnClickListener(v -> onCancelClick(callbackInt, dialog, v));
    }

    private void onSureClick(CallbackInt callbackInt, Dialog dialog, View view) {
        if (null != callbackInt) {
            callbackInt.onBack(1);
        }
        try {
            isShowing = false;
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSureListener(Dialog dialog, CallbackInt callbackInt) {
        TextView sure = dialog.findViewById(R.id.dialogSure);
        sure.setOnClickListener(v -> onSureClick(callbackInt, dialog, v));
    }


    public void fillContent(Dialog dialog, String title, String subTitle, String cancel, String sure) {
        // Logs the two button labels to the flow log before filling.
        AppLog.logFlow("加载提示弹窗：" + cancel + "_" + sure);
        if (!TextUtils.isEmpty(title)) {
            TextView content = dialog.findViewById(R.id.dialogContent);
            content.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            TextView content2 = dialog.findViewById(R.id.dialogContent2);
            content2.setText(subTitle);
        }
        if (!TextUtils.isEmpty(cancel)) {
            TextView cancelTv = dialog.findViewById(R.id.dialogCancel);
            cancelTv.setText(cancel);
        }
        if (!TextUtils.isEmpty(sure)) {
            TextView sureTv = dialog.findViewById(R.id.dialogSure);
            sureTv.setText(sure);
        }
    }

    /**
     * The confirm string goes into the content view; the cancel and sure labels are passed empty,
     * so both buttons keep the layout's default text and are still wired.
     */
    public void showSingle(Activity activity, String confirm, CallbackInt callbackInt) {
        if (isShowing) return;
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setContentView(R.layout.fjsl_dialog_style_1_layout)
                .setCancelable(false)
                .setFullWidth()
                .setCanceledOnTouchOutside(false)
                .build();
        try {
            dialog.show();
            // isShowing is set only after show returns, so a failed show leaves it false.
            isShowing = true;
            fillContent(dialog, confirm, "", "", "");
            setCancelListener(dialog, callbackInt);
            setSureListener(dialog, callbackInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showSingle but with caller-supplied button labels and no setCanceledOnTouchOutside
     * call, leaving the builder's default.
     */
    public void showDouble(Activity activity, String title, String cancel, String confirm, CallbackInt callbackInt) {
        if (isShowing) return;
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setContentView(R.layout.fjsl_dialog_style_1_layout)
                .setCancelable(false)
                .setFullWidth()
                .build();
        try {
            dialog.show();
            isShowing = true;
            fillContent(dialog, title, "", cancel, confirm);
            setCancelListener(dialog, callbackInt);
            setSureListener(dialog, callbackInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also fills the second content line; the listeners are wired before the text here, so an
     * exception while filling text leaves both buttons working.
     */
    public void showTriple(Activity activity, String title, String subTitle, String cancel, String sure, CallbackInt callbackInt) {
        if (isShowing) return;
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setContentView(R.layout.fjsl_dialog_style_1_layout)
                .setCancelable(false)
                .setFullWidth()
                .setCanceledOnTouchOutside(false)
                .build();
        try {
            dialog.show();
            isShowing = true;

            setCancelListener(dialog, callbackInt);
            setSureListener(dialog, callbackInt);
            fillContent(dialog, title, subTitle, cancel, sure);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
