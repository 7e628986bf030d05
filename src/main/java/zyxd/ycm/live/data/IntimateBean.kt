package zyxd.ycm.live.data

import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.bean.Relation

data class IntimateBean(
    val relation: Relation?,
    var conversation: IMConversation?
){
    /**
     * Identity is the relation's user id (a) alone and conversation is ignored, so beans lacking a
     * relation are all equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as IntimateBean
        return relation?.a == other.relation?.a
    }

    override fun hashCode(): Int {
        // A missing relation hashes to 0, keeping hashCode consistent with equals.
        return relation?.a?.toInt() ?: 0
    }
}
