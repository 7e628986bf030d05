/*
 * Function object creating a new GiftUtils on every call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.GiftUtils

/**
 * 礼物工具
 */
internal object GiftUtilsFactory : () -> GiftUtils {
    override fun invoke(): GiftUtils = GiftUtils()
}
