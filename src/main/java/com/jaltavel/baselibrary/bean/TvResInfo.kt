/*
 * Wraps an optional list of TvResInfoItem records, where the list itself may be null.
 */
package com.jaltavel.baselibrary.bean

data class TvResInfo(
    val a: List<TvResInfoItem>?
)
