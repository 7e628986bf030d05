package zyxd.ycm.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

/**
 * A plain dialog over one layout: its views are looked up and wired by id, from the moment it is
 * built (before show). Centred unless fromBottom is asked for.
 */
public class BaseDialog extends Dialog {
    private final View contentView;

    public BaseDialog(Context context, int layoutId) {
        this(context, layoutId, R.style.theme_dialog);
    }

    public BaseDialog(Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        contentView = View.inflate(context, layoutId, null);
        setContentView(contentView);
    }

    public View getItemView(int id) {
        return contentView.findViewById(id);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        View view = getItemView(id);
        if (view != null) view.setOnClickListener(listener);
    }

    public void setText(int id, CharSequence text) {
        View view = getItemView(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    /** Shows it at the bottom, full width, sliding up. */
    public BaseDialog fromBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        }
        return this;
    }
}
