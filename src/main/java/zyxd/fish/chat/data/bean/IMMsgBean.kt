/*
 * Wraps one IM SDK message and turns its text, custom text and local or cloud extension data into
 * typed beans on demand; each getter parses on first read and caches the result in its backing
 * field. Sender details in msgCustomInfoBean come from localCustomData, then cloudCustomData, then
 * a default instance. checkFamilyData and updateHistoryMessage compare and copy the same eleven
 * sender fields, so a caller can test for a change before overwriting. The constructor is private
 * and within this class only createMsg calls it; for non-system messages it stamps a snapshot of
 * the current user into cloudCustomData. checkOutTime updates the cached isOutTime flag against a
 * supplied clock.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import app.chat.message.IMBeanParser
import app.chat.message.LocalMessageTypeResolver
import app.chat2.ChatUiHelper
import app.media.AppState
import app.media.AppUtil2
import app.media.JsonUtils
import app.media.UserConfig
import app.util.isNotEmptyOrNull
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import config.BeautyConfigManager
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.MoreFunctionData
import org.json.JSONObject
import zyxd.fish.chat.ui.FamilyChatActivity

/**
 * isFamily is fixed at construction and is what isMentionMsg and isFamilyMsg read; imMessage stays
 * reassignable, but the lazy beans already cached are not cleared when it changes.
 */
class IMMsgBean private constructor(var imMessage: V2TIMMessage, val isFamily: Boolean) {

    private var _msgCustomInfoBean: IMMsgCustomInfoBean? = null

    /**
     * Returns true when bean is null or when all eleven compared fields equal the cached sender
     * info; any single difference returns false. For example, if only charm changes from 3 to 4,
     * the result is false. Reading msgCustomInfoBean here may parse the message data or create a
     * default instance first.
     */
    fun checkFamilyData(bean: IMMsgCustomInfoBean?): Boolean {
        bean ?: return true
        val old = msgCustomInfoBean
        return !(bean.isSvip != old.isSvip || bean.isVip != old.isVip || bean.hideLev != old.hideLev || bean.qipao != old.qipao || bean.headbox != old.headbox || bean.treasure != old.treasure ||
                bean.role != old.role || bean.charm != old.charm || bean.age != old.age || bean.sex != old.sex || bean.nickName != old.nickName)
    }

    /**
     * Returns true only when it changed isOutTime. A nonzero msg.timeout takes priority. The
     * fate-angel expiry is checked only when timeout is 0 or when the timeout result already
     * matches the flag. Example: timeout 1000, localTime 1500, isOutTime false gives true and sets
     * the flag.
     */
    fun checkOutTime(localTime: Long): Boolean {
        var b = false
        val msg = msgCustomInfoBean
        val timeOut = localTime > msg.timeout
        if (timeOut != msg.isOutTime && msg.timeout != 0L) {
            msg.isOutTime = timeOut
            b = true
        } else {
            val body = fateAngelBean?.body
            //服务器是秒，sdk是毫秒
            if (body != null && body.expireTime != 0) {
                // Whole seconds since startTime must exceed expireTime. For example, startTime
                // 10000, localTime 75000 and expireTime 60 give 65 > 60, so the message is
                // expired. Because integer division truncates, 60999 ms after start gives 60,
                // which is not yet expired.
                val expired = (localTime - body.startTime) / 1000 > body.expireTime
                if (expired != msg.isOutTime) {
                    msg.isOutTime = expired
                    b = true
                }
            }
        }
        return b
    }

