/*
 * Holds the custom fields carried with a chat message: intimacy and income data, violation words,
 * sender profile and decorations, claim status, group, @ names and a quoted reply. Its two checks
 * compare the logged-in user id in AppSettings with stored ids, so they depend on that id being
 * set first.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.IconCfgItem
import log.AppSettings

/**
 * 消息自定义字段
 */
data class MsgCustomInfoBean(
    var intimacy: Long = 0, //亲密度
    var income: Int = -1, //是否收益
    var incomeUserId: Long = 0,  //收益用户id
    var timeout: Long = 0,     //消息超时时间
    var c: Long = 0,     //发多少条下一个

    //-----违规----
    var uuid: String? = null,
    var violationContent: String? = null, //违规词,多个词以#分割
    var isOutTime : Boolean = false,

    var showVer: Int = 0,   //版本信息,0--一开始的版本，1一期的版本
    val extInfo: String? = null,
    var sendUserId: Long = 0L,
    var sex: Int = 0,
    var age: Int = 0,
    var treasure: Int = 0,
    var role: Int = 0,
    var charm: Int = 0,
    var familyIdentityIcon: String? = "",
    var iconCfg: MutableList<IconCfgItem>? = null,
    var isTop: Boolean = false,
    var hideLev: Int = 0,
    var isVip: Boolean = false,
    var isSvip: Boolean = false,
    var qipao: String? = null,
    var headbox: String? = null,
    var nickName: String? = null,
    var isClick: Boolean = false,
    var readPacketMsg: String? = "",
    var status: Int = 0, //:0未领取,1领取,2表示超时
    var groupId: Long = 0L,
    var atUserNameList: MutableList<String>? = null,
    var extInfoTips: FateAngelBean? = null, //二期天使沟通
    var replayData: ReplyData? = null, //引用消息

    ) {

    /**
     * True only when the current user's id equals incomeUserId, so the result changes if
     * AppSettings.userId changes after the bean is built.
     */
    fun isPayUser(): Boolean {
        return AppSettings.userId == incomeUserId
    }

    /**
     * Compares the current user's id with sendUserId to tell whether this user sent the message.
     */
    fun isSender(): Boolean {
        return AppSettings.userId == sendUserId
    }
}
