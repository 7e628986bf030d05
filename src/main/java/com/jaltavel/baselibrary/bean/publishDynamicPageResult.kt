/*
 * Moshi-decoded TopicListdata and sendRemind lists with a Boolean flag and a string.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Java serialization also needs every list element to be serializable.
 */
data class publishDynamicPageResult(
    @Json(name = "a") var a: List<TopicListdata>,
    @Json(name = "b") val b: List<sendRemind>,
    @Json(name = "c") val c: Boolean,
    @Json(name = "d") val d: String
):Serializable {
}
