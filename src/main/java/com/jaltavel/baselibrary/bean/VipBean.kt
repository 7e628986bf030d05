/*
 * Groups price, equity, icon and expiry data for the VIP and sVip tiers; only the two expiry
 * strings are non-null.
 */
package com.jaltavel.baselibrary.bean

data class VipBean (
    val vipIcon: String?,
    val vipExpireTime: String,
    val vipPriceInfoList: List<VipPriceInfo>?,
    val vipEquityInfoList : List<VipEquityInfo>?,

    val sVipPriceInfoList: List<VipPriceInfo>?,
    val sVipIcon: String?,
    val sVipExpireTime: String,
    val sVipEquityInfoList : List<VipEquityInfo>?
)
