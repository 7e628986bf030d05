/*
 * Sends IM requests as events on the default EventBus and keeps at most one pending callback per
 * event type, so a response passed to handleResponse reaches the last sender of that type that
 * gave a callback. Every send method funnels into sendRequestInternal, which stores the callback
 * before posting the event. Each callback is used once: handleResponse removes it after calling
 * it, and clearCallbacks drops them all.
 */
package app.chat4

import com.jaltavel.baselibrary.callback.IMRequestBack2
import app.model.ChatPageEvent
import app.model.ResponseHolder
import org.json.JSONException
import java.util.concurrent.ConcurrentHashMap

/**
 * IM请求回调管理器
 */
object ImRequestManager {
    /** The same object, under the name Java callers use. */
    @JvmField
    val instance: ImRequestManager = this

    private val callbackMap = ConcurrentHashMap<Int, IMRequestBack2>()

    fun clearCallbacks() {
        callbackMap.clear()
    }

    /**
     * Stays true until handleResponse consumes the callback stored under this type or
     * clearCallbacks runs.
     */
    fun hasLoginCallback() = callbackMap.containsKey(55)

    /**
     * IM服务完整返回
     */
    @Throws(JSONException::class)
    fun handleResponse(event: ResponseHolder) {
        val eventType = event.type
        // A response whose type has no stored callback is ignored. If onBack throws, the removal
        // below does not run and the callback stays stored.
        if (callbackMap.containsKey(eventType)) {
            val callback = callbackMap[eventType]
            callback?.onBack(event.payload, event.message, event.code, event.type)
            callbackMap.remove(eventType)
        }
    }

    // ---------- 各类请求重载 ----------

    fun sendRequest(
        eventType: Int,
        callback: IMRequestBack2?,
    ) {
        sendRequestInternal(eventType, callback = callback)
    }

    fun sendWithData(
        eventType: Int,
        data: Any?,
        callback: IMRequestBack2?,
    ) {
        sendRequestInternal(eventType, data = data, callback = callback)
    }

    fun sendText(
        eventType: Int,
        message: String?,
    ) {
        // No callback is passed here, so a callback already stored for this type stays in place.
        sendRequestInternal(eventType, message = message)
    }

    fun sendWithTextAndData(eventType: Int, data: Any?, message: String?, callback: IMRequestBack2?) {
        sendRequestInternal(eventType, data = data, message = message, callback = callback)
    }

    fun sendTextWithCallback(eventType: Int, message: String?, callback: IMRequestBack2?) {
        sendRequestInternal(eventType, message = message, callback = callback)
    }

    fun sendTextWithData(eventType: Int, message: String?, data: Any?) {
        sendRequestInternal(eventType, data = data, message = message)
    }

    // ---------- 统一实现 ----------

    /**
     * @param eventType 协议类型
     * @param data 数据
     * @param message 消息
     * @param callback 回调（可为 null）
     */
    fun sendRequestInternal(
        eventType: Int,
        data: Any? = "",
        message: String? = "",
        code: Int = 0,
        callback: IMRequestBack2? = null,
    ) {
        // 没有回调就不注册进 Map
        callback?.let { callbackMap[eventType] = it }

        // Data and message default to empty strings and code to 0 when a caller leaves them out.
        val event = ChatPageEvent().apply {
            type = eventType
            payload = data
            this.message = message
            this.code = code
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(event)
    }
}
