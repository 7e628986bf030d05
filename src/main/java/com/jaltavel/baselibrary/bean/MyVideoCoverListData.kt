package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class MyVideoCoverListData(
    val a: Long = 0,//插曲ID
    val b: String = "",//封面
    val c: String = "",//名称
    val d: Int = 0,//状态
    val e: String = "",//审核失败原因
    val f: Boolean = false,//是否为已经选中的封面
) : Serializable {
    /**
     * Maps status code d to a label; codes outside 0..3 give an empty string.
     */
    /** a: the cover's id. */
    val coverId: Long get() = a

    /** b: the path of the cover (a short video). */
    val coverUrl: String get() = b

    fun getStatus() = when (d) {
        0 -> "审核中"
        1 -> "未使用"
        2 -> "使用中"
        3 -> "未通过"
        else -> ""
    }
}
