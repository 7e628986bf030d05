/*
 * Mutable hint, progress and effect strings that default to empty but accept null.
 */
package com.jaltavel.baselibrary.bean

data class InteractiveGift(
    var giftHintText:String? = "",
    var giftProgressText:String? = "",
    var giftProgressColor:String? ="",
    var giftEffectUrl:String? = "",
)
