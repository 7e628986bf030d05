package com.jaltavel.baselibrary.bean

import android.os.Parcelable

import json.FieldName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so instances can travel inside an Intent or Bundle; every field is mutable.
 */
@Parcelize
data class UserDataRes(
    @FieldName(name = "a")
    var a:String,
    @FieldName(name = "b")
    var b:String,
    @FieldName(name = "c")
    var c:String,
    @FieldName(name = "d")
    var d:String,
    @FieldName(name = "e")
    var e:String
):Parcelable
