/*
 * Wraps one page of GuardRecordInfo entries with the page number and total count read from JSON.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class GuardRecordList(
    @Json(name = "a")                                     val records:List<GuardRecordInfo>,
    @Json(name = "b")                                     val page:Int,
    @Json(name = "c")                                     val total:Int)
