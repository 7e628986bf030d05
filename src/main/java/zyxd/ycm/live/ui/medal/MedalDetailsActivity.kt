/*
 * Shows one medal's details in one of two modes. The "key_bundle_data" extra holds either a
 * personal medal with optional sub-medals (MedalItemResponse) or a medal type with levels
 * (MedalTypeVOList). Each bind method builds banner pages and matching thumbnails. The banner's
 * page listener writes the page index into progressAdapter.selectedPosition and calls
 * updateProgress, which refreshes the title, description, progress text and share button. The
 * share button screenshots the page and opens SendActivity, routes to a jump page, or sends an
 * invite. medalTypeMode, set in attachLayoutRes, picks the layout, the status bar colors and the
 * thumbnail styling.
 */
package zyxd.ycm.live.ui.medal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.request.ApiRequests
import banner.MedalBannerAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.youth.banner.Banner
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MedalInviteRequest
import com.jaltavel.baselibrary.bean.MedalLevelList
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.widget.round.RoundTextView
import log.StringUtils
import app.media.BannerPageListener
import app.media.ViewUtil
import app.util.hide
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.fitStatusBarHeight
import app.util.setTextSafely
import app.util.textOrDefault
import app.util.switchVisible
import app.audio.LayoutManagers
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.task.UserHelper
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MedalBannerImage
import zyxd.ycm.live.data.MedalItemResponse
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.utils.BusinessHelper

class MedalDetailsActivity : BaseSimpleActivity() {

    /**
     * Its selectedPosition holds the current page index, which share clicks and the invite request
     * read to pick a sub-medal or level.
     */
    private val progressAdapter = MedalProgressAdapter()
    /**
     * Set from the "key_medal_type" extra in attachLayoutRes and read later by
     * barForegroundColorIsBlack and MedalProgressAdapter.convert.
     */
    private var medalTypeMode: Boolean = false


    override fun initViews() {
        findViewById<View>(R.id.backIv).setOnClickListener { v -> onBackClick(v) }
        fitStatusBarHeight(findViewById<View>(R.id.stateBar))

        // "key_bundle_data" carries either a MedalItemResponse or a MedalTypeVOList
        val medalAdv: MedalItemResponse? =
            intent.extras?.getSerializable("key_bundle_data") as? MedalItemResponse
        // Both bind methods return at once on a null argument, so only the one whose type matches
        // the extra fills the screen.
        val medalType: MedalTypeVOList? =
            intent.extras?.getParcelable<MedalTypeVOList>("key_bundle_data")

        bindMedalDetail(medalAdv)
        bindMedalType(medalType)
    }


    /**
     * The share button is shown only when the page owner is the signed-in user; INVISIBLE keeps
     * its space in the layout.
     */
    private fun bindMedalDetail(medalAdv: MedalItemResponse?) {
        val updateStatusBtn = findViewById<TextView>(R.id.shareTv)
        medalAdv?.let {
            updateStatusBtn.visibility = if (isCurrentUserMedal()) View.VISIBLE else View.INVISIBLE

            findViewById<TextView>(R.id.contentTitleTv).setTextSafely(medalAdv.name)

            findViewById<TextView>(R.id.medalDescTv).setTextSafely(medalAdv.desc)

            // With an empty lightenTime and ownershipRatio 12 the text is just "12%的人拥有该勋章";
            // otherwise the light-up time and a separator come first.
            findViewById<TextView>(R.id.lightenStatusTv).setTextSafely(
                "${if (isEmptyOrNull(medalAdv.lightenTime)) "" else "${medalAdv.lightenTime}点亮 | "}${medalAdv.ownershipRatio}%的人拥有该勋章"
            )


            val images = mutableListOf<MedalBannerImage>()
            val progressImages = mutableListOf<String>()

            val subMedalList = medalAdv.subUserMedalList
            // With no sub-medals the medal itself is the only banner page and there are no
            // thumbnails. With three sub-medals there are three pages and three thumbnails, and
            // status 1 marks a page as lit.
            if (subMedalList == null || subMedalList.isEmpty()) {
                images += MedalBannerImage(
                    medalAdv.img.textOrDefault(),
                    medalAdv.status == 1
                )
            } else {
                subMedalList.forEach { subAdv ->
                    images += MedalBannerImage(
                        subAdv.img.textOrDefault(),
                        subAdv.status == 1
                    )
                    progressImages += subAdv.thumbImg.textOrDefault()
                }
            }

            // The parent's button binding is overridden by updateProgress(0) when a sub-medal
            // exists at index 0.
            bindItemShareButton(medalAdv)
            updateProgress(0)
            setupBanner(images, progressImages)
        }
    }

