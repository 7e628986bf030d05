/*
 * A panel that shows up to 12 of a user's gift-wall entries with status 1 in a four-column grid,
 * plus a count text, and hides itself when none qualify. bindGifts stores the user id and avatar.
 * openGiftWall puts them into the extras of the activity it starts when the count text or any grid
 * item is tapped. Taps before bindGifts send id 0 and a null avatar.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GiftWallVOList
import config.isCompactLayout
import decoration2.GridSpacingDecoration
import app.util.singleClick
import app.util.dp
import app.util.setTextSafely
import app.util.visibleOrGone
import kotlinx.android.synthetic.main.fjsl_panel_family_gift_wall.view.*
import recycler.createLayoutManager
import app.media.ActivityUtils
import app.media.CornerPosition
import utils.loadRoundImage
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallActivity

class FamilyGiftWallPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var userId = 0L
    private var userAvatar: String? = null
    private val giftAdapter = GiftWallAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_panel_family_gift_wall, this, true)
        // In compact layout mode the content padding is removed entirely.
        if (isCompactLayout()) {
            rootContentLayout.setPadding(0, 0, 0, 0)
        }

        giftWallListView.layoutManager = createLayoutManager(context, 4)
        giftWallListView.adapter = giftAdapter
        // Nested scrolling is turned off so the grid does not scroll on its own inside an
        // enclosing scroll container.
        giftWallListView.isNestedScrollingEnabled = false
        giftWallListView.addItemDecoration(GridSpacingDecoration(4, 5.dp(), 0, 0))
        moreGiftWallTv.singleClick {
            openGiftWall()
        }
        giftAdapter.setOnItemClickListener { adapter, view, position ->
            openGiftWall()
        }
    }

    fun bindGifts(giftList: List<GiftWallVOList>, userId: Long, userAvatar: String?) {
        this.userAvatar = userAvatar
        this.userId = userId
        // Only entries with status 1 are shown or counted in the numerator.
        val displayGiftList = giftList.filter { it.status == 1 }
        // The panel is shown only when at least one entry qualifies.
        visibleOrGone(!displayGiftList.isNullOrEmpty())
        // The grid holds at most 12 entries, but the text counts every filtered entry: 20 entries,
        // 15 of them with status 1, show 12 items and "15/20".
        giftAdapter.setList(if (displayGiftList.size > 12) displayGiftList.subList(0, 12) else displayGiftList)
        moreGiftWallTv.setTextSafely("${displayGiftList.size}/${giftList.size}")
    }

    private fun openGiftWall() {
        // The activity is started from the current top activity. If there is none, the tap does
        // nothing.
        ActivityUtils.getTopActivity()?.apply {
            val bundle = Bundle()
            bundle.putString("key_avatar", this@FamilyGiftWallPanel.userAvatar)
            bundle.putLong("key_user_id", this@FamilyGiftWallPanel.userId)
            startActivity(Intent(this, FamilyGiftWallActivity::class.java).putExtras(bundle))
        }
    }

    inner class GiftWallAdapter : BaseQuickAdapter<GiftWallVOList, BaseViewHolder>(R.layout.fjsl_holder_item_family_gift_wall_panel) {

        override fun convert(holder: BaseViewHolder, item: GiftWallVOList) {
            holder.getView<ImageView>(R.id.avatarIv).loadRoundImage(item.giftIcon, CornerPosition.ALL, 5, R.mipmap.fjsl_lib_iv_bg_gift)
            holder.setText(R.id.titleTv, item.giftName)
            holder.setText(R.id.countTv, "x${item.num}")
            // The quantity label is shown only for a positive count.
            holder.setVisible(R.id.countTv, item.num > 0)
        }
    }
}
