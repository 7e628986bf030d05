/*
 * Moshi-mapped wrapper holding a non-null list of HelloCfg under JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class HelloCfgList(
    @Json(name = "a") val a: List<HelloCfg>,
)
