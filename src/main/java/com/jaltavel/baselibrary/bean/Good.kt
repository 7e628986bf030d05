package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * isSelect is mutable and part of equals and hashCode, so toggling it changes equality.
 */
data class Good(
    @e_2(name = "a") val goodId: Int,
    @e_2(name = "b") val stock: Int,
    @e_2(name = "c") val level: Int,
    @e_2(name = "d") val name: String,
    @e_2(name = "e") val image: String,
    @e_2(name = "f") val unit: String,
    @e_2(name = "price") var price: String,
    @e_2(name = "isSelect") var isSelect: Boolean,
)
