package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 个人实名认证Request
 */
@Parcelize
data class RealNameVerifyRequest(
    val a: Long,
    val b: String,
    val c:String,
    val d:String,
    val e:String
):Parcelable
