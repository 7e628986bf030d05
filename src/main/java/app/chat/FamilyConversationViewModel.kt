/*
 * Holds a family's IM group id and looks its conversation up again on every read, so the result
 * may be null.
 */
package app.chat

import androidx.lifecycle.ViewModel
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.IMConversation

/**
 * 一个家族群的会话（按家族 IM 群 id）。
 */
class FamilyConversationViewModel(val familyId: String) : ViewModel() {

    val conversation: IMConversation?
        get() = ConversationAppHelper.getFamilyConversation(familyId)
}
