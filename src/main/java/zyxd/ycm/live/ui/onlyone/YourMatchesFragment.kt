/*
 * Runs the single-match screen: a blurred avatar ring while idle, a spin after a rematch succeeds,
 * then a result panel with the partner, an animated score and a ranked report list. requestMatches
 * loads the state and shows either an existing result or the idle ring; onMatchAgain requests a
 * match, spins the ring and ends in showMatchResult; startMatching uploads an avatar and reloads.
 * The flags hasMatchResult and isMatching, shared by these paths, decide which ring animation runs
 * and which taps are refused. Pause, resume and visibility callbacks stop and restart the ring.
 */
package zyxd.ycm.live.ui.onlyone

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView

import app.util.None
import ext.DelayUtils
import app.util.Some
import app.media.ImageLoader
import ext.RefreshHelper
import log.StringUtils
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.OnlyOneMatchReportRsp
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.viewmodel.BaseVMFragment
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import model.MatchType

import recycler.LayoutManagerFactory

import app.audio.DialogManager
import java.util.ArrayList

import app.media.ViewUtil as ArrowIconHelper
import app.media.ImageOptions as DefaultImages
import zyxd.ycm.live.utils.ToastUtil
import app.chat2.ChatUiHelper

import jp.wasabeef.glide.transformations.BlurTransformation

import app.live.AvatarUploader
import com.jaltavel.baselibrary.callback.CallbackString

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.CircleLayout
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil

class YourMatchesFragment : BaseVMFragment<OnlyOneViewModel>() {

    /**
     * Backs mListView; initViews attaches it and showMatchResult fills it with rsp.report.
     */
    private val reportAdapter = ReportAdapter()
    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java
    /**
     * Latest response from requestMatches or onMatchAgain; while it is null, fillCircleAvatars
     * returns early and the headStatus checks match neither 0 nor 1.
     */
    private var matchResult: OnlyOneMatchRsp? = null
    /**
     * True while the result panel is showing; set by showMatchResult, cleared when a rematch
     * succeeds, and read by requestMatches, updateAnimationState and initViews.
     */
    private var hasMatchResult = false
    /**
     * True from a successful rematch until its spin block runs; startMatching refuses while it is
     * set and requestMatches leaves the ring alone.
     */
    private var isMatching = false

    /**
     * Rebuilds the ring from matchResult.userImg, optionally inserting one avatar; nothing is
     * cleared when matchResult or userImg is null.
     */
    private fun fillCircleAvatars(showListDefaultData: Boolean, avatar: String? = null) {
        val matchResult = matchResult ?: return
        matchResult.userImg?.let { headUrlList ->
            val avatarList = ArrayList<String>()
            this.matchResult?.userImg?.let { avatarList.addAll(it) }
            // the matched user's avatar is placed at slot 10 of the circle
            if (avatar != null) {
                // ArrayList.add at index 10 needs at least ten entries, else it throws
                // IndexOutOfBoundsException; with twelve urls the avatar becomes the eleventh view
                // and the last two shift one slot later.
                avatarList.add(10, avatar)
            }
            val layoutParams = ViewGroup.LayoutParams(
                ViewUtils.dp2px(49),
                ViewUtils.dp2px(49)
            )
            // Cleared first so repeated calls do not stack views on the ring.
            view?.findViewById<CircleLayout>(R.id.circleLayout)?.removeAllViews()

            // The idle ring is blurred through BlurTransformation(25, 1); the rematch spin passes
            // false and shows clear avatars.
            val opacityTransform: BlurTransformation? = if (showListDefaultData) BlurTransformation(25, 1) else null
            for (url in avatarList) {
                val imageView = ImageView(context)
                ImageLoader.loadCircle(imageView, url, DefaultImages.defaultAvatar(), ViewUtils.dp2px(1), Color.WHITE, opacityTransform)
                view?.findViewById<CircleLayout>(R.id.circleLayout)?.addView(imageView, layoutParams)
            }
        }
    }

