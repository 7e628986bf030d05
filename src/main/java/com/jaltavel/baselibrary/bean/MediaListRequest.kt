/*
 * Value holder carrying two Long fields named a and b.
 */
package com.jaltavel.baselibrary.bean

data class MediaListRequest(
    val a: Long, val b: Long
)
