/*
 * Wraps a nullable list of BannerItem; callers must handle null banner.
 */
package com.jaltavel.baselibrary.bean

data class CommonBannerList(
    val banner: List<BannerItem>?
)
