package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * The e_2 names run from a to d in declaration order.
 */
data class IntimacyInfo(
    @e_2(name = "a")
    val userId: Long,
    @e_2(name = "b")
    val tagUserId: Long,
    @e_2(name = "c")
    val intimacy: Long,
    @e_2(name = "d")
    val nextIntimacy: Long
)
