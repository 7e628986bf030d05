/*
 * Moshi-mapped holder for a single Boolean read from the JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class MessageYiDunData(
    @Json(name = "a"
    )
    val a: Boolean
)
