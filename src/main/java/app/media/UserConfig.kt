package app.media

/**
 * 用户相关的偏好设置
 */
object UserConfig {

    var qualityGoddessUrl by PrefDelegate("qualityGoddessUrl", "")
    var incomeUrl by PrefDelegate("incomeUrl", "")
    var freeVideoTime by PrefDelegate("freeVideoTime", 0)
    var freeVideoGold by PrefDelegate("freeVideoGold", 0)
    var FateAngelSwitch by PrefDelegate("FateAngelSwitch", 0)
    /**
     * Defaults to 1, unlike the other switches here, which start at 0.
     */
    var inviteSwitch by PrefDelegate("inviteSwitch", 1)
    /**
     * The key is "oss_path", which differs from the property name.
     */
    var mOssPath by PrefDelegate("oss_path", "")
    /**
     * The 0L default keeps this a Long. A plain 0 would make it an Int.
     */
    var timestamp by PrefDelegate("timestamp", 0L)
    var mUserId by PrefDelegate("user_id", 0L)
    var showCustomerPermission by PrefDelegate("showCustomerPermission", false)
    var mRole by PrefDelegate("role", 0)
    var mSex by PrefDelegate("sex", 0)
    var inviteInfo by PrefDelegate("inviteInfo", "")
    var reRunKey by PrefDelegate("reRunKey", "")
    var channelKey by PrefDelegate("channelKey", "")
    var isMixVideo by PrefDelegate("isMixVideo", true)
    var numberData by PrefDelegate("numberData", "")
    var showSetRemindDialog by PrefDelegate("showSetRemindDialog", false)
    /**
     * The key comes from AppState, so changing that constant changes where this value is read and
     * written.
     */
    var mSig by PrefDelegate(AppState.USER_IM_SIG, "")
    var mAvatar by PrefDelegate("user_avatar", "")
    var mNick by PrefDelegate("user_nick", "")
    var mUserLv by PrefDelegate(AppState.USER_LEVEL, 0)
    var mUserAvatarLv by PrefDelegate(AppState.AVATAR_LEVEL, 0)
    var checkCheatSwitch by PrefDelegate("checkCheatSwitch", false)
    /**
     * The default is the String "1", so compare it with "1" rather than the number 1.
     */
    var chat_img_tag by PrefDelegate("chat_img_tag", "1")
    var weekBean by PrefDelegate("weekBean", "")
    /**
     * Defaults to -1 rather than 0, so an unset value stays distinct from 0.
     */
    var verifyType by PrefDelegate("verifyType", -1)
    var isSecondStaySex by PrefDelegate("isSecondStaySex", false)
    var secondStaySexTip by PrefDelegate("secondStaySexTip", "")
    var secondStayInfo by PrefDelegate("secondStayInfo", "")
    var secondStayInfoMan by PrefDelegate("secondStayInfoMan", "")
    var rgTime by PrefDelegate("rgTime", 0L)
    var myDeviceData by PrefDelegate("myDeviceData", "")
    var oaidByUmData by PrefDelegate("oaidByUmData", "")
    var titleBarHeight by PrefDelegate("titleBarHeight", 0)
    var stateBarHeight by PrefDelegate("stateBarHeight", 0)
    var screenHeight by PrefDelegate("screenHeight", 0)
    var screenWidth by PrefDelegate("screenWidth", 0)
    var screenVisibilityHeight by PrefDelegate("screenVisibilityHeight", 0)
    var ydTokenSwitch by PrefDelegate("ydTokenSwitch", true)
    var isVip by PrefDelegate("isVip", false)
    var isSVip by PrefDelegate("isSVip", false)
    /**
     * The key is the upper-case "INVITEURL".
     */
    var inviteUrl by PrefDelegate("INVITEURL", "")
    var svipDisturbSwitch by PrefDelegate("svipDisturbSwitch", 0)
    /**
     * This is an Int, while rgTime and timestamp are Long.
     */
    var deviceTime by PrefDelegate("deviceTime", 0)
    var showImFiltrateButton by PrefDelegate("show_im_filtrate_button", false)
    var communityConvention by PrefDelegate("communityConvention", "")
    var firstClickWish by PrefDelegate("firstClickWish", true)
    var wishGift by PrefDelegate("wishGift", false)
    var wishBanner by PrefDelegate("wishBanner", false)
    var emote by PrefDelegate("emote", false)
    var h5IntimateUrl by PrefDelegate("h5IntimateUrl", "")
    var firstVideoMath by PrefDelegate("firstVideoMath", true)
    var videoDatingMusic by PrefDelegate("videoDatingMusic", true)
    var wallBanner by PrefDelegate("wallBanner", true)
    var wallSpace by PrefDelegate("wallSpace", true)
    var guidanceDialog by PrefDelegate("guidanceDialog", false)
    var homeBannerData by PrefDelegate("homeBannerData", "")

    // Callers reach this object as UserConfig.instance / UserConfig.Companion, and read some
    // entries under the names below: each is the entry named beside it.
    @JvmField
    val instance: UserConfig = this

    @JvmField
    val Companion: UserConfig = this

    var userId: Long
        get() = mUserId
        set(value) { mUserId = value }
    var sex: Int
        get() = mSex
        set(value) { mSex = value }
    var role: Int
        get() = mRole
        set(value) { mRole = value }
    var ossPath: String
        get() = mOssPath
        set(value) { mOssPath = value }
    var userAvatar: String
        get() = mAvatar
        set(value) { mAvatar = value }
    var userNick: String
        get() = mNick
        set(value) { mNick = value }
    var isIsMixVideo: Boolean
        @JvmName("getIsMixVideo") get() = isMixVideo
        @JvmName("setIsMixVideo") set(value) { isMixVideo = value }
    val emote2: Boolean get() = emote
    val weekBean2: String get() = weekBean
    val inviteSwitch2: Int get() = inviteSwitch
    val fateAngelSwitch2: Int get() = FateAngelSwitch
    val qualityGoddessUrl2: String get() = qualityGoddessUrl
    val svipDisturbSwitch2: Int get() = svipDisturbSwitch
    val wallSpace2: Boolean get() = wallSpace
    val videoDatingMusic2: Boolean get() = videoDatingMusic
    val screenWidth2: Int get() = screenWidth
    val screenHeight2: Int get() = screenHeight
    val titleBarHeight2: Int get() = titleBarHeight
    val stateBarHeight2: Int get() = stateBarHeight
    val homeBannerData2: String get() = homeBannerData
    val guidanceDialog2: Boolean get() = guidanceDialog
}
