/*
 * Lets subclasses supply a random source and attach a suppressed exception to a cause; the
 * attaching looks up Throwable's addSuppressed once by reflection and calls it through that
 * handle.
 */
package app.util2

import java.lang.reflect.Method

open class ThrowableSuppressor {

    open fun createStrategy(): kotlin.random.Random {
        return kotlin.random.Random.Default
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the handle is null and the call does nothing.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressedMethods {

        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            var addSuppressed: Method? = null
            var getSuppressed: Method? = null
            // 各自只取第一个匹配的方法
            for (method in Throwable::class.java.methods) {
                when (method.name) {
                    "addSuppressed" -> {
                        val parameterTypes = method.parameterTypes
                        // Only the first addSuppressed whose single parameter type is Throwable is kept.
                        if (addSuppressed == null && parameterTypes.singleOrNull() == Throwable::class.java) {
                            addSuppressed = method
                        }
                    }
                    "getSuppressed" -> if (getSuppressed == null) getSuppressed = method
                }
            }
            addSuppressedMethod = addSuppressed
            getSuppressedMethod = getSuppressed
        }
    }
}
