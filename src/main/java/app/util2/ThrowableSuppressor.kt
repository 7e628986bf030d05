package app.util2

import va.d_2
import java.lang.reflect.Method

open class ThrowableSuppressor {

    open fun createStrategy(): ib.c_2 {
        return ib.b_2()
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // No-op when the lookup found no matching method on Throwable.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressedMethods {

        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            // Runs once, on first access to SuppressedMethods; a method stays null if no match is
            // found.
            var addSuppressed: Method? = null
            var getSuppressed: Method? = null
            // 各自只取第一个匹配的方法
            for (method in Throwable::class.java.methods) {
                when (method.name) {
                    "addSuppressed" -> {
                        val parameterTypes = method.parameterTypes
                        // Only the first addSuppressed whose d_2.s result is Throwable is kept.
                        if (addSuppressed == null && d_2.s(parameterTypes) == Throwable::class.java) {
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
