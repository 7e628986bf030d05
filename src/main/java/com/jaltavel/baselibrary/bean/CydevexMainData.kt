package com.jaltavel.baselibrary.bean

/**
 * Holds the same item type as CydevexListData, but nullable, so null-check before use.
 */
data class CydevexMainData(
    val secretPaperVOS: List<CydevexMainDataOv>?,
    val receivePaper: Int,
    val secretStar: Int,
    val costStar: Int
)
