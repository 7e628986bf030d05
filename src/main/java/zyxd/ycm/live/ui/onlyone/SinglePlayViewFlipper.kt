/*
 * A ViewFlipper that stops auto-flipping after maxFlips passes through its children.
 */
package zyxd.ycm.live.ui.onlyone

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

class SinglePlayViewFlipper(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {
    private var flipCount = 0
    private var maxFlips = 1

    fun setMaxFlips(maxFlips: Int) {
        this.maxFlips = maxFlips
    }

    override fun showNext() {
        super.showNext()
        flipCount++
        if (flipCount >= maxFlips * (childCount - 1)) {
            stopFlipping()
        }
    }
}
