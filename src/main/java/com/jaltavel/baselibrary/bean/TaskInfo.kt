package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Each field's key is the letter given in its @Json name, not the property name. Only label and desc
 * keep their own names and may be null.
 */
data class TaskInfo(
    @Json(name = "a")
    val id: Int,
    @Json(name = "b")
    val title: String,
    @Json(name = "c")
    val subtitle: String,
    @Json(name = "d")
    val iconUrl: String,
    @Json(name = "e")
    val type: Int,
    @Json(name = "f")
    val status: Int,
    @Json(name = "g")
    val priority: Int,
    @Json(name = "h")
    val detailUrl: String,
    @Json(name = "i")
    val progress: Int,
    @Json(name = "j")
    val total: Int,
    @Json(name = "k")
    val startDate: String,
    @Json(name = "l")
    val endDate: String,
    @Json(name = "m")
    val owner: String,
    @Json(name = "label")
    val label: String?,
    @Json(name = "desc")
    val desc: String?,
)
