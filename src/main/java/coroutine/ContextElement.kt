/*
 * An element whose update returns a state that restore later receives back.
 */
package coroutine

import kotlin.coroutines.CoroutineContext

interface ContextElement : CoroutineContext.Element {
    fun restore(context: CoroutineContext, oldState: Any?)
    fun update(context: CoroutineContext): Any?
}
