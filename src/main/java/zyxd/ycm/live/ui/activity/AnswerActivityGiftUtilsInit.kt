/*
 * Each invoke constructs a new GiftUtils; this object itself holds no state.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.GiftUtils

/** Creates AnswerActivity's mGiftUtils. */
internal object AnswerActivityGiftUtilsInit : () -> GiftUtils {
    override fun invoke(): GiftUtils {
        return GiftUtils()
    }
}