    /**
     * Same page and thumbnail building as bindMedalDetail, but from level icons and reduceIcon
     * thumbnails.
     */
    private fun bindMedalType(medalType: MedalTypeVOList?) {
        medalType?.let {


            findViewById<TextView>(R.id.contentTitleTv).setTextSafely(medalType.medalTypeName)


            val images = mutableListOf<MedalBannerImage>()
            val progressImages = mutableListOf<String>()


            val subMedalList = medalType.medalLevelList
            if (subMedalList == null || subMedalList.isEmpty()) {
                images += MedalBannerImage(
                    medalType.medalTypeIcon.textOrDefault(),
                    medalType.status == 1
                )
            } else {
                subMedalList?.forEach { subAdv ->
                    images += MedalBannerImage(
                        subAdv.icon.textOrDefault(),
                        subAdv.status == 1
                    )
                    progressImages += subAdv.reduceIcon.textOrDefault()
                }
            }

            updateProgress(0)
            setupBanner(images, progressImages)


            // Reads selectedPosition after setupBanner has run. When there are no levels,
            // getOrNull gives null and the button keeps its earlier binding.
            bindLevelShareButton(
                medalType.medalLevelList?.getOrNull(
                    progressAdapter.selectedPosition
                )
            )
        }

    }


    /**
     * 初始化 Banner
     */
    private fun setupBanner(
        images: List<MedalBannerImage>,
        progressImages: List<String>?
    ) {
        val adapter = MedalBannerAdapter(images)

        val medalBanner =
            findViewById<Banner<MedalBannerImage, MedalBannerAdapter>>(R.id.medalBanner)

        medalBanner.setBannerGalleryEffect(68, 20)
        medalBanner.setAdapter(adapter)
        // 监听页面切换，更新进度条高亮并刷新进度文本
        medalBanner.addOnPageChangeListener(object : BannerPageListener() {
            override fun onPageSelected(position: Int) {
                progressAdapter.selectedPosition = position
                // Redraws every thumbnail so both the old and the new selection update.
                progressAdapter.notifyItemRangeChanged(0, images.size)
                updateProgress(position)
            }
        })

        // The thumbnail strip is set up only for two or more items; a single item gets no strip
        // adapter.
        if (progressImages != null && progressImages.size > 1) {
            val progressRecyclerView = findViewById<RecyclerView>(R.id.progressListView).apply {
                // Without an item animator, the selection refresh redraws items without a change
                // animation.
                itemAnimator = null
                layoutManager = LayoutManagers.createHorizontalLayoutManager(this@MedalDetailsActivity)
            }
            progressRecyclerView.adapter = progressAdapter
            // A thumbnail tap only moves the banner; the selection itself is updated by the page
            // listener.
            progressAdapter.setOnItemClickListener { adapter, view, position ->
                selectBannerPage(medalBanner, adapter, view, position)
            }
            progressAdapter.setList(progressImages)
        }

        // "key_position" gives the starting page, 0 by default.
        val position = intent.getIntExtra("key_position", 0)
        medalBanner.setCurrentItem(position)
    }

    /**
     * Status 1 gives the show-off label; any other status gives the invite label. A null level
     * leaves the button's earlier label and listener unchanged.
     */
    private fun bindLevelShareButton(medalItem: MedalLevelList?) {
        if (medalItem == null) return
        val shareButton = findViewById<TextView>(R.id.shareTv)
        if (medalItem.status == 1) {
            shareButton.setTextSafely("炫耀一下")
        } else {
            shareButton.setTextSafely("邀请点亮")
        }
        shareButton?.setOnClickListener { view -> onLevelShareClick(medalItem, view) }
    }

    private fun selectBannerPage(
        banner: Banner<MedalBannerImage, MedalBannerAdapter>,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only the position is passed on; the listener then updates the thumbnails and texts.
        banner.setCurrentItem(position)
    }

