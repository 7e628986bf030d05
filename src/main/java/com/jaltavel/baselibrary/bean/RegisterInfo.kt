/*
 * Holds mutable registration details that Moshi maps under JSON keys equal to each property name.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * gender defaults to -1 when the constructor gets no value for it, and every other property must
 * be given.
 */
data class RegisterInfo (
    @Json(name = "userId")
    var userId : Long,
    @Json(name = "localIconPath")
    var localIconPath : String,
    @Json(name = "nickName")
    var nickName : String,
    @Json(name = "gender")
    var gender : Int = -1 ,
    @Json(name = "birthday")
    var birthday : String,
    @Json(name = "inviteCode")
    var inviteCode : String,
    @Json(name = "isRegisterIng")
    var isRegisterIng : Boolean,
    @Json(name = "isChoiceGender")
    var isChoiceGender : Boolean
)
