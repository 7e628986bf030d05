package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * c cannot be null, but it may be an empty list of GiftObj.
 */
data class VideoGiftPackInfo(
    @e_2("a")
    val a: Boolean,

    @e_2("b")
    val b: String,

    @e_2("c")
    val c: List<GiftObj>,

)
