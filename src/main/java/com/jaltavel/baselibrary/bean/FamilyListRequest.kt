/*
 * Paged query parameters; keyword and sortType have defaults, so callers may omit them.
 */
package com.jaltavel.baselibrary.bean

data class FamilyListRequest(
    val userId: Long,
    val pageNo: Int,
    val pageSize: Int,
    val keyword: String = "",
    val sortType: Int = 0
)
