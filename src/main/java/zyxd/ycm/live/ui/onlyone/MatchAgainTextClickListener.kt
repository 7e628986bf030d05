/*
 * Debounces taps on the target and forwards accepted ones to the fragment's onMatchAgain; the last
 * accepted time is stored per view through ViewUtils, and any Throwable is logged and swallowed.
 */
package zyxd.ycm.live.ui.onlyone

import android.view.View
import android.widget.Checkable

import app.util.ViewUtils
import com.blankj.utilcode.util.LogUtils

/**
 * Debounced click that requests a new match.
 */
class MatchAgainTextClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: YourMatchesFragment
) : View.OnClickListener {
    override fun onClick(view : View?) {
        val clickTime: Long = System.currentTimeMillis()
        // The test is strictly greater than, so a tap exactly interval ms after the last one
        // passes only for a Checkable target.
        if (clickTime - ViewUtils.getLastClickTime(target) > interval || target is Checkable) {
            ViewUtils.setLastClickTime(target, clickTime)
            try {
                fragment.onMatchAgain()
            } catch (e: Throwable) {
                LogUtils.d("singleClick", e, false)
            }
        }
    }
}
