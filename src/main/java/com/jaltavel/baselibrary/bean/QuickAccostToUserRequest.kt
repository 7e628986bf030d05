package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Annotation letters run a to f in declaration order; keep them when renaming properties.
 */
data class QuickAccostToUserRequest(
    @e_2(name = "a") val userId: Long,
    @e_2(name = "b") val content: String,
    @e_2(name = "c") val targetIds: List<Long> ,
    @e_2(name = "d") val source: String,
    @e_2(name = "e") val extra: String,
    @e_2(name = "f") val  token: String
)
