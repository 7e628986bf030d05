/*
 * Calls block with both arguments only when neither is null; otherwise nothing happens.
 */
package app.media

object NullSafeInvoker {

    fun invokeIfNotNull(first: Any?, second: Any?, block: (Any, Any) -> Unit) {
        val isNotNull = first != null && second != null
        if (isNotNull) {
            block.invoke(first!!, second!!)
        }
    }
}
