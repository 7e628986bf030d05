/*
 * Each list entry pairs an integer gold amount with an integer status.
 */
package com.jaltavel.baselibrary.bean

data class GetRedRedVOList(
    val gold: Int,
    val status: Int
)
