package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 任务信息1
 */
data class TaskInfoBag(
    @Json(name = "a")
    val name: String,
    @Json(name = "b")
    val value: String,
    @Json(name = "c")
    val count: Int
)
