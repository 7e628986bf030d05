/*
 * Holds page and pageSize plus one Long, with no Json key annotations.
 */
package com.jaltavel.baselibrary.bean

data class PageRequest(
    val page: Int,
    val pageSize: Int,
    val a: Long,
)
