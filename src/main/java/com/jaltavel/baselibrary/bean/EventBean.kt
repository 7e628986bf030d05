/*
 * Holds a title and an integer count, mapped to the JSON keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class EventBean(
    @Json(name = "a")
    var title: String,
    @Json(name = "b")
    var count:Int
)
