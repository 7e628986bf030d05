/*
 * Fills the inflated header layout from a MemorialWall: two avatars, an achievement count, a
 * highlighted rate sentence, a short horizontal medal row, a short horizontal gift row, and a
 * lit/total counter for each row. bind is the entry point. It stores the wall, wires the click
 * listeners, sets the texts and hands the two rows to bindMedalList and bindGiftWall. Views are
 * found once through findCachedView and kept in viewCache. Taps on the counters or on row items
 * open medal or gift-wall activities, with data passed through Bundle keys.
 */
package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.audio.LayoutManagers
import app.media.CornerPosition
import app.media.ImageLoader3
import app.util.buildHighlightedText
import app.util.textOrDefault
import app.util.ViewUtils
import app.util.setClickListener
import app.util.setTextSafely

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.MedalTypeVOList

import app.adapter.MedalAdapter
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.MemorialWall
import zyxd.ycm.live.ui.medal.MedalDetailsActivity
import zyxd.ycm.live.ui.medal.WeMedalListActivity

/**
 * 可重用的纪念墙头部视图组件，用于显示头像、成就数量、超越用户比例、勋章列表和礼物墙列表。
 */
class MemorialWallHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps view ids to views already found, so repeated binds skip findViewById; only non-null
     * lookups are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Keeps the last bound wall so openGiftWallActivity can read the target user id when a click
     * happens, after bind has returned.
     */
    private var memorialWall: MemorialWall? = null
    /**
     * Both adapters live as long as the view and are attached again to their RecyclerViews on each
     * bind.
     */
    private val medalAdapter: MedalAdapter = MedalAdapter(R.layout.fjsl_holder_item_my_medal2)
    private val giftAdapter: GiftAdapter = GiftAdapter()

    /**
     * Attaches the header layout to this FrameLayout, so every id looked up later is searched
     * inside this view.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.fjsl_layout_memorial_wall_head,
            this,
            true
        )
    }

    /**
     * 按需获取并缓存 View
     */
    private fun findCachedView(id: Int): View? {
        // Returns the cached view if there is one; otherwise it searches the hierarchy and stores
        // a hit, so a missing id is searched again on the next call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }


    /**
     * Can be called again with new data; click listeners are replaced rather than added, and texts
     * and lists are overwritten.
     */
    fun bind(data: MemorialWall) {
        memorialWall = data

        val moreMedalTv = findCachedView(LiveR.id.moreMedalTv) as TextView?
        moreMedalTv?.setClickListener {
            // The whole medal type list goes to the list screen, not only the five shown, together
            // with both users.
            val bundle = Bundle().apply {
                val list = ArrayList<MedalTypeVOList>().apply {
                    data.medalTypeVOList?.let { addAll(it) }
                }
                putParcelableArrayList("key_bundle_data", list)
                putParcelable("key_user_left", data.tagUser)
                putParcelable("key_user_right", data.user)
            }
            ActivityUtils.startActivity(bundle, WeMedalListActivity::class.java)
        }

        val giftWallTv = findCachedView(LiveR.id.giftWallTv) as TextView?
        giftWallTv?.setClickListener {
            openGiftWallActivity()
        }

        (findCachedView(LiveR.id.avatarLayout) as HeadAvatarView?)?.bindAvatars(data.tagUser, data.user)

        val achieveNumTv = findCachedView(LiveR.id.achieveNumTv) as TextView?
        achieveNumTv?.setTextSafely(data.achieveNum)

        // Puts the rate into the sentence and passes the rate text to buildHighlightedText as the
        // part drawn bold in main_color2.
        val exceedTv = findCachedView(LiveR.id.exceedTv) as TextView?
        exceedTv?.setTextSafely(
            "你们超过了 ${data.rate}%的用户".buildHighlightedText(
                arrayOf<String?>(data.rate.textOrDefault()),
                color = R.color.main_color2,
                bold = true
            )
        )

        bindMedalList(data)
        bindGiftWall(data)

        // 处理勋章状态
        data.medalTypeVOList?.forEach {
            // A medal type counts as lit when any of its levels has status 1. Levels with statuses
            // 0, 1, 0 give the type status 1; a null or empty level list gives 0.
            val list = it.medalLevelList
            it.status = if (list?.firstOrNull { item -> item.status == 1 } != null) 1 else 0
        }
        // Shows lit types over all types, so 3 lit out of 8 yields "已点亮3/8"; a null list leaves
        // the previous text.
        data.medalTypeVOList?.let {
            val litMedals = it.filter { it.status == 1 }
            val moreMedalTv = findCachedView(LiveR.id.moreMedalTv) as TextView?
            moreMedalTv?.setTextSafely("已点亮${litMedals.size}/${it.size}")
        }
        // The gift counter uses each gift's own status, with no roll-up from levels.
        data.giftWallVOList?.let {
            val litGifts = it.filter { it.status == 1 }
            val giftWallTv = findCachedView(LiveR.id.giftWallTv) as TextView?
            giftWallTv?.setTextSafely("已点亮${litGifts.size}/${it.size}")
        }

    }

    /**
     * Sets a horizontal layout manager and the shared adapter, then shows at most ten gifts;
     * tapping any gift opens the full gift wall.
     */
    private fun bindGiftWall(wall: MemorialWall) {
        (findCachedView(LiveR.id.giftListView) as RecyclerView?)?.layoutManager = LayoutManagers.createHorizontalLayoutManager(context)
        (findCachedView(LiveR.id.giftListView) as RecyclerView?)?.adapter = giftAdapter

        giftAdapter.setOnItemClickListener { _, _, _ ->
            openGiftWallActivity()
        }

        giftAdapter.setList(wall.giftWallVOList)
        // With 14 gifts, subList(0, 10) shows items 0 through 9; with 10 or fewer gifts, or a null
        // list, the list is passed as it is.
        if ((wall.giftWallVOList?.size ?: 0) > 10) {
            giftAdapter.setList(wall.giftWallVOList?.subList(0, 10))
        } else {
            giftAdapter.setList(wall.giftWallVOList)
        }
    }

    /**
     * Follows the same steps as bindGiftWall but caps the row at five medal types; tapping one
     * opens its detail screen.
     */
    private fun bindMedalList(wall: MemorialWall) {
        (findCachedView(LiveR.id.medalListView) as RecyclerView?)?.layoutManager = LayoutManagers.createHorizontalLayoutManager(context)
        (findCachedView(LiveR.id.medalListView) as RecyclerView?)?.adapter = medalAdapter

        medalAdapter.setOnItemClickListener { adapter, view, position ->
            val item = medalAdapter.getItem(position) as MedalTypeVOList
            val bundle = Bundle().apply {
                putBoolean("key_medal_type", true)
                // Falls back to 0 when the target user or its id is absent.
                putLong("key_user_id", wall.tagUser?.userId ?: 0)
                putString("key_user_name", wall.tagUser?.name)
                putParcelable("key_bundle_data", item)
            }
            ActivityUtils.startActivity(bundle, MedalDetailsActivity::class.java)

        }

        // With 7 types, only indices 0 through 4 are shown, while the counter set in bind still
        // reports all 7.
        if ((wall.medalTypeVOList?.size ?: 0) > 5) {
            medalAdapter.setList(wall.medalTypeVOList?.subList(0, 5))
        } else {
            medalAdapter.setList(wall.medalTypeVOList)
        }
    }

    /**
     * Reads memorialWall at click time, so the id comes from the latest bind, or 0 when tagUser is
     * null.
     */
    private fun openGiftWallActivity() {
        val bundle = Bundle().apply {
            putLong("key_user_id", memorialWall?.tagUser?.userId ?: 0)
        }
        ActivityUtils.startActivity(bundle, MemorialGiftWallActivity::class.java)
    }

    /**
     * Binds gift items into the same item layout the medal adapter uses.
     */
    inner class GiftAdapter : BaseQuickAdapter<GiftWallVOList, BaseViewHolder>(R.layout.fjsl_holder_item_my_medal2) {
        override fun convert(holder: BaseViewHolder, item: GiftWallVOList) {
            convertGift(holder, item)
        }

        protected fun convertGift(holder: BaseViewHolder, item: GiftWallVOList) {
            // Hides the count label when the amount is zero or less; otherwise it reads "x" plus
            // the number, such as "x3".
            holder.setGone(R.id.numberTv, item.num <= 0)
            holder.setText(R.id.medalNameTv, item.giftName)
            holder.setText(R.id.numberTv, "x${item.num}")

            // Sets the icon to 60 dp square on every bind, since recycled holders keep their
            // layout params.
            val sizePx = ViewUtils.dpToPx(60)
            val medalIconIv = holder.getView<ImageView>(R.id.medalIconIv)
            medalIconIv.layoutParams.height = sizePx;
            medalIconIv.layoutParams.width = sizePx
            ImageLoader3.loadWithCallbackSize(
                holder.getView(R.id.medalIconIv),
                item.giftIcon,
                CornerPosition.ALL,
                5,
                R.mipmap.fjsl_lib_iv_bg_gift
            )

            // A lit gift is fully opaque with its name in main_color2; any other status dims the
            // icon to 40% opacity and uses color_979797.
            if (item.status == 1) {
                medalIconIv.alpha = 1f
                holder.setTextColor(R.id.medalNameTv, ViewUtils.getDimenPx(R.color.main_color2))
            } else {
                medalIconIv.alpha = 0.4f
                holder.setTextColor(R.id.medalNameTv, ViewUtils.getDimenPx(R.color.color_979797))
            }
        }
    }
}
