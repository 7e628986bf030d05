/*
 * Builds RecyclerView layout managers by handing off to LayoutManagers, under several names so
 * callers can use whichever one they know. Each linear alias ends in the vertical manager of
 * create(context); vertical adds a reverse flag, horizontal gives a horizontal list, and the grid
 * forms pass a span count through.
 */
package recycler

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.LayoutManagers

/** The layout managers the lists use: vertical or horizontal lists, and grids of spanCount columns. */
object LayoutManagerFactory {
    @JvmStatic
    fun create(context: Context?): LinearLayoutManager = LayoutManagers.createVerticalLayoutManager(context)

    @JvmStatic
    fun create(context: Context?, spanCount: Int): GridLayoutManager = LayoutManagers.createGridLayoutManager(context, spanCount)

    @JvmStatic
    fun createLinear(context: Context?): LinearLayoutManager = create(context)

    @JvmStatic
    fun linearLayoutManager(context: Context?): LinearLayoutManager = create(context)

    /**
     * With reverseLayout true, items are laid out from the end, so the first item sits at the
     * bottom.
     */
    @JvmStatic
    fun vertical(context: Context?, reverseLayout: Boolean): LinearLayoutManager =
        LayoutManagers.createVerticalLayoutManager(context, reverseLayout)

    @JvmStatic
    fun horizontal(context: Context?): LinearLayoutManager = LayoutManagers.createHorizontalLayoutManager(context)

    @JvmStatic
    fun gridLayoutManager(context: Context?, spanCount: Int): GridLayoutManager = create(context, spanCount)

    @JvmStatic
    fun createLayoutManager(context: Context?): LinearLayoutManager = create(context)
}

/**
 * The top-level functions let Kotlin code call createLayoutManager without naming the object; they
 * reach the same create methods.
 */
fun createLayoutManager(context: Context?): LinearLayoutManager = LayoutManagerFactory.create(context)

fun createLayoutManager(context: Context?, spanCount: Int): GridLayoutManager = LayoutManagerFactory.create(context, spanCount)
