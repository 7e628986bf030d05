/*
 * Banner row for a multi-type list adapter.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MainItemBanner(
    var bannerList: List<BannerBean>? = null,
) : MultiItemEntity {
    /**
     * Constant 3 separates this row from the type 2 head row.
     */
    override val itemType: Int
        get() = 3
}
