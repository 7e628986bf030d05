package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Keys run "a" to "q" and come from the annotations, not the property names. Only picUrl and
 * linkUrl may be absent or null.
 */
data class DynamicNotifyMsg(
    @JsonName(name = "a") val msgId: Long,
    @JsonName(name = "b") val title: String,
    @JsonName(name = "c") val content: String,
    @JsonName(name = "d") val msgType: Int,
    @JsonName(name = "e") val picUrl: String?,
    @JsonName(name = "f") val linkUrl: String?,
    @JsonName(name = "g") val senderName: String,
    @JsonName(name = "h") val status: Int,
    @JsonName(name = "i") val time: String,
    @JsonName(name = "j") val read: Boolean,
    @JsonName(name = "k") val extra: String,
    @JsonName(name = "l") val count: Int,
    @JsonName(name = "m") val summary: String,
    @JsonName(name = "n") val tag: String,
    @JsonName(name = "o") val top: Boolean,
    @JsonName(name = "p") val deleted: Boolean,
    @JsonName(name = "q") val timestamp: Long,
)
