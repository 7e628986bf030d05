package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * JsonKey fixes the serialized keys to "a" and "b"; both are required.
 */
data class LiveInfoRequest(
    @JsonKey(name = "a")
    val a: Long,
    @JsonKey(name = "b")
    val b: Long
)
