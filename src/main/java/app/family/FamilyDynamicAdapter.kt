/*
 * Binds a family's post feed in a multi-type list: view types 4, 2 and 3 map to a title row, a
 * post row and an empty placeholder, and convert routes each item to the post or empty binder by
 * its class. A post is bound in four passes (user info, like state, media, topics), and each pass
 * resets the views it touches because holders are recycled. Media is shown either as one sized
 * cover inside contentLayout or as a nested grid of ImageAdapter cells. While binding, each tenth
 * position beyond lastLoadPosition asks preloadListener to load more, so setPreloadListener must
 * be called before binding for paging to happen.
 */
package app.family

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.main.starbuy.AdapterItemCallback
import app.media.AppLog
import app.media.NetworkChecker
import app.media.SettingsNavigator
import app.media.UserConfig
import app.media.ViewUtil
import app.task.UserHelper
import app.util.None
import app.util.Some
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.textOrDefault
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import decoration2.GridSpacingDecoration
import me.jessyan.autosize.utils.AutoSizeUtils
import video.VideoMultiItemAdapter
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.MFGT

class FamilyDynamicAdapter : VideoMultiItemAdapter() {

    // 监听数据是否需要预加载
    private var preloadListener: AdapterItemCallback? = null

    // 上一次触发预加载的位置
    private var lastLoadPosition = 0

    init {
        addItemType(4, R.layout.holder_item_family_dynamic_title)
        addItemType(2, R.layout.holder_item_family_dynamic)
        addItemType(3, R.layout.fjsl_holder_item_dynamic_empty)
    }


    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        val absoluteAdapterPosition = holder.absoluteAdapterPosition
        // Preload trigger: positions 0, 10, 20 and so on qualify, but only when greater than the
        // last trigger. Scrolling to 10 and then 20 fires once each, while scrolling back to 10
        // fires nothing, and position 0 never fires while lastLoadPosition is 0. The position is
        // recorded even when offline, so that position won't fire again after reconnecting.
        if (absoluteAdapterPosition % 10 == 0) {
            if (absoluteAdapterPosition > lastLoadPosition) {
                lastLoadPosition = absoluteAdapterPosition
                AppLog.logFlow("开始自动刷新：$absoluteAdapterPosition")
                if (NetworkChecker.isOnline()) {
                    preloadListener?.loadMore()
                }
            }
        }

