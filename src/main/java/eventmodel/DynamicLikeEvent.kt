/*
 * Carries a like change for one dynamic item: its id, whether it is now liked, and the count as a
 * string; equality and hashing cover all three.
 */
package eventmodel

/**
 * 动态点赞事件
 */
class DynamicLikeEvent(
    val id: String,
    val isLike: Boolean,
    val count: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DynamicLikeEvent) return false

        if (id != other.id) return false
        if (isLike != other.isLike) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // The Boolean adds 1 or 0, so with the same id and count a liked and an unliked event
        // differ by 31·31 = 961 after the next step and never share a hash.
        result = 31 * result + (if (isLike) 1 else 0)
        result = 31 * result + count.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynamicLikeEvent(id=$id, isLike=$isLike, count=$count)"
    }
}
