/*
 * Opens the matched user's page by passing rsp.targetUserId, as a string, to
 * AppRouter.dispatchAction with action 12, ignoring taps within interval ms of the last accepted
 * one on the same view. The rsp is captured when the listener is built, so showMatchResult sets a
 * new listener for each result.
 */
package zyxd.ycm.live.ui.onlyone

import android.view.View
import android.widget.Checkable

import app.util.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp

import app.chat2.AppRouter

/**
 * Debounced click that opens the matched user's page.
 */
class OpenUserInfoClickListener(
    private val target: View,
    private val interval: Long,
    private val rsp: OnlyOneMatchRsp
) : View.OnClickListener {
    override fun onClick(view : View?) {
        val clickTime: Long = System.currentTimeMillis()
        if (clickTime - ViewUtils.getLastClickTime(target) > interval || target is Checkable) {
            ViewUtils.setLastClickTime(target, clickTime)
            try {

                AppRouter.dispatchAction(
                    12,
                    fromUserId = rsp.targetUserId.toString())

            } catch (e: Throwable) {
                LogUtils.d("singleClick", e, false)
            }
        }
    }
}
