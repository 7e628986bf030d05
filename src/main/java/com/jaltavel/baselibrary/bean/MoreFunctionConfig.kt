package com.jaltavel.baselibrary.bean

import app.media.UserConfig

/**
 * cacheKey is not a constructor property, so equals and hashCode ignore it.
 */
data class MoreFunctionConfig(
    val type: Int,
    val url: String? = null,
    val show: Boolean,
    val use: Boolean,
    val new: Boolean,
    val icon: String,
    val name: String,
    val jumpType: Int,
    val toast: String?
) {
    /**
     * Recomputed on each read from the current UserConfig.mUserId; type 3, name "Chat", user 42
     * gives "3-Chat-42".
     */
    val cacheKey: String
        get() = "$type-$name-${UserConfig.mUserId}"
}
