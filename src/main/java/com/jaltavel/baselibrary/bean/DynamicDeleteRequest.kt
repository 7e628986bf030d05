/*
 * Request body that names a dynamic by its id and gives a reason, under JSON keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class DynamicDeleteRequest(
    @Json(name = "a") val dynamicId: Long,  // 动态ID
    @Json(name = "b") val reason: String,    // 删除原因
) {
    override fun toString(): String = "DynamicDeleteRequest(a=$dynamicId, b=$reason)"
}
