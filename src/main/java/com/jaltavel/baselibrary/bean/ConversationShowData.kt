/*
 * One Moshi entry pairing two Long values under JSON keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class ConversationShowData(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
)
