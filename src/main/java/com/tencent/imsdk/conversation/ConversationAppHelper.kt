/*
 * Keeps the in-memory conversation state for the IM list: a cache list, the displayed list with a
 * parallel list of ids, and a map from group id to conversation. addData fills the displayed list,
 * skipping duplicates by the id from getConversationId and capping its length. loadCacheData
 * replays a per-user JSON snapshot from CacheStore through addData on an IO thread.
 * clearInvalidMessage prunes the cache when it is large, deletes through MessageUtils and posts
 * NotifyDataChangedEvent later. conversationData and conversationIdData are kept index-aligned,
 * and updateConversationIdData rebuilds the ids from the conversations.
 */
package com.tencent.imsdk.conversation

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo
import org.greenrobot.eventbus.EventBus
import eventmodel.FiltrateResetEvent
import eventmodel.NotifyDataChangedEvent
import app.media.AppDataCache
import app.media.CacheStore
import app.media.JsonUtils
import app.media.TimeUtils
import app.util.isEmptyOrNull
import app.util.runDelayed
import app.util.runOnIoThread
import app.util.textOrDefault
import zyxd.ycm.live.data.CacheData
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList

//im会话辅助类
object ConversationAppHelper {
    const val TAG = "ConversationDataHelper"

    //已经加载家族最后一条消息
    @JvmField
    var loadLastFamilyMessage = false

    //过滤条件
    @JvmField
    var filtrateTpe = 1

    //会话最大条数
    private const val MAX_MSG_COUNT = 10000

    //判断会话是不是需要清理
    var isClearMessage = -1

    //系统管理员id
    val systemUserId = arrayListOf(
        "administrator",
        "notify_service",
        "notify_tips_new",
        "dynamic_tips"
    )

    //会话缓存
    @JvmStatic
    val cacheData = CopyOnWriteArrayList<IMConversation>()

    //最终显示的会话
    val conversationData = CopyOnWriteArrayList<IMConversation>()

    //会话id
    val conversationIdData = CopyOnWriteArrayList<String>()

    //按groupId存储会话，便于快速查找
    @JvmField
    val groupConversation = HashMap<String, IMConversation>()

    /**
     * Scans cacheData, not the displayed list, and returns isPinned of the first entry whose
     * c2cUserID equals the id as a decimal string; for example userId 1024 matches "1024". Returns
     * false when nothing matches.
     */
    @JvmStatic
    fun checkPinnedStatus(userId: Long): Boolean {
        for (conversation in cacheData) {
            if (conversation?.c2cUserID == userId.toString()) {
                return conversation.isPinned
            }
        }
        return false
    }

    /**
     * 清理无用会话
     */
    @JvmStatic
    fun clearInvalidMessage() {
        val maxConversationLength = AppDataCache.getHomeConversationClearLength()
        // Below the length from AppDataCache nothing is pruned.
        if (cacheData.size < maxConversationLength) {

        } else {
            //判断是否是今天第一次登录
            val loginTimeKey = "key_today_login_time_check${CacheData.mUserId}"
            // The key is per user, and 0 is returned when it was never stored.
            val lastCheckTime = CacheStore.getLong(loginTimeKey, 0)
            val isSameDay = TimeUtils.isToday(lastCheckTime)
            // The window is 10000 ms.
            val isWithinOneMinute = System.currentTimeMillis() - lastCheckTime < 10000L
            val isFirstLogin = TimeUtils.isWithinFirstTwoDays()
            // Skips pruning when the last check was today and more than 10000 ms ago, or when
            // isWithinFirstTwoDays is false.
            if ((isSameDay && !isWithinOneMinute) || !isFirstLogin) {

            } else {
                // The time is stored before scanning, so a repeat call within 10000 ms on the same
                // day passes the check again.
                CacheStore.putLong(loginTimeKey, System.currentTimeMillis())
                // 构建需要删除的会话列表
                val removeList = ArrayList<ConversationKey>()
                val removeConversationList = ArrayList<IMConversation>()
                // A conversation is removed only when a cached IntimacyLevelInfo exists, its b is
                // 0, it is not pinned and its last message is expired; with no cached info it is
                // kept.
                cacheData.forEach {
                    // 查询亲密度信息
                    val conversationId = getConversationId(it.conversation)
                    val cacheIntimacyKey = AppDataCache.buildKey("key_intimacy_cache_", conversationId)
                    var intimacyLevelInfo = CacheStore.getObject(
                        cacheIntimacyKey,
                        IntimacyLevelInfo::class.java
                    )
                    val timestamp = it.lastMessage?.timestamp
                    // Converts seconds to milliseconds: 1000 becomes 1000000. A missing last
                    // message gives 0.
                    val millis = timestamp?.times(1000) ?: 0L
                    // 判断会话是否过期
                    val isExpired = TimeUtils.isExpired(millis)

                    // 如果亲密度为0、没有置顶、会话最后一条消息已过期，则删除
                    if (intimacyLevelInfo != null) {
                        if (intimacyLevelInfo.b == 0L && !it.isPinned && isExpired) {
                            removeList.add(it.conversationKey)
                            removeConversationList.add(it)
                        }
                    }
                }
                if (removeList.isNotEmpty()) {
                    // With more than 100 keys each one is deleted in its own single-key call;
                    // otherwise a single call deletes them all.
                    if (removeList.size > 100) {
                        removeList.forEach {
                            MessageUtils.deleteConversation(arrayListOf(it))
                        }
                    } else {
                        MessageUtils.deleteConversation(removeList)
                    }
                    // After 300 ms the removed items leave the displayed list, isClearMessage
                    // moves from its initial -1 to 1 only once, and listeners are told to refresh.
                    runDelayed(300) {
                        conversationData.removeAll(removeConversationList.toList())
                        if (isClearMessage < 0) {
                            isClearMessage = 1
                        }
                        EventBus.getDefault().post(NotifyDataChangedEvent())
                        LogUtils.d(TAG, "删除会话:${removeList.size}条")
                    }
                }
            }
        }
    }

