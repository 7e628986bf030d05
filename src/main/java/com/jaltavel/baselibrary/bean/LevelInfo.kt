/*
 * Pairs an integer count with an icon string list that may be null.
 */
package com.jaltavel.baselibrary.bean

data class LevelInfo(
    val iconList: List<String>?,
    val num: Int
)
