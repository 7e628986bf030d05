package zyxd.ycm.live.web;

import android.os.Bundle;
<<<<<<< HEAD
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
=======
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
>>>>>>> part/screens-b

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

<<<<<<< HEAD
import app.web.WebCacheConfig;

/**
 * H5 page shown as a dialog over the current screen (chat action 52). The page itself is a
 * MyWebFragment, so it has the same JS bridge as the embedded web pages.
 */
public class WebDialog extends DialogFragment {
    private static final String TAG = "WebDialog";

    private String url;
    /** Dialog type the server sends with the action; kept with the dialog. */
    private int dialogType;
=======
/**
 * An H5 page shown over the current screen (chat action 52: activity banners, gift rules). Dialog
 * type 1 sits at the bottom over 60% of the screen height; any other type is centred.
 */
public class WebDialog extends DialogFragment {
    private String url;
    private int dialogType;
    private WebView webView;
>>>>>>> part/screens-b

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void showDialog(FragmentManager manager) {
        if (manager == null || manager.isStateSaved()) return;
<<<<<<< HEAD
        show(manager, TAG);
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
=======
        show(manager, "WebDialog");
    }

    public void dismissDialog() {
        if (isAdded()) dismissAllowingStateLoss();
>>>>>>> part/screens-b
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
<<<<<<< HEAD
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) return;
        MyWebFragment page = new MyWebFragment();
        Bundle args = new Bundle();
        args.putString(WebCacheConfig.URL_KEY, url);
        page.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(view.getId(), page).commitAllowingStateLoss();
=======
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(0);
        if (url != null) webView.loadUrl(url);
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        if (dialogType == 1) {
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (screenHeight * 0.6f);
        } else {
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (screenHeight * 0.7f);
        }
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
>>>>>>> part/screens-b
    }
}
