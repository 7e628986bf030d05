/*
 * Mutable Moshi-mapped record of one Long and two Strings under keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Order(
        @Json(name = "a") var a:Long ,
        @Json(name = "b") var b:String ,
        @Json(name = "c") var c: String
    )
