/*
 * Moshi serializes userId and ids under the JSON names a and b.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class IntimacyInfoRequest(
    @Json(name = "a")
    val userId: Long,
    @Json(name = "b")
    val ids: List<String>
)
