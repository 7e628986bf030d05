/*
 * Data class with two mutable String fields that can change after creation.
 */
package com.jaltavel.baselibrary.bean

data class PhoneCodeRequest(
    var b :  String,
    var c:String,
)
