/*
 * Shows a live preview of one kind of dress-up item, chosen by the title argument (chat bubble,
 * avatar frame or entrance effect), above a two-page pager of owned and unowned item lists.
 * initViews reads the title, then observes the matching stream of the activity-scoped
 * DressViewModel, builds the child pages, sets the preview hint and wires the apply button. Each
 * emitted MyDressInfoData redraws the preview and restyles the button. A tap is throttled, then
 * sends the item by its userStatus either to its first link or to a wear request, whose success
 * marks the item worn and passes it to every child page.
 */
package zyxd.ycm.live.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import app.chat2.AppRouter
import app.chat4.FragmentListAdapter
import app.media.AppUtil2
import app.media.CoverLoader
import app.media.ErrorToast
import app.media.ImageLoader3
import app.media.ImageOptions
import app.media.UserConfig
import app.util.ViewUtils
import app.util.loadTransformedImage

import app.persona.DressViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.page.MyDressShowPage
import loading.LoadingManager
import zyxd.ycm.live.utils.ToastUtil

/**
 * 我的装扮 页面 fragment
 */
class MyDressShowFragment : BaseSimpleFragment() {

    /**
     * The two page titles, in order. Each becomes one child list page and one tab label, so page 0
     * is the owned list.
     */
    private var mTitleList = arrayListOf("已拥有", "未拥有")
    /**
     * Filled by setXTab. It is typed as Any, so purchaseDress checks each entry's type before
     * updating it.
     */
    private val fragments = ArrayList<Any>()
    /**
     * Picks the preview stub, data stream, hint text and click handler. Any value other than the
     * three known titles makes observeViewModel and the click router do nothing, while the hint
     * falls back to the bubble tip.
     */
    private var title = "聊天气泡"
    
    // 使用Activity级别的ViewModel，在多个Fragment之间共享
    private val viewModel: DressViewModel by lazy {
        // Lazy and activity-scoped, so the first access must come after attachment to an activity;
        // observeViewModel, called from initViews, is that first access.
        ViewModelProvider(requireActivity()).get(DressViewModel::class.java)
    }

