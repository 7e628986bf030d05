/*
 * Head row pairing optional banners with an optional TvResInfoItem for a multi-type list.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MainItemHead(
    var bannerList: List<BannerBean>? = null,
    var currentTvWallData: TvResInfoItem? = null,
) : MultiItemEntity {
    override val itemType: Int
        get() = 2
}
