/*
 * Plain value holder; icon defaults to "default", colour to null.
 */
package com.jaltavel.baselibrary.bean

data class ChatResource(
    val type: Int,
    val url: String?,
    val url1: String?,
    val icon: String = "default",
    val colour: String? = null
)
