package com.jaltavel.baselibrary.bean

import annotation.FieldName

/**
 * Every field is mutable. gender defaults to -1 and is the only default, so callers must pass
 * every other field.
 */
data class RegisterInfo (
    @FieldName(name = "userId")
    var userId : Long,
    @FieldName(name = "localIconPath")
    var localIconPath : String,
    @FieldName(name = "nickName")
    var nickName : String,
    @FieldName(name = "gender")
    var gender : Int = -1 ,
    @FieldName(name = "birthday")
    var birthday : String,
    @FieldName(name = "inviteCode")
    var inviteCode : String,
    @FieldName(name = "isRegisterIng")
    var isRegisterIng : Boolean,
    @FieldName(name = "isChoiceGender")
    var isChoiceGender : Boolean
)
