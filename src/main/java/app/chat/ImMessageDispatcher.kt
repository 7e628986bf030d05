/*
 * Routes custom instant-messaging messages by substring markers in their text, turning each
 * recognised payload into a store update, a cached flag or an EventBus event. handleCustomMessage
 * gets the text from IMBeanParser. It first forwards the message to the call screen and posts
 * FinishDating where these apply. It then walks a chain of contains checks in which the first
 * returning branch wins, so branch order decides which handler gets a payload that carries several
 * markers. Branches up to CustomGiveProp run for messages of any age. Everything after the
 * isRecentMessage check runs only for messages stamped within 15 seconds of now.
 */
package app.chat

import android.text.TextUtils
import anim.SystemMsgStore
import app.chat.message.IMBeanParser
import app.chat2.ChatUiHelper
import app.media.AppDataCache
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.JsonUtils
import app.media.UserConfig
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.message.CustomElement
import com.tencent.imsdk.message.MessageBaseElement
import com.tencent.imsdk.message.TextElement
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.CallInterrupt
import com.jaltavel.baselibrary.bean.CallWindow
import com.jaltavel.baselibrary.bean.CommonProp
import com.jaltavel.baselibrary.bean.DeleteGroupMemberBean
import com.jaltavel.baselibrary.bean.DynamicLikePush
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyJoin
import com.jaltavel.baselibrary.bean.FloatingScreen
import com.jaltavel.baselibrary.bean.GetMedalBean
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GlobalPopupWindowMessage
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessage
import com.jaltavel.baselibrary.bean.LevCharmLevUpgrade
import com.jaltavel.baselibrary.bean.LogReportEvent
import com.jaltavel.baselibrary.bean.SystemMsg
import com.jaltavel.baselibrary.bean.SystemMsgDataBody
import com.jaltavel.baselibrary.bean.TaskRedPacket
import com.jaltavel.baselibrary.bean.VideoMatchBean
import com.jaltavel.baselibrary.bean.VideoMatchCancel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import zyxd.fish.chat.data.bean.FinishDating
import zyxd.fish.chat.data.bean.IMFateAngelBean
import zyxd.fish.chat.data.bean.RoleUpdateEvent
import zyxd.fish.chat.data.bean.SystemCMDUploadClientLog
import zyxd.fish.chat.data.bean.VideoCardGetEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.fish.chat.data.bean.WishReceiveEvent
import kotlin.math.abs

object ImMessageDispatcher {

    /**
     * Compares the message timestamp in seconds with the current time in seconds; abs also accepts
     * timestamps slightly in the future. For example, now 1000 and a message at 990 gives 10,
     * which counts as recent. A null message uses 0 and so is never recent for any realistic
     * clock.
     */
    private fun isRecentMessage(message: V2TIMMessage?): Boolean {
        val msgTime = message?.timestamp ?: 0L
        val now = System.currentTimeMillis() / 1000
        return abs(now - msgTime) <= 15
    }

    /**
     * Text elements give their text content and custom elements give their data bytes decoded as
     * UTF-8; any other element type, or missing data, gives an empty string.
     */
    fun extractText(baseElement: MessageBaseElement): String {
        var text = ""

        if (baseElement is TextElement) {
            text = baseElement.textContent
        } else if (baseElement is CustomElement) {
            text = baseElement.data?.toString(Charsets.UTF_8) ?: ""
        }

        return if (!TextUtils.isEmpty(text)) {
            text
        } else {
            ""
        }
    }

