/*
 * Carries a userId together with pageSize and pageNum paging values.
 */
package com.jaltavel.baselibrary.bean

data class VoiceReq(
    val userId: Long,
    val pageSize: Int,
    val pageNum: Int
)
