/*
 * Gives items half the spacing on each horizontal side and edgeSpacing at the outer side of the
 * first and last items. Every item also gets verticalSpacing above and below.
 */
package decoration2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val spacing: Int,
                          private val edgeSpacing: Int = spacing,
                          private val verticalSpacing: Int = spacing) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // A single item matches 0 first, so it gets edgeSpacing on the left and half the spacing
        // on the right.
        when (position) {
            0 -> {
                outRect.left = edgeSpacing // 在这里应用左边缘间距
                outRect.right = spacing / 2
            }

            state.itemCount - 1 -> {
                outRect.left = spacing / 2
                outRect.right = edgeSpacing // 在这里应用右边缘间距
            }

            else -> {
                // With spacing 10, two neighbours give 5 + 5 = 10 between them. With an odd
                // spacing of 9, integer division gives 4 + 4 = 8.
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
        outRect.bottom = verticalSpacing // 设置上下间距
        outRect.top = verticalSpacing
    }
}