    companion object {
        /**
         * Stores the title under the same key initViews reads. A missing or null value there falls
         * back to the chat bubble title.
         */
        fun newInstance(title: String):MyDressShowFragment {
            val bundle = Bundle()
            bundle.putString("bundle_key_title", title)
            val fragment = MyDressShowFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    
    // 复用 AnimatorSet 对象，避免重复创建
    private val enterAnimatorSet = AnimatorSet()
    /**
     * The three sets are reused by every playEffect call, which cancels them before rebuilding;
     * onDestroy cancels them again.
     */
    private val exitAnimatorSet = AnimatorSet()
    val allAnimatorSet = AnimatorSet()

    /**
     * The title must be read first, because every later step branches on it; the steps also need
     * the inflated view through requireView.
     */
    override fun initViews(view: View) {
        title = arguments?.getString("bundle_key_title") ?: "聊天气泡"
        observeViewModel()
        setXTab()
        initPreviewText()
        initSingleClick()
    }

    /**
     * 初始化预览文本
     * 根据当前标题设置合适的预览提示文本
     */
    private fun initPreviewText() {
        val previewText = requireView().findViewById<TextView>(LiveR.id.preview_text)
        // Example: the avatar frame title selects avatar_frame_preview_tip, and an unknown title
        // gets the bubble tip.
        val textResId = when (title) {
            "聊天气泡" -> R.string.bubble_preview_tip
            "头像框" -> R.string.avatar_frame_preview_tip
            "入场特效" -> R.string.entrance_effect_preview_tip
            else -> R.string.bubble_preview_tip
        }
        previewText.setText(textResId)
    }

    /**
     * 观察ViewModel中的数据变化
     * 根据当前tab类型显示对应的装扮信息
     */
    private fun observeViewModel() {
        // Only one branch runs, so each fragment inflates a single stub and observes a single
        // stream. Observation is bound to viewLifecycleOwner, and the safe cast drops emissions
        // that are not MyDressInfoData.
        when (title) {
            "聊天气泡" -> {
                // 聊天气泡tab的初始化
                inflateViewStub(requireView().findViewById(LiveR.id.viewstub_bubble_preview))
                viewModel.chatDress.observe(viewLifecycleOwner, success = { dressInfo ->
                    (dressInfo as? MyDressInfoData)?.let { showBubblePreview(it) }
                })
            }

            "头像框" -> {
                // 头像框tab的初始化
                inflateViewStub(requireView().findViewById(LiveR.id.viewstub_avatar_frame_preview))
                viewModel.headDress.observe(viewLifecycleOwner, success = { dressInfo ->
                    (dressInfo as? MyDressInfoData)?.let { showAvatarFramePreview(it) }
                })
            }

            "入场特效" -> {
                // 入场特效tab的初始化
                inflateViewStub(requireView().findViewById(LiveR.id.viewstub_entrance_effect_preview))
                // The entrance effect tab reads the familyDress stream, not a stream named after
                // effects.
                viewModel.familyDress.observe(viewLifecycleOwner, success = { dressInfo ->
                    (dressInfo as? MyDressInfoData)?.let { showEntranceEffectPreview(it) }
                })
            }
        }
    }

    /**
     * 加载ViewStub，已加载过（没有父布局）的ViewStub会被跳过
     */
    private fun inflateViewStub(stub: ViewStub?) {
        try {
            // Inflating a ViewStub removes it from its parent, and the stub's id then no longer
            // finds it, so the repeat calls from the show methods do nothing. Any exception is
            // printed and swallowed.
            if (stub != null && stub.parent != null) {
                stub.inflate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置ViewPager和TabLayout
     * 创建子Fragment并设置页面切换监听器
     */
    private fun setXTab() {
        // Clearing first keeps exactly one page per title if this runs again.
        fragments.clear()
        mTitleList.forEachIndexed { index, _ -> 
            fragments.add(MyDressDetailFragment.newInstance(title, mTitleList[index]))
        }
        val adapter = FragmentListAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(LiveR.id.mViewPager).setAdapter(adapter)
        // The limit equals the page count, so neither list page is torn down while the other is
        // shown.
        requireView().findViewById<ViewPager>(LiveR.id.mViewPager).setOffscreenPageLimit(fragments.size)
        requireView().findViewById<ViewPager>(LiveR.id.mViewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
        requireView().findViewById<ViewPager>(LiveR.id.mViewPager).setCurrentItem(0)
        // Passing mTitleList labels the tabs in the same order the pages were added.
        requireView().findViewById<XTabLayout>(LiveR.id.mXTabLayout).setupWithViewPager(
            requireView().findViewById(LiveR.id.mViewPager),
            mTitleList
        )
    }

    /**
     * 显示头像框预览
     * 加载用户头像和头像框SVGA动画
     */
    private fun showAvatarFramePreview(dressInfo: MyDressInfoData) {
        // 加载适配装扮状态的View
        inflateViewStub(requireView().findViewById(LiveR.id.viewstub_avatar_frame_preview))
        //初始化预览View
        initPreviewButton(dressInfo)
        //加载用户自己的头像
        val headUrl = UserConfig.mAvatar
        // Uses a safe call, so a layout without this view skips the avatar and still loads the
        // frame.
        requireView().findViewById<AvatarView>(LiveR.id.chatAvatarIv)?.setAvatarWithMedal(headUrl,null)
        //加载头像框
        val url = AppUtil2.buildAvatarFramePath(dressInfo.icon)
        // The frame path is passed with both the plain image view and the SVGA view from the
        // inflated avatar frame stub.
        CoverLoader.showCoverLegacy(
            url,
            requireView().findViewById(LiveR.id.chatCoverIv),
            requireView().findViewById(LiveR.id.chatCoverSvga)
        )
    }

    /**
     * 显示气泡预览
     * 加载用户头像和气泡样式
     */
    private fun showBubblePreview(dressInfo: MyDressInfoData) {
        // 加载适配装扮状态的View
        inflateViewStub(requireView().findViewById(LiveR.id.viewstub_bubble_preview))
        //初始化预览View
        initPreviewButton(dressInfo)
        //加载用户自己的头像
        val headUrl = UserConfig.mAvatar
        requireView().findViewById<AvatarView>(LiveR.id.avatarIv)?.setAvatarWithMedal(headUrl,null)
        //加载气泡
        val url = AppUtil2.buildWebpFilePath(dressInfo.icon)
        // The bubble icon is resolved to a webp file path before loading.
        ImageLoader3.load(requireView().findViewById(LiveR.id.dressShowContentIcon), url)
    }

    /**
     * 显示入场特效预览
     * 加载用户头像、昵称和入场特效背景
     */
    private fun showEntranceEffectPreview(dressInfo: MyDressInfoData) {
        // 加载适配装扮状态的View
        inflateViewStub(requireView().findViewById(LiveR.id.viewstub_entrance_effect_preview))
        //初始化预览View
        initPreviewButton(dressInfo)

        // 加载用户自己的头像
        val headUrl = UserConfig.mAvatar
        requireView().findViewById<ImageView>(LiveR.id.effectAvatarIv).loadTransformedImage(headUrl,
            ImageOptions.getDefaultOptions(), ViewUtils.dpToPx(1), -1)
        //加载用户昵称
        requireView().findViewById<TextView>(LiveR.id.nicknameTv).text =
            UserConfig.userNick
        //加载背景
        val url = AppUtil2.buildEntranceEffectPath(dressInfo.icon)
        // Loads the entrance effect background, then starts the looping animation on effectRoot.
        ImageLoader3.loadAvatar(requireView().findViewById(LiveR.id.backgroundIv), url)

        //加载效果
        playEffect(requireView().findViewById(LiveR.id.effectRoot))
    }

    /**
     * 播放入场特效动画
     * @param view 要执行动画的目标view
     */
    private fun playEffect(view: View) {
        // Clears view animations and cancels the reused sets, and drops the old restart listener,
        // so each new emission runs a single loop instead of stacking several.
        requireView().findViewById<ConstraintLayout>(LiveR.id.effectRoot)?.clearAnimation()
        // 重置动画集，避免累积多个动画
        enterAnimatorSet.cancel()
        exitAnimatorSet.cancel()
        allAnimatorSet.cancel()
        allAnimatorSet.removeAllListeners()

        // Example with a 1080 px wide screen: the view slides in from 1080 to 0 while alpha goes
        // from 0 to 1 over 1000 ms. It holds for 2000 ms, then slides to -1080 while fading out
        // over 1000 ms, so one cycle lasts 4000 ms.
        val dimension = ScreenUtils.getScreenWidth().toFloat()
        // 入场动画（平移+透明度）
        val animX = ObjectAnimator.ofFloat(view, "TranslationX", dimension, 0f)
        val animY = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        enterAnimatorSet.playTogether(animX, animY)
        enterAnimatorSet.duration = 1000
        // 停留时间（透明度不变，延迟退场）
        val stayAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        // Animating alpha from 1 to 1 changes nothing on screen; it only fills the 2000 ms hold
        // between the enter and exit sets.
        stayAnim.duration = 2000

        // 退场动画（平移+透明度）
        val endAnimX = ObjectAnimator.ofFloat(view, "translationX", 0f, -dimension)
        val endAnimY = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        exitAnimatorSet.playTogether(endAnimX, endAnimY)
        exitAnimatorSet.duration = 1000

        // 顺序播放所有动画
        allAnimatorSet.playSequentially(enterAnimatorSet, stayAnim, exitAnimatorSet)
        // Restarting on end makes the three-step sequence repeat until the set is cancelled.
        allAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                allAnimatorSet.start()
            }
        })
        allAnimatorSet.start()
    }

    /**
     * 初始化单击监听器
     * 使用自定义的SingleClickListener处理按钮点击事件
     */
    private fun initSingleClick() {
        val view = requireView().findViewById<RoundTextView>(LiveR.id.applyBtn)
        // Taps on the apply button within 800 ms of the last accepted tap are ignored.
        view?.setOnClickListener(SingleClickListener(view, 800L, this))
    }

    /**
     * 自定义单击监听器
     * 防止快速连续点击，处理不同类型的装饰操作
     */
    class SingleClickListener(
        private val delegate: View,
        private val duration: Long,
        val fragment: MyDressShowFragment
    ) : View.OnClickListener {


        override fun onClick(v: View) {
            val curTime = System.currentTimeMillis()
            // The timestamp is stored on the view itself and updated only when a tap is accepted.
            // Example with 800: taps at 1000 and 1500 ms accept only the first, and a tap at 1900
            // ms is accepted. Checkable views skip the window.
            if (curTime - ViewUtils.getViewTimestamp(delegate) > duration || (delegate is Checkable)) {
                ViewUtils.setViewTimestamp(delegate, curTime)
                try {
                    // Only a RoundTextView delegate is routed, and the route is chosen by the
                    // fragment's title.
                    if (delegate is RoundTextView) {
                        when (fragment.title) {
                            "聊天气泡" -> {
                                fragment.onBubbleClick()
                            }

                            "头像框" -> {
                                fragment.onAvatarFrameClick()
                            }

                            "入场特效" -> {
                                fragment.onEntranceEffectClick()
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any error from a handler is logged and swallowed, so a failed tap does not
                    // crash the screen.
                    LogUtils.d("singleClick", e, false)
                }
            }
        }
    }

    /**
     * 头像框点击处理
     * 根据当前装扮状态执行获取或佩戴操作
     */
    private fun onAvatarFrameClick() {
        (viewModel.headDress.getData() as? MyDressInfoData)?.let { dressInfo ->
            if (dressInfo.userStatus == 0) {
                //如果是去获取
                handleDressHref(dressInfo)
            } else {
                //如果是佩戴 or 已佩戴
                purchaseDress(dressInfo, 4)
            }
        }
    }

    /**
     * 气泡点击处理
     * 根据当前装扮状态执行获取或佩戴操作
     */
    private fun onBubbleClick() {
        (viewModel.chatDress.getData() as? MyDressInfoData)?.let { dressInfo ->
            if (dressInfo.userStatus == 0) {
                //如果是去获取
                handleDressHref(dressInfo)
            } else {
                //如果是佩戴 or 已佩戴
                purchaseDress(dressInfo, 5)
            }
        }
    }

    /**
     * 入场特效点击处理
     * 根据当前装扮状态执行获取或佩戴操作
     */
    private fun onEntranceEffectClick() {
        (viewModel.familyDress.getData() as? MyDressInfoData)?.let { dressInfo ->
            if (dressInfo.userStatus == 0) {
                //如果是去获取
                handleDressHref(dressInfo)
            } else {
                //如果是佩戴 or 已佩戴
                purchaseDress(dressInfo, 7)
            }
        }
    }

    /**
     * 刷新预览按钮状态
     * 根据装扮的用户状态更新按钮文字、颜色和可点击性
     */
    private fun initPreviewButton(dressInfo: MyDressInfoData) {
        // Maps status to style: 0 reads "去获取" and 1 reads "佩戴", both with the pink gradient. 2
        // reads "已佩戴" in grey and is disabled. Any other value keeps the default "去获取" text and
        // the pink gradient.
        requireView().findViewById<RoundTextView>(LiveR.id.applyBtn)?.apply {
            var txt = "去获取"
            when (dressInfo.userStatus) {
                0 -> {
                    txt = "去获取"
                    setTextColor(ViewUtils.getDimenPx(R.color.ps_color_white))
                    delegate.setBackgroundColors(intArrayOf(ViewUtils.getDimenPx(R.color.color_FF005A), ViewUtils.getDimenPx(R.color.color_FF8AB9)))
                }
                1 -> {
                    txt = "佩戴"
                    setTextColor(ViewUtils.getDimenPx(R.color.ps_color_white))
                    delegate.setBackgroundColors(intArrayOf(ViewUtils.getDimenPx(R.color.color_FF005A), ViewUtils.getDimenPx(R.color.color_FF8AB9)))
                }
                2 -> {
                    txt = "已佩戴"
                    setTextColor(ViewUtils.getDimenPx(R.color.color_666666))
                    delegate.setBackgroundColors(intArrayOf(ViewUtils.getDimenPx(R.color.color_DEDEDE), ViewUtils.getDimenPx(R.color.color_DEDEDE)))
                }
                else -> {
                    //借用默认值
                    setTextColor(ViewUtils.getDimenPx(R.color.ps_color_white))
                    delegate.setBackgroundColors(intArrayOf(ViewUtils.getDimenPx(R.color.color_FF005A), ViewUtils.getDimenPx(R.color.color_FF8AB9)))
                }
            }
            text = txt
            // A worn item (status 2) turns off clicks and long clicks, so the button can't re-send
            // the wear request.
            requireView().findViewById<RoundTextView>(LiveR.id.applyBtn)?.isClickable = dressInfo.userStatus != 2
            requireView().findViewById<RoundTextView>(LiveR.id.applyBtn)?.isLongClickable = dressInfo.userStatus != 2
        }
    }


    /**
     * 更新装扮信息
     * 向服务器发起更新请求，并在成功后更新UI
     */
    fun purchaseDress(dressInfoData: MyDressInfoData, type: Int){
        // A null or empty icon does nothing, with no loading shown. The icon string is also what
        // is sent as the item id.
        if (dressInfoData.icon?.isNotEmpty() == true) {
            showLoading()
            // A non-null result sets the status to 2, restyles the button and pushes the item into
            // each child list page. A null result shows a failure toast. Loading is hidden in both
            // cases.
            viewModel.updateDressInfo(CacheData.mUserId, dressInfoData.icon ?: "", type) { appInfo ->
                if (appInfo != null) {
                    //更新装扮状态
                    dressInfoData.userStatus = 2
                    //刷新预览区域
                    initPreviewButton(dressInfoData)
                    // 更新所有子Fragment的状态
                    fragments.forEach { fragment ->
                        if (fragment is MyDressDetailFragment) {
                            fragment.updateUserStatus(dressInfoData)
                        }
                    }
                } else {
                    ToastUtil.showToast("佩戴失败")
                }
                hideLoading()
            }
        }
    }

    /**
     * 处理一些状态下的点击操作，例如0状态的“获取”，我们需要跳转到功能模块
     */
    private fun handleDressHref(dressInfo: MyDressInfoData) {
        // Status 1 shows the tip text instead of navigating. Otherwise only the first link is
        // used, and a null or empty link list does nothing.
        if (dressInfo.hrefStatus == 1) {
            ErrorToast.showErrorToast(dressInfo.hrefTips)
        } else {
            dressInfo.hrefList?.takeIf { it.isNotEmpty() }?.get(0)?.let { href ->
                val longId = if (href.commonLongId != 0L) {
                    // A non-zero commonLongId wins; otherwise id is parsed. Example: commonLongId
                    // 0 with id "25" dispatches "25".
                    href.commonLongId
                } else {
                    AppUtil2.parseLongSafe(href.id)
                }
                // The chosen id is passed as a string, after the link's page, url, user id and
                // second page.
                AppRouter.dispatchAction(href.page, href.url,href.userId,
                    href.secondPage,
                    longId.toString()
                )
            }
        }
    }

    /**
     * Loading is shown only when the host is MyDressShowPage; other hosts get no dialog.
     */
    private fun showLoading() {
        (activity as? MyDressShowPage)?.let {
            LoadingManager.getInstance().show(it)
        }
    }

    /**
     * Uses the same host check as showLoading, so the dialog is dismissed only where it could have
     * been shown.
     */
    private fun hideLoading() {
        (activity as? MyDressShowPage)?.let {
            LoadingManager.getInstance().dismiss()
        }
    }

    override fun attachLayoutRes(): Int {
        // The layout must contain the pager, tab layout, apply button, preview text and the three
        // preview stubs that this fragment looks up.
        return R.layout.fragment_my_dress_show
    }  
    
    // 在Fragment销毁时清理动画资源
    override fun onDestroy() {
        // Cancels the reused sets and removes the restart listener so the looping animation stops
        // with the fragment.
        super.onDestroy()
        enterAnimatorSet.cancel()
        exitAnimatorSet.cancel()
        allAnimatorSet.cancel()
        allAnimatorSet.removeAllListeners()
    }
}
