/*
 * Wraps a list of cover entries and exposes field a read-only as covers.
 */
package com.jaltavel.baselibrary.bean

data class MyVideoCoverList(
    val a: List<MyVideoCoverListData> // covers
) {
    val covers: List<MyVideoCoverListData> get() = a
}
