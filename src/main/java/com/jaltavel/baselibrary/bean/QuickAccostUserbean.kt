/*
 * Minimal user entry, with the id under JSON key a and the nickname under b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostUserbean(
    @Json(name = "a")   val userId:Long,
    @Json(name = "b") val nickname: String
)
