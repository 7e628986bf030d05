/*
 * Adds fixed left and right spacing to every item, top spacing to position 0 and bottom spacing to
 * the last position.
 */
package decoration2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDivider(
        var leftSpacing: Int = 0,
        var rightSpacing: Int = 0,
        var topSpacing: Int = 2,
        var bottomSpacing: Int = 2,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childLayoutPosition = parent.getChildLayoutPosition(view)
        val lastPosition = state.itemCount - 1
        if (childLayoutPosition == 0) {
            outRect.top = topSpacing
        } else if (lastPosition == childLayoutPosition) {
            outRect.bottom = bottomSpacing
        }
        outRect.left = leftSpacing
        outRect.right = rightSpacing
    }
}
