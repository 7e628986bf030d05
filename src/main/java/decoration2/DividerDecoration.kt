/*
 * Reserves a gap after each RecyclerView item and paints it in onDraw as a divider strip, with
 * edge strips beside it. The strips are drawn within the padding and insets. getItemOffsets and
 * onDraw both read the orientation from the layout manager, and both take the gap size from
 * sizeFor. That keeps the reserved space and the painted strip the same size. Filters can set the
 * gap to zero for chosen positions. offsetFirst, offsetLast and drawOutOfRange change which
 * positions get a gap or a strip.
 */
package decoration2

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * @param size
 * 分割器的尺寸
 * @param dividerColor
 * 分割线的颜色
 * @param edgeColor
 * 边界的颜色
 * @param insetStart
 * 从列表起始边界的偏移
 * @param insetEnd
 * 从列表结束边界的偏移
 *
 */
class DividerDecoration(
    dividerColor: Int = 0xFF888888.toInt(),
    private var size: Int = 2,
    private val insetStart: Int = 0,
    private val insetEnd: Int = 0,
    edgeColor : Int = 0
) : RecyclerView.ItemDecoration() {

    @Suppress("MemberVisibilityCanBePrivate")
    var offsetFirst = false

    @Suppress("MemberVisibilityCanBePrivate")
    var offsetLast = false

    /**
     * Never changed, so onDraw draws a strip after the last item whenever that item is on screen.
     */
    private var drawLast = true

    @Suppress("MemberVisibilityCanBePrivate")
    var drawOutOfRange = false

    private val edgeDrawable = ColorDrawable(edgeColor)
    private val dividerDrawable = ColorDrawable(dividerColor)
    /**
     * Created on the first non-null addFilter call; while null, no position is filtered.
     */
    private var filters: MutableList<DividerFilter>? = null

    @Suppress("unused", "MemberVisibilityCanBePrivate")
    fun addFilter(filter: DividerFilter?) {
        filter?.let { filter ->
            if (filters == null) {
                filters = ArrayList()
            }
            filters!!.add(filter)
        }
    }

    /**
     * 根据Position决定偏移量
     * @param position item在数据集上的索引
     * @return 偏移量
     */
    private fun sizeFor(position: Int): Int {
        // A null list gives null == true, which is false, so the full size is used. One accepting
        // filter is enough to make the gap 0.
        return if (filters?.any { it.accept(position) } == true) 0 else size
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // 获取布局方向
        val orientation = when (parent.layoutManager) {
            is StaggeredGridLayoutManager -> (parent.layoutManager as StaggeredGridLayoutManager).orientation
            is GridLayoutManager -> (parent.layoutManager as GridLayoutManager).orientation
            is LinearLayoutManager -> (parent.layoutManager as LinearLayoutManager).orientation
            else -> RecyclerView.HORIZONTAL
        }
        val size = sizeFor(position)
        // Positions outside the adapter range get no offsets unless drawOutOfRange is set.
        // NO_POSITION (-1) is one such case. An out-of-range position that is let through gets
        // only the trailing gap, because it is neither 0 nor the last index.
        if (position < 0 || position >= parent.adapter!!.itemCount) {
            if (!drawOutOfRange) {
                return
            }
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // 如果offsetFirst为真，则在第一个item上方留出空间
            if (position == 0 && offsetFirst) {
                outRect.top = size
            }
            // 如果offsetLast为真，或者不是最后一个item，则在下方留出空间
            if (position != parent.adapter!!.itemCount - 1 || offsetLast) {
                outRect.bottom = size
            }
        } else {
            if (position == 0 && offsetFirst) {
                outRect.left = size
            }
            if (position != parent.adapter!!.itemCount - 1 || offsetLast) {
                outRect.right = size
            }
        }
    }

    /**
     * Draws only the trailing strip after each attached child. The leading space that offsetFirst
     * reserves is not painted.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter == null) {
            return
        }
        val itemCount = parent.adapter!!.itemCount
        val orientation = when (parent.layoutManager) {
            is StaggeredGridLayoutManager -> (parent.layoutManager as StaggeredGridLayoutManager).orientation
            is GridLayoutManager -> (parent.layoutManager as GridLayoutManager).orientation
            is LinearLayoutManager -> (parent.layoutManager as LinearLayoutManager).orientation
            else -> RecyclerView.HORIZONTAL
        }

        val left: Int
        val right: Int
        // Worked example for a vertical list 400 wide, with padding 16 on both sides and insets 8:
        // left is 24 and right is 376. The divider covers 24..376, and the edge strips cover 0..24
        // and 376..400.
        if (orientation == RecyclerView.VERTICAL) {
            left = parent.paddingLeft + insetStart
            right = parent.width - parent.paddingRight - insetEnd
        } else {
            // In a horizontal list these two values are y coordinates, the top and bottom ends of
            // a vertical strip.
            left = parent.paddingTop + insetStart
            right = parent.height - parent.paddingBottom - insetEnd
        }
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            val size = sizeFor(position)
            if (position < 0 || position >= itemCount - 1) {
                // When drawOutOfRange is false, every out-of-range position is skipped. The last
                // item is skipped only when drawLast is false.
                if ((position != itemCount - 1 || !drawLast) && (position in 0..itemCount - 1 || !drawOutOfRange)) {
                    continue  // 最后一个item在不画最后一条分隔线时跳过，越界位置只在drawOutOfRange为真时绘制
                }
            }
            if (orientation == RecyclerView.VERTICAL) {
                val params = view.layoutParams as RecyclerView.LayoutParams
                // The strip starts below the child's bottom margin and is size tall, which fills
                // the bottom offset given in getItemOffsets.
                val top = view.bottom + params.bottomMargin
                val bottom = top + size
                // The leading edge strip is drawn only when padding plus insetStart leaves room
                // before the divider.
                if (left > 0) {
                    edgeDrawable.setBounds(0, top, left, bottom)
                    edgeDrawable.draw(c)
                }
                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.draw(c)
                if (right > 0) {
                    edgeDrawable.setBounds(right, top, parent.width, bottom)
                    edgeDrawable.draw(c)
                }
            } else {
                val params = view.layoutParams as RecyclerView.LayoutParams
                // In horizontal mode the strip starts past the right margin and is size wide,
                // filling the right offset.
                val drawOffset = view.right + params.rightMargin
                if (left > 0) {
                    edgeDrawable.setBounds(drawOffset, 0, drawOffset + size, left)
                    edgeDrawable.draw(c)
                }
                dividerDrawable.setBounds(drawOffset, left, drawOffset + size, right)
                dividerDrawable.draw(c)
                if (right > 0) {
                    edgeDrawable.setBounds(drawOffset, right, drawOffset + size, parent.height)
                    edgeDrawable.draw(c)
                }
            }
        }
    }

    /**
     * Filters are checked by sizeFor for both offsets and drawing.
     */
    fun interface DividerFilter {
        /**
         * 返回true时该位置的分隔尺寸为0
         */
        fun accept(position: Int): Boolean
    }

}
