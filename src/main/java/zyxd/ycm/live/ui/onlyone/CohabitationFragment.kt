/*
 * Runs a cohabitation matching page with three visual states. In the start state an avatar circle
 * spins and a match button shows. In the matching state the search is running. In the success
 * state the partner is shown. The view model's LiveData streams pick the state: request state and
 * cohabitationState switch the views, cohabitationResult restores an existing partner and fills
 * the image circle, and greeting carries the user's birthday text. Clicks go through debounced
 * listener classes that call the fragment's view model. Every view is looked up by id through
 * findView at the moment it is needed, and the step is skipped when no view exists.
 */
package zyxd.ycm.live.ui.onlyone

import app.chat3.RecordPickerManager
import callback.StringCallback
import app.chat2.ChatUiHelper
import app.util.Some
import uistate.ErrorState
import uistate.Loading
import uistate.Retry
import java.util.Calendar
import kotlin.random.Random
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.blankj.utilcode.util.LogUtils
import com.fjshanlian.yikuo.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import app.media.SvgaHelper
import com.jaltavel.baselibrary.viewmodel.BaseVMFragment
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import log.AppSettings
import app.media.ViewUtil as ArrowIconHelper
import app.media.ImageOptions as DefaultImages
import log.StringUtils
import zyxd.ycm.live.utils.ToastUtil
import app.util.None
import app.media.ImageLoader
import app.util.ViewUtils
import java.text.SimpleDateFormat
import java.util.Locale
import me.jessyan.autosize.internal.CustomAdapt
import model.MatchType
import zyxd.ycm.live.ui.view.CircleLayout
import zyxd.ycm.live.ui.view.CircleLayoutHorizontal
import zyxd.ycm.live.utils.MFGT

class CohabitationFragment : BaseVMFragment<OnlyOneViewModel>(), CustomAdapt {

    /**
     * Output pattern shared by randomBirthday and formatBirthday, so a date of 1995-03-07 prints
     * as 1995年03月07日.
     */
    val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_only_one_cohabitation

    override fun isBaseOnWidth(): Boolean = true

    /**
     * Together with isBaseOnWidth returning true, the AutoSize library scales this screen against
     * a 377dp design width.
     */
    override fun getSizeInDp(): Float = 377f

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java

    /** Finds a view in this fragment's layout; null while the fragment has no view. */
    fun <T : View> findView(id: Int): T? = view?.findViewById(id)