    /**
     * 按位置刷新勋章信息与进度文字
     */
    private fun updateProgress(position: Int) {
        // Reads both extras again on every call, so one method serves both modes. At most one of
        // them is non-null.
        val progressTv = findViewById<TextView>(R.id.medalProgressTv)
        // The progress text is visible only for the signed-in user's own medal.
        progressTv.switchVisible(isCurrentUserMedal())
        var currentMedalAdv: MedalItemResponse? = null
        currentMedalAdv = intent.extras?.getSerializable("key_bundle_data") as? MedalItemResponse
        val currentMedalType: MedalTypeVOList? =
            intent.extras?.getParcelable<MedalTypeVOList>("key_bundle_data")

        currentMedalAdv?.let {
            val subMedalList = it.subUserMedalList
            val subMedalAdv = subMedalList?.getOrNull(position)
            if (subMedalAdv != null) {
                bindItemShareButton(subMedalAdv)
                findViewById<TextView>(R.id.contentTitleTv).setTextSafely(subMedalAdv.name)
                findViewById<TextView>(R.id.medalDescTv).setTextSafely(subMedalAdv.desc)
                // With currentSchedule 3 and totalSchedule 5 this shows "完成进度（3/5）".
                progressTv.setTextSafely(
                    "完成进度（${subMedalAdv.currentSchedule}/${subMedalAdv.totalSchedule}）"
                )
            } else {
                // Without a sub-medal at this position, the parent's progress and light-up line
                // are shown instead.
                progressTv.setTextSafely("完成进度（${it.currentSchedule}/${it.totalSchedule}）")
                findViewById<TextView>(R.id.lightenStatusTv).setTextSafely(
                    "${if (isEmptyOrNull(it.lightenTime)) "" else "${it.lightenTime}点亮 | "}${it.ownershipRatio}%的人拥有该勋章"
                )
            }
        }


        val medalItem =
            currentMedalType?.medalLevelList?.getOrNull(position)
        if (medalItem != null) {

            bindLevelShareButton(medalItem)

            findViewById<TextView>(R.id.contentTitleTv).setTextSafely(medalItem.medalName)
            findViewById<TextView>(R.id.medalDescTv).setTextSafely(medalItem.desc)
            // In level mode the progress line shows the achievement gain, e.g. achieveAdd 20 gives
            // "成就值+20", and speed fills the status line.
            progressTv.setTextSafely("成就值+${medalItem.achieveAdd}")
            findViewById<TextView>(R.id.lightenStatusTv).setTextSafely(medalItem.speed)
        } else {
            currentMedalType?.let {
                findViewById<TextView>(R.id.lightenStatusTv).setTextSafely(it.speed)
            }
        }
    }


    private fun bindItemShareButton(medalItem: MedalItemResponse?) {
        if (medalItem == null) return
        val shareButton = findViewById<TextView>(R.id.shareTv)
        shareButton.visibility = if (isCurrentUserMedal()) View.VISIBLE else View.INVISIBLE
        if (medalItem.status == 1) {
            shareButton.setTextSafely("炫耀一下")
        } else {
            shareButton.setTextSafely("去点亮")
            if (medalItem.jumpPage < 0) {
                shareButton.hide()
            }
        }
        shareButton?.setOnClickListener { view -> onItemShareClick(medalItem, view) }
    }

    private fun onItemShareClick(medalItem: MedalItemResponse, v: View) {
        val subMedalList = medalItem.subUserMedalList
        // For a medal with sub-medals, the click acts on the sub-medal at selectedPosition, not on
        // the one bound, and does nothing if that index is out of range.
        val medalItem =
            if (subMedalList == null || subMedalList.isEmpty()) medalItem else subMedalList.getOrNull(
                progressAdapter.selectedPosition
            ) ?: return
        if (medalItem.status == 1) {
            shareMedalImage(
                BusinessHelper.getMedalShareContent(
                    medalItem.name,
                    medalItem.ownershipRatio
                )
            )
        } else {
            // Routes using the medal's jumpPage and url, then closes this screen.
            AppRouter.handleAction(medalItem.jumpPage, medalItem.url)
            finish()
        }
    }

