/*
 * Holds a VIP type code with an optional icon and expiry text.
 */
package com.jaltavel.baselibrary.bean

data class VipBanner(
    val vipType: Int,
    val icon: String?,
    val expireTime: String?
)
