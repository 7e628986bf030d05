package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Both fields are required; type is a plain Int code.
 */
data class UserNewDynamicInfo(
    @e_2(name = "a") val type: Int,
    @e_2(name = "b") val content: String
)
