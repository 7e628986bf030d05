package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Every field is non-null, and each annotation name repeats its property name.
 */
data class CustomGifdata(
    @e_2(name = "uuid") val uuid: String,
    @e_2(name = "id") val id: String,
    @e_2(name = "md5") val md5: String,
    @e_2(name = "gifUrl") val gifUrl: String,
    @e_2(name = "desc") val desc: String,
    @e_2(name = "emoteType") val emoteType: Int
)
