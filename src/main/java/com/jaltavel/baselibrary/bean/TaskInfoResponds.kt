/*
 * Moshi response model pairing a message (key "a") with a TaskInfoBag (key "b") that may be null.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class TaskInfoResponds(
    @Json(name = "a")
    val message: String,
    @Json(name = "b")
    val bag: TaskInfoBag?,
)
