package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import json.JsonName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so Gift2 must be parcelable; gift may be null.
 */
@Parcelize
data class GiftBean(
    @JsonName(name = "a")
    val enabled: Boolean,
    @JsonName(name = "b")
    val gift: Gift2?
) : Parcelable
