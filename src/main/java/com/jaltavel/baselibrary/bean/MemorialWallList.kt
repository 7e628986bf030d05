/*
 * Generic wrapper holding a single list of items of type T.
 */
package com.jaltavel.baselibrary.bean

data class MemorialWallList<T>(
    val list: List<T>
)
