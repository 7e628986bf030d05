package com.jaltavel.baselibrary.bean

import json.JsonKey

/**
 * Keys come from JsonKey; b and c are non-null strings, so both are required.
 */
data class Location(
    @JsonKey(name="a")
    val a: Long,
    @JsonKey(name="b")
    val b: String,
    @JsonKey(name="c")
    val c: String
)
