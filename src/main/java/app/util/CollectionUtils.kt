package app.util

/** Small list helpers that tolerate null lists and out-of-range positions. */
object CollectionUtils {
    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.toList()

    /** The element at index, or null when the list is null or too short. */
    @JvmStatic
    fun <T> getItemAt(list: List<T>?, index: Int): T? = list?.getOrNull(index)

    /** A new mutable copy; a null list gives an empty one. */
    @JvmStatic
    fun <T> toMutableList(list: Collection<T>?): MutableList<T> = list?.toMutableList() ?: mutableListOf()
}
