package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * No defaults: every field must be given when constructing this.
 */
data class UserLevInfo(
    @e_2(name = "a") val levelName: String,
    @e_2(name = "b") val level: Int,
    @e_2(name = "c") val experience: Long,
    @e_2(name = "d") val icon: String,
    @e_2(name = "e") val description: String
)