    /**
     * The layout setup, listeners and observers are all in place before requestPersona runs for
     * the current user's id, so its results reach registered observers.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        adjustGuidelineMargin(view)
        loadSelfAvatar(view)
        bindClickListeners(view)
        observeViewModel()
        viewModel.requestPersona(AppSettings.userId())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The circle animates only when the page is both visible and resumed; a visible hint on a
        // paused fragment still pauses it, while onResume and onPause cover lifecycle changes.
        if (isVisibleToUser && isResumed) {
            findView<CircleLayout>(R.id.circleLayout)?.resumeAnimation()
        } else {
            findView<CircleLayout>(R.id.circleLayout)?.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        findView<CircleLayout>(R.id.circleLayout)?.resumeAnimation()
    }

    override fun onPause() {
        super.onPause()
        findView<CircleLayout>(R.id.circleLayout)?.pauseAnimation()
    }

    private fun observeViewModel(){
        // A null or empty birthday is ignored, so the fields keep whatever they showed before.
        viewModel.greeting.observe(viewLifecycleOwner) { birthday ->
            if (!birthday.isNullOrEmpty()) {
                bindBirthday(birthday)
            }
        }
        // A running request disables the start button; it comes back when the request ends, and a
        // failed request also returns the page to its start state.
        viewModel.getState().observe(viewLifecycleOwner) { event ->
            when (event) {
                Loading -> setStartButtonState(enabled = false, alpha = 0.4f)
                Retry -> setStartButtonState(enabled = true, alpha = 1f)
                is ErrorState -> {
                    showStartState()
                    setStartButtonState(enabled = true, alpha = 1f)
                }
                else -> Unit
            }
        }
        // Sent enters the success layout with an animated transition, while Failed falls back to
        // the same start state as Idle.
        viewModel.cohabitationState.observe(viewLifecycleOwner) { state ->
            when (state) {
                OnlyOneViewModel.MatchState.Idle -> showStartState()
                OnlyOneViewModel.MatchState.Searching -> showMatchingState()
                is OnlyOneViewModel.MatchState.Sent -> showMatchedUser(state.rsp, true)
                is OnlyOneViewModel.MatchState.Failed -> showStartState()
            }
        }
        viewModel.cohabitationResult.observe(viewLifecycleOwner) { rsp ->
            if (rsp == null) return@observe
            // Only an already matched partner is shown right away
            if (rsp.targetUserId != 0L && rsp.targetUserName != null && rsp.targetHeadImg != null) {
                // A restored partner jumps straight to the end of the motion transition instead of
                // animating; the charges text and image circle update whether or not a partner
                // exists.
                showMatchedUser(rsp, shouldResume = false)
            }
            findView<TextView>(R.id.chargesTv)?.text = rsp.todayAccostText
            renderUserImages(rsp.userImg, true)
        }
    }

    private fun showMatchedUser(rsp: OnlyOneMatchRsp?, shouldResume: Boolean) {
        // A null response leaves the page as it is; otherwise the partner avatar is set before the
        // views switch to success.
        if (rsp == null) return
        findView<AvatarView>(R.id.otherAvatar)?.let {
            it.setAvatar(rsp.targetHeadImg)
        }
        showSuccessState(rsp, shouldResume)
    }

    private fun adjustGuidelineMargin(view: View) {
        // With gesture navigation the guideline is pushed down by the host window's navigation bar
        // height, otherwise its top margin is 0; nothing changes when detached from an activity or
        // when the params carry no margins.
        val hostActivity = activity ?: return
        if (ArrowIconHelper.isGestureNavigation()) {
            findView<View>(R.id.guideline)?.layoutParams?.let { params ->
                if (params is ViewGroup.MarginLayoutParams) {
                    params.topMargin = ArrowIconHelper.getNavigationBarHeight(hostActivity.window)
                }
            }
        } else {
            findView<View>(R.id.guideline)?.layoutParams?.let { params ->
                if (params is ViewGroup.MarginLayoutParams) {
                    params.topMargin = 0
                }
            }
        }
    }

    private fun loadSelfAvatar(view: View) {
        findView<AvatarView>(R.id.avatar)?.let {
            it.setAvatar(AppSettings.avatar())
        }
    }

    private fun renderUserImages(images: List<String>?, hasLimitedExchange: Boolean) {
        // A null or empty list keeps the current images rather than clearing the circle.
        if (images.isNullOrEmpty()) return
        val targetSize = ViewUtils.dp(58)
        val layoutParams = ViewGroup.LayoutParams(targetSize, targetSize)

        val circleLayout = findView<CircleLayoutHorizontal>(R.id.circleLayout)
        // Clearing first makes each result replace the circle's images instead of appending to
        // them.
        circleLayout?.removeAllViews()

        images.forEach { imageUrl ->
            val imageView = ImageView(context)
            // True loads a rounded image with a 2dp white border (-1 is opaque white as an ARGB
            // int) and yields Some, which the when below leaves alone; only None loads a circle
            // crop. The one call in this class passes true.
            val option = if (hasLimitedExchange) {
                ImageLoader.loadRounded(
                    imageView,
                    imageUrl,
                    borderWidth = ViewUtils.dp(2),
                    borderColor = -1,
                    placeholder = DefaultImages.placeholder()
                )
                Some(Unit)
            } else {
                None
            }

            when (option) {
                is Some<*> -> option.value
                None -> ImageLoader.loadCircle(
                    imageView,
                    imageUrl,
                    DefaultImages.placeholder(),
                    ViewUtils.dp(2),
                    -1
                )
            }
            // Each image is added as a 58dp square, in list order.
            findView<CircleLayoutHorizontal>(R.id.circleLayout)?.addView(imageView, layoutParams)
        }
    }

    private fun bindClickListeners(view: View) {
        findView<TextView>(R.id.modifyTv)?.let {
            it.setOnClickListener(ModifyClickListener(it, 800L, this))
        }
        findView<TextView>(R.id.againTv)?.let {
            it.setOnClickListener(AgainClickListener(it, 800L, this))
        }
        findView<CircleLayout>(R.id.circleLayout)?.setOnCenterItemChangedListener(
            object : CircleLayout.OnCenterItemChangedListener {
                override fun onCenterItemChanged(view: View, selectedIndex: Int) {
                    // Every change of the centre item shows a fresh random date between 1980 and
                    // 2006 in the partner birthday field.
                    findView<TextView>(R.id.otherBirthdayTv)?.text =
                        randomBirthday(1980, 2006)
                }
            }
        )
    }

    private fun bindBirthday(birthday: String) {
        // The year, month and day boxes are filled only for a three-part dashed date; R.id.text
        // always receives the full string, and that same view is handed to the date picker.
        val birthdayParts = splitBirthday(birthday)
        if (birthdayParts != null) {
            findView<RoundTextView>(R.id.birthdayTvYear)!!.text = birthdayParts.first
            findView<RoundTextView>(R.id.birthdayTvMonth)!!.text = birthdayParts.second
            findView<RoundTextView>(R.id.birthdayTvDay)!!.text = birthdayParts.third
        }
        findView<TextView>(R.id.text)?.text = birthday
    }

    private fun setStartButtonState(enabled: Boolean, alpha: Float) {
        findView<TextView>(R.id.startMatchTv)?.let { button ->
            button.isEnabled = enabled
            button.isClickable = enabled
            button.alpha = alpha
        }
    }

    private fun showStartState() {
        // The modify button is re-enabled with its first drawable. showSuccessState gives the
        // start button a chat action, so the match listener is attached again here.
        findView<ImageView>(R.id.cohabitationTipIv)?.setImageResource(R.mipmap.app_icon_cohabitation_tips)
        findView<CircleLayoutHorizontal>(R.id.circleLayout)?.startAnimation(36000, -1)
        findView<CircleLayout>(R.id.circleLayout)?.resumeAnimation()
        findView<ImageView>(R.id.succeedHeartBg)?.clearAnimation()
        findView<TextView>(R.id.modifyTv)?.let {
            it.isEnabled = true
            it.isClickable = true
            ArrowIconHelper.setCompoundDrawable(it,StringUtils.getDrawable(R.mipmap.fjsl_app_ic_modify_more_1) , 2)
        }
        findView<TextView>(R.id.startMatchTv)?.let {
            ViewUtils.show(it)
            it.text = "开始匹配"
            it.setOnClickListener(StartMatchClickListener(it, 800L, this))
        }
        findView<TextView>(R.id.chargesTv)?.apply { ViewUtils.show(this) }
        findView<RoundTextView>(R.id.matchingTv)?.apply { ViewUtils.hide(this) }
        findView<TextView>(R.id.againTv)?.apply { ViewUtils.hide(this) }
    }

    private fun showMatchingState() {
        findView<ImageView>(R.id.succeedHeartBg)?.clearAnimation()
        // The toast fires only when the charges text reads exactly 消耗1金币, and it repeats that
        // text; any other text gives no toast.
        findView<TextView>(R.id.chargesTv)?.text?.takeIf { it == "消耗1金币" }?.run {
            ToastUtil.show("消耗1金币")
        }
        findView<ImageView>(R.id.cohabitationTipIv)?.setImageResource(R.mipmap.app_icon_cohabitation_tips)
        // The modify button is disabled while searching, so the date picker can't be opened
        // mid-search; the circle's animation is then reconfigured and resumed.
        findView<TextView>(R.id.modifyTv)?.let {
            it.isEnabled = false
            it.isClickable = false
            ArrowIconHelper.setCompoundDrawable(it,StringUtils.getDrawable(R.mipmap.fjsl_app_ic_modify_more_2), 2)
        }
        findView<CircleLayout>(R.id.circleLayout)?.configureAnimation(4000, -1)
        findView<CircleLayout>(R.id.circleLayout)?.resumeAnimation()
        findView<TextView>(R.id.chargesTv)?.apply { ViewUtils.hide(this) }
        findView<TextView>(R.id.startMatchTv)?.apply { ViewUtils.hide(this) }
        findView<TextView>(R.id.againTv)?.apply { ViewUtils.hide(this) }
        findView<RoundTextView>(R.id.matchingTv)?.apply { ViewUtils.show(this) }
    }

    private fun showSuccessState(rsp: OnlyOneMatchRsp, shouldResume: Boolean) {
        // The partner birthday field receives the greeting value run through formatBirthday,
        // replacing the random dates the circle produced.
        val birthdayText = formatBirthday(viewModel.greeting.value)
        findView<CircleLayout>(R.id.circleLayout)?.pauseAnimation()
        findView<RoundTextView>(R.id.otherBirthdayTv)?.text = birthdayText
        findView<TextView>(R.id.resultDayTv)?.text = rsp.content
        findView<TextView>(R.id.resultDayTv)?.let {
            // Both result views are visible only when content is not null or empty.
            ViewUtils.setVisible(it, !rsp.content.isNullOrEmpty())
        }
        findView<TextView>(R.id.resultTv)?.let {
            ViewUtils.setVisible(it, !rsp.content.isNullOrEmpty())
        }
        // True animates the motion layout to its end state; false jumps there by setting progress
        // to 1, as done when restoring an existing partner.
        if (shouldResume) {
            findView<MotionLayout>(R.id.rootLayoutCl)?.transitionToEnd()
        } else {
            findView<MotionLayout>(R.id.rootLayoutCl)?.setProgress(1F)
        }
        ChatUiHelper.startScaleAnimation(findView<ImageView>(R.id.succeedHeartBg), 1.0f, 1.2f)
        findView<TextView>(R.id.otherNickName)?.text = rsp.targetUserName
        findView<SVGAImageView>(R.id.succeedBgIv)?.let { SvgaHelper.playSvgaOnce(it, "cohabi_lihua.svga") }
        findView<ImageView>(R.id.cohabitationTipIv)?.setImageResource(R.mipmap.app_icon_cohabitation_success)
        findView<TextView>(R.id.startMatchTv)?.let {
            ViewUtils.show(it)
            it.text = "去聊天"
            // The start button now opens a chat with the partner's id, and the partner avatar
            // opens that user's profile.
            ViewUtils.setOnClick(it){
                ChatUiHelper.openSingleChat(rsp.targetUserId)
            }
        }
        findView<AvatarView>(R.id.otherAvatar)?.let {
            ViewUtils.setOnClick(it){
                MFGT.gotoUserInfoActivity(context, rsp.targetUserId)
            }
        }
        findView<TextView>(R.id.againTv)?.apply { ViewUtils.show(this) }
        findView<RoundTextView>(R.id.matchingTv)?.apply { ViewUtils.hide(this) }
        // The charges text is refreshed before hiding, so it is current when showStartState shows
        // it again.
        findView<TextView>(R.id.chargesTv)?.text = rsp.todayAccostText
        findView<TextView>(R.id.chargesTv)?.apply { ViewUtils.hide(this) }
    }

    /** A random day between the first of January of fromYear and the end of toYear. */
    private fun randomBirthday(fromYear: Int, toYear: Int): String {
        // Calendar.set(year, month, day) keeps the current time of day, so both bounds carry
        // today's clock time; end + 1 makes the upper bound inclusive. For 1980 to 2006 the result
        // falls from 1 January 1980 to 31 December 2006.
        val calendar = Calendar.getInstance()
        calendar.set(fromYear, Calendar.JANUARY, 1)
        val start = calendar.timeInMillis
        calendar.set(toYear, Calendar.DECEMBER, 31)
        val end = calendar.timeInMillis
        return dateFormat.format(Random.nextLong(start, end + 1))
    }

