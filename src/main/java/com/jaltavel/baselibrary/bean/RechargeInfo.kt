package com.jaltavel.baselibrary.bean

/**
 * Recharge info; goods list a and FirstRechargeRes h may be null.
 */
data class RechargeInfo(
    val a: List<GoodsInfo>?,
    val b: Long,
    val c: Long,
    val d: Long,
    val e: Int,
    val f: Int,
    val h: FirstRechargeRes?
) {
    /** The goods on offer (a). */
    val goodsList: List<GoodsInfo>? get() = a

    /** The pay type the server proposes (f); zero or less proposes none. */
    val status: Int get() = f
}
