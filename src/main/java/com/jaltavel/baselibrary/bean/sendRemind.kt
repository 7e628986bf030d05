/*
 * Reminder model with id, title, content, extra and a time value, mapped to short JSON keys.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
import java.io.Serializable

data class sendRemind(
    @Json(name = "a") val remindId: Long,
    @Json(name = "b") val title: String,
    @Json(name = "c") val content: String,
    @Json(name = "d") val extra: String,
    @Json(name = "e") val remindTime: Long,
    @Json(name = "isChose") var isChose: Boolean
) : Serializable
