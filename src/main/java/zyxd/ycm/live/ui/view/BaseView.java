/*
 * Base RelativeLayout for custom overlay views. It offers size helpers that delegate to AppUtil
 * and a callback channel for events. The ViewCallback is stored statically, so setCallback on any
 * subclass instance replaces the single target that dispatchCallback notifies.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import zyxd.ycm.live.utils.AppUtil;

public abstract class BaseView extends RelativeLayout {
    public static ViewCallback callback;

    public interface DataCallback {
    }

    public interface ViewCallback {
        void onCallback(int i);
    }

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public int getAdaptedHeight(Context context, int i) {
        return AppUtil.getViewHeight(context, i);
    }

    public int getAdaptedWidth(Context context, int i) {
        // With no context the requested size is returned unscaled. getAdaptedHeight has no such
        // check.
        if (context == null) {
            return i;
        }
        return AppUtil.getViewWidth(context, i);
    }

    public void setCallback(ViewCallback viewCallback) {
        callback = viewCallback;
    }

    public void setDataCallback(DataCallback dataCallback) {
    }

    /**
     * Static, so any code can fire the shared callback. It does nothing while no callback is set.
     */
    public static void dispatchCallback(int i) {
        ViewCallback viewCallback = callback;
        if (viewCallback != null) {
            viewCallback.onCallback(i);
        }
    }
}
