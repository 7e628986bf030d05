package zyxd.ycm.live.data

import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.bean.Relation

data class IntimateBean(
    val relation: Relation?,
    var conversation: IMConversation?
){
    /**
     * Identity is relation.userId alone and conversation is ignored, so beans lacking a relation
     * or userId are all equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as IntimateBean
        return relation?.userId == other.relation?.userId
    }

    override fun hashCode(): Int {
        // A missing relation or userId hashes to 0, keeping hashCode consistent with equals.
        return relation?.userId?.toInt() ?: 0
    }
}
