package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * 任务信息2
 */
data class TaskInfoList(
    @Json(name = "a")
    val timestamp: Long,
    @Json(name = "b")
    val tasks: List<TaskInfo>,
    @Json(name = "c")
    val counts: Map<String, Int>
)
