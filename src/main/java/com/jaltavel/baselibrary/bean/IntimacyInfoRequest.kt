package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Uses the same a and b names as IntimacyBlackRequest, without its type field.
 */
data class IntimacyInfoRequest(
    @e_2(name = "a")
    val userId: Long,
    @e_2(name = "b")
    val ids: List<String>
)
