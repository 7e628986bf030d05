/*
 * Immutable value combining an auth status, text content, an image path and a status code.
 */
package com.jaltavel.baselibrary.bean

data class IntroduceState(
    val userAuthStatus: Int,
    val content: String,
    val imagePath: String,
    val status: Int,
)
