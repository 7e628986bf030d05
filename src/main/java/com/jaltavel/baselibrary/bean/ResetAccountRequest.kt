package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Each field has an explicit @Json name, and logoutReason keeps its full spelling.
 */
data class ResetAccountRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "logoutReason") val logoutReason: String)
