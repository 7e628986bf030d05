package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Keys are the letters a and b, not the property names.
 */
data class TaskInfoRequest(
    @e_2(name = "a")
    val userId: Long,
    @e_2(name = "b")
    val requestType: Int
)
