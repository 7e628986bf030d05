/*
 * Groups optional gift, wish and vip banners, each defaulting to null.
 */
package zyxd.fish.chat.data.bean

data class GiftBanner(
    val giftBanner:BannerDataGift?=null,
    val wishBanner:BannerDataWish?=null,
    val vipBanner:BannerVip?=null
)
