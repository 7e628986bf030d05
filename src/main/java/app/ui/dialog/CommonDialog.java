package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltavel.baselibrary.R;

/**
 * A dialog built around one layout; {@link CustomDialogBuilder} sets it up. The views of the
 * layout are reached by id.
 */
public class CommonDialog extends Dialog {
    private boolean shown;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        shown = true;
        super.show();
    }

    /** The view of the layout with this id, or null. */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public <T extends View> T findView(int id) {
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

    /** Dismisses the dialog if it is showing; a window already gone is ignored. */
    public void dismissDialog() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Builds a CommonDialog: its layout, texts and clicks, whether it can be cancelled, its size and place. */
    public static class CustomDialogBuilder {
        private final Context context;
        private final int themeResId;
        private int layoutId;
        private View contentView;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        private boolean fullWidth = false;
        private boolean fullHeight = false;
        private boolean transparentBackground = false;
        private Boolean dimEnabled = null;
        private int statusBarHeight = 0;
        private int gravity = Gravity.CENTER;
        private int windowAnimations = 0;
        private DialogInterface.OnDismissListener onDismissListener;
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();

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

        /** A view already inflated, in place of a layout id. */
        public CustomDialogBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public CustomDialogBuilder setLayout(int layoutId) {
            return setContentView(layoutId);
        }

        public CustomDialogBuilder setLayoutRes(int layoutId) {
            return setContentView(layoutId);
        }

        public CustomDialogBuilder setContentLayout(int layoutId) {
            return setContentView(layoutId);
        }

        public CustomDialogBuilder setLayoutId(int layoutId) {
            return setContentView(layoutId);
        }

        /** The text of a TextView of the layout, set when the dialog is built. */
        public CustomDialogBuilder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        /** The click listener of a view of the layout, set when the dialog is built. */
        public CustomDialogBuilder setOnClickListener(int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public CustomDialogBuilder setOnClick(int viewId, View.OnClickListener listener) {
            return setOnClickListener(viewId, listener);
        }

        public CustomDialogBuilder setClickListener(int viewId, View.OnClickListener listener) {
            return setOnClickListener(viewId, listener);
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public CustomDialogBuilder setOutsideCancelable(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        public CustomDialogBuilder setCancelTouchOutside(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        /** The dialog spans the screen's width. */
        public CustomDialogBuilder setFullWidth() {
            this.fullWidth = true;
            return this;
        }

        public CustomDialogBuilder fullWidth() {
            return setFullWidth();
        }

        public CustomDialogBuilder setWidthMatchParent() {
            return setFullWidth();
        }

        public CustomDialogBuilder matchWidth() {
            return setFullWidth();
        }

        /** The dialog spans the screen's height. */
        public CustomDialogBuilder fullHeight() {
            this.fullHeight = true;
            return this;
        }

        public CustomDialogBuilder setHeightMatchParent() {
            return fullHeight();
        }

        public CustomDialogBuilder setMatchParent() {
            return setFullWidth().fullHeight();
        }

        public CustomDialogBuilder setCenter() {
            this.gravity = Gravity.CENTER;
            return this;
        }

        public CustomDialogBuilder setGravityCenter() {
            return setCenter();
        }

        public CustomDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** The dialog sits at the bottom of the screen. */
        public CustomDialogBuilder setBottomGravity() {
            this.gravity = Gravity.BOTTOM;
            return this;
        }

        public CustomDialogBuilder setGravityBottom() {
            return setBottomGravity();
        }

        public CustomDialogBuilder alignBottom() {
            return setBottomGravity();
        }

        public CustomDialogBuilder fromBottom() {
            return fromBottom(true);
        }

        /** At the bottom, sliding in from below (or centred, with false). */
        public CustomDialogBuilder fromBottom(boolean bottom) {
            if (bottom) {
                this.gravity = Gravity.BOTTOM;
                this.windowAnimations = R.style.dialog_from_bottom_anim;
            } else {
                this.gravity = Gravity.CENTER;
            }
            return this;
        }

        /** A bottom sheet: full width at the bottom, sliding in from below. */
        public CustomDialogBuilder setBottomSheet(boolean bottomSheet) {
            if (bottomSheet) {
                this.fullWidth = true;
            }
            return fromBottom(bottomSheet);
        }

        public CustomDialogBuilder setBottomStyle() {
            return setBottomSheet(true);
        }

        public CustomDialogBuilder addDefaultAnimation() {
            this.windowAnimations = R.style.dialog_from_bottom_anim;
            return this;
        }

        /** The window has no background of its own: the layout draws it. */
        public CustomDialogBuilder setTransparentBackground() {
            this.transparentBackground = true;
            return this;
        }

        public CustomDialogBuilder setDimEnabled(boolean dim) {
            this.dimEnabled = dim;
            return this;
        }

        public CustomDialogBuilder setDimBehind() {
            return setDimEnabled(true);
        }

        /** Keeps the layout clear of the status bar: its top is padded by this height. */
        public CustomDialogBuilder setStatusBarHeight(int height) {
            this.statusBarHeight = height;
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

        /** The usual look: centred on a clear window; cancelable stays as set. */
        public CustomDialogBuilder applyStyle() {
            this.gravity = Gravity.CENTER;
            this.transparentBackground = true;
            return this;
        }

        public CustomDialogBuilder applyDefaultStyle() {
            return applyDefaults();
        }

        public CustomDialogBuilder setDefaults() {
            return applyDefaults();
        }

        /** Builds the dialog and shows it, as show() does: most callers never show it themselves. */
        public CommonDialog create() {
            return show();
        }

        /** Builds the dialog and shows it. */
        public CommonDialog show() {
            CommonDialog dialog = make();
            dialog.show();
            return dialog;
        }

        /**
         * Builds the dialog and shows it once the caller's turn on the main thread ends: most callers
         * end their chain here and never show it; those that show it themselves (after setting
         * listeners, or checking their activity) do so first, and it is not shown again.
         */
        public CommonDialog build() {
            CommonDialog dialog = make();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!dialog.shown) {
                    dialog.show();
                }
            });
            return dialog;
        }

        private CommonDialog make() {
            CommonDialog dialog = new CommonDialog(context, themeResId);
            if (contentView != null) {
                dialog.setContentView(contentView);
            } else if (layoutId != 0) {
                dialog.setContentView(layoutId);
            }
            for (int i = 0; i < texts.size(); i++) {
                dialog.setText(texts.keyAt(i), texts.valueAt(i));
            }
            for (int i = 0; i < clicks.size(); i++) {
                dialog.setOnClickListener(clicks.keyAt(i), clicks.valueAt(i));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                if (fullWidth || fullHeight) {
                    window.setLayout(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                            fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (windowAnimations != 0) {
                    window.setWindowAnimations(windowAnimations);
                }
                if (transparentBackground) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                if (dimEnabled != null) {
                    if (dimEnabled) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                }
                if (statusBarHeight > 0) {
                    View content = window.findViewById(android.R.id.content);
                    if (content != null) {
                        content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + statusBarHeight,
                                content.getPaddingRight(), content.getPaddingBottom());
                    }
                }
            }
            return dialog;
        }
    }
}
