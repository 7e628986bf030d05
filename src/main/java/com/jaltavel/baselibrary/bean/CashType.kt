/*
 * Currency option read from JSON keys of the same name; scale is kept as a String.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class CashType(
    @Json(name = "isCheck") val isCheck:Boolean,
    @Json(name = "scale") val scale: String,
    @Json(name = "moneyName") val moneyName:String,
    @Json(name = "moneyCode") val moneyCode:String
) {
}
