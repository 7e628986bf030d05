/*
 * Pager adapter over a fixed list of prebuilt views: each page adds its view to the container and
 * destroyItem removes it again, so views are reused rather than recreated.
 */
package com.jaltavel.baselibrary.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int = views.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
