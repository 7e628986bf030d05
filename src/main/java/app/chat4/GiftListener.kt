/*
 * Callbacks from a gift panel; only gift selection, long press and user taps must be implemented,
 * and every other callback does nothing by default.
 */
package app.chat4

import android.view.View
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import zyxd.fish.chat.data.bean.IMMsgBean

interface GiftListener {
    fun onGiftSelect(item: Gift, position: Int)
    fun onItemLongClick(content: String, view: View)
    fun onUserItemClick(userId: Long, nickname: String, view: View)
    fun onGiftPanelClose() {}
    fun onGiftPanelScroll(dx: Int, dy: Int) {}
    fun onImMessageResend(uuid: String, imMsg: IMMsgBean) {}

    fun onGiftMsgReceived(msg: GiftMsg?) {}
}
