/*
 * One page of CallRecord items, read from JSON keys a, b and c; records may be null.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class CallRecordList(
    @Json(name = "a") val records: List<CallRecord>?,
    @Json(name = "b") val page: Int,
    @Json(name = "c") val total: Int
) {

}
