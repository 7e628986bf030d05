package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Sent as keys a and b: target user id and day count.
 */
data class GuardRequest(
    @JsonName(name = "a")                                     val targetId:Long,
    @JsonName(name = "b")                                     val days:Int
)
