/*
 * Bundles feature status flags; each helper turns one integer status into a Boolean that is true
 * only when the status equals 1.
 */
package com.jaltavel.baselibrary.bean

data class SwitchImTab(
    var a: Boolean,
    val wishGiftStatus: Int,
    val wishBannerStatus: Int,
    val emoteStatus: Int,
    val wallBannerStatus: Int,
    val wallSpaceStatus: Int,
    val familyGroupEntrance: FamilyGroupEntrance?,
) {
    /**
     * Any value other than 1, such as 0 or 2, yields false.
     */
    fun emote(): Boolean {
        return emoteStatus == 1
    }

    fun wallBanner(): Boolean {
        return wallBannerStatus == 1
    }

    fun wallSpace(): Boolean {
        return wallSpaceStatus == 1
    }

    fun wishBanner(): Boolean {
        return wishBannerStatus == 1
    }

    fun wishGift(): Boolean {
        return wishGiftStatus == 1
    }
}
