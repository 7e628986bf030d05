package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Only userId gets a single-letter e_2 name. The other names repeat the property names.
 */
data class IntimacyData(
    @e_2(name = "a")
    val userId: Long,
    @e_2(name = "userPayGold")
    val userPayGold: Long,
    @e_2(name = "guardInfo")
    val guardInfo: GuardInfo,
    @e_2(name = "guardLogo")
    val guardLogo: Boolean
)
