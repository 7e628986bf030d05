package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * a and d are var, so they can change after construction; b may be null. The topic list and the
 * topic dialog read them by name: time (the topic id a), text, count and checked.
 */
data class TopicListdata(
    @Json(name = "a")
    var a: Long,
    @Json(name = "b")
    val b: String?,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    var d: Boolean
) {
    var time: Long
        get() = a
        set(value) { a = value }

    val text: String? get() = b

    val count: Int get() = c

    var checked: Boolean
        get() = d
        set(value) { d = value }
}
