package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jaltavel.baselibrary.R;

/**
 * A dialog built around one layout; {@link CustomDialogBuilder} sets it up. The views of the
 * layout are reached by id.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The view of the layout with this id, or null. */
    public View getView(int id) {
        return findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTextById(int id, CharSequence text) {
        setText(id, text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** Builds a CommonDialog: its layout, whether it can be cancelled, its size and place. */
    public static class CustomDialogBuilder {
        private final Context context;
        private final int themeResId;
        private int layoutId;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        private boolean fullWidth = false;
        private int gravity = Gravity.CENTER;
        private int windowAnimations = 0;
        private DialogInterface.OnDismissListener onDismissListener;

        public CustomDialogBuilder(Context context) {
            this(context, R.style.theme_dialog2);
        }

        public CustomDialogBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId != 0 ? themeResId : R.style.theme_dialog2;
        }

        public CustomDialogBuilder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomDialogBuilder setLayout(int layoutId) {
            return setContentView(layoutId);
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /** The dialog spans the screen's width. */
        public CustomDialogBuilder setFullWidth() {
            this.fullWidth = true;
            return this;
        }

        public CustomDialogBuilder setCenter() {
            this.gravity = Gravity.CENTER;
            return this;
        }

        public CustomDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CustomDialogBuilder setWindowAnimations(int styleId) {
            this.windowAnimations = styleId;
            return this;
        }

        public CustomDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /** Cancelable, but not by a touch outside, centred. */
        public CustomDialogBuilder applyDefaults() {
            this.cancelable = true;
            this.canceledOnTouchOutside = false;
            this.gravity = Gravity.CENTER;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context, themeResId);
            if (layoutId != 0) {
                dialog.setContentView(layoutId);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                if (fullWidth) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (windowAnimations != 0) {
                    window.setWindowAnimations(windowAnimations);
                }
            }
            return dialog;
        }
    }
}
