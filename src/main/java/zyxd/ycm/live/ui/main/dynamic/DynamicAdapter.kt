/*
 * Binds a mixed feed in one multi-item RecyclerView adapter: a header row with a gift wall strip,
 * user posts, a topic strip and an empty placeholder, each chosen by the entity's class inside
 * bindItem. Every bind first checks whether the row position is a new multiple of ten and, if
 * online, asks the preload listener to load more. Post rows rebuild their topic chips each time
 * and show either one sized cover through bindSingleCover or a nested grid through bindImageGrid
 * and CoverImageAdapter. Clicks open screens on the top activity.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.main.starbuy.AdapterItemCallback
import app.media.AppLog
import app.media.AppUtil2
import app.media.NetworkChecker
import app.media.SettingsNavigator
import app.media.UserConfig
import app.media.ViewUtil
import app.task.UserHelper
import app.ui.topic.TopicAdapter
import app.util.None
import app.util.Some
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.textOrDefault
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.DynamicItemHead
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TopicLoveStory
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.TopicSquareList
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import decoration2.GridSpacingDecoration
import me.jessyan.autosize.utils.AutoSizeUtils
import video.VideoMultiItemAdapter
import zyxd.ycm.live.ui.view.HeartLikeView2
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.MFGT

class DynamicAdapter : VideoMultiItemAdapter() {

    /**
     * Highest position, a multiple of ten, that has already triggered onAutoRefresh. A row fires
     * only when its position is greater than this value, so scrolling back or rebinding never
     * fires twice. Because it starts at 0, position 0 never fires.
     */
    private var autoRefreshPosition = 0
    private var preloadListener: AdapterItemCallback? = null

    init {
        // The type numbers must match the itemType each entity reports. bindItem picks its branch
        // by the entity's class, not by these numbers.
        addItemType(5, R.layout.fjsl_include_layout_tv_wall)
        addItemType(1, R.layout.fjsl_holder_item_dynamic_topic)
        addItemType(2, R.layout.fjsl_holder_item_dynamic)
        addItemType(3, R.layout.fjsl_holder_item_dynamic_empty)
    }

    /**
     * Lets the owner move the threshold, for example back to 0 after a fresh load, so that
     * positions 10, 20 and so on fire again.
     */
    fun setAutoRefreshPosition(autoRefreshPosition: Int) {
        this.autoRefreshPosition = autoRefreshPosition
    }

    fun setPreloadListener(preloadListener: AdapterItemCallback) {
        this.preloadListener = preloadListener
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Uses the holder's absolute position, so the every-ten check counts all rows in the list,
        // header rows included.
        val position = helper.absoluteAdapterPosition
        // Example: the threshold is 20. Binding position 30 raises it to 30 and calls
        // onAutoRefresh once. Binding 30 or 20 later does nothing, and position 25 skips the
        // check. The threshold moves even when offline, so a missed refresh at 30 is not retried
        // until position 40.
        if (position % 10 == 0) {
            if (position > autoRefreshPosition) {
                autoRefreshPosition = position
                AppLog.logFlow("开始自动刷新：$position")
                if (NetworkChecker.isOnline()) {
                    preloadListener?.onAutoRefresh()
                }
            }
        }
        // This is a separate if, not part of the post chain below, so a header item still goes on
        // to the later checks.
        if (item is DynamicItemHead) {
            val layoutTvWall = helper.getView<View>(R.id.tvWallContentLayout)
            ViewUtils.switchVisible(layoutTvWall, item.currentTvWallData != null)
            val avatarIv = helper.getView<ImageView>(R.id.userAvatarIv)
            val senderTv = helper.getView<TextView>(R.id.homeFraUserTvWallSender)
            val receiverTv = helper.getView<TextView>(R.id.homeFraUserTvWallReceiver)
            val senderDescTv = helper.getView<TextView>(R.id.homeFraUserTvWallSenderDesc)
            val giftNameTv = helper.getView<TextView>(R.id.homeFraUserTvWallGiftName)
            val giftIv = helper.getView<ImageView>(R.id.homeFraUserTvWallGiftIcon)
            val timeTv = helper.getView<TextView>(R.id.homeFraUserTvWallTime)
            val tvWallTimeParentLayout = helper.getView<View>(R.id.homeFraUserTvWallTimeParent)
            tvWallTimeParentLayout.setOnClickListener { v: View ->
                showTvRemindFromView(
                    tvWallTimeParentLayout,
                    v
                )
            }
            // Setting the height to 0dp or 100dp fully collapses the strip when there is no data,
            // on top of the visibility switch.
            if (layoutTvWall != null) {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AutoSizeUtils.dp2px(
                        context,
                        (if (item.currentTvWallData == null) 0 else 100).toFloat()
                    )
                )
                layoutTvWall.layoutParams = params
            }
            val currentTvWallData: TvResInfoItem? = item.currentTvWallData
            if (currentTvWallData != null) {
                avatarIv.loadImage(currentTvWallData.icon1, radius = 3f)
                var name: String? = currentTvWallData.s1
                // Sender and receiver names are cut to 6 characters by subStringEnd.
                senderTv?.text = AppUtil.subStringEnd(name, 6)
                name = currentTvWallData.s3
                receiverTv?.text = AppUtil.subStringEnd(name, 6)
                senderDescTv?.text = currentTvWallData.s2
                giftNameTv?.text = currentTvWallData.s4
                giftIv.loadImage(
                    currentTvWallData.icon2,
                    placeholder = R.mipmap.fjsl_lib_iv_bg_gift
                )
                // A showProgress of 0 hides the time label. Otherwise it shows, for example,
                // "15s".
                ViewUtils.switchVisible(timeTv, currentTvWallData.showProgress != 0)
                val timeStr = currentTvWallData.showProgress.toString() + "s"
                timeTv?.text = timeStr
            }
        }
        if (item is PersonaDynamicRespond) {
            val avatarIv = helper.getView<AvatarView>(R.id.avatarIv)
            avatarIv.setAvatar(item.k, item.userCoverIcon)
            // The time is first set from o's string form. The branch below sets the same field
            // again, from o directly, for the current user's own post when f is 0.
            helper.setText(R.id.timeTv, item.o.toString())
            if (UserHelper.isCurrentUser(item.p) && item.f == 0) {
                Some(
                    helper.setText(
                        R.id.timeTv, item.o
                    )
                )
            } else {
                None
            }
            helper.setText(R.id.ageTv, item.w.toString())
            helper.setText(R.id.likeTv, item.h)
            helper.setText(R.id.commentTv, item.j.toString())
            helper.setText(R.id.nicknameTv, item.l.toString())
            helper.setText(R.id.contentTv, item.c)
            helper.setGone(R.id.contentTv, item.c.isEmptyOrNull())
            helper.setGone(R.id.locationTv, true)
            // The online label shows only when m is exactly "在线".
            helper.setGone(R.id.onlineTv, item.m != "在线")
            val likeTv = helper.getView<TextView>(R.id.likeTv)
            if (item.n) {
                ViewUtil.setIcon(likeTv, R.mipmap.fjsl_lib_like_dynamic_icon)
            } else {
                ViewUtil.setIcon(likeTv, R.mipmap.fjsl_lib_unlike_dynamic_icon)
            }
            val likeView = helper.getView<HeartLikeView2>(R.id.likeView)
            if (UserConfig.instance.sex == 1) {
                likeView.setLikeMode(item.accost)
            } else {
                likeView.setLikeMode(item.accost)
            }
            val layoutSex: RoundLinearLayout = helper.getView(R.id.sexLayout)
            val sexTv = helper.getView<TextView>(R.id.sexTv)
            // The badge colour and icons follow the viewer's sex from UserConfig, not a value on
            // the post.
            if (UserConfig.instance.sex == 0) {
                layoutSex.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_6691FF))
                helper.setImageResource(R.id.sexIv, R.mipmap.app_fjsl_icon_male)
                ViewUtil.setIcon(sexTv, R.mipmap.fjsl_ic_icon_boy)
            } else {
                layoutSex.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FF4E81))
                helper.setImageResource(R.id.sexIv, R.mipmap.app_fjsl_icon_female)
                ViewUtil.setIcon(sexTv, R.mipmap.fjsl_ic_icon_girl)
            }
            helper.setGone(R.id.tagIv, !item.x)
            val topicLayout = helper.getView<QMUIFloatLayout>(R.id.topicLayout)
            // Holders are recycled, so chips from the post bound earlier must be cleared before
            // new ones are added.
            topicLayout.removeAllViews()
            // The strip is visible when the location v is non-empty and does not contain "未知", or
            // when a3 holds at least one topic.
            val switchLayout = (
                item.v.isNotEmpty() && !item.v.contains("未知")
            ) || item.a3.isNullOrEmpty().not()
            ViewUtils.switchVisible(topicLayout, switchLayout)
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(24)
            )

            // 添加位置话题
            if (item.v.isNotEmpty() && item.v.contains("未知").not()
            ) {
                // The location chip goes first, with a location icon and no click handler.
                val topicView = LayoutInflater.from(context).inflate(
                    R.layout.fjsl_include_layout_dynamic_topic, null
                )
                val title = topicView.findViewById<RoundTextView>(R.id.topicTv)
                ViewUtil.setDrawableLeft(title, R.mipmap.app_fjsl_home_fra_location_icon_2, 0)
                title.text = item.v
                topicLayout.addView(topicView, params)
            }
            // Each topic in a3 gets its own chip, which opens that topic's details.
            item.a3?.forEach { dataItem ->
                val topicView = LayoutInflater.from(context)
                    .inflate(R.layout.fjsl_include_layout_dynamic_topic, null)
                val title = topicView.findViewById<RoundTextView>(R.id.topicTv)
                title.text = dataItem.b.textOrDefault()
                topicView.setOnClickListener { v: View -> openTopicDetails(dataItem, v) }
                topicLayout.addView(topicView, params)
            }
            val imageRecyclerView = helper.getView<RecyclerView>(R.id.imageRecyclerView)
            // The grid starts hidden. Only bindImageGrid with two or more images shows it again.
            ViewUtils.hide(imageRecyclerView)
            val coverLayout = helper.getView<FrameLayout>(R.id.contentLayout)
            ViewUtils.setRoundedCorners(coverLayout, 10f)
            // Type 2 takes the image path from d. Type 3 shows the play icon and uses the first
            // entry of g as a single cover.
            ViewUtils.switchVisible(
                coverLayout, item.b == 2 || item.b == 3
            )
            // Hides the cover, play icon and any other children left by the previous row, so each
            // path re-shows only what it needs.
            hideChildren(coverLayout)
            when (item.b) {
                2 -> bindImageGrid(coverLayout, imageRecyclerView, item)
                3 -> {
                    ViewUtils.show(coverLayout.findViewById<ImageView>(R.id.playIv))
                    bindSingleCover(coverLayout, item, UserConfig.instance.ossPath + item.g?.getOrNull(0))
                }
            }
        } else if (item is TopicSquareList) {
            // The strip holds the love story first, if present, and then at most 2 topics.
            // loveStoryLayout is always hidden here.
            val topicSquareTv = helper.getView<View>(R.id.topicSquareTv)
            topicSquareTv.setOnClickListener { v: View -> openTopicSquare(v) }
            val impressionItems: MutableList<MultiItemEntity> = ArrayList()
            helper.setGone(R.id.loveStoryLayout, true)
            val loveStory = item.b
            if (loveStory != null) {
                impressionItems.add(loveStory)
            }
            val topics = item.a
            if (topics != null) {
                impressionItems.addAll(topics.take(2))
            }
            // A new TopicAdapter and layout manager are made on every bind, and the container
            // height comes from the adapter's item height.
            val topicAdapter = TopicAdapter()
            val layoutParams = helper.getView<LinearLayout>(R.id.topicContainer).layoutParams
            layoutParams.height = topicAdapter.itemHeight.toInt()
            val recyclerView = helper.getView<RecyclerView>(R.id.topicListView)
            // Scrolling is turned off in both directions, so the horizontal list acts as a fixed
            // row of its few items.
            recyclerView.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL , false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerView.adapter = topicAdapter
            topicAdapter.setList(impressionItems)
            topicAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                onTopicListItemClick(
                    topicAdapter, adapter, view, position
                )
            }
        } else if (item is DynamicItemEmpty) {
            val placeholderView = helper.getView<PlaceholderView>(R.id.mPlaceholderView)
            // The empty row only switches its placeholder to the empty state and has no data to
            // bind.
            placeholderView.showEmpty()
        }
    }

    /**
     * The reminder dialog is placed using the screen y coordinate of the time view.
     */
    private fun showTvRemindFromView(
        tvWallTimeParentLayout: View, v: View
    ) {
        val location = IntArray(2)
        tvWallTimeParentLayout.getLocationOnScreen(location)
        DialogUtil.showTvRemind(
            ActivityUtils.getTopActivity(), location[1]
        )
    }

    private fun openTopicDetails(dataItem: TopicSquareData, v: View) {
        MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), dataItem)
    }

    private fun openTopicSquare(v: View) {
        MFGT.gotoTopicSquareAt(ActivityUtils.getTopActivity())
    }

    /**
     * The tapped entry decides where to go: a topic opens topic details, and a love story opens
     * its url with "&channel=fjsl" appended.
     */
    private fun onTopicListItemClick(
        topicAdapter: TopicAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        val item = topicAdapter.getItem(position)
        if (item is TopicSquareData) {
            MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), item)
        } else if (item is TopicLoveStory) {
            AppUtil2.openWebPageSimple(item.url + "&channel=fjsl", true)
        }
    }

    private fun hideChildren(coverLayout: FrameLayout) {
        for (i in 0 until coverLayout.childCount) {
            ViewUtils.hide(coverLayout.getChildAt(i))
        }
    }

    /**
     * Null or empty d returns with nothing shown. One image is shown as a single cover. Two or
     * more images hide the frame and fill the grid instead.
     */
    private fun bindImageGrid(
        layout: FrameLayout,
        recyclerView: RecyclerView,
        user: PersonaDynamicRespond
    ) {
        val imgList = user.d
        if (imgList.isNullOrEmpty()) {
            return
        }
        if (imgList.size == 1) {
            ViewUtils.show(layout.findViewById<ImageView>(R.id.coverIv))
            bindSingleCover(
                layout,
                user,
                UserConfig.instance.ossPath + imgList[0]
            )
            return
        }
        ViewUtils.hide(layout)
        ViewUtils.show(recyclerView)
        // Column count by image count: 2 or 4 give 2 columns; 3, 5, 6 or 9 give 3 columns; 7, 8 or
        // 10 and above give 4 columns.
        val spanCount = when (imgList.size) {
            2, 4 -> 2
            3, 5, 6, 9 -> 3
            else -> 4
        }
        val max = AutoSizeUtils.dp2px(context, 270f)
        val spacing = AutoSizeUtils.dp2px(context, 5f)
        // Example: if 270dp is 810px and 5dp is 15px, 3 columns give 810 / 3 − 15 = 255px square
        // cells.
        val itemSize = max / spanCount - spacing
        val adapter = CoverImageAdapter(itemSize)
        recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, spanCount)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        // 移除旧的 ItemDecoration（防止累积）
        for (i in 0 until recyclerView.itemDecorationCount) {
            recyclerView.removeItemDecorationAt(i)
        }
        // 添加间距装饰
        recyclerView.addItemDecoration(GridSpacingDecoration(spanCount, spacing))
        // Tapping an image opens details for this post alone. The tapped image index is passed as
        // the position, and more posts are not loaded.
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            openDynamicDetailsFromGrid(
                user,
                adapter,
                view,
                position
            )
        }
        adapter.setList(imgList)
    }

    /**
     * Builds a one-item list from the post, so the details screen cannot page to other posts.
     */
    private fun openDynamicDetailsFromGrid(
        user: PersonaDynamicRespond,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        AppLaunchHelper.launchDynamicDetails(
            respondList = listOf(user),
            respond = user,
            userId = user.p,
            position = position,
            needLoadMore = false
        )
    }

    /**
     * Sizes the frame from calculateImageSize. If either dimension comes back as 0, only the
     * height is set, to 270dp, and the width is left as it was. Any exception is printed, so a bad
     * size does not break the bind.
     */
    private fun bindSingleCover(
        frameLayout: FrameLayout,
        user: PersonaDynamicRespond,
        cover: String
    ) {
        try {
            val coverIv = frameLayout.findViewById<ImageView>(R.id.coverIv)
            ViewUtils.show(coverIv)
            coverIv.loadImage(cover)
            coverIv.setOnClickListener { v: View ->
                openDynamicDetailsFromCover(
                    user, v
                )
            }
            val size: IntArray = calculateImageSize(user)
            val imageParams = frameLayout.layoutParams
            if (size[0] == 0 || size[1] == 0) {
                imageParams.height = ViewUtils.dpToPx(270)
            } else {
                imageParams.width = size[0]
                imageParams.height = size[1]
            }
            frameLayout.layoutParams = imageParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A single cover always opens at position 0 of the one-post list.
     */
    private fun openDynamicDetailsFromCover(user: PersonaDynamicRespond, v: View) {
        AppLaunchHelper.launchDynamicDetails(
            respondList = listOf(user), respond = user, userId = user.p, position = 0, needLoadMore = false
        )
    }

    /**
     * Shows each relative path from d with ossPath prefixed, in a rounded square cell of side
     * itemSize computed by bindImageGrid.
     */
    inner class CoverImageAdapter(private val itemSize: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.fjsl_holder_item_dynamic_image
        ) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val cover = UserConfig.instance.ossPath + item
            val imageView = holder.getView<ImageView>(R.id.imageView)
            imageView.loadImage(cover, radius = 10f)
            val layoutParams = imageView.layoutParams
            // Width and height are only set when the view already has layout params.
            if (layoutParams != null) layoutParams.height = itemSize
            if (layoutParams != null) layoutParams.width = itemSize
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * Passes the post's two source dimensions z and a1 and a 270dp limit to computeMinSizedBounds.
     * bindSingleCover reads index 0 of the result as the width and index 1 as the height.
     */
    fun calculateImageSize(item: PersonaDynamicRespond): IntArray {
        val maxSize = AutoSizeUtils.dp2px(context, 270f).toFloat()
        return SettingsNavigator.computeMinSizedBounds(
            item.z.toFloat(),
            item.a1.toFloat(),
            maxSize
        )
    }
}
