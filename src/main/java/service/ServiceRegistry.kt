/*
 * Keeps service implementations in a concurrent map keyed by interface class, so several threads
 * may register at once.
 */
package service

import java.util.concurrent.ConcurrentHashMap

/**
 * 按接口类型登记服务实现，后登记的替换先登记的。
 */
object ServiceRegistry {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, service: T) {
        services[type] = service
    }
}