    /**
     * 获取所有家族id
     */
    @JvmStatic
    fun getAllFamilyIds(): List<String> {
        val familyIds = ArrayList<String>()
        // Order follows HashMap iteration, and it includes groups whose conversations addData
        // filtered out of the displayed list.
        groupConversation.forEach {
            familyIds.add(it.value.groupID)
        }
        return familyIds
    }


    /**
     * groupId获取 会话
     */
    @JvmStatic
    fun getFamilyConversation(groupId: String?): IMConversation? {
        return groupConversation[groupId]
    }

    /**
     * 还原数据
     */
    @JvmStatic
    fun resetFiltrate() {
        // Sets the filter back to 1 and posts FiltrateResetEvent so subscribers can reset.
        filtrateTpe = 1
        EventBus.getDefault().post(FiltrateResetEvent())
    }

    /**
     * 添加数据
     */
    @Synchronized
    fun addData(imConversation: IMConversation?) {
        // Synchronized so the duplicate check and appends from concurrent callers, such as
        // loadCacheData on the IO thread, do not interleave. Exceptions are only printed.
        try {
            imConversation?.apply {
                val gId = groupID
                if (!TextUtils.isEmpty(gId)) {
                    // The group map is updated before the filters, so items with a headType and
                    // duplicates are still findable by group id.
                    groupConversation[gId] = this
                }
                //先过滤业务逻辑
                if (headType != null) {
                    return
                }
                val id = getConversationId(this.conversation)
                if (checkConversationExist(id)) {
                    return
                }

                //超过存储上限
                if (conversationData.size >= MAX_MSG_COUNT) {
                    // At 10000 items the oldest entry at index 0 is dropped from both lists,
                    // keeping them aligned.
                    conversationData.removeAt(0)
                    conversationIdData.removeAt(0)
                }
                conversationData.add(this)
                conversationIdData.add(id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断会话是否存在
     */
    fun checkConversationExist(sid: String): Boolean {
        // Linear scan over the id list.
        conversationIdData.forEach {
            if (it == sid) return true
        }
        return false
    }

    /**
     * 创建会话自定义对象
     */
    fun createIMConversation(data: Conversation?): IMConversation? {
        if (data != null) {
            val imConversation = IMConversation()
            imConversation.conversation = data
            // update() runs before unreadCount is set. The count is zeroed when the last message
            // was sent by the current user.
            imConversation.update()
            if (isSelf(data)) {
                imConversation.unreadCount = 0
            } else {
                imConversation.unreadCount = data.unreadMessageCount
            }
            return imConversation
        }
        return null
    }

    /**
     * 获取会话id
     */
    fun getConversationId(conversation: Conversation): String {
        var conversationId = conversation.conversationKey.conversationID
        // Falls back to c2cNickname when the conversation id is empty or null, so two
        // conversations sharing that fallback would be treated as one.
        if (conversationId.isEmptyOrNull()) {
            conversationId = conversation.c2cNickname
        }
        val id = conversationId.textOrDefault()
        return id
    }

    /**
     * 是否是自己发送的消息
     */
    fun isSelf(conversation: Conversation): Boolean {
        val lastMessage = conversation.lastMessage
        // False when there is no last message.
        if (lastMessage?.isMessageSender == true) {
            return true
        }
        return false
    }

    /**
     * 加载缓存数据
     */
    fun loadCacheData() {
        // Returns at once while the work runs on an IO thread. A missing key, an empty value, a
        // parse failure or a result that is not a list adds nothing.
        runOnIoThread {
            val start = System.currentTimeMillis()
            val sid = "key_cache_conversation_list_json_${CacheData.mUserId}"
            val list = CacheStore.getString(sid)
            if (!list.isNullOrEmpty()) {
                try {
                    val type: Type = object : TypeToken<List<IMConversation>>() {}.type
                    @Suppress("UNCHECKED_CAST")
                    val dataList = JsonUtils.fromJsonType(list, type) as? List<IMConversation>
                    dataList?.forEach {
                        addData(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 更新会话idList
     */
    fun updateConversationIdData() {
        // Rebuilds the ids in conversationData order, restoring index alignment with it.
        conversationIdData.clear()
        conversationData.forEach {
            val conversation = it.conversation
            val id = getConversationId(conversation)
            conversationIdData.add(id)
        }
    }

}
