/*
 * Shows a bottom sheet of conversation actions and forwards the chosen one to a CallbackInt: 1 for
 * mark all read, 2 for the message entry, 3 for do-not-disturb, while the cancel entry only closes
 * the sheet. The singleton's isShowing flag is set after show and cleared by dismissDialog and by
 * the dismiss listener, which also covers back presses and outside touches since the sheet is
 * cancelable. Each action handler calls the callback first and then dismisses.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.ErrorToast;
import app.media.UserConfig;
import app.media.ViewUtil;
import app.ui.dialog.CommonDialog;

public class ConversationManagerDialogHelper {
    private static ConversationManagerDialogHelper instance = null;
    private boolean isShowing = false;

    public static ConversationManagerDialogHelper getInstance() {
        if (null == instance) {
            synchronized (ConversationManagerDialogHelper.class) {
                instance = new ConversationManagerDialogHelper();
            }
        }
        return instance;
    }

    private ConversationManagerDialogHelper() {

    }


    /**
     * The success toast ("operation succeeded") appears right after the callback returns, and only
     * when a callback is present.
     */
    private void onAllReadClick(CallbackInt callback, Dialog dialog, View v) {
        if (null != callback) {
            callback.onBack(1);
            ErrorToast.showErrorToast("操作成功");
        }
        dismissDialog(dialog);
    }

    private void onDisturbClick(CallbackInt callback, Dialog dialog, View v) {
        if (null != callback) {
            callback.onBack(3);
        }
        dismissDialog(dialog);
    }

    private void onMessageClick(CallbackInt callback, Dialog dialog, View v) {
        if (null != callback) {
            callback.onBack(2);
        }
        dismissDialog(dialog);

    }

    /**
     * 弹窗消失监听
     */
    private void onDismiss(DialogInterface dialog) {
        isShowing = false;
    }


    public void setAllReadListener(Activity activity, Dialog dialog, CallbackInt callback) {
        TextView allReadTv = dialog.findViewById(R.id.conversationManagerAllRead);
        allReadTv.setOnClickListener(v -> onAllReadClick(callback, dialog, v));
    }

    public void setCancelListener(Activity activity, Dialog dialog) {
        TextView cancelTv = dialog.findViewById(R.id.conversationManagerCancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
    }

    public void dismissDialog(Dialog dialog) {
        try {
            dialog.dismiss();
            isShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The do-not-disturb row is visible only when UserConfig's getMSex() returns 1; its label adds
     * the "(enabled)" suffix whenever getSvipDisturbSwitch() is not 0.
     */
    public void setDisturbState(Activity activity, Dialog dialog, CallbackInt callback) {
        View disturbLayout = dialog.findViewById(R.id.disturbLayout);
        ViewUtil.INSTANCE.setVisible(disturbLayout, UserConfig.INSTANCE.getMSex() == 1);
        TextView disturbTv = dialog.findViewById(R.id.disturbTv);
        if (UserConfig.INSTANCE.getSvipDisturbSwitch() == 0) {
            disturbTv.setText("勿扰模式");
        } else {
            disturbTv.setText("勿扰模式(已开启)");
        }
        disturbLayout.setOnClickListener(v -> onDisturbClick(callback, dialog, v));
    }

    public void setMessageListener(Activity activity, Dialog dialog, CallbackInt callback) {
        TextView msgTv = dialog.findViewById(R.id.conversationManagerMsg);
        msgTv.setOnClickListener(v -> onMessageClick(callback, dialog, v));
    }

    /**
     * 设置弹窗消失监听
     */
    public void setDismissListener(Dialog dialog) {
        // Clears the flag on dismissal paths that skip dismissDialog, such as a back press or an
        // outside touch.
        dialog.setOnDismissListener(dialog1 -> onDismiss(dialog1));
    }

    public void show(Activity activity, CallbackInt callback) {
        if (isShowing) return;
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
                .setContentView(R.layout.fjsl_dialog_view_conversation_manager)
                .setCancelable(true)
                .setFullWidth()
                .setGravity(Gravity.BOTTOM)
                .setCanceledOnTouchOutside(true)
                .build();
        // The listeners are attached after show; if a view lookup throws, the catch prints it and
        // the steps after it, including the dismiss listener, are skipped.
        try {
            dialog.show();
            isShowing = true;
            setCancelListener(activity, dialog);
            setAllReadListener(activity, dialog, callback);
            setMessageListener(activity, dialog, callback);
            setDisturbState(activity, dialog, callback);
            setDismissListener(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
