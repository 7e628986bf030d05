/*
 * Binds the home feed list: a head item with banners and a TV-wall broadcast, online user cards,
 * and inset banners, choosing the binding by each item's Kotlin type. setItems rebuilds the data
 * with the shared headItem always first. refreshHead relies on that order to drop the head,
 * shuffle only the user entries among their own slots, and rebuild. While user cards bind, each
 * multiple of ten past the last position reached asks the preload callback for more data. Each
 * card gets a nested horizontal MediaAdapter showing at most three thumbnails drawn from the
 * user's voice clip, dynamics and tags.
 */
package app.home2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.main.starbuy.AdapterItemCallback
import app.media.NetworkChecker
import app.media.UserConfig
import app.media.ViewUtil
import app.media.AppLog.logFlow
import app.media.playSvga
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.setTextSafely
import app.util.switchVisible
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.HomeUserMediaBean
import com.jaltavel.baselibrary.bean.MainItemBanner
import com.jaltavel.baselibrary.bean.MainItemHead
import com.jaltavel.baselibrary.bean.OnlineUserInfo
import com.jaltavel.baselibrary.widget.AvatarView
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.view.HeartLikeView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil

/**
 * Every user card's HeartLikeView is given this same listener.
 */
class HomeUserAdapter(private val listener: HeartLikeView.PlayListener) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    private var preloadListener: AdapterItemCallback? = null

    /**
     * Highest position that has triggered a preload. It starts at 0, so position 0 never triggers.
     * It is raised even when the network check fails, so that position is not retried.
     */
    var refreshPosition = 0

    /**
     * Layout per item type: 1 is the user card, 2 the head banner and 3 the inset banner; each
     * entity's itemType selects one.
     */
    init {
        addItemType(1, R.layout.fjsl_holder_item_main_user)
        addItemType(2, R.layout.fjsl_include_main_head_banner)
        addItemType(3, R.layout.include_main_inset_banner)
    }

    /**
     * Read only while binding, so a change takes effect on the next rebind of head or banner rows.
     */
    var bannerVisible = true

    /**
     * A single head instance is reused by every setItems call; update its fields and rebind to
     * refresh the head.
     */
    val headItem: MainItemHead = MainItemHead()

    /**
     * Measures the tapped view's on-screen y coordinate and passes it, together with the current
     * top activity, to showTvRemind.
     */
    private fun onTvWallTimeClick(view: View) {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val y = location[1]
        DialogUtil.showTvRemind(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), y)
    }

    /**
     * Forwards every touch on the nested media list to the card's itemView. When that call returns
     * true, the media list's own touch handling is skipped.
     */
    private fun onMediaTouch(holder: BaseViewHolder, view: View, motionEvent: MotionEvent): Boolean {
        return holder.itemView.onTouchEvent(motionEvent)
    }

    /**
     * Collects at most four entries in priority order: the voice clip as type 3, then dynamics
     * with a count of at least 2 using that count as the type, then tags as type 2. For example, a
     * voice clip, two qualifying dynamics and three tags give the voice clip, both dynamics and
     * the first tag.
     */
    private fun buildMediaList(onLineUser: OnlineUserInfo): List<HomeUserMediaBean> {
        val mediaList = ArrayList<HomeUserMediaBean>()
        if (onLineUser.voiceUrl.isNotEmptyOrNull()) {
            mediaList.add(HomeUserMediaBean(3, AppUtil.getUrlPath(onLineUser.voiceUrl)))
        }

        // 取动态视频或图片
        if (!onLineUser.dynamics.isNullOrEmpty()) {
            onLineUser.dynamics?.forEach {
                val url = AppUtil.getUrlPath(it.content)
                // Dynamics with a count below 2 are skipped, and the size check stops adding once
                // four entries exist.
                if (it.count >= 2 && mediaList.size < 4) {
                    mediaList.add(HomeUserMediaBean(it.count, url))
                }
            }
        }

        // 取图片
        if (!onLineUser.tags.isNullOrEmpty()) onLineUser.tags?.forEach {
            val url = AppUtil.getUrlPath(it)
            if (mediaList.size < 4)
                mediaList.add(HomeUserMediaBean(2, url))
        }
        return mediaList
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        convertItem(holder, item)
    }

    @SuppressLint("ClickableViewAccessibility")
    protected fun convertItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // absoluteAdapterPosition counts the head item, which setItems keeps at position 0.
        val position = holder.absoluteAdapterPosition
        when (item) {

        is MainItemHead -> {
            val bannerPanel = holder.getView<BannerPanel>(R.id.homeBanner)
            // The banner shows only when its list is non-empty and bannerVisible is true.
            // setupBanner still runs on any non-null list, even when the banner is hidden.
            bannerPanel.switchVisible(!item.bannerList.isNullOrEmpty() && bannerVisible)
            item.bannerList?.let{
                bannerPanel.setupBanner(it)
            }

            // The TV-wall block is shown only when currentTvWallData is present, and its views are
            // filled only in that case.
            holder.getView<View>(R.id.tvWallContentLayout).switchVisible(item.currentTvWallData != null)
            item.currentTvWallData?.let {
                holder.getView<ImageView>(R.id.userAvatarIv).loadImage(it.icon1, 3f)
                holder.getView<TextView>(R.id.homeFraUserTvWallSender).text = AppUtil.subStringEnd(it.s1, 6)
                holder.getView<TextView>(R.id.homeFraUserTvWallReceiver).text = AppUtil.subStringEnd(it.s3, 6)
                holder.getView<TextView>(R.id.homeFraUserTvWallSenderDesc).text = it.s2
                holder.getView<TextView>(R.id.homeFraUserTvWallGiftName).text = it.s4
                holder.getView<ImageView>(R.id.homeFraUserTvWallGiftIcon).loadImage(it.icon2, placeholder = R.mipmap.fjsl_lib_iv_bg_gift)
                holder.getView<TextView>(R.id.homeFraUserTvWallGiftNum).setTextSafely("x${it.num}")
                // The countdown label is hidden when showProgress is 0; otherwise it shows the
                // value with an s suffix, so 15 becomes 15s.
                holder.getView<View>(R.id.homeFraUserTvWallTime).switchVisible(it.showProgress != 0)
                holder.getView<TextView>(R.id.homeFraUserTvWallTime).text = "${it.showProgress}s"
                holder.getView<View>(R.id.homeFraUserTvWallTimeParent).setOnClickListener { view ->
                    onTvWallTimeClick(view)
                }
                // The SVGA animation is started again on each bind that has TV-wall data.
                holder.getView<SVGAImageView>(R.id.svgaImageView).playSvga("home_fra_tv_wall_2.svga")
            }
        }

        is OnlineUserInfo -> {
            // 每滑过 10 项触发一次预加载
            if (position % 10 == 0 && position > refreshPosition) {
                // Positions 10, 20 and 30 trigger in turn as the list scrolls down. Scrolling back
                // to 10 after 20 does nothing, because 10 is not above refreshPosition. The
                // callback fires only when one is set and the network check passes.
                refreshPosition = position
                logFlow("开始自动刷新：$refreshPosition")

                if (NetworkChecker.isNetworkOk())
                    preloadListener?.onPreload()
            }
            val nameTv = holder.getView<ConstraintLayout>(R.id.contentLayout)

            val identityIv = holder.getView<AvatarView>(R.id.avatarIv)
            identityIv.setAvatar(item.avatar, item.userCoverIcon)

            val nicknameTv = holder.getView<TextView>(R.id.nicknameTv)
            // Level 1 users pass an extra argument of 8 to setNickName; the same level also
            // decides the attestation tag below.
            if (item.level == 1) {
                AppUtil.setNickName(item.nickname, nicknameTv, item.vip, item.muted, 8)
            } else {
                AppUtil.setNickName(item.nickname, nicknameTv, item.vip, item.muted)
            }

            // 性别
            ViewUtil.setTextDrawable(holder.getView<TextView>(R.id.sexTv),
                if (item.sex == 1) {
                    R.mipmap.fjsl_ic_icon_boy
                } else {
                    R.mipmap.fjsl_ic_icon_girl
                })
            // The age follows a dot in the same label that carries the sex icon: sex 1 picks the
            // boy icon, and any other value picks the girl icon.
            holder.setText(R.id.sexTv, "·${item.age}")

            // 设置点赞
            holder.getView<HeartLikeView>(R.id.likeView)?.let { likeView ->
                likeView.setOnPlayListener(listener)
                // The listener and like mode are set again on each bind, because holders are
                // recycled between users.
                likeView.setLikeMode(item.accost)
            }

            // 是否在线
            holder.setGone(R.id.onlineIv, !item.signature.contains("在线"))
            // The online icon above shows only when signature contains 在线. Height is hidden for
            // zero or negative values, and job is hidden when empty.
            holder.setText(R.id.heightTv, "${item.height}cm")
            holder.setGone(R.id.heightTv, item.height <= 0)
            holder.setText(R.id.jobTv, item.job)
            holder.setGone(R.id.jobTv, item.job.isEmptyOrNull())
            // 个性签名
            holder.setText(R.id.signTv, item.location)
            // 是否认证
            holder.setGone(R.id.attestationTagIv, item.level != 1)

            // When media exists, the thumbnail list replaces signTv; otherwise signTv shows the
            // location and the list is hidden.
            val mediaList = buildMediaList(item)
            val hasMedia = mediaList.isNotEmpty()
            holder.setGone(R.id.mediaList, hasMedia.not())
            holder.setGone(R.id.signTv, hasMedia)
            if (hasMedia) {
                // A new MediaAdapter and layout manager are created on each bind, so nothing from
                // a previous user carries over into the nested list.
                val mediaAdapter = MediaAdapter()
                holder.getView<RecyclerView>(R.id.mediaList)?.let { mediaRv ->
                    mediaRv.isNestedScrollingEnabled  = false
                    mediaRv.layoutManager = LayoutManagers.createHorizontalLayoutManager(context)
                    mediaRv.setOnTouchListener { view, motionEvent -> onMediaTouch(holder, view, motionEvent) }
                    mediaRv.adapter = mediaAdapter
                    // buildMediaList allows four entries, but only the first three are shown; with
                    // four entries, indexes 0 to 2 are displayed.
                    if (mediaList.size > 3) {
                        val subList = mediaList.subList(0, 3)
                        mediaAdapter.setList(subList)
                    } else {
                        mediaAdapter.setList(mediaList)
                    }

                }
            }

            // UserConfig.sex 0 shows the card's city and any other value shows its intro, each
            // passed through subStringEnd with 4. An empty result hides the location row.
            val location: String = if (UserConfig.sex == 0) {
                AppUtil.subStringEnd(item.city, 4)
            } else {
                AppUtil.subStringEnd(item.intro, 4)
            }
            when {
                location.isNotEmpty() -> {
                    holder.setVisible(R.id.homeFraUserLocationParent, true)
                        .setText(R.id.homeFraUserLocationContent, location)
                }
                else -> {
                    holder.setVisible(R.id.homeFraUserLocationParent, false)
                }
            }
        }

        is MainItemBanner -> {
        // Inset banners follow the same visibility rule as the head banner.
        val bannerPanel = holder.getView<BannerPanel>(R.id.homeBanner)
            bannerPanel.switchVisible(!item.bannerList.isNullOrEmpty() && bannerVisible)
            item.bannerList?.let{
                bannerPanel.setupBanner(it)
            }
        }
        }
    }

    /**
     * Requires the head at index 0, which setItems guarantees. The head is dropped, the rest are
     * reordered so that only itemType 1 entries swap among themselves, and setItems puts the head
     * back first and redraws every row.
     */
    fun refreshHead() {
        val list = ArrayList<MultiItemEntity>()
        data.removeAt(0)
        list.addAll(data)
        setItems(list.filterList { it.itemType == 1 })
    }

    /**
     * Always clears the data and re-adds headItem first, so a null list leaves just the head;
     * notifyDataSetChanged then rebinds every row.
     */
    fun setItems(list: List<MultiItemEntity>?) {
        data.clear()
        data.add(headItem)
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Until this is called, preloads are skipped, because the callback is invoked through a
     * null-safe call.
     */
    fun setPreloadListener(preloadListener: AdapterItemCallback) {
        this.preloadListener = preloadListener
    }

    // 仅打乱满足条件的项，其余项保持原位
    fun List<MultiItemEntity>.filterList(filterCondition: (MultiItemEntity) -> Boolean ):
            List<MultiItemEntity> {
        // Worked example with itemType in brackets: A(1), B(3), C(1), D(1). The shuffled subset,
        // say D, A, C, is written back into the type-1 slots, giving D, B, A, C. Both passes use
        // the same predicate, so j never runs past filterList, provided the predicate gives the
        // same answer each time.
        val filterList: List<MultiItemEntity> = filter(filterCondition).shuffled()

        return toMutableList().also { list ->
            var j = 0
            for (i in list.indices) {
                if (filterCondition.invoke(list[i])) {
                    list[i] = filterList[j]
                    j++
                }
            }
        }
    }

    /**
     * Binds one thumbnail per media entry. videoIv stays visible only for type 3, which covers the
     * voice entry and any dynamic whose count is 3.
     */
    inner class MediaAdapter : BaseQuickAdapter<HomeUserMediaBean, BaseViewHolder>(R.layout.fjsl_holder_item_home_user_media) {
        override fun convert(holder: BaseViewHolder, item: HomeUserMediaBean) {
            convertMedia(holder, item)
        }

        protected fun convertMedia(holder: BaseViewHolder, item: HomeUserMediaBean) {
            holder.getView<ImageView>(R.id.avatarIv).loadImage(item.path, 4f)
            holder.setGone(R.id.videoIv, item.type != 3)
        }
    }
}
