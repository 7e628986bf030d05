/*
 * Maps decoration keys attached to a chat user to drawable ids for the avatar frame and the left
 * and right message bubbles. It also finds the matching ChatResource in the cached list. The three
 * maps are filled once in init. Every getter checks guard first, so any positive guard value
 * overrides the icon key. Unknown or empty keys then fall back to 0 or to the default bubble.
 */
package app.chat

import android.text.TextUtils
import app.media.AppDataCache
import app.media.AppLog
import app.media.AppUtil2
import com.jaltavel.baselibrary.bean.ChatResource
import zyxd.fish.chat.R
import com.jaltavel.baselibrary.R as BaseR

object ChatDecorResolver {
    /**
     * Maps a key to its frame resource id; 0 means no frame, and that is what the "default" key
     * stores.
     */
    private val avatarFrameMap = HashMap<String, Int>()
    private val leftBubbleMap = HashMap<String, Int>()
    private val rightBubbleMap = HashMap<String, Int>()

    /**
     * Runs once, on first access to the object, so the guard frame stored here reflects the gender
     * at that moment; getAvatarFrameRes reads the gender again on every guarded call.
     */
    init {
        avatarFrameMap["default"] = 0
        avatarFrameMap["vip_head_01"] = BaseR.mipmap.fjsl_lib_icon_cover_vip_1
        avatarFrameMap["vip_head_02"] = BaseR.mipmap.fjsl_lib_icon_cover_vip_2
        avatarFrameMap["svip_head_01"] = BaseR.mipmap.fjsl_lib_icon_cover_vip_s_1
        avatarFrameMap["svip_head_02"] = BaseR.mipmap.fjsl_lib_icon_cover_vip_s_2
        if (AppUtil2.loadGender() == 0) {
            avatarFrameMap["guard_head_01"] = BaseR.mipmap.fjsl_lib_icon_cover_guard_girl
        } else {
            avatarFrameMap["guard_head_01"] = BaseR.mipmap.fjsl_lib_icon_cover_guard_boy
        }


        rightBubbleMap["default"] = R.drawable.fjsl_chat_msg_bg_default_right
        rightBubbleMap["vip_chatbox_01"] = R.drawable.fjsl_chat_msg_bg_vip_1_right
        rightBubbleMap["vip_chatbox_02"] = R.drawable.fjsl_chat_msg_bg_vip_2_right
        rightBubbleMap["svip_chatbox_01"] = R.drawable.fjsl_chat_msg_bg_vip_s_1_right
        rightBubbleMap["svip_chatbox_02"] = R.drawable.fjsl_chat_msg_bg_vip_s_2_right
        rightBubbleMap["guard_chatbox_01"] = R.drawable.fjsl_chat_msg_bg_guard_1_right

        leftBubbleMap["default"] = R.drawable.fjsl_chat_msg_bg_default_left
        leftBubbleMap["vip_chatbox_01"] = R.drawable.fjsl_chat_msg_bg_vip_1_left
        leftBubbleMap["vip_chatbox_02"] = R.drawable.fjsl_chat_msg_bg_vip_2_left
        leftBubbleMap["svip_chatbox_01"] = R.drawable.fjsl_chat_msg_bg_vip_s_1_left
        leftBubbleMap["svip_chatbox_02"] = R.drawable.fjsl_chat_msg_bg_vip_s_2_left
        leftBubbleMap["guard_chatbox_01"] = R.drawable.fjsl_chat_msg_bg_guard_1_left

    }

    /**
     * A null icon returns 0 before guard is looked at. So guard 5 with icon null gives 0, but
     * guard 5 with icon "" gives the guard frame. Unknown keys also give 0.
     */
    fun getAvatarFrameRes(icon: String?, guard: Int): Int {
        if (icon == null) {
            return 0
        }
        AppLog.logFlow("当前的装扮路径:$icon")
        // A positive guard selects the frame from the current gender, 0 choosing the girl frame,
        // whatever the icon key is.
        if (guard > 0) {
            return if (AppUtil2.loadGender() == 0) BaseR.mipmap.fjsl_lib_icon_cover_guard_girl
            else BaseR.mipmap.fjsl_lib_icon_cover_guard_boy
        }
        if (TextUtils.isEmpty(icon)) {
            return 0
        }
        if (avatarFrameMap.containsKey(icon)) {
            val i = avatarFrameMap[icon]
            if (i != null) {
                return i
            }
        }
        return 0
    }

    /**
     * 返回匹配的 ChatResource（若没有返回 null）
     */
    fun findChatResource(icon: String?, guard: Int): ChatResource? {
        val allResList: List<ChatResource>? = AppDataCache.getChatResourceList()

        // A null or empty cached list gives null, whatever the guard and icon values are.
        if (allResList.isNullOrEmpty()) return null
        // With a positive guard, the result is the first item whose icon is "guard_chatbox_01", or
        // null if there is none; the icon argument is then ignored.
        if (guard > 0) {
            // 守护优先使用守护气泡
            return allResList.firstOrNull { item ->
                "guard_chatbox_01" == item.icon
            }
        }
        // 按 icon 精确匹配
        return allResList.firstOrNull { it.icon == icon }
    }

    /**
     * A key present in both maps returns its left drawable, so "vip_chatbox_02" gives the vip 2
     * left background. An empty, null or unknown key gives the default left background.
     */
    fun getLeftBubbleRes(icon: String?, guard: Int): Int {
        if (guard > 0) {
            return R.drawable.fjsl_chat_msg_bg_guard_1_left
        }
        if (TextUtils.isEmpty(icon)) {
            return R.drawable.fjsl_chat_msg_bg_default_left
        }
        // Membership is checked in rightBubbleMap, but the value is read from leftBubbleMap; both
        // maps are filled with the same six keys in init.
        if (rightBubbleMap.containsKey(icon)) {
            leftBubbleMap[icon]?.let { return it }
        }
        return R.drawable.fjsl_chat_msg_bg_default_left // fallback
    }

    /**
     * Works the same way as getLeftBubbleRes but with the right-side drawables. For example, guard
     * 1 with icon "svip_chatbox_01" still gives the guard right background.
     */
    fun getRightBubbleRes(icon: String?, guard: Int): Int {
        if (guard > 0) {
            return R.drawable.fjsl_chat_msg_bg_guard_1_right
        }
        if (TextUtils.isEmpty(icon)) {
            return R.drawable.fjsl_chat_msg_bg_default_right
        }
        if (rightBubbleMap.containsKey(icon)) {
            rightBubbleMap[icon]?.let { return it }
        }
        return R.drawable.fjsl_chat_msg_bg_default_right // fallback
    }
}
