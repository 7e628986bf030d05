/*
 * Data class wrapping one mutable String; equality and hashing depend on it.
 */
package com.jaltavel.baselibrary.bean

data class PhoneCodeRespond(
    var a :String,
)
