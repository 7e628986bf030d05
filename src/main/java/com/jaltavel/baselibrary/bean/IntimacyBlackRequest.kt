package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Each property's e_2 name is a, b or c, not its Kotlin property name.
 */
data class IntimacyBlackRequest(
    @e_2(name = "a") var userId: Long,
    @e_2(name = "b") var type: Int,
    @e_2(name = "c") var ids: List<String>
)
