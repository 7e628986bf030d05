package app.audio;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;

import com.jaltavel.baselibrary.bean.DialogBean;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.dialog3.CommonDialogHelper;
import app.dialog3.ConfirmDialogManager;

/** Shows the app's common dialogs and closes any dialog safely. */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public static DialogManager get() {
        return INSTANCE;
    }

    public static DialogManager instance() {
        return INSTANCE;
    }

    /** Closes a dialog, dialog fragment or popup if it is open; anything else is ignored. */
    public void dismiss(Object dialog) {
        try {
            if (dialog instanceof Dialog) {
                if (((Dialog) dialog).isShowing()) {
                    ((Dialog) dialog).dismiss();
                }
            } else if (dialog instanceof DialogFragment) {
                ((DialogFragment) dialog).dismissAllowingStateLoss();
            } else if (dialog instanceof PopupWindow) {
                if (((PopupWindow) dialog).isShowing()) {
                    ((PopupWindow) dialog).dismiss();
                }
            }
        } catch (Exception e) {
            // The window may already be gone with its activity.
            e.printStackTrace();
        }
    }

    public void dismissDialog(Object dialog) {
        dismiss(dialog);
    }

    /** The dialog a DialogBean describes; the callback gets 0 close, 1 cancel, 2 confirm, 3 dismissed. */
    public void showDialog(Activity activity, DialogBean dialogBean, CallbackInt callback) {
        CommonDialogHelper.getInstance().show(activity, dialogBean, callback);
    }

    /** A message with a cancel and a confirm button. */
    public void showConfirmDialog(Activity activity, String msg, String cancel, String confirm, CallbackInt callback) {
        ConfirmDialogManager.getInstance().showDouble(activity, msg, cancel, confirm, callback);
    }
}
