package zyxd.fish.chat.data.bean

import android.text.TextUtils
import app.chat.message.IMBeanParser
import app.chat.message.LocalMessageTypeResolver
import app.chat2.ChatUiHelper
import app.media.AppState
import app.media.AppUtil2
import app.media.JsonUtils
import app.media.UserConfig
import app.task.UserHelper
import app.util.isNotEmptyOrNull
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.MoreFunctionData
import org.json.JSONObject
import zyxd.fish.chat.ui.FamilyChatActivity

/**
 * Wraps one V2TIMMessage and parses each custom payload lazily, caching it in a field. A null
 * result is never cached, so a message without the matching marker is parsed again on every call.
 */
class IMMsgBean private constructor(var imMessage: V2TIMMessage, val isFamily: Boolean) {

    private var callBean: IMCallBean? = null
    private var giftMsg: GiftMsg? = null
    private var getRedResponse //红包领取后返回信息
            : GetRedResponse? = null
    private var imQuestionBean: IMQuestionBean? = null
    private var emoteHotImgData: EmoteHotImgData? = null
    private var mMoreFunctionData: MoreFunctionData? = null
    private var customGiveProp: CustomGiveProp? = null
    private var giveVipBean //赠送VIP
            : GiveVipBean? = null
    private var fateAngelBean //复活天使红包
            : IMFateAngelBean? = null
    private var mSweetSpace: SweetSpace? = null
    private var mCardBean: CardBean? = null
    private var msgType =0
    private var localBean: IMMsgLocalBean? = null


    private var msgCustomInfoBean: IMMsgCustomInfoBean? = null


    private var sameCityBean: SameCityBean? = null



    fun checkFamilyData(bean: IMMsgCustomInfoBean?): Boolean {
        bean ?: return true
        val old = getMsgCustomInfoBean()
        // True when bean is null or all eleven profile fields match the cached info. This is the
        // same field list that updateHistoryMessage copies, so keep the two in step.
        return !(bean.isSvip != old.isSvip || bean.isVip != old.isVip || bean.hideLev != old.hideLev || bean.qipao != old.qipao || bean.headbox != old.headbox || bean.treasure != old.treasure ||
                bean.role != old.role || bean.charm != old.charm || bean.age != old.age || bean.sex != old.sex || bean.nickName != old.nickName)
    }

    /**
     * Returns true only when isOutTime actually changed, so callers can refresh only then. A
     * timeout of 0 means no timeout is set, and the fate-angel expiry is checked instead.
     */
    fun checkOutTime(localTime: Long): Boolean {
        var b = false
        val msg = getMsgCustomInfoBean()
        val timeOut = localTime > msg.timeout
        // If timeout is set but the state is unchanged, this falls through to the fate-angel
        // check, which may still flip isOutTime.
        if (timeOut != msg.isOutTime && msg.timeout != 0L) {
            msg.isOutTime = timeOut
            b = true
        } else {
            val body = getFateAngelBean()?.body
            //服务器是秒，sdk是毫秒
            if (body != null && body.expireTime != 0) {
                // startTime and localTime are in ms and expireTime is in seconds. With startTime
                // 1_000_000, localTime 1_061_000 and expireTime 60, 61 > 60 means expired. Integer
                // division makes 60_999 ms count as 60, which is not expired.
                val expired = (localTime - body.startTime) / 1000 > body.expireTime
                if (expired != msg.isOutTime) {
                    msg.isOutTime = expired
                    b = true
                }
            }
        }
        return b
    }

