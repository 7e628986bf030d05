/*
 * The dialog's view is a bare FrameLayout whose id is generated once and kept across recreation.
 * On a first creation, a MyWebFragment carrying the url under WebCacheConfig.URL_KEY is placed
 * into that FrameLayout through the child fragment manager. setUrl has to come before showDialog,
 * since the url is read only when the view is first created.
 */
package zyxd.ycm.live.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.web.WebCacheConfig;

/**
 * H5 page shown as a dialog over the current screen (chat action 52). The page itself is a
 * MyWebFragment, so it has the same JS bridge as the embedded web pages.
 */
public class WebDialog extends DialogFragment {
    private static final String TAG = "WebDialog";
    private static final String KEY_ROOT_ID = "root_id";

    private String url;
    /** Dialog type the server sends with the action; kept with the dialog. */
    private int dialogType;
    private int rootId = View.NO_ID;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void showDialog(FragmentManager manager) {
        // Showing after the manager's state is saved would throw, so the call is dropped instead;
        // a null manager is dropped too.
        if (manager == null || manager.isStateSaved()) return;
        show(manager, TAG);
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The restored id puts the child fragment, which comes back bound to its container id,
        // into the same view after recreation.
        if (savedInstanceState != null) {
            rootId = savedInstanceState.getInt(KEY_ROOT_ID, View.NO_ID);
        }
        if (rootId == View.NO_ID) {
            rootId = View.generateViewId();
        }
        root.setId(rootId);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ROOT_ID, rootId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment is restored by the fragment manager, and url is not
        // among the saved state, so a new page is added only on first creation.
        if (savedInstanceState != null) return;
        MyWebFragment page = new MyWebFragment();
        Bundle args = new Bundle();
        args.putString(WebCacheConfig.URL_KEY, url);
        page.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(view.getId(), page).commitAllowingStateLoss();
    }
}