    /**
     * Switches to the result panel and binds rsp: partner name and avatar, score animation, click
     * targets and report list.
     */
    private fun showMatchResult(rsp: OnlyOneMatchRsp) {
        hasMatchResult = true
        ViewUtils.hide(view?.findViewById<FrameLayout>(R.id.bottomLayout))
        ViewUtils.show(view?.findViewById<RoundLinearLayout>(R.id.resultBottomLayout))
        ViewUtils.show(view?.findViewById<ImageView>(R.id.matchingIv))
        ViewUtils.hide(view?.findViewById<RoundTextView>(R.id.matchingTv))
        // Takes the motion layout to its result state. onMatchAgain does the reverse with transitionToStart
        // before it animates.
        view?.findViewById<MotionLayout>(R.id.mMotionLayout)?.transitionToEnd()
        view?.findViewById<ImageView>(R.id.tipsIv)?.setImageResource(R.mipmap.fjsl_app_only_one_your_matches_result_img1)
        AppUtil.setNickName(rsp.targetUserName, view?.findViewById(R.id.rightNicknameTv), false, false, 7)
        val avatar = rsp.targetHeadImg
        ImageLoader.loadCircle(view?.findViewById(R.id.rightAvatarIv), avatar, DefaultImages.defaultAvatar(), ViewUtils.dp2px(3), Color.WHITE)

        // A score of "87.5" animates to 87.5; a null or non-numeric score becomes 0.
        val scoreText = rsp.score?.toFloatOrNull() ?: 0f
        animateScore(scoreText)
        // Listeners are replaced on each call so they carry this rsp rather than an earlier one.
        view?.findViewById<ImageView>(R.id.toChatIv)?.let { it.setOnClickListener(ToChatClickListener(it, 800, rsp)) }
        view?.findViewById<ImageView>(R.id.rightAvatarIv)?.let { it.setOnClickListener(OpenUserInfoClickListener(it, 800, rsp)) }
        reportAdapter.setList(rsp.report)
        ViewUtils.setTextSafely(view?.findViewById<RoundTextView>(R.id.lastTv), rsp.last)
    }

    /**
     * Pulses both heart views and counts scoreTv from 0 up to f over one second at a steady rate.
     */
    private fun animateScore(f: Float) {
        ChatUiHelper.startScaleAnimation(view?.findViewById<ImageView>(R.id.heartIv), 1.0F, 1.2F)
        ChatUiHelper.startScaleAnimation(view?.findViewById<LinearLayout>(R.id.heartLayout), 1.0F, 1.2F)
        val animator = ValueAnimator.ofFloat(0.0f, f)
        animator.duration = 1000
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            // One decimal is kept, so with f = 87.5 the text reads about "43.8" halfway through.
            ViewUtils.setTextSafely(view?.findViewById<TextView>(R.id.scoreTv), String.format("%.1f", value))
        }
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    /**
     * Loads url into avatarIv through ImageLoader.loadCircle, with the default avatar as fallback.
     */
    private fun loadAvatar(url: String?) {
        ImageLoader.loadCircle(
            view?.findViewById<ImageView>(R.id.avatarIv),
            url,
            DefaultImages.defaultAvatar(),
            ViewUtils.dp2px(3),
            ViewUtils.getColor(R.color.translucent_white_20)
        )
    }

