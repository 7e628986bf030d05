/*
 * Moshi-mapped wrapper holding a non-null list of strings under JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HelloContentAdviceList(
    @Json(name = "a") val a: List<String>,
)
