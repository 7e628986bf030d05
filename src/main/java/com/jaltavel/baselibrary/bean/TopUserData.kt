package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every field is nullable and defaults to null, so readers must null-check each one.
 */
data class TopUserData(
    @e_2(name = "id") val id: Int? = null,
    @e_2(name = "name") val name: String? = null,
    @e_2(name = "icon") val icon: String? = null,
    @e_2(name = "score") val score: Int? = null,
    @e_2(name = "rank") val rank: Int? = null,
)
