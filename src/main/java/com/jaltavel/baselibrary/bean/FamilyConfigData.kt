/*
 * Family identity config; isAddFamily is true only for identity_type 1 through 4, so the default 5
 * (applying) counts as not joined.
 */
package com.jaltavel.baselibrary.bean

/**
 * 家族身份
 */
data class FamilyConfigData(
    // 家族身份等级  5 申请中
    val identity_type: Int = 5,
    // 在线用户暴露时间
    val onlineExpandTime: Int,
    // 在线用户暴露时间状态
    val onlineExpandStatus: Int = 0
) {
    val isAddFamily: Boolean //已加入家族
        get() = (identity_type >= 1 && identity_type < 5)

}
