/*
 * Binds wish-list rows. A placeholder item marked isEmpty shows only the empty layout, with a
 * scale animation on positionIv. A real wish shows the gift image, a title ending in either a
 * progress count or an achieved label, a progress bar, and the thanks text. One completion test,
 * sent count at least the wish count, picks the label, its color and the progress drawable
 * together.
 */
package de

import android.widget.ProgressBar
import app.media.ImageLoader3 as ImageDisplayHelper
import app.media.CornerPosition as ImageScaleType
import app.chat2.ChatUiHelper
import app.util.buildHighlightedText
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.WishListResponse
import zyxd.fish.chat.R

class WishListAdapter : BaseQuickAdapter<WishListResponse, BaseViewHolder>(R.layout.fjsl_holder_item_layout_wish) {
    override fun convert(holder: BaseViewHolder, item: WishListResponse) {
        // Both layouts are switched explicitly in each branch, because a recycled holder may have
        // shown the other state before.
        if (item.isEmpty) {
            ChatUiHelper.startScaleAnimation(holder.getView(R.id.positionIv), 0.8f, 1.0f)
            holder.setGone(R.id.wishContentLayout, true)
            holder.setGone(R.id.wishEmptyLayout, false)
        } else {
            holder.setGone(R.id.wishContentLayout, false)
            holder.setGone(R.id.wishEmptyLayout, true)
            
            // This uses the same address pattern as the gift cells: f + a + ".png?" + g.
            val url = "${item.f}${item.a}.png?${item.g}"
            ImageDisplayHelper.loadWithCallbackSize(holder.getView(R.id.gifIv), 
                url, ImageScaleType.ALL, 5, R.mipmap.fjsl_lib_iv_bg_gift)
            
            // Example: wishSendNum 2 with wishNum 5 gives "(2/5)" in the dim color with the white
            // bar. 5 of 5, or 6 of 5, gives "(已达成)" in the yellow-named color with the yellow bar.
            val isFinish = item.wishSendNum >= item.wishNum
            val showText = if (isFinish) {
                "(已达成)"
            } else {
                "(${item.wishSendNum}/${item.wishNum})"
            }
            val showTextColor = if (isFinish) {
                R.color.color_FFD667
            } else {
                R.color.translucent_white_30
            }

            // Only the showText part of the title is colored; it is located through the array
            // passed to buildHighlightedText.
            val tv = "收到${item.wishNum}个${item.c}$showText".buildHighlightedText(
                arrayOf(showText), color = showTextColor)
            
            holder.getView<ProgressBar>(R.id.wishProgress).apply { 
                if (isFinish) {
                    progressDrawable = ResourceUtils.getDrawable(R.drawable.fjsl_chat_progress_wish_yellow)
                } else {
                    progressDrawable = ResourceUtils.getDrawable(R.drawable.fjsl_chat_progress_wish_white)
                }
                // max is set before progress because ProgressBar clamps progress to the current
                // max. In the reverse order, a wishNum larger than the holder's old max would cut
                // the progress short.
                max = item.wishNum
                progress = item.wishSendNum
            }
            holder.setText(R.id.wishTitleTv, tv as CharSequence)
            holder.setText(R.id.wishContentTv, "感谢方式：" + item.wishThank)
        }
    }
}
