package com.jaltavel.baselibrary.bean

import json.JsonName

data class LoveStoryEnterInfoDetail(
    @JsonName(name = "a")
    var storyId: Long,

    @JsonName(name = "b")
    var title: String,

    @JsonName(name = "c")
    var coverUrl: String,

    @JsonName(name = "d")
    var authorName: String,

    @JsonName(name = "e")
    var authorAvatar: String,

    @JsonName(name = "f")
    var createdTime: Long,

    @JsonName(name = "g")
    var roleName: String,

    @JsonName(name = "h")
    var roleAvatar: String,

    @JsonName(name = "i")
    var sceneName: String,

    @JsonName(name = "j")
    var sceneUrl: String,

    @JsonName(name = "k")
    var unlocked: Boolean,

    @JsonName(name = "l")
    var progress: Int,

    @JsonName(name = "m")
    var openTime: String,

    @JsonName(name = "n")
    var shareUrl: String,

    @JsonName(name = "o")
    var remark: String
)