        // Only PersonaDynamicRespond and DynamicItemEmpty are bound; any other item, whatever its
        // type, gets only the preload check above.
        if (item is PersonaDynamicRespond) {
            bindDynamicContent(holder, item)
        }else if (item is DynamicItemEmpty){
            bindEmpty(holder, item)
        }
    }

    private fun bindEmpty(helper: BaseViewHolder, item: DynamicItemEmpty) {
        val contentLayout =
            helper.getView<PlaceholderView>(R.id.mPlaceholderView)
        // The empty row ignores the item's contents and always shows the same message.
        contentLayout.showEmpty(message = "这个家族还没人发动态哦~")
    }

    private fun bindDynamicContent(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        // bindUserInfo sets likeTv's text and bindLike sets its icon, so both touch the same view
        // but different properties.
        bindUserInfo(holder, item)
        bindLike(holder, item)
        bindImages(holder, item)
        bindTopics(holder, item)
    }

    /**
     * 绑定用户数据
     */
    private fun bindUserInfo(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        // 绑定头像和时间
        val avatarView =
            holder.getView<AvatarView>(R.id.avatarIv)
        avatarView.setAvatar(item.k, item.userCoverIcon)
        // The time line defaults to o followed by i and the read suffix; the check below may
        // replace it.
        holder.setText(R.id.timeTv, "${item.o} ${item.i}阅读")

        // 查看状态
        if (UserHelper.isCurrentUser(item.p) && item.f == 0) {
            Some(holder.setText(R.id.timeTv, item.o))
        } else {
            None
        }

        holder.setText(R.id.ageTv, item.w.toString())
        holder.setText(R.id.likeTv, item.h)
        holder.setText(R.id.commentTv, item.j.toString())
        holder.setText(R.id.nicknameTv, item.l.toString())
        holder.setText(R.id.contentTv, item.c)
        // contentTv and locationTv are hidden when their text is empty or null; the other text
        // views stay visible whatever they hold.
        holder.setGone(R.id.contentTv, isEmptyOrNull(item.c))
        holder.setText(R.id.locationTv, item.v)
        holder.setGone(R.id.locationTv, isEmptyOrNull(item.v))

        // 在线状态
        holder.setGone(R.id.onlineTv, item.m != "在线")

        var mSexLayout = holder.getView<RoundLinearLayout>(R.id.sexLayout)
        var mAgeTv = holder.getView<TextView>(R.id.ageTv)
        // 1男 其他女
        if (item.sex == 1) { //男
            var param = mSexLayout.delegate
            param.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_E3F1FF))
            holder.setImageResource(R.id.sexIv, R.mipmap.chat_user_info_icon_boy)
            mAgeTv.setTextColor(ViewUtils.getDimenPx(R.color.color_66B2FF))
        } else { //女
            var param = mSexLayout.delegate
            param.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FFE7F0))
            holder.setImageResource(R.id.sexIv, R.mipmap.chat_user_info_icon_girl)
            mAgeTv.setTextColor(ViewUtils.getDimenPx(R.color.color_FF73A5))
        }

        // The tag icon appears only when x is true.
        holder.setGone(R.id.tagIv, !item.x)
    }


    /**
     * 绑定点赞数据
     */
    private fun bindLike(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        // 是否已点赞

        val likeTv = holder.getView<TextView>(R.id.likeTv)
        // The icon follows n on every bind, so a recycled row never keeps the previous post's like
        // state.
        if (item.n) {
            ViewUtil.setIcon(likeTv, R.mipmap.fjsl_lib_like_dynamic_icon)
        } else {
            ViewUtil.setIcon(likeTv, R.mipmap.fjsl_lib_unlike_dynamic_icon)
        }

        // likeView is hidden on every bind regardless of n.
        ViewUtils.hide(holder.getView<ImageView>(R.id.likeView))
    }

    /**
     * 绑定话题数据
     */
    private fun bindTopics(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        val topicLayout =
            holder.getView<QMUIFloatLayout>(R.id.topicLayout)
        // Clears chips from the previous binding; without this a recycled holder would pile up
        // topics from earlier posts.
        topicLayout.removeAllViews()

        // 有话题则显示话题
        ViewUtils.switchVisible(topicLayout, !item.a3.isNullOrEmpty())

        // -2 is WRAP_CONTENT, so each chip is as wide as its text and 24dp tall; this one
        // LayoutParams instance is passed to every chip.
        val lp = ViewGroup.LayoutParams(-2, ViewUtils.dpToPx(24))
        // No chips are added when a3 is null, and the layout is already hidden above in that case.
        item.a3?.forEach {
            val tipView: View =
                LayoutInflater.from(context).inflate(R.layout.fjsl_include_layout_dynamic_topic, null)

            // Each chip's click lambda captures its own TopicSquareData, so a tap opens that
            // topic.
            val rtv = tipView.findViewById(R.id.topicTv) as RoundTextView
            rtv.text = it.b.textOrDefault()

            // 跳转到话题详情
            tipView.setOnClickListener { view -> openTopic(it, view) }
            topicLayout.addView(tipView, lp)
        }
    }

    /**
     * 绑定图片布局数据
     */
    private fun bindImages(holder: BaseViewHolder, item: PersonaDynamicRespond) {
        // All media views start hidden, the grid here and every contentLayout child below, and
        // each branch then shows only what it needs.
        val photoRecyclerView = holder.getView<RecyclerView>(R.id.imageRecyclerView)
        ViewUtils.hide(photoRecyclerView)

        val contentLayout =
            holder.getView<FrameLayout>(R.id.contentLayout)
        ViewUtils.setRoundedCorners(contentLayout, 10f)
        // contentLayout is shown only when b is 2 or 3; for any other value neither branch below
        // runs and the post has no media area.
        ViewUtils.switchVisible(contentLayout, item.b == 2 || item.b == 3)
        hideChildViews(contentLayout)

        if (item.b == 2) { // 多图
            bindMultiImages(contentLayout, photoRecyclerView, item)
        } else if (item.b == 3) { // 视频
            // When b is 3, the play icon is shown and the cover uses the first entry of g prefixed
            // with ossPath.
            ViewUtils.show(contentLayout.findViewById<ImageView>(R.id.playIv))
            bindSingleCover(contentLayout, item, UserConfig.instance.ossPath + item.g?.getOrNull(0))
        }
    }

    /**
     * Hides every child whatever its id, so a play icon or cover shown for an earlier post does
     * not carry over to this one.
     */
    private fun hideChildViews(contentLayout: FrameLayout) {
        for (i in 0 until contentLayout.childCount) {
            ViewUtils.hide(contentLayout.getChildAt(i))
        }
    }

    /**
     * 绑定多图数据
     */
    private fun bindMultiImages(
        vContentLayout: FrameLayout,
        vPhotoRecyclerView: RecyclerView,
        item: PersonaDynamicRespond
    ) {
        val images = item.d
        // With null or empty d, contentLayout stays visible but every child in it stays hidden.
        if (images.isNullOrEmpty()) return

        // 某一张图片处理
        if (images.size == 1) {
            // A single image reuses the cover path inside contentLayout, sized from z and a1,
            // instead of a one-cell grid.
            ViewUtils.show(vContentLayout.findViewById<ImageView>(R.id.coverIv))
            bindSingleCover(vContentLayout, item, UserConfig.instance.ossPath + images[0])
            return
        }

        // With two or more images, contentLayout is hidden and the nested grid takes its place.
        ViewUtils.hide(vContentLayout)
        ViewUtils.show(vPhotoRecyclerView)

        // 列数和图片大小
        val column = when (images.size) {
            // Counts 2 and 4 give 2 columns; 3, 5, 6 and 9 give 3; 7, 8 and anything above 9 give
            // 4. So 4 images form a 2×2 square and 5 fill two rows of 3.
            4, 2 -> 2
            9, 6, 5, 3 -> 3
            else -> 4
        }

        // 计算图片大小
        val maxWidth = AutoSizeUtils.dp2px(context, 260f)
        // 图片间距
        val spaceDecoration = AutoSizeUtils.dp2px(context, 5f)
        // Cell side is the 260dp width divided by the column count, minus one gap. If 260dp is
        // 780px and 5dp is 15px, three columns give 780 / 3 − 15 = 245px per cell.
        val imageSize = maxWidth / column - spaceDecoration

        // A new ImageAdapter and layout manager are created on every bind, so the grid never shows
        // cells from another post.
        val imageAdapter = ImageAdapter(imageSize)
        vPhotoRecyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, column)
        vPhotoRecyclerView.isNestedScrollingEnabled = false
        vPhotoRecyclerView.adapter = imageAdapter

        var itemDecorationCount = vPhotoRecyclerView.itemDecorationCount
        for (i in 0 until itemDecorationCount) {
            vPhotoRecyclerView.removeItemDecorationAt(i)
        }
        // The spacing decoration uses the same column count and gap that sized the cells.
        vPhotoRecyclerView.addItemDecoration(GridSpacingDecoration(column, spaceDecoration))

        // 显示图片
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            launchDetails(item, adapter, view, position)
        }
        // Entries are paths; ImageAdapter prefixes each with ossPath when it loads it.
        imageAdapter.setList(images)
    }

    private fun launchDetails(
        item: PersonaDynamicRespond,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Details open with a one-post list and the tapped grid index as the start position.
        AppLaunchHelper.launchDynamicDetails(arrayListOf(item), item, item.p, position, false)
    }


    /**
     * 图片适配器
     */
    inner class ImageAdapter(private val size: Int) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.fjsl_holder_item_dynamic_image
    ) {
        /**
         * Each cell is forced to a square of size pixels on every bind, overriding the item
         * layout's own dimensions; if layoutParams is null, no size is applied.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            val url = UserConfig.instance.ossPath + item
            val imageView =
                holder.getView<ImageView>(R.id.imageView)
            // 圆角10
            imageView.loadImage(url, 10f)

            val layoutParams = imageView.layoutParams
            layoutParams?.height = size
            layoutParams?.width = size
            imageView.layoutParams = layoutParams
        }
    }


    /**
     * 绑定视频封面和图片
     */
    private fun bindSingleCover(contentLayout: FrameLayout, item: PersonaDynamicRespond, url: String) {
        // 展示图片
        try {
            // The cover must be made visible here because hideChildViews hid it earlier in the
            // same bind.
            val imageView =
                contentLayout.findViewById<ImageView>(R.id.coverIv)
            ViewUtils.show(imageView)
            imageView.loadImage(url)

            imageView.setOnClickListener { view -> openDetailsFromCover(item, view) }

            // 调整图片宽度，根据图片长和宽等比例缩放，调整宽度和高度
            val size = computeCoverSize(item)

            // 获取布局参数
            val layoutParams = contentLayout.layoutParams

            // 设置新的宽度和高度
            if (size[0] == 0 || size[1] == 0) {
                // If either computed side is 0, only the height is set, to 270dp, and the width
                // keeps whatever value the layout params already had.
                layoutParams.height = ViewUtils.dpToPx(270)
            } else {
                layoutParams.width = size[0]
                layoutParams.height = size[1]
            }
            contentLayout.layoutParams = layoutParams
        } catch (e: Exception) {
            // Any exception from loading or sizing is printed and swallowed, and the steps after
            // the failing one are skipped for this bind.
            e.printStackTrace()
        }
    }

    /**
     * 点击封面打开详情
     */
    private fun openDetailsFromCover(item: PersonaDynamicRespond, view: View) {
        // Cover taps always open details at index 0 of a one-post list.
        AppLaunchHelper.launchDynamicDetails(arrayListOf(item), item, item.p, 0, false)
    }

    // 获取宽高
    private fun computeCoverSize(item: PersonaDynamicRespond): IntArray {
        // z and a1 are passed with a 260dp width limit, the same width the grid uses; the caller
        // reads index 0 as the width and index 1 as the height.
        val width = AutoSizeUtils.dp2px(context, 260f)
        val ints =
            SettingsNavigator.computeMinSizedBounds(item.z.toFloat(), item.a1.toFloat(), width.toFloat())
        return ints
    }

    /**
     * 打开话题
     */
    private fun openTopic(topic: TopicSquareData, view: View) {
        // Opens the topic from whatever activity is on top, not from the tapped view's context.
        MFGT.gotoTopicDetailsAt(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), topic)
    }

    /**
     * Setting it back to 0 lets positions 10, 20 and so on trigger loadMore again.
     */
    fun setLastLoadPosition(lastLoadPosition: Int) {
        this.lastLoadPosition = lastLoadPosition
    }

    /**
     * Without a listener, convert still records trigger positions but requests nothing.
     */
    fun setPreloadListener(preloadListener: AdapterItemCallback) {
        this.preloadListener = preloadListener
    }
}