    private fun onLevelShareClick(medalItem: MedalLevelList, v: View) {
        if (medalItem.status == 1) {
            // The show-off text is built from the level name and the "key_user_name" extra.
            val displayName: String? = intent.getStringExtra("key_user_name")
            shareMedalImage(BusinessHelper.getMedalShareContentChat(medalItem.medalName, displayName))
        } else {
            // Returns early when StringUtils.checkClickInterval(1000) is false, which keeps
            // repeated taps from sending repeated invites.
            if (!StringUtils.checkClickInterval(1000)) return
            requestMedalInvite()
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Sends the page owner's id from "key_user_id", the signed-in id from CacheData, and the type
     * and level of the selected level. Any missing value defaults to 0.
     */
    private fun requestMedalInvite() {
        val userId = intent.getLongExtra("key_user_id", 0L)
        val medalType = intent.extras?.getParcelable<MedalTypeVOList>("key_bundle_data")?.medalType ?: 0
        val medalLevel = intent.extras?.getParcelable<MedalTypeVOList>("key_bundle_data")?.medalLevelList?.getOrNull(progressAdapter.selectedPosition)?.level ?: 0
        addDisposable(ApiRequests.inviteIntimacyMedal(
            MedalInviteRequest(userId, CacheData.mUserId, medalType, medalLevel)
        ) { code -> onInviteResult(code) })
    }

    private fun onInviteResult(code: Int) {
        ChatUiHelper.finishNonChatActivities()
    }

    override fun attachLayoutRes(): Int {
        // A missing "key_medal_type" extra means the plain layout.
        this.medalTypeMode = intent.extras?.getBoolean("key_medal_type", false) ?: false
        return if (this.medalTypeMode) {
            R.layout.fjsl_activity_medal_details_we
        } else {
            R.layout.fjsl_activity_medal_details
        }
    }

    /**
     * Type mode asks for dark status bar icons.
     */
    override fun barForegroundColorIsBlack(): Boolean {
        return this.medalTypeMode
    }

    /**
     * A missing "key_user_id" is read as 0 before the check.
     */
    private fun isCurrentUserMedal(): Boolean {
        val userId = intent.getLongExtra("key_user_id", 0L)
        return UserHelper.isCurrentUser(userId)
    }

    /**
     * 分享勋章图片
     */
    private fun shareMedalImage(content: String) {
        // Captures the content view, saves the image, and only on success opens SendActivity with
        // the text and local path. A failed capture or save does nothing.
        val bitmap = BusinessHelper.shotView(ViewUtil.getContentView(this))
        if (bitmap != null) {
            BusinessHelper.saveBitmap(bitmap) { localPath, success ->
                if (success) {
                    val bundle = Bundle().apply {
                        putString("key_content", content)
                        putString("key_image", localPath)
                    }
                    ActivityUtils.startActivity(bundle, SendActivity::class.java)
                }
            }
        }
    }

    /**
     * Thumbnail strip adapter. Each row shows its image, a selection mark when it is selected, and
     * a connector line that is hidden on the last row.
     */
    inner class MedalProgressAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_medal_progress) {
        var selectedPosition: Int = 0
        override fun convert(holder: BaseViewHolder, item: String) {
            // With 3 items and selectedPosition 1, item 1 shows the mark and item 2 hides its
            // rightLine.
            val isSelected = holder.absoluteAdapterPosition == selectedPosition
            val isLast: Boolean = holder.absoluteAdapterPosition == data.size - 1
            holder.setGone(R.id.medalSelectIv, !isSelected)
            holder.setGone(R.id.rightLine, isLast)
            val icon = holder.getView<ImageView>(R.id.iconIv)
            icon.loadImage(item)

            val selectImage =
                if (medalTypeMode) R.mipmap.app_fjsl_ic_medal_select2 else R.mipmap.app_fjsl_ic_medal_select
            // The two colors depend on the mode: transparent and orange in type mode, transparent
            // and grey otherwise.
            holder.getView<RoundTextView>(R.id.rightLine).delegate.setBackgroundColors(if (medalTypeMode) intArrayOf(getColor(R.color.transparent), getColor(R.color.color_FFA94D)) else intArrayOf(getColor(R.color.transparent), getColor(R.color.color_7D7D7D)))
            holder.setImageResource(R.id.medalSelectIv, selectImage)
        }
    }

}
