/*
 * List header entity that can carry the current TvResInfoItem.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 功能：头部
 */
data class DynamicItemHead(
    var currentTvWallData: TvResInfoItem? = null
) : MultiItemEntity {
    /**
     * A fixed type of 5 lets the multi-type adapter pick the header layout.
     */
    override val itemType: Int
        get() = 5
}
