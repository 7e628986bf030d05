package com.jaltavel.baselibrary.bean

import json.JsonName

data class VideoShowRespond(
    @JsonName(name = "a") val a: String,
    @JsonName(name = "b") val b: Long,
    @JsonName(name = "c") val c: Long,
    @JsonName(name = "d") val d: Long,
    @JsonName(name = "e") val e: Long,
    @JsonName(name = "f") val f: Boolean,
    @JsonName(name = "g") val g: String,
    @JsonName(name = "h") val h: Long,
    @JsonName(name = "i") val i: Int,
    @JsonName(name = "j") val j: String,
    @JsonName(name = "like") val like: Int,
    @JsonName(name = "canLike") val canLike: Boolean,
    @JsonName(name = "videoId") val videoId: Long
)
