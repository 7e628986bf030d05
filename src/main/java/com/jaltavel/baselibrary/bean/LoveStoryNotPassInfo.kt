/*
 * Carries review data that Moshi decodes from keys a to j.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * reviewId, reviewerId, reason and score must be present and non-null, while the other six
 * properties, including both lists, may be null or absent.
 */
data class LoveStoryNotPassInfo(
    @Json(name = "a")
    var reviewId: Long,

    @Json(name = "b")
    var reviewerId: Long,

    @Json(name = "c")
    var reason: String,

    @Json(name = "d")
    var reviewerName: String?,

    @Json(name = "e")
    var rejectedPhotos: MutableList<String>?,

    @Json(name = "f")
    var note: String?,

    @Json(name = "g")
    var tips: MutableList<String>?,

    @Json(name = "h")
    var comment: String?,

    @Json(name = "i")
    var appealUrl: String?,

    @Json(name = "j")
    var score: Int
)
