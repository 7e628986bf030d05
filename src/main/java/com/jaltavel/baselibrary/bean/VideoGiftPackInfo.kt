/*
 * Moshi model pairing a Boolean and a String with a GiftObj list.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class VideoGiftPackInfo(
    @Json(name = "a")
    val a: Boolean,

    @Json(name = "b")
    val b: String,

    @Json(name = "c")
    val c: List<GiftObj>,

)
