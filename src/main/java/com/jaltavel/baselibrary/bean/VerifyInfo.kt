package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import g7.e_2
import kotlinx.parcelize.Parcelize

/**
 * 认证信息
 */
@Parcelize
data class VerifyInfo(
    @e_2(name = "a") val number: String,
    @e_2(name = "b") val realNameState: Int,
    @e_2(name = "c") val videoState: Int,
    @e_2(name = "d") val realNameMsg: String,
    @e_2(name = "e") val videoMsg: String
) : Parcelable
