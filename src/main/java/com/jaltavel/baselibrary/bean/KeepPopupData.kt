/*
 * Parcelable value that Moshi fills from the JSON keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the three constructor properties to the Parcel in declaration order.
 */
@Parcelize
data class KeepPopupData(
    @Json(name = "a") var a: Boolean,

    @Json(name = "b") var b: String,

    @Json(name = "c") var c: String
) : Parcelable {

}
