package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * userCoverIcon alone lacks an e_2 name; it is non-null, unlike nickname and avatar.
 */
data class DynamicDetailUserInfo(
    @e_2(name = "a") val userId: Long,
    @e_2(name = "b") val nickname: String?,
    @e_2(name = "c") val avatar: String?,
    @e_2(name = "d") val level: Int,
    @e_2(name = "e") val age: Int,
    @e_2(name = "f") val verified: Boolean,
    @e_2(name = "g") val vip: Boolean,
    @e_2(name = "h") val online: Boolean,
    @e_2(name = "i") val muted: Boolean,
    val userCoverIcon: String
)
