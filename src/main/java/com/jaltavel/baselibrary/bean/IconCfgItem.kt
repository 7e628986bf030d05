/*
 * Icon config entry: an int type plus nullable url, content and color strings.
 */
package com.jaltavel.baselibrary.bean

data class IconCfgItem(
    val type: Int,
    val url: String?,
    val content: String?,
    val color: String?
)