    /** "1995-03-07" as ("1995", "03", "07"); null when the text is no such date. */
    private fun splitBirthday(birthday: String): Triple<String, String, String>? {
        // A value of "1995/03/07" gives one part and returns null; the parts aren't checked for
        // digits, so "a-b-c" still passes.
        val parts = birthday.split("-")
        if (parts.size != 3) return null
        return Triple(parts[0], parts[1], parts[2])
    }

    /** "1995-03-07" as "1995年03月07日"; other text is kept as it is. */
    private fun formatBirthday(birthday: String?): String? {
        // Null or empty input comes back unchanged.
        if (birthday.isNullOrEmpty()) return birthday
        return try {
            // SimpleDateFormat is lenient by default and parses only a leading match. So
            // "1995-13-01" becomes 1996年01月01日 and "1995-03-07x" becomes 1995年03月07日. A parse
            // failure returns the original text.
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday)?.let { dateFormat.format(it) } ?: birthday
        } catch (e: Exception) {
            birthday
        }
    }

    /**
     * Starts a cohabitation match through the view model, passing the fragment's activity.
     */
    class StartMatchClickListener(
        private val targetView: View,
        private val intervalMs: Long,
        private val fragment: CohabitationFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // A click counts when more than intervalMs has passed since the last accepted click
            // recorded on targetView, or when the view is Checkable. With 800ms, clicks at 1000,
            // 1500 and 1900ms: 1500 is dropped (500ms), and 1900 is accepted (900ms after 1000),
            // because dropped clicks record no time.
            if (now - ViewUtils.getLastClickTime(targetView) > intervalMs
                || targetView is Checkable
            ) {
                ViewUtils.setLastClickTime(targetView, now)

                // Any throwable here, including from the cast to TextView, is logged instead of
                // propagating out of the click.
                try {
                    val clickedView = targetView as TextView
                    fragment.viewModel.sendGreeting(MatchType.Cohabitation,fragment.activity)
                } catch (e: Throwable) {
                    LogUtils.d("singleClick", e, false)
                }
            }
        }
    }

    class ModifyClickListener(
        private val targetView: View,
        private val intervalMs: Long,
        private val fragment: CohabitationFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - ViewUtils.getLastClickTime(targetView) > intervalMs
                || targetView is Checkable
            ) {
                ViewUtils.setLastClickTime(targetView, now)

                try {
                    val clickedView = targetView as TextView
                    // Opens the date picker on R.id.text; the chosen value returns through
                    // ReplyCallback. requireActivity throws when detached, and the catch below
                    // logs it.
                    RecordPickerManager.getInstance().showDatePicker(fragment.requireActivity(),fragment.findView<TextView>(R.id.text), ReplyCallback(fragment))
                } catch (e: Throwable) {
                    LogUtils.d("singleClick", e, false)
                }
            }
        }
    }

    class AgainClickListener(
        private val targetView: View,
        private val intervalMs: Long,
        private val fragment: CohabitationFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - ViewUtils.getLastClickTime(targetView) > intervalMs
                || targetView is Checkable
            ) {
                ViewUtils.setLastClickTime(targetView, now)

                try {
                    val clickedView = targetView as TextView
                    // The success transition is rewound before a new request goes out, so the
                    // layout is back at its start when the next state arrives.
                    fragment.findView<MotionLayout>(R.id.rootLayoutCl)?.transitionToStart()
                    fragment.viewModel.sendGreeting(MatchType.Cohabitation,fragment.activity)
                } catch (e: Throwable) {
                    LogUtils.d("singleClick", e, false)
                }
            }
        }
    }

    private class ReplyCallback(private val fragment: CohabitationFragment) :
        StringCallback {
        override fun onCallback(msg: String?) {
            // A null or empty picker result is ignored; any other text goes to the view model as
            // the new birthday.
            if (!TextUtils.isEmpty(msg)) {
                fragment.viewModel.updateBirthday(msg!!)
            }
        }
    }

}
