package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * details is nullable, so callers must handle a missing list as well as an empty one.
 */
data class LoveStoryEnterInfoRespond(
    @JsonName(name = "a")
    var roomId: Long,

    @JsonName(name = "b")
    var details: MutableList<LoveStoryEnterInfoDetail>?,

    @JsonName(name = "c")
    var hint: String,

    @JsonName(name = "d")
    var enabled: Boolean,

    @JsonName(name = "e")
    var ownerName: String,

    @JsonName(name = "f")
    var token: String,

    @JsonName(name = "g")
    var expireTime: Long,

    @JsonName(name = "h")
    var note: String
)
