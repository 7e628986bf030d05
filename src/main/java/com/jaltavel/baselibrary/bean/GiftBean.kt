/*
 * Pairs an enabled flag with an optional gift, read from JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftBean(
    @Json(name = "a")
    val enabled: Boolean,
    @Json(name = "b")
    val gift: Gift2?
) : Parcelable
