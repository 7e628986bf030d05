package loading;

import android.app.Activity;
import android.content.Context;

import app.ui.dialog.LoadingDialog;

/** The one loading dialog of the app: show it over an activity, dismiss it from anywhere. */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();

    private LoadingDialog dialog;

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    /** Shows the dialog over the activity; a context that is no live activity shows nothing. */
    public void show(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dismiss();
        try {
            dialog = new LoadingDialog(activity);
            dialog.show();
        } catch (Exception e) {
            dialog = null;
        }
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void dismiss() {
        LoadingDialog current = dialog;
        dialog = null;
        if (current != null) {
            try {
                current.dismiss();
            } catch (Exception ignored) {
                // The activity may already be gone.
            }
        }
    }

    public void hide() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }
}
