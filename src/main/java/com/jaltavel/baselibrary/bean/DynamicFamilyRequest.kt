/*
 * Moshi request body for one page of results, scoped to a user and a family.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class DynamicFamilyRequest(
    @Json(name = "userId") val userId: Long,
    @Json(name = "pageNum") val pageNum: Int,
    @Json(name = "pageSize") val pageSize: Int,
    @Json(name = "familyId") val familyId: Long
)
