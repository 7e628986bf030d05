/*
 * Maps JSON keys a to h onto room data, including a details list of LoveStoryEnterInfoDetail
 * entries.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * Only details may be null, so check it before iterating.
 */
data class LoveStoryEnterInfoRespond(
    @Json(name = "a")
    var roomId: Long,

    @Json(name = "b")
    var details: MutableList<LoveStoryEnterInfoDetail>?,

    @Json(name = "c")
    var hint: String,

    @Json(name = "d")
    var enabled: Boolean,

    @Json(name = "e")
    var ownerName: String,

    @Json(name = "f")
    var token: String,

    @Json(name = "g")
    var expireTime: Long,

    @Json(name = "h")
    var note: String
)