    /**
     * A null result is not cached, so a message without the marker, or one whose parse throws, is
     * scanned again on every read. The same holds for the other lazy getters below. Exceptions are
     * printed and swallowed.
     */
    var fateAngelBean: IMFateAngelBean? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        // This is a plain substring test on the whole text, so the marker can
                        // match anywhere in the text, not only as a JSON key.
                        if (customData.contains("expireTime")) { //复活天使标识
                            field = JsonUtils.fromJsonClass(
                                customData,
                                IMFateAngelBean::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    /**
     * This getter never returns null. Local data is used only if it contains "age". If
     * parseCustomJson yields nothing there, the cloud field is tried, and the instance created by
     * the fallback is cached.
     */
    val msgCustomInfoBean: IMMsgCustomInfoBean
        get() {
            if (_msgCustomInfoBean == null) {
                val cloudCustomData = imMessage.localCustomData
                //获取本地保存的扩展字段
                if (cloudCustomData != null) {
                    if (cloudCustomData.contains("age")) {
                        _msgCustomInfoBean = ChatUiHelper.parseCustomJson(cloudCustomData)
                    }
                }
                //如果本地没有拿到信息 从云端扩展字段获取
                if (_msgCustomInfoBean == null) {
                    val cloudCustom = imMessage.cloudCustomData
                    _msgCustomInfoBean = ChatUiHelper.parseCustomJson(cloudCustom)
                }
            }

            //提供默认对象
            if (_msgCustomInfoBean == null) {
                // Once the default is cached, later reads never parse the message data again
                // unless setMsgCustomInfoBean(null) clears it.
                _msgCustomInfoBean = IMMsgCustomInfoBean()
            }
            return _msgCustomInfoBean!!
        }

    /**
     * Replaces the cached sender info without touching the message's stored data. Passing null
     * makes the next read parse again.
     */
    fun setMsgCustomInfoBean(msgCustomInfoBean: IMMsgCustomInfoBean?) {
        this._msgCustomInfoBean = msgCustomInfoBean
    }


    var emoteHotImgData: EmoteHotImgData? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        if (customData.contains("Custom_GIF")) {
                            // Only the "data" part of the text is deserialized, not the whole
                            // message text.
                            val customJson = AppUtil2.extractJsonString(customData, "data")
                            field = JsonUtils.fromJsonClass(
                                customJson,
                                EmoteHotImgData::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    var sweetSpace: SweetSpace? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        if (customData.contains("Custom_Intimacy")) {
                            field = JsonUtils.fromJsonClass(
                                customData,
                                SweetSpace::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    var cardBean: CardBean? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        if (customData.contains("Custom_Card")) {
                            field = JsonUtils.fromJsonClass(
                                customData,
                                CardBean::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    /**
     * Uses the same marker and the same "data" extraction as emoteHotImgData, so one message with
     * that marker yields both beans from the same JSON.
     */
    var moreFunctionData: MoreFunctionData? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        if (customData.contains("Custom_GIF")) {
                            val customJson = AppUtil2.extractJsonString(customData, "data")
                            field = JsonUtils.fromJsonClass(
                                customJson,
                                MoreFunctionData::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    var sameCityBean: SameCityBean? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        if (customData.contains("SameCity")) {
                            field = JsonUtils.fromJsonClass(
                                customData,
                                SameCityBean::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    var getRedResponse: GetRedResponse? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        if (customData.contains("Custom_Red_Packet")) {
                            field = JsonUtils.fromJsonClass(
                                customData,
                                GetRedResponse::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    var customGiveProp: CustomGiveProp? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        if (customData.contains("CustomGiveProp")) {
                            field = JsonUtils.fromJsonClass(
                                customData,
                                CustomGiveProp::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    val messageStatus: Int
        get() = imMessage.status
    val messageSeq: Long
        get() = imMessage.seq
    /**
     * True only for family messages sent by someone else whose group @ list contains the current
     * user id in string form.
     */
    val isMentionMsg: Boolean
        get() {
            if (isFamily) {
                if (!imMessage.isSelf) {
                    val atUserList = imMessage.groupAtUserList
                    if (atUserList.contains(UserConfig.mUserId.toString())) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * No marker check is made here: any non-empty text is tried as a question bean, and the parse
     * error is swallowed if it does not fit.
     */
    var imQuestionBean: IMQuestionBean? = null
        private set
        get() {
            if (field == null) {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    try {
                        field = JsonUtils.fromJsonClass(
                            customData,
                            IMQuestionBean::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return field
        }

    var imMsgLocalBean: IMMsgLocalBean? = null
        private set
        get() {
            if (field == null) {
                // Parsing is delegated entirely to IMBeanParser; a null result is retried on the
                // next read.
                field = IMBeanParser.parseLocalData(imMessage)
            }
            return field
        }

    var msgType: Int = 0
        get() {
            // 0 means unresolved. If the resolver itself returns 0, it runs again on every read,
            // and setting 0 forces a re-resolve.
            if (field == 0) {
                field = LocalMessageTypeResolver.resolveMsgType(imMessage)
            }
            return field
        }

    var imCallBean: IMCallBean? = null
        private set
        get() {
            if (field == null) {
                val customData = IMBeanParser.getMessageText(imMessage)
                // Unlike the other getters, parseCallBean is called even for empty text, and no
                // exception is caught here.
                field = IMBeanParser.parseCallBean(customData)
            }
            return field
        }

    var giftMsg: GiftMsg? = null
        private set
        get() {
            if (field == null) {
                // Reads the custom text rather than the message text. The "videoGift" object is
                // extracted, and its "data" string is deserialized. optString gives an empty
                // string when "data" is absent.
                val customData = IMBeanParser.getCustomText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("videoGift")) {
                        val customJson =
                            AppUtil2.extractJsonString(customData, "videoGift")
                        try {
                            val json = JSONObject(customJson)
                            val messageStr = json.optString("data")
                            field = JsonUtils.fromJsonClass(
                                messageStr,
                                GiftMsg::class.java
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return field
        }

    /**
     * Built only when the text contains "CustomGiveVip"; otherwise it stays null and is checked
     * again on the next read.
     */
    var giveVip: GiveVipBean? = null
        private set
        get() {
            if (field == null) {
                try {
                    val customData = IMBeanParser.getMessageText(imMessage)
                    if (!TextUtils.isEmpty(customData)) {
                        if (customData.contains("CustomGiveVip")) {
                            field = JsonUtils.fromJsonClass(
                                customData,
                                GiveVipBean::class.java
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }

    val isFamilyMsg: Boolean
        get() = this.isFamily

    /**
     * Copies the same eleven fields that checkFamilyData compares into the cached bean in place.
     * The message's local and cloud data strings are left unchanged. A null bean is ignored.
     */
    fun updateHistoryMessage(bean: IMMsgCustomInfoBean?) {
        bean ?: return
        msgCustomInfoBean.run {
            isSvip = bean.isSvip
            isVip = bean.isVip
            hideLev = bean.hideLev
            qipao = bean.qipao
            headbox = bean.headbox
            treasure = bean.treasure
            role = bean.role
            charm = bean.charm
            age = bean.age
            sex = bean.sex
            nickName = bean.nickName
        }
    }
    companion object {
        /**
         * Snapshot of the current user for outgoing messages. Missing user values become 0. Frame
         * and bubble fields and the VIP flags are filled only when ActivityUtils.getTopActivity() is a FamilyChatActivity
         * with page info.
         */
        fun createInfoBean(): IMMsgCustomInfoBean {
            val bean = IMMsgCustomInfoBean()
            bean.sendUserId = UserConfig.mUserId
            bean.nickName=(UserConfig.mNick)
            bean.sex=(UserConfig.mSex)
            bean.role=(UserConfig.mRole)
            bean.age=(BeautyConfigManager.userInfo?.c?:0)
            bean.charm=(BeautyConfigManager.userInfo?.charmLev?:0)
            bean.treasure=(BeautyConfigManager.userInfo?.v?:0)
            //隐身标识
            bean.hideLev =(AppState.isAutoPlay)
            val activity = ActivityUtils.getTopActivity()
            if (activity is FamilyChatActivity) {
                val familyIMPageInfo = activity.getFamilyIMPageInfo()
                familyIMPageInfo?.let {
                    bean.headbox=(it.headbox)
                    bean.qipao=(it.qipao)
                    bean.isVip=(it.isVip)
                    bean.isSvip=(it.isSvip)
                }

            }

            return bean
        }
        /**
         * isSys skips the user snapshot, so system messages keep whatever sender info their own
         * data carries.
         */
        fun createMsg(imMessage: V2TIMMessage, isFamilyMsg: Boolean = false, isSys: Boolean = false): IMMsgBean {
            val imMsgBean = IMMsgBean(imMessage, isFamilyMsg)
            if (imMessage.cloudCustomData?.isNotEmptyOrNull() == true ) {
                // Reading the property caches the parsed sender info now, before any later step
                // overwrites cloudCustomData. For non-system messages the cache is replaced on the
                // next lines anyway.
                imMsgBean.msgCustomInfoBean
            }
            if (!isSys) {
                val bean = createInfoBean()
                // Serializing with nulls and writing the result back means a later parse of
                // cloudCustomData gives the same data as the cached bean set on the next line.
                imMessage.cloudCustomData =JsonUtils.toJsonWithNulls(bean)
                imMsgBean.setMsgCustomInfoBean(bean)
            }
            return imMsgBean
        }

    }
}
