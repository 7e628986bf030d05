/*
 * Immutable data class holding a user id and an integer type code.
 */
package com.jaltavel.baselibrary.bean

data class TipsReq(
    val userId: Long,
    val type :Int
)
