package com.jaltavel.baselibrary.bean

/**
 * The signed-in user's own data (getUserInfo), read by the "mine" page and stored at start-up: a
 * nickname, b sex (0 male, 1 female), c age, l and x avatars, r real-name state (1 = verified), g/h/t the
 * counts shown on the page (likes me, my likes, friends), v the wealth level, b1 the bag entry, l1 the
 * reward page; then the account's flags and switches. Every value has a default, so a partial answer
 * still builds.
 */
data class UserInfo(
    val a: String? = null,
    val b: Int = 0,
    val b1: Boolean = false,
    val c: Int = 0,
    val g: Int = 0,
    val h: Int = 0,
    val l: String = "",
    val l1: String? = null,
    val r: Int = 0,
    val t: Int = 0,
    val v: Int = 0,
    val x: String? = null,
    val achieveTitle: String? = null,
    val achieveUrl: String? = null,
    val isAchieve: Boolean = false,
    val charmLev: Int = 0,
    val guardNum: Int = 0,
    val headbox: String = "",
    val hideLev: Int = 0,
    val hideLevCfg: Int = 0,
    val inviteTag: Int = 0,
    val bindInviteSwitch: Boolean = false,
    val isShowTaskMenu: Boolean = false,
    val isHaveTaskReward: Boolean = false,
    val isSuperUser: Boolean = false,
    val isVip: Boolean = false,
    val vipTimestamp: Long = 0,
    val isSvip: Boolean = false,
    val sVipTimestamp: Long = 0,
    val isReviewUser: Boolean = false,
    val isSyncHelloMsg: Boolean = false,
    val authHello: Int = 0,
    val showLocation: Int = 0,
    val showIpLocation: Int = 0,
    val superWomanSwitch: Int = 0,
    val wechatInOff: Int = 0,
    val phoneNum: String? = null,
    val wechatId: String? = null,
    val msgAuth: Int = 0,
    val quietModel: Int = 0,
    val mixedFlow: Boolean = false,
    val teenModel: Boolean = false,
    val limitSecond: Int = 0,
    val firstLoginTime: Long = 0,
    val onlineUserTip: String? = null,
)
