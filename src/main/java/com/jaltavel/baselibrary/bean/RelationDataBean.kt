/*
 * Wraps a list of IntimacyLevelInfo that Moshi reads from JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class RelationDataBean(
    @Json(name = "a") val a: List<IntimacyLevelInfo>
)