    //自定义消息回调
    fun handleCustomMessage(message: V2TIMMessage?) {
        if (message == null) return
        // Stops quietly when the parser yields no text, so messages without custom text reach no
        // branch.
        val customHelper = IMBeanParser.getCustomText(message) ?: return
        AppLog.logError(">>>>>>>>>>>>CustomHelper:$customHelper")
        //处理接听通话消息
        val currentActivity = ActivityUtils.getTopActivity()
        val activityName = currentActivity?.localClassName ?: ""
        // The call screen receives the message only while it is on top and the app is not paused.
        // Processing continues afterwards, so the same message can still match a later branch.
        if (
            (activityName.contains("ActivityCall") ||
                    activityName.contains("AnswerActivity")) &&
            !AppState.isPaused
        ) {
            //自定义消息回调给接听界面
            ChatUiHelper.handleCallMessage(message)
        }
        //结束相亲中
        if (customHelper.contains("点击继续视频速配")) {
            //结束相亲
            EventBus.getDefault().post(FinishDating())
        }

        // Each element's text is persisted to SystemMsgStore. A WelcomeTipsEvent is posted once
        // per element mentioning "家族通知", and only if the message is recent. Success and failure
        // both end processing here.
        if (customHelper.contains("SystemNotice")) {
            kotlin.runCatching {
                val generalMessage = MessageUtils.getMessage(message)
                generalMessage?.messageBaseElements?.forEach {
                    val extractText = extractText(it)
                    SystemMsgStore.addAndPersist(extractText)
                    //系统消息，家族欢迎提醒
                    if (extractText.contains("家族通知") && isRecentMessage(message)) {
                        EventBus.getDefault().post(WelcomeTipsEvent(UserConfig.mUserId))
                    }
                }
            }.onFailure {
                it.printStackTrace()
                return
            }

            return
        }

        // This branch has no return, so after it stores the like notice the message continues down
        // the chain.
        if (customHelper.contains("DYNAMIC_LIKE_PUSH")) {
            kotlin.runCatching {
                // 调用点赞消息
                val dynamicLikePush = JsonUtils.fromJsonClass(
                    customHelper, DynamicLikePush::class.java
                )!!
                val content = dynamicLikePush.username + dynamicLikePush.content
                val systemMsg = SystemMsg(
                    SystemMsgDataBody(
                        unReadState = 0,
                        timeStamp = System.currentTimeMillis() / 1000,
                        msgId = (System.currentTimeMillis() + dynamicLikePush.tagUserId).toString(),
                        pushTitle = content,
                        content = content,
                        desc = content
                    )
                )
                SystemMsgStore.add(systemMsg)
            }.onFailure {
                it.printStackTrace()
            }
        }

        //主播礼物消息，判断是否有我的身份更新状态
        if (customHelper.contains("chatGift")) {
            // Reads the "data" string nested under "videoGift". Here parsing is outside
            // runCatching, so an exception or a null parse result reaches the caller.
            val tempVideoGift = AppUtil2.extractJsonString(customHelper, "videoGift")
            val strGiftMsg = AppUtil2.extractJsonString(tempVideoGift, "data")
            if (strGiftMsg != null) {
                val giftMsg = JsonUtils.fromJsonClass(
                    strGiftMsg, GiftMsg::class.java
                )!!
                val sendGiftUserList = giftMsg.sendGiftUserList
                val familyGiftUser: FamilyGiftUser? = sendGiftUserList?.firstOrNull { item ->
                    item.userId == UserConfig.mUserId
                }
                // Only sets the cached flag to true when the current user appears among the
                // senders; it never clears the flag here.
                if (familyGiftUser != null) {
                    AppDataCache.setFamilyHasGift(true)
                }
            }
            return
        }

        if (customHelper.contains("CommonProp")) {
            kotlin.runCatching {
                val commonProp = JsonUtils.fromJsonClass(
                    customHelper,
                    CommonProp::class.java
                )!!
                EventBus.getDefault().post(commonProp)

            }.onFailure {
                AppLog.logFlow("收到道具获得消息解析失败")
                it.printStackTrace()
            }

            // Logged after runCatching, so this line appears even when parsing failed.
            AppLog.logFlow("收到道具获得消息")
            return
        }

        // Returns for every CustomGiveProp payload, posting VideoCardGetEvent only when the text
        // names one of the two card kinds.
        if (customHelper.contains("CustomGiveProp")) {
            if (customHelper.contains("视频卡") || customHelper.contains("体验卡")) {
                //通知更新视频卡道具列表
                EventBus.getDefault().post(VideoCardGetEvent())
            }
            return
        }

        // Everything below is skipped for messages more than 15 seconds away from now.
        if (!isRecentMessage(message)) return

        // Because the block is inline, each return inside it leaves handleCustomMessage. A
        // wish-list tip posts the sender's parsed userID without parsing the bean.
        if (customHelper.contains("CustomTips")) {
            kotlin.runCatching {
                if (customHelper.contains("心愿单")) {
                    val tagUserId = AppUtil2.parseLongSafe(message.userID)
                    EventBus.getDefault().post(WishReceiveEvent(tagUserId))
                    return
                }
                val custom1 = JsonUtils.fromJsonClass(
                    customHelper,
                    IMFateAngelBean::class.java
                )!!

                val buttonList = custom1.body?.bottomButtonList
                val buttonOne = buttonList?.getOrNull(0)

                val senderTips = custom1.body?.senderTips

                // A sender tip ending in "家族公告更新" posts RoleUpdateEvent for the current user and
                // skips the button checks.
                if (senderTips != null) {
                    if (senderTips.endsWith("家族公告更新")) {
                        EventBus.getDefault().post(RoleUpdateEvent(UserConfig.mUserId))
                        return
                    }
                }

                // When the first bottom button targets page 101, a WelcomeTipsEvent is posted for
                // the user in the first sender href. The branch then returns even if that href is
                // missing.
                if (buttonOne != null) {
                    if (buttonOne.page == 101) {
                        val userId = custom1.body?.senderTipsHrefList?.getOrNull(0)
                        if (userId != null) {
                            EventBus.getDefault().post(WelcomeTipsEvent(AppUtil2.parseLongSafe(userId.userId)))
                        }
                        return
                    }
                }

                // Despite its local name, this list is receiverTipsHrefList; page 103 on its first
                // entry posts RoleUpdateEvent for that entry's user. Tips that match none of these
                // checks post nothing.
                val senderTipsHrefList = custom1.body?.receiverTipsHrefList
                val buttonOneSender = senderTipsHrefList?.getOrNull(0)

                if (senderTipsHrefList != null && buttonOneSender != null) {
                    if (buttonOneSender.page == 103) {
                        val senderTipsHrefBean =
                            custom1.body?.receiverTipsHrefList?.getOrNull(0)
                        if (senderTipsHrefBean != null) {
                            EventBus.getDefault().post(RoleUpdateEvent(AppUtil2.parseLongSafe(senderTipsHrefBean.userId)))
                        }
                        return
                    }
                }

            }.onFailure {
                AppLog.logFlow("收到自定义tips解析失败")
                it.printStackTrace()
                return
            }
            return
        }

        if (customHelper.contains("Delete_Group_Member")) {
            kotlin.runCatching {
                //消息收到，先置空状态
                AppDataCache.setFamilyGroupEntrance(null)
                val deleteGroupMemberBean = JsonUtils.fromJsonClass(
                    customHelper, DeleteGroupMemberBean::class.java
                )!!
                // Posts the parsed body rather than the wrapper, and nothing when the body is
                // null.
                deleteGroupMemberBean.body?.let { body -> EventBus.getDefault().post(body) }
            }.onFailure {
                AppLog.logFlow("收到将游客踢出群聊消息解析失败")
                it.printStackTrace()
            }
            return
        }
        if (customHelper.contains("Get_Media")) {
            kotlin.runCatching {
                val medalBean = JsonUtils.fromJsonClass(
                    customHelper,
                    GetMedalBean::class.java
                )!!
                EventBus.getDefault().post(medalBean)
            }.onFailure {
                AppLog.logFlow("收到勋章消息解析失败")
                it.printStackTrace()
            }
            return
        }
        if (customHelper.contains("Call_Window")) {
            kotlin.runCatching {
                val callWindow = JsonUtils.fromJsonClass(
                    customHelper,
                    CallWindow::class.java
                )!!
                EventBus.getDefault().post(callWindow)
            }.onFailure {
                AppLog.logFlow("收到通话页面弹窗消息解析失败")
                it.printStackTrace()
            }
            return
        }
        if (customHelper.contains("LevCharmLevUpgrade")) {
            kotlin.runCatching {
                val charmLevUpgrade = JsonUtils.fromJsonClass(
                    customHelper, LevCharmLevUpgrade::class.java
                )!!
                //通知更新
                EventBus.getDefault().post(charmLevUpgrade)
            }.onFailure {
                AppLog.logFlow("收到亲密度升级消息解析失败")
                it.printStackTrace()
            }
            return
        }
        if (customHelper.contains("WISH-DELETE")) {
            kotlin.runCatching {
                val jsonObject = JSONObject(customHelper)
                val deleteWish = jsonObject.optLong("tagUserId")
                //通知删除心愿单id
                EventBus.getDefault().post(WishReceiveEvent(deleteWish))
            }.onFailure {
                AppLog.logFlow("收到心愿单删除解析失败")
                it.printStackTrace()
            }
            return
        }
        if (customHelper.contains("floatingScreen")) {
            kotlin.runCatching {
                val floatingScreen = JsonUtils.fromJsonClass(
                    customHelper, FloatingScreen::class.java
                )!!
                EventBus.getDefault().post(floatingScreen)
            }.onFailure {
                AppLog.logFlow("收到全局飘屏消息解析失败")
                it.printStackTrace()
            }
            // Logged after runCatching, so this line also appears when parsing failed.
            AppLog.logFlow("收到全局飘屏消息")
            return
        }
        if (customHelper.contains("CallInterrupt")) { //视频中断消息
            kotlin.runCatching {
                // Only the inner body is posted, and nothing is posted when it is null.
                val callInterrupt = JsonUtils.fromJsonClass(
                    customHelper,
                    CallInterrupt::class.java
                )!!.body
                if (callInterrupt != null) {
                    EventBus.getDefault().post(callInterrupt)
                }
            }.onFailure {
                AppLog.logFlow("收到视频中断消息解析失败")
                it.printStackTrace()
            }
            AppLog.logFlow("收到视频中断消息")
            return
        }
        if (customHelper.contains("QUICK_MATCH_PUSH")) {//速配推荐用户
            // Outside runCatching, so a parse exception or a null result reaches the caller
            // instead of being logged.
            val v = JsonUtils.fromJsonClass(
                customHelper,
                VideoMatchBean::class.java
            )!!
            EventBus.getDefault().post(v)
            AppLog.logFlow("收到速配消息")
            return
        }

        if (customHelper.contains("Close_Quick_Match")) {//取消速配
            EventBus.getDefault().post(VideoMatchCancel())
            AppLog.logFlow("收到速配消息取消")
            return
        }

        if (customHelper.contains("FAMILY_DRESS")) {
            // Also outside runCatching, so parse failures here propagate to the caller.
            val join = JsonUtils.fromJsonClass(customHelper, FamilyJoin::class.java)!!
            EventBus.getDefault().post(join)
            AppLog.logFlow("收到入群飘屏")
            return
        }

        if (customHelper.contains("IntimacyWarmUp")) {
            AppLog.logFlow("收到亲密度升温的自定义消息")
            kotlin.runCatching {
                val intimacyWarmUpMessage = JsonUtils.fromJsonClass(
                    customHelper, IntimacyWarmUpMessage::class.java
                )!!
                EventBus.getDefault().post(intimacyWarmUpMessage)
            }.onFailure {
                AppLog.logFlow("收到亲密度升温的消息解析失败")
                it.printStackTrace()
            }
            return
        }

        if (customHelper.contains("SystemCMDUploadClientLog")) {
            // 收到拉取日志的消息，按天数通知上报日志
            AppLog.logFlow("收到拉取日志的自定义消息")
            kotlin.runCatching {
                val deleteGroupMemberBean = JsonUtils.fromJsonClass(
                    customHelper, SystemCMDUploadClientLog::class.java
                )!!
                // Uses the third component of the parsed data class and posts its day value as a
                // LogReportEvent; nothing is posted when that component is null.
                deleteGroupMemberBean.component3()?.let { body ->
                    EventBus.getDefault().post(LogReportEvent(body.day))
                }
            }.onFailure {
                AppLog.logFlow("收到拉取日志的消息解析失败")
                it.printStackTrace()
            }
            return
        }

        if (customHelper.contains("TaskRedPacket")) {
            // 收到全局红包
            AppLog.logFlow("收到全局红包的自定义消息")
            kotlin.runCatching {
                val taskRedPacket =
                    JsonUtils.fromJsonClass(customHelper, TaskRedPacket::class.java)!!
                EventBus.getDefault().post(taskRedPacket)
            }.onFailure {
                AppLog.logFlow("收到全局红包的消息解析失败")
                it.printStackTrace()
            }
            return
        }

        // Posts the parsed GlobalPopupWindowMessage itself. Any payload reaching past this branch
        // is dropped without logging.
        if (customHelper.contains("GlobalPopupWindow")) {
            // 收到全局红包奖励
            AppLog.logFlow("收到全局红包奖励的自定义消息")
            kotlin.runCatching {
                val taskRedPacket =
                    JsonUtils.fromJsonClass(customHelper, GlobalPopupWindowMessage::class.java)!!
                EventBus.getDefault().post(taskRedPacket)
            }.onFailure {
                AppLog.logFlow("收到全局红包奖励的消息解析失败")
                it.printStackTrace()
            }
            return
        }
    }
}
