package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 任务信息2
 */
data class TaskInfoList(
    @e_2(name = "a")
    val timestamp: Long,
    @e_2(name = "b")
    val tasks: List<TaskInfo>,
    @e_2(name = "c")
    val counts: Map<String, Int>
)
