/*
 * Holds one story entry that Moshi decodes from JSON keys a to o, each mapped by its @Json
 * annotation.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * All fifteen properties are non-null with no defaults, so every key must be present.
 */
data class LoveStoryEnterInfoDetail(
    @Json(name = "a")
    var storyId: Long,

    @Json(name = "b")
    var title: String,

    @Json(name = "c")
    var coverUrl: String,

    @Json(name = "d")
    var authorName: String,

    @Json(name = "e")
    var authorAvatar: String,

    @Json(name = "f")
    var createdTime: Long,

    @Json(name = "g")
    var roleName: String,

    @Json(name = "h")
    var roleAvatar: String,

    @Json(name = "i")
    var sceneName: String,

    @Json(name = "j")
    var sceneUrl: String,

    @Json(name = "k")
    var unlocked: Boolean,

    @Json(name = "l")
    var progress: Int,

    @Json(name = "m")
    var openTime: String,

    @Json(name = "n")
    var shareUrl: String,

    @Json(name = "o")
    var remark: String
)
