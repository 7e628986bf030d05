package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * total is stored apart from goods, and nothing here keeps it equal to goods.size.
 */
data class GoodList(
    @e_2(name = "a") val goods: List<Good>,
    @e_2(name = "b") val total: Int
)