    fun getFateAngelBean(): IMFateAngelBean? {
        if (fateAngelBean == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("expireTime")) { //复活天使标识
                        fateAngelBean = JsonUtils.instance.fromJsonClass(
                            customData,
                            IMFateAngelBean::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fateAngelBean
    }

    /**
     * Never returns null. The local extension is preferred, then cloudCustomData, then an empty
     * default. Whichever object results is cached, so edits through it persist for this wrapper.
     */
    fun getMsgCustomInfoBean(): IMMsgCustomInfoBean {
        if (msgCustomInfoBean == null) {
            val cloudCustomData = imMessage.localCustomData
            //获取本地保存的扩展字段
            if (cloudCustomData != null) {
                // Local data is used only if it contains "age", which serves as the marker that it
                // holds the full sender info.
                if (cloudCustomData.contains("age")) {
                    msgCustomInfoBean = ChatUiHelper.parseCustomJson(cloudCustomData)
                }
            }
            //如果本地没有拿到信息 从云端扩展字段获取
            if (msgCustomInfoBean == null) {
                val cloudCustom = imMessage.cloudCustomData
                // This may yield null, for example when cloudCustomData is null, and the default
                // below then takes over.
                msgCustomInfoBean = ChatUiHelper.parseCustomJson(cloudCustom)
            }
        }

        //提供默认对象
        if (msgCustomInfoBean == null) {
            msgCustomInfoBean = IMMsgCustomInfoBean()
        }
        return msgCustomInfoBean!!
    }

    /**
     * Passing null makes the next getMsgCustomInfoBean call re-parse from the message.
     */
    fun setMsgCustomInfoBean(msgCustomInfoBean: IMMsgCustomInfoBean?) {
        this.msgCustomInfoBean = msgCustomInfoBean
    }


    fun getEmoteHotImgData(): EmoteHotImgData? {
        if (emoteHotImgData == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("Custom_GIF")) {
                        val customJson = AppUtil2.extractJsonString(customData, "data")
                        emoteHotImgData = JsonUtils.instance.fromJsonClass(
                            customJson,
                            EmoteHotImgData::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return emoteHotImgData
    }

    fun getSweetSpace(): SweetSpace? {
        if (mSweetSpace == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("Custom_Intimacy")) {
                        mSweetSpace = JsonUtils.instance.fromJsonClass(
                            customData,
                            SweetSpace::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mSweetSpace
    }

    fun getCardBean(): CardBean? {
        if (mCardBean == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("Custom_Card")) {
                        mCardBean = JsonUtils.instance.fromJsonClass(
                            customData,
                            CardBean::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mCardBean
    }

    fun getMoreFunctionData(): MoreFunctionData? {
        if (mMoreFunctionData == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    // This shares the "Custom_GIF" marker and "data" section with
                    // getEmoteHotImgData, so both can be non-null for the same message.
                    if (customData.contains("Custom_GIF")) {
                        val customJson = AppUtil2.extractJsonString(customData, "data")
                        mMoreFunctionData = JsonUtils.instance.fromJsonClass(
                            customJson,
                            MoreFunctionData::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mMoreFunctionData
    }

    fun getSameCityBean(): SameCityBean? {
        if (sameCityBean == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("SameCity")) {
                        sameCityBean = JsonUtils.instance.fromJsonClass(
                            customData,
                            SameCityBean::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sameCityBean
    }

    fun getGetRedResponse(): GetRedResponse? {
        if (getRedResponse == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("Custom_Red_Packet")) {
                        getRedResponse = JsonUtils.instance.fromJsonClass(
                            customData,
                            GetRedResponse::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return getRedResponse
    }

    fun getCustomGiveProp(): CustomGiveProp? {
        if (customGiveProp == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("CustomGiveProp")) {
                        customGiveProp = JsonUtils.instance.fromJsonClass(
                            customData,
                            CustomGiveProp::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return customGiveProp
    }

    val messageStatus: Int
        get() = imMessage.status
    val messageSeq: Long
        get() = imMessage.seq
    /**
     * Only counts for family messages not sent by the current user, matching the user id as a
     * string in the @ list.
     */
    val isMentionMsg: Boolean
        get() {
            if (isFamily) {
                if (!imMessage.isSelf) {
                    val atUserList = imMessage.groupAtUserList
                    if (atUserList.contains(UserConfig.instance.getUserId().toString())) {
                        return true
                    }
                }
            }
            return false
        }

    fun getIMQuestionBean(): IMQuestionBean? {
        if (imQuestionBean == null) {
            // No marker check is done here, so any non-empty message text is tried as a question
            // bean.
            val customData = IMBeanParser.getMessageText(imMessage)
            if (!TextUtils.isEmpty(customData)) {
                try {
                    imQuestionBean = JsonUtils.instance.fromJsonClass(
                        customData,
                        IMQuestionBean::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return imQuestionBean
    }

    fun getIMMsgLocalBean(): IMMsgLocalBean? {
        if (localBean == null) {
            localBean = IMBeanParser.parseLocalData(imMessage)
        }
        return localBean
    }

    fun getMsgType(): Int {
        // 0 means unresolved. If the resolver itself returns 0, it runs again on every call, and
        // setMsgType(0) forces a re-resolve.
        if (this.msgType==0) {
            this.msgType = LocalMessageTypeResolver.resolve(imMessage)
        }
        return this.msgType
    }

    fun setMsgType(msgType: Int) {
        this.msgType =msgType
    }

    fun getIMCallBean(): IMCallBean? {
        if (callBean == null) {
            val customData = IMBeanParser.getMessageText(imMessage)
            // This is called even for empty text. A null result is retried next time.
            callBean = IMBeanParser.parseCallBean(customData)
        }
        return callBean
    }

    fun getGiftMsg(): GiftMsg? {
        if (giftMsg == null) {
            // This reads the custom text rather than the message text, takes its "videoGift"
            // section and then that section's "data" string. optString gives "" when "data" is
            // absent.
            val customData = IMBeanParser.getCustomText(imMessage)
            if (!TextUtils.isEmpty(customData)) {
                if (customData.contains("videoGift")) {
                    val customJson =
                        AppUtil2.extractJsonString(customData, "videoGift")
                    try {
                        val json = JSONObject(customJson)
                        val messageStr = json.optString("data")
                        giftMsg = JsonUtils.instance.fromJsonClass(
                            messageStr,
                            GiftMsg::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return giftMsg
    }

    fun getGiveVip(): GiveVipBean? {
        if (giveVipBean == null) {
            try {
                val customData = IMBeanParser.getMessageText(imMessage)
                if (!TextUtils.isEmpty(customData)) {
                    if (customData.contains("CustomGiveVip")) {
                        giveVipBean = JsonUtils.instance.fromJsonClass(
                            customData,
                            GiveVipBean::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return giveVipBean
    }

    val isFamilyMsg: Boolean
        get() = this.isFamily

    fun updateHistoryMessage(bean: IMMsgCustomInfoBean?) {
        // Null is ignored. Fields are copied into the cached info object only, and the message's
        // stored JSON is left unchanged.
        bean ?: return
        getMsgCustomInfoBean().run {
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
            bean.sendUserId = UserConfig.instance.getUserId()
            bean.nickName=(UserConfig.instance.getUserNick())
            bean.sex=(UserConfig.instance.getSex())
            bean.role=(UserConfig.instance.getRole())
            bean.age=(UserHelper.currentUser?.c?:0)
            bean.charm=(UserHelper.currentUser?.charmLev?:0)
            bean.treasure=(UserHelper.currentUser?.v?:0)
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
        fun createMsg(imMessage: V2TIMMessage, isFamilyMsg: Boolean = false, isSys: Boolean = false): IMMsgBean {
            val imMsgBean = IMMsgBean(imMessage, isFamilyMsg)
            // For system messages this caches the sender info already carried by the message.
            if (imMessage.cloudCustomData?.isNotEmptyOrNull() == true ) {
                imMsgBean.getMsgCustomInfoBean()
            }
            // For other messages the cloud data and the cached bean are both replaced with the
            // current user's info, so they stay consistent and the parse above is superseded.
            if (!isSys) {
                val bean = createInfoBean()
                imMessage.cloudCustomData =JsonUtils.instance.toJsonWithNulls(bean)
                imMsgBean.setMsgCustomInfoBean(bean)
            }
            return imMsgBean
        }

    }
}
