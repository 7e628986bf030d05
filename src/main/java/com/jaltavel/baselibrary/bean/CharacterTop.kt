/*
 * Immutable value holder for two descriptions, a type string and a URL.
 */
package com.jaltavel.baselibrary.bean

data class CharacterTop(
    val brieflyDesc: String,
    val type: String,
    val detailDesc: String,
    val url: String
)
