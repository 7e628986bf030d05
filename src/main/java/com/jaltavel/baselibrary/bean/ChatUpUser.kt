package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * JSON keys are the same single letters as the properties; only d is mutable.
 */
data class ChatUpUser(
    @JsonName(name = "a")
    val a: Long,
    @JsonName(name = "b")
    val b: String,
    @JsonName(name = "c")
    val c: String,
    @JsonName(name = "d")
    var d: Int
)
