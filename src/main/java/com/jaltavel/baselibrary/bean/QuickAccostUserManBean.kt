/*
 * Holds one user's profile as Moshi reads it, with each field under a one-letter JSON key; the
 * keys run from a to l, then selected uses n.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * selected is the only var, so a list can toggle an item in place, and because data-class equals()
 * covers it, toggling changes equality.
 */
data class QuickAccostUserManBean(
        @Json(name = "a") val userId: Long,
        @Json(name = "b") val nickname: String,
        @Json(name = "c") val avatar: String,
        @Json(name = "d") val online: Boolean,
        @Json(name = "e") val age: Int,
        @Json(name = "f") val height: Int,
        @Json(name = "g") val city: String,
        @Json(name = "h") val signature: String,
        @Json(name = "i") val occupation: String,
        @Json(name = "j") val thumbnail: String,
        @Json(name = "k") val cover: String,
        @Json(name = "l") val album: String,
        @Json(name = "n") var selected: Boolean // 是否选中

)
