package decoration2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spanCount: Int,
                            private val spacing: Int,
                            private val topEdgeSpacing: Int = spacing,
                            private val sideEdgeSpacing: Int = spacing
) : RecyclerView.ItemDecoration() {

    // Helper function to determine if a child is in the last row
    private fun isInLastRow(view: RecyclerView, childPosition: Int): Boolean {
        val row = childPosition / spanCount
        // With an empty adapter, (0 - 1) / spanCount is 0 because integer division truncates, so
        // row 0 counts as the last row.
        val lastRow = ((view.adapter?.itemCount ?: 0) - 1) / spanCount
        return row == lastRow
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // spanCount must be positive. Columns come from the layout position, so each item is
        // assumed to span one column.
        val childPosition = parent.getChildLayoutPosition(view)
        val column = childPosition % spanCount

        // If it's in the first row, apply topEdgeSpacing
        if (childPosition < spanCount) {
            outRect.top = topEdgeSpacing
        } else {
            outRect.top = spacing / 2
        }

        // If it's in the last row, apply topEdgeSpacing to the bottom
        if (isInLastRow(parent, childPosition)) {
            outRect.bottom = topEdgeSpacing
        } else {
            outRect.bottom = spacing / 2
        }

        // If it's the first column, apply sideEdgeSpacing to the left
        if (childPosition % spanCount == 0) {
            outRect.left = sideEdgeSpacing
        } else {
            // With spacing 12 and spanCount 3, the inner sides are: column 0 right 4, column 1
            // left 8 and right 8, column 2 left 4. Each gap between neighbours totals 12.
            outRect.left = spacing - column * spacing / spanCount
        }

        // If it's the last column, apply sideEdgeSpacing to the right
        if (childPosition % spanCount == spanCount - 1) {
            outRect.right = sideEdgeSpacing
        } else {
            outRect.right = (column + 1) * spacing / spanCount
        }
    }
}
