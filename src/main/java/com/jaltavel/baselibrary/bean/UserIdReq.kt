package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Unlike sibling classes, the annotation name here is spelled out, not lettered.
 */
data class UserIdReq(
    @e_2(name = "userId") val userId: Long
)
