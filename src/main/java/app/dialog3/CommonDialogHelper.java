/*
 * Builds a dialog from a DialogBean's layout, theme and view ids, fills its text views, wires the
 * close, cancel and confirm buttons, and shows it. show and showLegacy run the same steps in
 * order: check the shared isShowing flag and the activity, create the dialog, store it in the
 * bean, bindTexts, bindListeners, then showSafely. Results go to one CallbackInt as codes: 0 for
 * the close view, 1 for cancel, 2 for confirm and 3 when the dialog is dismissed. isShowing is set
 * by showSafely and cleared by dismissDialog, the cancel and close handlers and the dismiss
 * listener, so a second show call is ignored while it is set.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.bean.DialogBean;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppUtil2;
import app.media.ErrorToast;
import app.media.ActivityStack;
import app.ui.dialog.CommonDialog;

public class CommonDialogHelper {
    /**
     * Lazily created by getInstance; every caller shares this instance and therefore its isShowing
     * flag.
     */
    private static CommonDialogHelper instance = null;
    /**
     * True between a successful show and the next dismiss or cancel/close tap; show and showLegacy
     * return early while it is set.
     */
    private boolean isShowing = false;

    public static CommonDialogHelper getInstance() {
        if (null == instance) {
            synchronized (CommonDialogHelper.class) {
                instance = new CommonDialogHelper();
            }
        }
        return instance;
    }

    private CommonDialogHelper() {

    }


    /**
     * 弹窗消失监听
     */
    private void onDismiss(CallbackInt callbackInt, DialogInterface dialog) {
        // Clearing the flag here also covers dismissals that bypass the buttons, such as a back
        // press when the bean makes the dialog cancelable.
        isShowing = false;
        if (null != callbackInt) {
            callbackInt.onBack(3);
        }
    }


    /**
     * Reports 1; because dismissDialog closes the dialog, the dismiss listener from
     * setDismissListener then also reports 3, so a cancel tap yields 1 followed by 3.
     */
    private void onCancelClick(final Dialog dialog, final CallbackInt callback, View v) {
        isShowing = false;
        dismissDialog(dialog);
        if (null != callback) {
            callback.onBack(1);
        }
    }

    /**
     * Bound to the bean's close view, not its confirm view; it reports 0 and, like cancel, is
     * followed by 3 from the dismiss listener.
     */
    private void onConfirmClick(final Dialog dialog, final CallbackInt callback, View v) {
        isShowing = false;
        dismissDialog(dialog);
        if (null != callback) {
            callback.onBack(0);
        }
    }

    /**
     * Closes the dialog only if the bean asks for it, so a confirm tap on a dialog that stays open
     * reports just 2 and isShowing stays set.
     */
    private void onBeanConfirmClick(final DialogBean dialogBean, final Dialog dialog, final CallbackInt callback, View v) {
        if (dialogBean.isClickConfirmDismiss()) {
            dismissDialog(dialog);
        }
        if (null != callback) {
            callback.onBack(2);
        }
    }


    private void showDelayed(CommonDialog dialog) {
        showSafely(dialog);
    }

    /**
     * An exception from show is printed and leaves isShowing false, so a failed attempt does not
     * block later dialogs.
     */
    private void showSafely(Dialog dialog) {
        try {
            dialog.show();
            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
            isShowing = false;
        }
    }

    /**
     * The flag is cleared before dismiss so it resets even if dismiss throws.
     */
    public void dismissDialog(Dialog dialog) {
        try {
            isShowing = false;
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置取消文字
     */
    public void setCancelText(Dialog dialog, DialogBean dialogBean) {
        // Each text setter skips silently on a zero id, a view missing from the layout, an empty
        // string or a view that is not a TextView, leaving the layout's own text.
        int viewId = dialogBean.getCancelId();
        if (viewId == 0) return;

        View view = dialog.findViewById(viewId);
        if (view == null) return;

        String cancel = dialogBean.getCancelDesc();
        if (TextUtils.isEmpty(cancel)) return;

        if (view instanceof TextView) {
            ((TextView) view).setText(cancel);
        }
    }

    /**
     * 设置确定文字
     */
    public void setConfirmText(Dialog dialog, DialogBean dialogBean) {
        int viewId = dialogBean.getConfirmId();
        if (viewId == 0) return;

        View view = dialog.findViewById(viewId);
        if (view == null) return;

        String confirm = dialogBean.getConfirmDesc();
        if (TextUtils.isEmpty(confirm)) return;

        if (view instanceof TextView) {
            ((TextView) view).setText(confirm);
        }
    }

    /**
     * 设置内容文字
     */
    public void setContentText(Dialog dialog, DialogBean dialogBean) {
        int viewId = dialogBean.getContentId();
        if (viewId == 0) return;

        View view = dialog.findViewById(viewId);
        if (view == null) return;

        String content = dialogBean.getContentDesc();
        if (TextUtils.isEmpty(content)) return;

        if (view instanceof TextView) {
            ((TextView) view).setText(content);
        }
    }

    /**
     * 设置标题文字
     */
    public void setTitleText(Dialog dialog, DialogBean dialogBean) {
        int viewId = dialogBean.getTitleId();
        if (viewId == 0) return;

        View view = dialog.findViewById(viewId);
        if (view == null) return;

        String title = dialogBean.getTitleDesc();
        if (TextUtils.isEmpty(title)) return;

        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }


    /**
     * 统一处理赋值
     */
    public void bindTexts(Dialog dialog, DialogBean dialogBean) {
        // Order does not matter here: each setter touches a different view id from the bean.
        setTitleText(dialog, dialogBean);
        setCancelText(dialog, dialogBean);
        setConfirmText(dialog, dialogBean);
        setContentText(dialog, dialogBean);
    }


    /**
     * 设置消失监听
     */
    public void setDismissListener(Dialog dialog, CallbackInt callback) {
        // The lambda captures callback, so code 3 goes to the same receiver as the button codes.
        dialog.setOnDismissListener(dialog1 -> onDismiss(callback, dialog1));
    }

    /**
     * 设置取消点击监听
     */
    public void setCancelListener(Dialog dialog, int viewId, CallbackInt callback) {
        // A zero id means the bean has no such button; the listener is simply not set.
        if (viewId == 0) return;
        View view = dialog.findViewById(viewId);
        if (view == null) return;
        view.setOnClickListener(v -> onCancelClick(dialog, callback, v));
    }

    /**
     * 设置关闭弹窗监听
     */
    public void setCloseListener(Dialog dialog, int viewId, CallbackInt callback) {
        if (viewId == 0) return;
        View view = dialog.findViewById(viewId);
        if (view == null) return;
        view.setOnClickListener(v -> onConfirmClick(dialog, callback, v));
    }

    /**
     * 设置确认监听
     */
    public void setConfirmListener(Dialog dialog, DialogBean dialogBean, int viewId, CallbackInt callback) {
        if (viewId == 0) return;
        View view = dialog.findViewById(viewId);
        if (view == null) return;
        view.setOnClickListener(v -> onBeanConfirmClick(dialogBean, dialog, callback, v));
    }

    /**
     * 统一设置相关点击回调
     */
    public void bindListeners(Dialog dialog, DialogBean dialogBean, CallbackInt callback) {
        // The dismiss listener is set for every dialog, while each button listener depends on its
        // id resolving in the layout.
        setDismissListener(dialog, callback);
        setCloseListener(dialog, dialogBean.getCloseId(), callback);
        setCancelListener(dialog, dialogBean.getCancelId(), callback);
        setConfirmListener(dialog, dialogBean, dialogBean.getConfirmId(), callback);
    }

    /**
     * 按theme和cancelable创建并显示弹窗，非主线程时切到主线程显示
     */
    public void show(Activity activity, DialogBean dialogBean, CallbackInt callback) {
        // The reposted call re-enters show from the top, so every later check and the dialog
        // creation happen on the main thread.
        if (!AppUtil2.isMainThread()) {
            ActivityStack.mainHandler.post(() -> show(activity, dialogBean, callback));
            return;
        }
        // A second call while a dialog is up is dropped, not queued.
        if (isShowing) return;
        if (activity == null || activity.isFinishing()) return;
        // Without a layout there is nothing to inflate, so the user gets an error toast asking for
        // a layout id instead of a dialog.
        if (dialogBean.getLayoutId() == 0) {
            ErrorToast.showErrorToast("请传入layout Id");
            return;
        }
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity, dialogBean.getTheme())
                .setContentView(dialogBean.getLayoutId())
                .setCancelable(dialogBean.getCancelable())
                .build();
        // Stores the dialog in the bean so the caller can reach or dismiss it later.
        dialogBean.setDialog(dialog);
        bindTexts(dialog, dialogBean);
        bindListeners(dialog, dialogBean, callback);
        if (AppUtil2.isMainThread()) {
            showSafely(dialog);
        } else {
            ActivityStack.mainHandler.post(() -> showDelayed(dialog));
        }
    }

    /**
     * 从底部弹出的系统Dialog，仅在主线程显示
     */
    public void showLegacy(Activity activity, DialogBean dialogBean, CallbackInt callback) {
        // Unlike show, this method does not repost itself; called off the main thread it still
        // builds and binds the dialog and stores it in the bean, but does not show it.
        if (isShowing) return;
        if (activity == null || activity.isFinishing()) return;
        if (dialogBean.getLayoutId() == 0) {
            ErrorToast.showErrorToast("请传入layout Id");
            return;
        }
        Dialog dialog = new Dialog(activity, dialogBean.getTheme());
        dialog.setContentView(dialogBean.getLayoutId());
        dialog.setCancelable(dialogBean.getCancelable());
        // getWindow can return null, hence the check; the window is anchored to the bottom, spans
        // the full width, wraps its height and uses the dialog_from_bottom_anim style.
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        }
        dialogBean.setDialog(dialog);
        bindTexts(dialog, dialogBean);
        bindListeners(dialog, dialogBean, callback);
        if (AppUtil2.isMainThread()) {
            showSafely(dialog);
        }
    }
}
