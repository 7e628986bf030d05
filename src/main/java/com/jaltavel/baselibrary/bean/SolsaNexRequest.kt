/*
 * Paged request body; name defaults to null, and Moshi maps userId by explicit name.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class SolsaNexRequest(
    @Json(name = "userId") val userId: Long,
    val pageSize: Int,
    val pageNum: Int,
    val name: String? = null
)
