/*
 * Paging request body: a timestamp, page index and page size, serialized as keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class refreshHelloRequest(@Json(name = "a") val timestamp: Long, @Json(name = "b") val pageIndex: Int, @Json(name = "c") val pageSize: Int)
