/*
 * Carries a dynamic item's id and its comment count, with value equality over both fields.
 */
package eventmodel

/**
 * 动态评论数事件
 */
class DynamicCommentEvent(val id: String, val count: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DynamicCommentEvent) return false

        if (id != other.id) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Hashing both fields keeps hashCode consistent with equals, so events with equal id and
        // count always hash alike.
        result = 31 * result + count.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynamicCommentEvent(id=$id, count=$count)"
    }
}
