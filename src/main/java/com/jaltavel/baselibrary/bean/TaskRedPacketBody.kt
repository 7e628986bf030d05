/*
 * Holds a String title and an Int type, both non-null, with no defaults.
 */
package com.jaltavel.baselibrary.bean

data class TaskRedPacketBody(
    val title: String,
    val type: Int
)
