/*
 * Holds one page of entries, possibly null, with its page number and size, mapped by Moshi keys.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class FamilyDynamicRespondList(@Json(name = "list") val list: List<PersonaDynamicRespond>?,
                                    @Json(name = "pageNum") val pageNum: Int,
                                    @Json(name = "pageSize") val pageSize: Int,)