    /**
     * Fetches the current state; each response replaces matchResult before anything below reads
     * it.
     */
    private fun requestMatches() {
        viewModel.loadMatchInfo(MatchType.YourMatches)
            .observe(this) { result ->
                matchResult = result.data as OnlyOneMatchRsp
                if (!hasMatchResult) {
                    // With no result showing, a non-empty report means a result already exists and
                    // it is shown at once; an empty or null report only sets the consume text.
                    if ( !(result.data as OnlyOneMatchRsp).report.isNullOrEmpty()) {
                        showMatchResult(result.data as OnlyOneMatchRsp)
                    } else {
                        ViewUtils.setTextSafely(view?.findViewById<TextView>(R.id.matchConsumeTv), matchResult?.todayAccostText)
                    }
                }else{
                    // While a result is showing only the consume text changes, so a reload from
                    // onResume does not rebind the panel.
                    ViewUtils.setTextSafely(view?.findViewById<TextView>(R.id.matchConsumeTv), matchResult?.todayAccostText)
                }
                // headStatus 0 shows both upload tips; onMatchAgain and startMatching also branch
                // on headStatus 0 and 1.
                val noSet = (result.data as OnlyOneMatchRsp).headStatus == 0
                ViewUtils.setVisible(view?.findViewById<RoundTextView>(R.id.uploadAvatarTipsTv), noSet)
                ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.uploadAvatarTipsTv2), noSet)
                // This restarts the idle ring on every response, even while a result panel is
                // showing, but not while a match spin is running.
                if (!isMatching) {
                    refreshCircleAnimation()
                }
            }
    }

    /**
     * Requests a rematch; while headStatus is 0 it opens the upload dialog instead.
     */
    internal fun onMatchAgain() {
        if (matchResult?.headStatus == 0) {
            showUploadAvatarDialog()
            return
        }
        // The loading dialog is hidden in the observer, and showError hides it too.
        showLoadingDialog()
        viewModel.matchAgain(MatchType.YourMatches)
            .observe(this) { result ->
                hideLoadingDialog()
                if (result.isSuccess()) {
                    // Flags flip before the spin so avatar taps are refused and requestMatches
                    // leaves the ring alone until the spin block runs.
                    hasMatchResult = false
                    isMatching = true
                    view?.findViewById<MotionLayout>(R.id.mMotionLayout)?.transitionToStart()

                    view?.findViewById<ImageView>(R.id.tipsIv)?.setImageResource(R.mipmap.fjsl_app_ic_your_matches_1)
                    ViewUtils.show(view?.findViewById<FrameLayout>(R.id.bottomLayout))
                    ViewUtils.hide(view?.findViewById<RoundLinearLayout>(R.id.resultBottomLayout))
                    ViewUtils.show(view?.findViewById<RoundTextView>(R.id.matchingTv))
                    ViewUtils.hide(view?.findViewById<TextView>(R.id.matchConsumeTv))
                    ViewUtils.hide(view?.findViewById<ImageView>(R.id.matchingIv))
                    val oneMatchRsp = result.data as OnlyOneMatchRsp
                    // The new partner's avatar goes into slot 10 of an unblurred ring for the
                    // spin.
                    fillCircleAvatars(false, oneMatchRsp.targetHeadImg)
                    // Read after matchConsumeTv is hidden but before its text is updated, so it
                    // checks the previous consume text for "金币".
                    val showSuccess = view?.findViewById<TextView>(R.id.matchConsumeTv)?.text.toString().contains("金币")

                    if (showSuccess) {
                        ToastUtil.show("消耗金币×1")
                    }
                    // isMatching is cleared only inside this block, so until it runs startMatching
                    // keeps answering with the busy toast.
                    view?.findViewById<CircleLayout>(R.id.circleLayout)?.startAnimation(3000, 0, AccelerateDecelerateInterpolator()) {
                        ViewUtils.setTextSafely(view?.findViewById<TextView>(R.id.matchConsumeTv), (result.data as OnlyOneMatchRsp).todayAccostText)
                        ToastUtil.show("搭讪消息已发送")
                        isMatching = false
                        showMatchResult(oneMatchRsp)
                    }
                } else {
                    // A failure leaves the current panel and flags unchanged and passes code and
                    // message to SettingUtil.dealWithError.
                    SettingUtil.dealWithError(result.code, 0, activity, result.msg)
                }
            }
    }

    /**
     * With a result showing it restarts the blurred idle ring; otherwise it resumes whatever ring
     * animation was paused.
     */
    private fun updateAnimationState() {
        val f = if (hasMatchResult) {
            Some(refreshCircleAnimation())
        } else {
            None
        }

        if (f is Some<*>) {
            f.data
        } else if (f == None) {
            view?.findViewById<CircleLayout>(R.id.circleLayout)?.resumeAnimation()
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Asks the user to upload an avatar; only callback value 2 continues into startMatching.
     */
    private fun showUploadAvatarDialog() {
        val dialogBean = DialogBean()
        dialogBean.setLayoutId(R.layout.fjsl_dialog_your_matches_upload_avatar)
        dialogBean.setConfirmId(R.id.dialogSure)
        dialogBean.setCancelId(R.id.dialogCancel)
        DialogManager.getInstance().showDialog(activity, dialogBean) {
            if (it == 2) {
                startMatching()
            }
        }

    }

    /**
     * Uploads a new avatar, refusing while a spin runs or while headStatus is 1.
     */
    internal fun startMatching() {
        if (isMatching) {
            RefreshHelper.showToast(this, "正在匹配中，请稍后")
            return
        }

        if (matchResult?.headStatus == 1) {
            RefreshHelper.showToast(this, "当前头像正在审核中，请耐心等待")
            return
        }
        AvatarUploader.uploadAvatar(CallbackString {
            // An empty result string leaves avatar, status and state as they were.
            if (!TextUtils.isEmpty(it)) {
                // Set locally so further taps get the headStatus 1 toast until the reload brings
                // the server's status.
                matchResult?.headStatus = 1
                // After 500 ms the new avatar is shown and the state reloaded; the delay handle
                // goes to addDisposable.
                addDisposable(DelayUtils.runDelayed(500) {
                    loadAvatar(it)
                    requestMatches()
                })
            }
        })
    }

    /**
     * Rebuilds the blurred ring and starts it with 30000 and -1, against 3000 and 0 for the
     * rematch spin.
     */
    fun refreshCircleAnimation() {
        fillCircleAvatars(true)
        view?.findViewById<CircleLayout>(R.id.circleLayout)?.startAnimation(30000, -1)
    }

    /**
     * Wires the avatar, bottom layout and again text to 800 ms debounced listeners and attaches
     * the report list; data arrives later through requestMatches in onResume.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        loadAvatar(CacheData.mAvatar)
        // The consume text shows only while no result is showing.
        ViewUtils.setVisible(this.view?.findViewById<TextView>(R.id.matchConsumeTv), !hasMatchResult)
        ArrowIconHelper.setTypeface(this.view?.findViewById<TextView>(R.id.scoreTv), "DINPro-Bold.otf")
        this.view?.findViewById<ImageView>(R.id.avatarIv)?.let { it.setOnClickListener(StartMatchClickListener(it, 800, this)) }
        this.view?.findViewById<FrameLayout>(R.id.bottomLayout)?.let { it.setOnClickListener(MatchAgainLayoutClickListener(it, 800, this)) }
        this.view?.findViewById<TextView>(R.id.matchingAgainTv)?.let { it.setOnClickListener(MatchAgainTextClickListener(it, 800, this)) }
        requireView().findViewById<RecyclerView>(R.id.mListView).layoutManager = LayoutManagerFactory.vertical(requireContext(), false)
        requireView().findViewById<RecyclerView>(R.id.mListView).adapter = reportAdapter
    }

    override fun onPause() {
        super.onPause()
        // Paused here and restarted by updateAnimationState in onResume.
        view?.findViewById<CircleLayout>(R.id.circleLayout)?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        updateAnimationState()
        // Animation state is restored before the reload, whose response may restart the ring
        // again.
        requestMatches()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The ring runs only when the fragment is both visible and resumed; becoming visible
        // before resume still pauses it.
        if (isVisibleToUser && isResumed()) {
            updateAnimationState()
        } else {
            view?.findViewById<CircleLayout>(R.id.circleLayout)?.pauseAnimation()
        }
    }

    /**
     * Only hides the loading dialog, so panels and flags stay as they were.
     */
    override fun showError(msg: String?) {
        hideLoadingDialog()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_only_one_your_matches
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds one report row: score with a percent sign, title, content, icon and a rank badge.
     */
    inner class ReportAdapter : BaseQuickAdapter<OnlyOneMatchReportRsp, BaseViewHolder>(R.layout.fjsl_holder_item_only_one_your_matches) {
        override fun convert(helper: BaseViewHolder, item: OnlyOneMatchReportRsp) {
            val scoreTv = helper.getView<TextView>(R.id.scoreTv)
            // A score of 92 renders "92%", with "%" passed to StringUtils.toSpannable along with
            // size 15 and white.
            ViewUtils.setTextSafely(scoreTv, StringUtils.toSpannable("${item.score}%", arrayOf("%"), size = 15, colorResId = R.color.white))
            ArrowIconHelper.setTypeface(scoreTv, "DINPro-Bold.otf")
            helper.setText(R.id.contentTv, item.content)

            val numIv1 = helper.getView<ImageView>(R.id.numIv1)
            ViewUtils.setTextSafely(helper.getView<TextView>(R.id.resultTv1), item.title)
            ImageLoader.load(helper.getView<ImageView>(R.id.iconIv), item.icon)
            // Only the first five rows get a rank badge. Later rows have the badge image cleared.
            when (helper.absoluteAdapterPosition) {
                0 -> {
                    numIv1.setImageResource(R.mipmap.fjsl_app_only_one_your_matches_result_img_num_1)

                }

                1 -> {
                    numIv1.setImageResource(R.mipmap.fjsl_app_only_one_your_matches_result_img_num_2)
                }

                2 -> {
                    numIv1.setImageResource(R.mipmap.fjsl_app_only_one_your_matches_result_img_num_3)
                }

                3 -> {
                    numIv1.setImageResource(R.mipmap.fjsl_app_only_one_your_matches_result_img_num_4)
                }

                4 -> {
                    numIv1.setImageResource(R.mipmap.fjsl_app_only_one_your_matches_result_img_num_5)
                }

                else -> {
                    // Cleared because holders are recycled and would otherwise keep a badge from
                    // an earlier row.
                    numIv1.setImageDrawable(null)
                }

            }
        }
    }
}
