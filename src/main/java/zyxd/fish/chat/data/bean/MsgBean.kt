/*
 * Wraps one IM SDK message and decodes its payloads on demand. Each payload getter reads the
 * message text, checks for a marker substring, parses the JSON and caches the result in a private
 * field. Sender profile data is held in a MsgCustomInfoBean, read from the message's local or
 * cloud custom data. For a new message, createMsg builds that bean from the current user's
 * settings instead. The comparison, timeout and history-update methods all read and write that one
 * cached bean, so each sees the others' changes.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import log.StringUtils
import config.BeautyConfigManager
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.PictureInfo
import java.util.UUID
import log.AppSettings
import log.ChatConstants
import app.media.AppUtil2
import app.media.JsonUtils
import app.chat.message.IMBeanParser
import app.chat.message.LocalMessageTypeResolver
import org.json.JSONObject
import zyxd.fish.chat.ui.FamilyChatActivity

/**
 * The constructor is private, so instances come from createMsg, which also seeds the cloud custom
 * data of new messages.
 */
class MsgBean private constructor(
    var imMessage: V2TIMMessage,
    val isFamily: Boolean
) {

    /**
     * Cached sender info. It stays null until getMsgCustomInfoBean or setMsgCustomInfoBean fills
     * it.
     */
    private var msgCustomInfoBean: MsgCustomInfoBean? = null

    var msgType: Int = 0
        get() {
            // Zero means not resolved yet. If the resolver itself returns 0, every read resolves
            // again.
            if (field == 0) {
                field = LocalMessageTypeResolver.resolveMsgType(imMessage)
            }
            return field
        }

    /**
     * Each payload cache below stays null while the text lacks its marker or fails to parse. The
     * matching getter therefore re-reads the text on every call until a parse succeeds.
     */
    private var imQuestionBean: QuestionBean? = null
    private var localBean: MsgLocalBean? = null
    private var mMoreFunctionData: MoreFunctionData? = null
    private var mSweetSpace: SweetSpace? = null
    private var giftMsg: GiftMsg? = null
    private var getRedResponse: GetRedResponse? = null

    private var fateAngelBean: FateAngelBean? = null
    private var emoteHotImgData: EmoteHotImgData? = null
    private var mCardBean: CardBean? = null
    private var callBean: CallBean? = null

    private var sameCityBean: SameCityBean? = null
    private var mPictureInfo: PictureInfo? = null
    private var giveVipBean: GiveVipBean? = null
    private var customGiveProp: CustomGiveProp? = null

    fun getIMQuestionBean(): QuestionBean? {
        if (imQuestionBean == null) {
            // Unlike the other getters, there is no marker check here. Any non-empty text is tried
            // as a QuestionBean, and a parse exception is printed and leaves null.
            val str = IMBeanParser.getMessageText(imMessage)
            if (!TextUtils.isEmpty(str)) {
                try {
                    imQuestionBean = JsonUtils.fromJson(str, QuestionBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return imQuestionBean
    }

    /**
     * 获取消息的顺序
     */
    fun getMessageSeq(): Long {
        return imMessage.seq
    }

    fun getMessageStatus(): Int {
        return imMessage.status
    }


    /**
     * Local custom data takes precedence. Cloud data is tried only when the local data yields no
     * bean.
     */
    fun getIMMsgLocalBean(): MsgLocalBean? {
        if (localBean == null) {
            localBean = parseLocalBean(imMessage.localCustomData)
        }
        if (localBean == null) {
            localBean = parseLocalBean(imMessage.cloudCustomData)
        }
        return localBean
    }

    /**
     * 表情
     */
    fun getEmoteHotImgData(): EmoteHotImgData? {
        if (emoteHotImgData == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    // getMoreFunctionData uses this same marker and parses the same "data" part
                    // into a different type, so one GIF message feeds both getters.
                    if (messageId.contains("Custom_GIF")) {
                        val data = AppUtil2.extractJsonString(messageId, "data")
                        emoteHotImgData = JsonUtils.fromJson(data, EmoteHotImgData::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return emoteHotImgData
    }

    /**
     * Never returns null. If neither source parses, an empty MsgCustomInfoBean is cached and
     * returned, so later changes to the custom data are not picked up.
     */
    fun getMsgCustomInfoBean(): MsgCustomInfoBean {
        if (msgCustomInfoBean == null) {
            // 尝试从本地自定义数据中解析
            val messageCustomInfoJson = imMessage.localCustomData
            // Local data is used only when it mentions "age". Other local JSON is ignored in
            // favour of the cloud data.
            if (!messageCustomInfoJson.isNullOrEmpty() && messageCustomInfoJson.contains("age")) {
                msgCustomInfoBean = JsonUtils.fromJson(messageCustomInfoJson, MsgCustomInfoBean::class.java)
            }
            if (msgCustomInfoBean == null) {
                // 尝试从云端自定义数据中解析
                val msgCustomInfoJson = imMessage.cloudCustomData
                msgCustomInfoBean = JsonUtils.fromJson(msgCustomInfoJson, MsgCustomInfoBean::class.java)
            }
        }
        if (msgCustomInfoBean == null) {
            msgCustomInfoBean = MsgCustomInfoBean()
        }
        return msgCustomInfoBean!!
    }

    /**
     * Passing null clears the cache, so the next get parses the custom data again.
     */
    fun setMsgCustomInfoBean(msgCustomInfoBean: MsgCustomInfoBean?) {
        this.msgCustomInfoBean = msgCustomInfoBean
    }

    fun isFamilyMsg() = isFamily

    // 是否是群提及消息
    fun isMentionMsg(): Boolean = isFamily && !(imMessage.isSelf) && imMessage.groupAtUserList.contains(
        AppSettings.getUserId().toString()
    )


    /**
     * A null old bean counts as matching. Otherwise it returns true only when all eleven compared
     * fields are equal. role and iconCfg are not compared.
     */
    fun checkFamilyData(old: MsgCustomInfoBean?): Boolean {
        old ?: return true
        val curr: MsgCustomInfoBean = getMsgCustomInfoBean()
        return !(old.isSvip != curr.isSvip || old.isVip != curr.isVip || old.hideLev != curr.hideLev || old.qipao != curr.qipao || old.headbox != curr.headbox || old.treasure != curr.treasure || old.familyIdentityIcon != curr.familyIdentityIcon || old.charm != curr.charm || old.age != curr.age || old.sex != curr.sex || old.nickName != curr.nickName)
    }

    /**
     * Returns true only when this call flips the cached isOutTime flag, and it updates the flag as
     * it does so. A timeout of 0 skips the first check.
     */
    fun checkOutTime(now: Long): Boolean {

        val curr: MsgCustomInfoBean = getMsgCustomInfoBean()
        val isOutTime = now > curr.timeout
        // Example: timeout 1000, now 1500 and a flag of false gives true. The flag is set to true
        // and the method returns true; the same call again returns false.
        if (isOutTime != curr.isOutTime && curr.timeout != 0L) {
            curr.isOutTime = isOutTime
            return true
        }
        val bodyBean = getFateAngelBean()?.body
        if (bodyBean != null) {

            val duration = bodyBean.expireTime
            if (duration != 0) {
                // The elapsed time is integer-divided by 1000 before it is compared. With
                // startTime 0 and expireTime 60, now 61000 gives 61 > 60 (out of time), while now
                // 60999 gives 60, not out.
                val outTime: Boolean = (now - bodyBean.startTime) / 1000 > duration

                if (outTime != curr.isOutTime) {
                    curr.isOutTime = outTime
                    return true
                }
            }
        }

        return false
    }


    /**
     * 名片
     */
    fun getCardBean(): CardBean? {
        if (mCardBean == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    if (messageId.contains("Custom_Card")) {
                        mCardBean = JsonUtils.fromJson(messageId, CardBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mCardBean
    }


    companion object {

        /**
         * UUID.randomUUID never returns null, so the empty fallback is not reached.
         */
        private fun getUuId(): String {
            val uuid = UUID.randomUUID()
            return uuid?.toString() ?: ""
        }


        /**
         * Builds sender info for an outgoing message from the current user's settings. age, charm
         * and treasure default to 0 when userInfo is null.
         */
        fun createInfoBean(): MsgCustomInfoBean {
            val mci = MsgCustomInfoBean()
            mci.sendUserId = AppSettings.getUserId()
            mci.nickName = AppSettings.getNickName()
            mci.sex = AppSettings.getSex()
            mci.role = AppSettings.getRole()
            mci.age = BeautyConfigManager.userInfo?.c ?: 0
            mci.charm = BeautyConfigManager.userInfo?.charmLev ?: 0
            mci.treasure = BeautyConfigManager.userInfo?.v ?: 0
            mci.hideLev = ChatConstants.DEFAULT_HIDE_LEV
            // 消息 UUID
            mci.uuid = getUuId()


            // Searches the open activities by class name first and then casts. A non-matching cast
            // yields null rather than throwing.
            var familyChatActivity = ActivityUtils.getActivityList().firstOrNull {
                it.localClassName.contains("FamilyChatActivity")
            } as? FamilyChatActivity

            if (familyChatActivity == null) {
                familyChatActivity =
                    ActivityUtils.getTopActivity() as? FamilyChatActivity
            }

            // When no FamilyChatActivity is found, the family decoration and VIP fields keep the
            // defaults of MsgCustomInfoBean.
            familyChatActivity?.getFamilyIMPageInfo()?.let {
                mci.familyIdentityIcon = it.familyIdentityIcon
                mci.iconCfg = it.iconCfg
                mci.headbox = it.headbox
                mci.qipao = it.qipao
                mci.isVip = it.isVip
                mci.isSvip = it.isSvip
            }

            return mci
        }

        /**
         * When exist is true, the message is wrapped as is. Otherwise a message whose cloud data
         * is not JSON gets a fresh info bean, which is serialized into its cloudCustomData and
         * cached.
         */
        fun createMsg(
            imMessage: V2TIMMessage,
            isFamily: Boolean = false,
            exist: Boolean = false
        ): MsgBean {
            val bean = MsgBean(imMessage, isFamily)

            var infoBean: MsgCustomInfoBean? = null
            val dataCloud = imMessage.cloudCustomData
            // When the cloud data is JSON, getMsgCustomInfoBean never returns null, so infoBean is
            // set and no new bean is created below.
            if (StringUtils.isJsonString(dataCloud)) {
                infoBean = bean.getMsgCustomInfoBean()
            }
            if (exist) {
                return bean
            }
            //新消息
            if (infoBean == null) {
                //初始化自定义数据
                val mci = createInfoBean()
                //设置到消息上去
                imMessage.cloudCustomData = JsonUtils.toJson(mci)
                // 缓存
                bean.setMsgCustomInfoBean(mci)
            }

            return bean
        }
    }

    /**
     * 获取礼物消息
     */
    fun getGiftMsg(): GiftMsg? {
        if (giftMsg == null) {
            val messageId = IMBeanParser.getCustomText(imMessage)
            if (!TextUtils.isEmpty(messageId)) {
                if (messageId.contains("videoGift")) {
                    val data = AppUtil2.extractJsonString(messageId, "videoGift")
                    try {
                        val jsonObject = JSONObject(data)
                        val data1 = jsonObject.optString("data")
                        giftMsg = JsonUtils.fromJson(data1, GiftMsg::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return giftMsg
    }

    /**
     * 更新历史消息，
     */
    fun updateHistoryMessage(last: MsgCustomInfoBean?) {
        last ?: return
        val curr = getMsgCustomInfoBean()
        curr.isSvip = last.isSvip
        curr.isVip = last.isVip
        curr.hideLev = last.hideLev
        curr.qipao = last.qipao
        curr.headbox = last.headbox
        curr.treasure = last.treasure
        curr.familyIdentityIcon = last.familyIdentityIcon
        curr.role = last.role
        curr.charm = last.charm
        curr.age = last.age
        curr.sex = last.sex
        curr.nickName = last.nickName
    }

    /**
     * 获取红包数据（领取用的）
     */
    fun getGetRedResponse(): GetRedResponse? {
        if (getRedResponse == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    // Red packet messages are recognized by this marker and parsed as a whole.
                    if (messageId.contains("Custom_Red_Packet")) {
                        getRedResponse = JsonUtils.fromJson(messageId, GetRedResponse::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return getRedResponse
    }


    /**
     * 缘分天使数据
     */
    fun getFateAngelBean(): FateAngelBean? {
        if (fateAngelBean == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    // The "expireTime" marker selects fate angel messages. checkOutTime reads this
                    // bean's body for startTime and expireTime.
                    if (messageId.contains("expireTime")) {
                        fateAngelBean = JsonUtils.fromJson(messageId, FateAngelBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fateAngelBean
    }

    /**
     * 获取更多功能消息显示数据
     */
    fun getMoreFunctionData(): MoreFunctionData? {
        if (mMoreFunctionData == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    if (messageId.contains("Custom_GIF")) {
                        val data = AppUtil2.extractJsonString(messageId, "data")
                        mMoreFunctionData = JsonUtils.fromJson(data, MoreFunctionData::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mMoreFunctionData
    }


    /**
     * 甜蜜空间数据
     */
    fun getSweetSpace(): SweetSpace? {
        if (mSweetSpace == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    // Messages carrying the "Custom_Intimacy" marker parse as SweetSpace.
                    if (messageId.contains("Custom_Intimacy")) {
                        mSweetSpace = JsonUtils.fromJson(messageId, SweetSpace::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mSweetSpace
    }

    /**
     * 获取同城用户数据
     */
    fun getSameCityBean(): SameCityBean? {
        if (sameCityBean == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    // Matching is by substring, so any text containing "SameCity" is tried as a
                    // SameCityBean.
                    if (messageId.contains("SameCity")) {
                        sameCityBean = JsonUtils.fromJson(messageId, SameCityBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sameCityBean
    }


    /**
     * 图片消息
     */
    fun getPictureInfo(): PictureInfo? {
        if (mPictureInfo == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    // Picture messages are recognized by the "pic_path" key and parsed as a whole.
                    if (messageId.contains("pic_path")) {
                        mPictureInfo = JsonUtils.fromJson(messageId, PictureInfo::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mPictureInfo
    }


    /**
     * 赠送vip
     */
    fun getGiveVip(): GiveVipBean? {
        if (giveVipBean == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    // VIP gift messages are recognized by the "CustomGiveVip" marker.
                    if (messageId.contains("CustomGiveVip")) {
                        giveVipBean = JsonUtils.fromJson(messageId, GiveVipBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return giveVipBean
    }

    /**
     * 道具
     */
    fun getCustomGiveProp(): CustomGiveProp? {
        if (customGiveProp == null) {
            try {
                val messageId = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(messageId)) {
                    // Prop gift messages are recognized by the "CustomGiveProp" marker.
                    if (messageId.contains("CustomGiveProp")) {
                        customGiveProp = JsonUtils.fromJson(messageId, CustomGiveProp::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return customGiveProp
    }

    /**
     * 获取通话邀请
     */
    fun getIMCallBean(): CallBean? {
        if (callBean == null) {
            val data = IMBeanParser.getMessageText(imMessage)
            // A call message carries businessID and timeout; any other text is no call.
            if (!TextUtils.isEmpty(data) && data.contains("businessID") && data.contains("timeout")) {
                // Unlike most getters here, the parse is not wrapped in try/catch. The result is
                // cached after the first non-null parse.
                callBean = JsonUtils.fromJson(data, CallBean::class.java)
            }
        }
        return callBean
    }

    /**
     * The local extension, or the cloud one, holds the message's local data as JSON; text
     * without "{" holds none.
     */
    private fun parseLocalBean(json: String?): MsgLocalBean? =
        if (json != null && json.contains("{")) JsonUtils.fromJson(json, MsgLocalBean::class.java) else null
}
