/*
 * Immutable data class of a String, two String lists, and VideoImageLikeInfo entries, which
 * default to empty.
 */
package com.jaltavel.baselibrary.bean

data class PicOrVideoList(
    val a : String,
    val b : List<String>,
    val c : List<String>,
    val data:List<VideoImageLikeInfo> = emptyList()
)
