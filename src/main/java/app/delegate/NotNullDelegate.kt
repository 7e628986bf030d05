/*
 * Backs a non-null property delegate: a read throws IllegalStateException naming the property
 * until a value has been set, and each later set replaces the value.
 */
package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 实现 NotNull 代理
 */
internal class NotNullDelegate : ReadWriteProperty<Any?, Any> {

    private var value: Any? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any {
        return value ?: throw IllegalStateException(
            "Property ${property.name} should be initialized before get."
        )
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any) {
        this.value = value
    }
}
