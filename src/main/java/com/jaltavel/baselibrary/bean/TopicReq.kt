package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * a is Long and b is Int; both are required.
 */
data class TopicReq(
    @e_2(name = "a")
    val a:Long,
    @e_2(name = "b")
    val b:Int,
)
