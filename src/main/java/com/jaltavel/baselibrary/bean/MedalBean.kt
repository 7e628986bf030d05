/*
 * Medal display data: image, name and an integer status.
 */
package com.jaltavel.baselibrary.bean

data class MedalBean(
    val img: String,
    val name: String,
    val status: Int
)
