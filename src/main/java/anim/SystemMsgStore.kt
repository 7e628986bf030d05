/*
 * Keeps the current user's system notices in memory and mirrors them as JSON in CacheStore under a
 * per-user key. init sets that key, reloads saved notices and asks the history loader for up to
 * 100 messages from the "administrator" conversation, which come back through onMessageBack.
 * Incoming strings are parsed, and only "SystemNotice" entries with non-empty content are kept.
 * Every change rewrites the whole list, and some paths also post SystemMessageUpdateEvent for
 * subscribers. clear resets the key and the list.
 */
package anim

import android.text.TextUtils
import app.chat.ImMessageDispatcher
import app.chat.MessageHistoryLoader
import app.chat4.MessageBackListener
import app.media.CacheStore
import app.media.JsonUtils
import app.media.AppLog
import app.media.UserConfig
import app.util.None
import app.util.Some
import app.util.isNotEmptyOrNull
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.bean.SystemMsg
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.SystemMessageUpdateEvent

object SystemMsgStore : MessageBackListener {

    /**
     * Set by init and reset by clear; every save and load goes through it.
     */
    private var storageKey: String = ""
    /**
     * Held in arrival order, so the last element is the newest one added.
     */
    private val messages = mutableListOf<SystemMsg>()
    private val syncTask: MessageHistoryLoader = MessageHistoryLoader(false)

    /**
     * 按当前用户加载本地系统消息，并拉取管理员会话历史
     */
    fun init() {
        storageKey = "system_msg_${UserConfig.instance.userId}"
        loadFromStorage()
        syncTask.fetchHistory("administrator", listener = this, count = 100)
    }

    @JvmStatic
    fun addAndPersist(msg: String?) {
        addMsg(msg)
        // The whole list is rewritten on each call, and subscribers are then told through
        // EventBus.
        CacheStore.putString(storageKey, JsonUtils.instance.toJsonWithNulls(messages))
        EventBus.getDefault().post(SystemMessageUpdateEvent())
    }

    @JvmStatic
    fun addAllAndPersist(list: List<String?>) {
        // Unlike addAndPersist, this posts no update event; one write covers the whole batch.
        if (list.isEmpty()) {
            return
        }

        try {
            for (item in list) {
                addMsg(item)
            }

            CacheStore.putString(storageKey, JsonUtils.instance.toJsonWithNulls(messages))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 只保留有内容的系统通知
     */
    private fun addMsg(msg: String?) {
        if (TextUtils.isEmpty(msg)){
            return
        }
        if (msg != null) {
            try {
                val systemMsg = JsonUtils.instance.fromJsonClass(msg, SystemMsg::class.java)
                // Entries of another type, entries with empty content and strings that fail to
                // parse are all dropped without notice.
                if (systemMsg != null && !TextUtils.isEmpty(systemMsg.body?.content) && systemMsg.type == "SystemNotice") {
                    messages.add(systemMsg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun getLatestMsg(): SystemMsg? {
        // An empty list is first refilled from storage, so this works before init's history
        // arrives.
        if (messages.isEmpty()) {
            loadFromStorage()
        }

        return if (messages.isNotEmpty()) {
            messages.last()
        } else null
    }

    @JvmStatic
    fun countUnread(): Int {
        // A missing body counts as unread because null falls back to 0, while markAllRead sets 1;
        // states 0, 1 and null give 2. The result is also saved under a fixed key.
        val filters = messages.filter { (it.body?.unReadState ?: 0) == 0 }
        val count = filters.size
        CacheStore.putInt("key_system_msg_count", count)

        return count
    }

    /**
     * Stored without the SystemNotice filter that addMsg applies.
     */
    fun add(systemMsg: SystemMsg) {
        messages.add(systemMsg)

        CacheStore.putString(storageKey, JsonUtils.instance.toJsonWithNulls(messages))
        EventBus.getDefault().post(SystemMessageUpdateEvent())
    }

    fun clear() {
        storageKey = ""
        messages.clear()
        syncTask.clearCallback()
    }

    fun markAllRead() {
        try {
            for (msg in messages) {
                msg.body?.unReadState = 1
            }

            CacheStore.putString(storageKey, JsonUtils.instance.toJsonWithNulls(messages))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadFromStorage(): List<SystemMsg?> {
        // Storage is read only when memory is empty, so a filled list is never overwritten; the
        // returned value is the live list.
        if (messages.isEmpty()) {
            try {
                val json = CacheStore.getString(storageKey)

                if (json.isNotEmptyOrNull()) {
                    val type = object : TypeToken<List<SystemMsg>>() {}.type
                    (JsonUtils.instance.fromJsonType(json, type) as? List<*>)
                        ?.filterIsInstance<SystemMsg>()?.let { messages.addAll(it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return messages
    }

    /**
     * 历史消息回来后，仅在本地没有系统消息时写入
     */
    override fun onMessageBack(msgBeans: List<IMMsgBean>?) {
        val msgList = mutableListOf<String?>()
        msgBeans?.forEach {
            MessageUtils.getMessage(it.imMessage)?.let { msg ->
                msg.getMessageBaseElements()?.forEach { element ->
                    val content = ImMessageDispatcher.extractText(element)
                    AppLog.e(">>>>>>onMessageBack$content")
                    msgList.add(content)
                }
            }
        }
        // History is applied only when nothing is held locally, so saved notices win; the list is
        // reversed first, so the last string collected ends up as the first entry.
        if (messages.isEmpty()) {
            messages.clear()
            addAllAndPersist(msgList.reversed())
            Some(Unit)
        } else {
            None
        }
    }
}
