/*
 * Holds an Int type and a String path, with no @Json key mappings, unlike the other beans here.
 */
package com.jaltavel.baselibrary.bean

data class HomeUserMediaBean(
    val type: Int,
    val path: String
)
