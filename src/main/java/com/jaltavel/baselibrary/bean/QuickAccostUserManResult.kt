package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Same letter layout as QuickAccostUserResult, but users holds QuickAccostUserManBean entries.
 */
data class QuickAccostUserManResult(
    @e_2(name = "a") val requestId: String,
    @e_2(name = "b") val message: String,
    @e_2(name = "c") val users: List<QuickAccostUserManBean>,
    @e_2(name = "d") val totalCount: Int,
    @e_2(name = "e") val cursor: String,
    @e_2(name = "f") val nextPage: String
)
