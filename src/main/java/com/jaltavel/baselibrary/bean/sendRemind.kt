package com.jaltavel.baselibrary.bean

import json.JsonKey
import java.io.Serializable

/**
 * Implements java.io.Serializable; isChose is mutable and keyed by its own name.
 */
data class sendRemind(
    @JsonKey("a") val remindId: Long,
    @JsonKey("b") val title: String,
    @JsonKey("c") val content: String,
    @JsonKey("d") val extra: String,
    @JsonKey("e") val remindTime: Long,
    @JsonKey("isChose") var isChose: Boolean
) : Serializable
