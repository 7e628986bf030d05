package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * 任务信息1
 */
data class TaskInfoBag(
    @e_2(name = "a")
    val name: String,
    @e_2(name = "b")
    val value: String,
    @e_2(name = "c")
    val count: Int
)
