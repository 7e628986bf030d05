/*
 * Shows a bottom-sheet dialog with a target user's intimacy data: a head view, a level progress
 * bar over a horizontal awards row, and a task list. A caller sets the target id and listener,
 * passes an IntimacyBean through bind, then calls showWithGuidance. onContentReady looks up the
 * views, wires the clicks and binds whatever bean is stored at that moment. bind runs
 * onContentReady again once the views exist, so new data can replace what is on screen. levelIndex
 * and countSlots turn the bean's config list into slot counts for the progress bar.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat.holder.SweetSpaceAwardAdapter
import app.chat.holder.SweetSpaceTaskAdapter
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.chat4.ImRequestManager
import app.media.Analytics
import app.media.UserConfig
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import app.util.buildHighlightedText
import app.util.loadImage
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.bean.IntimacyTask
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.FSweetSpaceHeadView

class SweetSpaceDialog(private val activity: AppCompatActivity) :
    BaseDialog(activity) {
    /**
     * Becomes true at the first onContentReady. bind uses it to choose between rebinding now and
     * leaving the stored data for the first layout.
     */
    private var viewReady: Boolean = false
    /**
     * Passed to the head view's bindData together with the bean.
     */
    private var spaceLevel: Int = 0
    private var intimacy: IntimacyBean? = null
    /**
     * Sent with the memorial wall request and with the task reward request. It stays 0 until
     * setTargetUserId is called.
     */
    private var targetUserId: Long = 0
    private var headView: FSweetSpaceHeadView? = null
    /**
     * Handed to the head view during binding, so it reaches the head view only if it is set before
     * the next onContentReady.
     */
    private var spaceListener: OnSpaceListener? = null
    private val awardAdapter = SweetSpaceAwardAdapter()
    private val taskAdapter = SweetSpaceTaskAdapter()

    interface OnSpaceListener {
        fun onSpaceClosed()
    }

    fun setOnSpaceListener(onSpaceListener: OnSpaceListener) {
        spaceListener = onSpaceListener
    }

    fun setTargetUserId(userId: Long) {
        targetUserId = userId
    }

    /**
     * The dialog opens only when the bean exists and its level is above 0. The guide check below
     * does not depend on that.
     */
    fun showWithGuidance() {
        if (intimacy != null && intimacy!!.intimacyLevel > 0) {
            show()
        }
        // The guide needs bean status 1 and a nested user whose status is 0. A null user leaves
        // isPush false.
        if (intimacy?.status == 1) {
            var isPush = false
            intimacy?.user?.let {
                isPush = it.status == 0
            }
            if (isPush) {
                // The flag is stored before the guide is shown, so the guide appears at most once
                // while UserConfig keeps it true.
                if (!UserConfig.guidanceDialog) {
                    UserConfig.guidanceDialog = true
                    val dialog = IntimacyGuideDialog(activity, intimacy)
                    // Tapping the guide closes it and plays the head view animation. Because of
                    // headView?, nothing plays if the content has not been laid out.
                    dialog.setOnSpaceClickListener {
                        dialog.dismiss()
                        headView?.playTimedSvga()
                    }
                    dialog.show()
                }
            }
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override val layoutId: Int get() {
        return R.layout.fjsl_dialog_sweet_space
    }

    override val isBottomSheet: Boolean get() {
        return true
    }

    /**
     * This can run more than once, because bind calls it again. Each run looks up the views again,
     * sets their click listeners again and rebinds them from the current intimacy and spaceLevel.
     */
    override fun onContentReady() {
        super.onContentReady()
        viewReady = true

        // Initialize components
        val intimacyIconIv = findViewById<ImageView>(R.id.intimacyIconIv)
        val intimacyTopLayout = findViewById<View>(R.id.intimacyTopLayout)
        val sweetSpaceOnLayout = findViewById<View>(R.id.sweetSpaceOnView)
        val lockLayout = findViewById<View>(R.id.lockLayout)
        val backgroundOff = findViewById<View>(R.id.backgroundOff)
        val backgroundOn = findViewById<View>(R.id.backgroundOn)
        headView = findViewById(R.id.headView)
        val intimacyValueTv = findViewById<TextView>(R.id.intimacyValueTv)
        val intimacyLvUpTv = findViewById<TextView>(R.id.intimacyLvUpTv)
        val intimacyLvTv = findViewById<TextView>(R.id.intimacyLvTv)
        val mScrollView = findViewById<NestedScrollView>(R.id.mScrollView)
        val mHorizontalScrollView = findViewById<HorizontalScrollView>(R.id.mHorizontalScrollView)
        val memorialWallIv = findViewById<View>(R.id.memorialWallIv)
        // Sends request 62 with the target user id. UserConfig.wallSpace decides whether the icon
        // is visible.
        ViewUtils.setClickListener(memorialWallIv) {
            // Handle memorial wall click
            ImRequestManager.sendRequestInternal(62, targetUserId)
        }
        ViewUtils.switchVisible(memorialWallIv, UserConfig.wallSpace)
        val awardList = findViewById<RecyclerView>(R.id.awardList)
        val sweetTaskList = findViewById<RecyclerView>(R.id.sweetTaskList)
        val awardProgressBar = findViewById<ProgressBar>(R.id.awardProgressBar)

        // Set up click listeners
        findViewById<View?>(R.id.backIv)?.setOnClickListener { this.dismiss() }
        findViewById<View?>(R.id.topLayout)?.setOnClickListener { this.dismiss() }
        findViewById<View?>(R.id.backIv2)?.setOnClickListener { this.dismiss() }
        findViewById<View>(R.id.sweetSpaceOnView)?.setOnClickListener { this.dismiss() }

        // The lock area and both rule icons send the same request with the bean's h5Url, which is
        // null when no bean is bound.
        findViewById<View>(R.id.lockLayout).setOnClickListener { openLockRule() }
        findViewById<View>(R.id.spaceRuleIv).setOnClickListener { openSpaceRule() }
        findViewById<View>(R.id.spaceRuleIv2).setOnClickListener { openSpaceRule() }

        // Set up RecyclerViews
        awardList.layoutManager =
            LayoutManagers.createHorizontalLayoutManager(context)
        // Nested scrolling is turned off so this row does not take nested scroll events meant for
        // the enclosing scroll views.
        awardList.isNestedScrollingEnabled = false
        awardList.adapter = awardAdapter

        sweetTaskList.layoutManager =
            LayoutManagers.createVerticalLayoutManager(context)
        sweetTaskList.adapter = taskAdapter

        taskAdapter.addChildClickViewIds(R.id.taskButtonTv)
        // For a task with status 0, jumpType 3 closes the dialog and dispatches action 37, 2 only
        // closes it, and 1 scrolls the page to the top; other values do nothing. Status 2 sends a
        // request with the target and task id, and its callback sets the status to 1 and redraws
        // that row. Any other status does nothing.
        taskAdapter.setOnItemChildClickListener { _, view, position ->
            val task = taskAdapter.getItem(position) as IntimacyTask
            if (view.id == R.id.taskButtonTv) {
                if (task.status == 0) {
                    when (task.jumpType) {
                        3 -> {
                            this@SweetSpaceDialog.dismiss()
                            AppRouter.dispatchAction(37)
                        }

                        2 -> this@SweetSpaceDialog.dismiss()
                        1 -> mScrollView?.fullScroll(View.FOCUS_UP)
                    }
                } else if (task.status == 2) {
                    RequestManagerNew.sendMissedCallSysMsg(
                        targetUserId,
                        task.id
                    ) { _, _ ->
                        task.status = 1
                        taskAdapter.notifyItemChanged(position)
                    }
                }
            }
        }

        // Bind data
        intimacy?.let { data ->
            val isFinish = data.intimacyLevel >= 4
            headView?.bindData(data, spaceLevel)
            headView?.setOnSpaceListener(spaceListener)
            ViewUtils.switchVisible(backgroundOn, isFinish)
            ViewUtils.switchVisible(backgroundOff, isFinish.not())
            ViewUtils.switchVisible(lockLayout, isFinish.not())
            ViewUtils.switchVisible(intimacyTopLayout, isFinish.not())
            ViewUtils.switchVisible(sweetSpaceOnLayout, isFinish)
            if (isFinish.not()) {
                sweetTaskList.alpha = 0.3f
            } else {
                sweetTaskList.alpha = 1f
            }

            // Set text values
            intimacyValueTv?.let { ViewUtils.setTextSafely(it, "${data.intimacy}℃") }
            intimacyLvTv?.let { ViewUtils.setTextSafely(it, "亲密等级Lv.${data.intimacyLevel}") }

            // A nextIntimacy of 0 is treated as the top level and gets fixed text. Otherwise the
            // text includes the remaining amount, and the number with its ℃ unit is bold in
            // main_color2.
            if (data.nextIntimacy == 0L) {
                intimacyLvUpTv?.let { ViewUtils.setTextSafely(it, "满级达成") }
            } else {
                val lvUpText = "差${data.nextIntimacy}℃升级"
                val spannableString = lvUpText.buildHighlightedText(
                    arrayOf("${data.nextIntimacy}℃"),
                    color = R.color.main_color2,
                    bold = true
                )
                intimacyLvUpTv?.let { ViewUtils.setTextSafely(it, spannableString) }
            }

            awardAdapter.setLevel(data.intimacyLevel)
            awardAdapter.setList(data.intimacyConfigList)
            taskAdapter.setList(data.taskList)

            // Configure progress bar
            val oneProgress = 100
            val lv = levelIndex()
            val total = lv * oneProgress
            val progress = ChatUiHelper.getIntimacyProgress(data)
            // The icon is chosen from the progress divided by 10 and rounded, and from whether the
            // top level has been reached.
            val imgRes = ChatUiHelper.getIntimacyIcon(Math.round(progress / 10), data.nextIntimacy == 0L)
            intimacyIconIv.loadImage(imgRes)
            val cntLv = countSlots() * oneProgress
            awardProgressBar?.max = cntLv
            awardProgressBar?.progress = (total + progress).toInt()
            // The bar is 85dp per slot, so four slots make it 340dp wide and the bar lines up with
            // the award row.
            val widthPerLevel = ViewUtils.dpToPx(85)
            var pbLp = awardProgressBar?.layoutParams as? RelativeLayout.LayoutParams
            pbLp?.width = countSlots() * widthPerLevel
            awardProgressBar?.layoutParams = pbLp

            // Scroll to current level
            val offsetLevel = widthPerLevel * data.intimacyLevel
            mHorizontalScrollView?.smoothScrollTo(offsetLevel, 0)
        }
    }

    /**
     * Adds up slots per config, counting the equity list size with a minimum of 1, through the
     * config whose level matches the current level. It returns that level's last slot index. It
     * returns 0 when no config matches or no bean is bound.
     */
    private fun levelIndex(): Int {
        var cnt = 0
        intimacy?.intimacyConfigList?.forEach {
            cnt += ((it.levelEquityList?.size ?: 0).let { size ->
                if (size < 2) 1 else size
            })
            if (it.level == intimacy?.intimacyLevel)
                return cnt - 1
        }
        return 0
    }

    /**
     * Returns the total slots across all configs minus one, using the same sizing as levelIndex.
     * It returns 0 when no bean is bound.
     */
    private fun countSlots(): Int {
        var cnt = 0
        intimacy?.intimacyConfigList?.forEach {
            cnt += ((it.levelEquityList?.size ?: 0).let { size ->
                if (size < 2) 1 else size
            })
        }
        return if (intimacy == null) 0 else cnt - 1
    }

    private fun openSpaceRule() {
        ImRequestManager.sendRequestInternal(52, 1, intimacy?.h5Url)
    }

    private fun openLockRule() {
        ImRequestManager.sendRequestInternal(52, 1, intimacy?.h5Url)
    }

    /**
     * Records the analytics event each time the dialog is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.trackEventWithUserInfo("click_Intimate_InMsgPage")
    }

    /**
     * The level only lives for the head view's next binding: it is cleared right after a rebind of
     * a laid-out dialog, and kept for the first onContentReady when the view is not ready yet.
     */
    fun bind(data: IntimacyBean?, level: Int) {
        spaceLevel = level
        intimacy = data

        // The bean is kept whether or not the views are ready. If they are not ready yet, the
        // first onContentReady binds it.
        if (viewReady) {
            onContentReady()
            spaceLevel = 0
        }
    }
}
