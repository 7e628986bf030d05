package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Answer to the app heartbeat (userHeart): a is how many calls apart the next heartbeat goes out.
 */
data class HeartTime(
    @Json(name = "a") val a: Int = 5,
)
