/*
 * Wraps one page of ChatUpUser entries with a total count and flags for further or previous pages,
 * loading and cached state.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class ChatUpUserList(
    @Json(name = "a") val users: List<ChatUpUser>,
    @Json(name = "b") val total: Int,
    @Json(name = "c") val hasMore:Boolean,
    @Json(name = "e") val hasPrevious:Boolean,
    @Json(name = "f") val isLoading: Boolean,
    @Json(name = "g") val isCached: Boolean,
)
