package app.media

object UserPrefs {
    var timestamp: Long by PrefDelegate("timestamp", 0L)
    var mUserId: Long by PrefDelegate("user_id", 0L)

    //是否有客服权限
    var showCustomerPermission: Boolean by PrefDelegate("showCustomerPermission", false)

    var mSex by PrefDelegate("sex", 0)
    var inviteInfo by PrefDelegate("inviteInfo", "")
    var reRunKey by PrefDelegate("reRunKey", "")

    var channelKey by PrefDelegate("channelKey", "")

    /**
     * 是否在前台
     */
    var isAppFront by CacheTwoPrefDelegate("isAppFront", true)

    /**
     * app 所在页面
     */
    var appOnFrontPage by CacheTwoPrefDelegate("appOnFrontPage", "")

    /**
     * CacheTwoPrefDelegate entries live in their own file, not with PrefDelegate keys. The ""
     * default makes this a plain String entry.
     */
    var appOnBackGroundPage by CacheTwoPrefDelegate("appOnBackGroundPage", "")

    /**
     * 当前通知
     */
    var notifyCallingInfo by CacheTwoPrefDelegate("notifyCallingInfo", "")

    /**
     * 登录状态
     */
    var loginState by PrefDelegate("loginState", false)

    /**
     * Stored as a String because of its default. Any structure must be encoded by callers before
     * assigning.
     */
    var lineBusyData by CacheTwoPrefDelegate("lineBusyData", "")

    /**
     * 动态id列表
     */
    var dynamicIdList by CacheTwoPrefDelegate("dynamicIdList", "")

    /**
     * 禁止送礼状态
     */
    var forbidSendGift by PrefDelegate("forbidSendGift", false)

    // Callers reach this object as UserPrefs.shared and read some entries under other names
    @JvmField
    val shared: UserPrefs = this
    val userId: Long get() = mUserId
    val sex: Int get() = mSex
    val inviteCode: String get() = inviteInfo
    val notifyCallingInfo2: String get() = notifyCallingInfo

    /** Sets the stored login state (false on logout). */
    fun setEnabled(enabled: Boolean) {
        loginState = enabled
    }
}
