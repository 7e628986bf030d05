/*
 * Holds the custom data attached to an IM message, such as income display mode, group sender
 * profile, red packet text and mention names. It also checks the logged-in user, read from
 * UserConfig.mUserId, against stored ids.
 */
package zyxd.fish.chat.data.bean

import app.media.UserConfig

data class IMMsgCustomInfoBean(
    var intimacy: Long = 0,
    var income: Int = -1, // 是否需要展示收益  0是私聊 1是公聊 -1是不需要展示
    var incomeUserId: Long = 0, // 收益id
    var timeout: Long = 0,
    var c: Long = 0,
    var uuid: String? = null,
    var violationContent: String? = null,
    var isOutTime: Boolean = false,
    var showVer: Int = 0,
    val extInfo: String? = null,
    // 群信息
    // 开始-------------------
    var sendUserId: Long = 0,
    var sex: Int = 0,
    var age: Int = 0,
    var treasure: Int = 0,
    var role: Int = 0,
    var charm: Int = 0,
    var isTop: Boolean = false,
    var hideLev: Int = 0,
    var isVip: Boolean = false,
    var isSvip: Boolean = false,
    var qipao: String? = null,
    var headbox: String? = null,
    var nickName: String? = null,
    var isClick: Boolean = false,
    var readPacketMsg: String = "", //红包消息
    // 结束-------------------
    var status: Int = 0,
    var groupId: Long = 0,
    var atUserNameList: List<String>? = null,
    var extInfoTips: IMFateAngelBean? = null

) {

    /**
     * True only when incomeUserId equals the current user's id; with the default of 0, it matches
     * only if mUserId is also 0.
     */
    fun isPayUser(): Boolean {
        return UserConfig.mUserId == incomeUserId
    }

    /**
     * Compares sendUserId, which is filled in the group section, with the current user's id.
     */
    fun isSender(): Boolean {
        return UserConfig.mUserId == sendUserId
    }

}
