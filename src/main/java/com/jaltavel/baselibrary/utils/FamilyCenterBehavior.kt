/*
 * Limits how far the AppBarLayout may scroll up, based on the height of the list in rv_dynamic.
 * Each layout pass recomputes the cap from the parent height, the bar's scroll range and the inner
 * RecyclerView height before the normal layout runs, and every offset the bar receives is then
 * clamped to that cap.
 */
package com.jaltavel.baselibrary.utils

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.view.IRecyclerView

class FamilyCenterBehavior : AppBarLayout.Behavior {
    private var scrollLimit: Int = 0
    private var recyclerHeight: Int = 0

    constructor() {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        updateScrollLimit(parent, abl)
        return super.onLayoutChild(parent, abl, layoutDirection)
    }

    override fun setTopAndBottomOffset(offset: Int): Boolean {
        // Any offset whose magnitude reaches the cap becomes -scrollLimit: with a cap of 300, -450
        // turns into -300 and -120 passes through. A cap of 0 forces every offset to 0.
        return super.setTopAndBottomOffset(if (scrollLimit <= Math.abs(offset)) -scrollLimit else offset)
    }

    private fun updateScrollLimit(parent: CoordinatorLayout, appBarLayout: AppBarLayout) {
        val recyclerView = parent.findViewById<IRecyclerView>(R.id.rv_dynamic)!!    // 自定义IRecylerView
        val myLayoutHeight = parent.measuredHeight
        val barLayoutRange = appBarLayout.totalScrollRange
        val innerRecyclerView = recyclerView.recyclerView
        recyclerHeight = if (innerRecyclerView == null) 0 else innerRecyclerView.measuredHeight
        // Range 500, parent 1800, list 1400 and padding 100 give a cap of 200; negative results
        // are raised to 0.
        scrollLimit = barLayoutRange - myLayoutHeight + recyclerHeight + recyclerView.paddingTop
        if (scrollLimit < 0) {
            scrollLimit = 0
        }
    }
}
