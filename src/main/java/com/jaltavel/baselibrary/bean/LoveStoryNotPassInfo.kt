package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Only reviewId, reviewerId, reason and score are non-null. Every other field may be null and must
 * be checked before use.
 */
data class LoveStoryNotPassInfo(
    @JsonName(name = "a")
    var reviewId: Long,

    @JsonName(name = "b")
    var reviewerId: Long,

    @JsonName(name = "c")
    var reason: String,

    @JsonName(name = "d")
    var reviewerName: String?,

    @JsonName(name = "e")
    var rejectedPhotos: MutableList<String>?,

    @JsonName(name = "f")
    var note: String?,

    @JsonName(name = "g")
    var tips: MutableList<String>?,

    @JsonName(name = "g")
    var comment: String?,

    @JsonName(name = "g")
    var appealUrl: String?,

    @JsonName(name = "g")
    var score: Int
)
