/*
 * Groups several QuickAccostUserResult pages under the single JSON key a.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostUserResultlist(
    @Json(name = "a") val results: List<QuickAccostUserResult>
)
