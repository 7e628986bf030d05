/*
 * Holds a fixed id and content, plus a mutable isChecked flag that starts false.
 */
package com.jaltavel.baselibrary.bean

data class HelloCfgDTO(
    val id: String,
    val content: String,
    var isChecked: Boolean = false
)
