/*
 * Pages ChatUpUser2 entries by a cursor string and page size instead of boolean paging flags.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ChatUpUserList2(
    @Json(name = "a") val users: List<ChatUpUser2>,
    @Json(name = "b") val total: Int,
    @Json(name = "c") val cursor:String,
    @Json(name = "d") val pageSize:Int

)
