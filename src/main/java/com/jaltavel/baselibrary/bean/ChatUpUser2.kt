/*
 * Holds one user decoded from JSON whose single-letter keys map to readable properties through
 * @Json; location may be absent and then stays null.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ChatUpUser2(
    @Json(name = "a") val userId: Long,
    @Json(name = "b") val nickname: String,
    @Json(name = "c") val avatarUrl: String,
    @Json(name = "d") var signature :String,
    @Json(name = "e") var level :Int,
    @Json(name = "f") val location: String? = null
)
