package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * scale is kept as a String, so parse it before doing any arithmetic.
 */
data class CashType(
    @JsonName(name = "isCheck") val isCheck:Boolean,
    @JsonName(name = "scale") val scale: String,
    @JsonName(name = "moneyName") val moneyName:String,
    @JsonName(name = "moneyCode") val moneyCode:String
) {
}
