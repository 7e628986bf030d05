/*
 * Opens a single chat with the matched user through ChatUiHelper.openSingleChat, passing the id
 * and head image captured in rsp when the listener was made. Taps within interval ms of the last
 * accepted one are dropped, and errors are logged.
 */
package zyxd.ycm.live.ui.onlyone

import android.view.View
import android.widget.Checkable

import app.util.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp

import app.chat2.ChatUiHelper

/**
 * Debounced click that opens a chat with the matched user.
 */
class ToChatClickListener(
    private val target: View,
    private val interval: Long,
    private val rsp: OnlyOneMatchRsp
) : View.OnClickListener {
    override fun onClick(view : View?) {
        val clickTime: Long = System.currentTimeMillis()
        if (clickTime - ViewUtils.getLastClickTime(target) > interval || target is Checkable) {
            ViewUtils.setLastClickTime(target, clickTime)
            try {

                ChatUiHelper.openSingleChat(rsp.targetUserId, rsp.targetHeadImg)
            } catch (e: Throwable) {
                LogUtils.d("singleClick", e, false)
            }
        }
    }
}
