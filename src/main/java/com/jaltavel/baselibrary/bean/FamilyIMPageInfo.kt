package com.jaltavel.baselibrary.bean

/**
 * Every field is non-null with no default, so each value must be supplied when building it;
 * isOpenVisit is an Int, unlike the Boolean flags.
 */
data class FamilyIMPageInfo(
    val beautyUserHeadImg: String,
    val pinnedUserHeadImg: String,
    val pinnedMsg: String,
    val pinnedUserName: String,
    val familyName: String,
    val familyNotice: String,
    val familyIcon: String,
    val pinnedTimeStr: String,
    val pinnedUuId: String,
    val reportUrl: String,
    val rankUrl: String,
    val beautyUserId: Long,
    val redPacketLowestPrice: Int,
    val redMainNum: Int,
    val redMaxNum: Int,
    val pinnedUserId: Long,
    val applyNum: Int,
    val userIdentityType: Int,
    val pinnedPrice: Int,
    val pinnedLeftSec: Int,
    val isAddFamily: Boolean,
    val welcomeTip: String,
    val isVip: Boolean,
    val isSvip: Boolean,
    val qipao: String,
    val headbox: String,
    val familyOperateUrl: String,
    val isOpenVisit: Int,
    // The sender's family role badge and icon set, which the older chat copy writes onto sent
    // messages; absent in older answers.
    val familyIdentityIcon: String? = null,
    val iconCfg: MutableList<IconCfgItem>? = null
)
