/*
 * Builds one banner page in code as a vertically laid out RecyclerView, with no layout file. It
 * hands the page's items, position, layout resource and listener to BannerAdapter2. These values
 * arrive only through the five-argument constructor and are kept in plain fields.
 */
package zyxd.ycm.live.banner;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import banner.ui.BannerAdapter2;
import banner.ui.BannerItemListener;

/**
 * One page of the home top banner: the page's items bound into layoutRes by the listener, through
 * banner.ui.BannerAdapter2 (a single row holding the whole page).
 */
public class BannerFragment extends Fragment {

    private Activity activity;
    private ArrayList items;
    private int pagePosition;
    private int layoutRes;
    private BannerItemListener listener;

    /**
     * Leaves every field null or zero, so onCreateView attaches no adapter.
     */
    public BannerFragment() {
    }

    public BannerFragment(Activity activity, ArrayList items, int pagePosition, int layoutRes,
                          BannerItemListener listener) {
        this.activity = activity;
        this.items = items;
        this.pagePosition = pagePosition;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Width fills the page; height wraps the content.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Without items or a layout resource, the RecyclerView is returned with no adapter.
        if (items != null && layoutRes != 0) {
            // The activity passed in is used first; getActivity is the fallback when it is null.
            Activity host = activity != null ? activity : getActivity();
            recyclerView.setAdapter(new BannerAdapter2(host, layoutRes, items, pagePosition, listener));
        }
        return recyclerView;
    }
}
