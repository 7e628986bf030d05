package zyxd.ycm.live.utils

import com.jaltavel.baselibrary.bean.GiftItem

/** The gift dialog's send: the position of the gift chosen, the gift and how many. */
interface GiftClickCallBack {
    fun clickGift(position: Int, gift: GiftItem, count: Int)
}
