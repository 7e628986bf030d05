package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * 认证信息
 */
@Parcelize
data class VerifyInfo(
    @Json(name = "a") val number: String,
    @Json(name = "b") val realNameState: Int,
    @Json(name = "c") val videoState: Int,
    @Json(name = "d") val realNameMsg: String,
    @Json(name = "e") val videoMsg: String
) : Parcelable
