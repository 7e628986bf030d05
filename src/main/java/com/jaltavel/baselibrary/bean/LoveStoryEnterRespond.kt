/*
 * Pairs a session token with an integer result code, read from keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class LoveStoryEnterRespond(
    @Json(name = "a")
    var sessionToken: String,

    @Json(name = "b")
    var resultCode: Int
)
