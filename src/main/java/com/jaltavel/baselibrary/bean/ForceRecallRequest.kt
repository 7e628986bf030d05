/*
 * Request body holding userId, tagUserId and msgSeq, all as Long values.
 */
package com.jaltavel.baselibrary.bean

data class ForceRecallRequest(
    val userId: Long,
    val tagUserId: Long,
    val msgSeq: Long
)
