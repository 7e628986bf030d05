package com.jaltavel.baselibrary.manager;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The lists' LinearLayoutManager. Lists that change their data while a layout pass runs (a refresh
 * landing mid-scroll) make RecyclerView throw "Inconsistency detected"; that pass is dropped and
 * logged instead, and the next one lays the list out again.
 */
public class FMyLinearLayoutManager extends LinearLayoutManager {

    public FMyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("FMyLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
