package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * value has no default, so every construction must supply it.
 */
data class UserId(
    @e_2(name = "a") val value: Long
)
