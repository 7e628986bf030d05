/*
 * Generic page of items with its size and number; the list may be null.
 */
package com.jaltavel.baselibrary.bean

data class ListResponse<T>(
    val pageSize: Int,
    val pageNum: Int,
    val list: List<T>?
)
