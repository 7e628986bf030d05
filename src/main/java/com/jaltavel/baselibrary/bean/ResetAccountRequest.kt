package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Each field has an explicit e_2 name, and logoutReason keeps its full spelling.
 */
data class ResetAccountRequest(
    @e_2(name = "a") val a: Long,
    @e_2(name = "logoutReason") val logoutReason: String)
