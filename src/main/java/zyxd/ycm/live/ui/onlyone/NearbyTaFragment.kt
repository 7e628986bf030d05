/*
 * Drives a "nearby" matching screen in which avatar thumbnails orbit on a satellite view until the
 * user starts a match, and the matched user is then shown with a result animation. Taps pass
 * through a location-permission check before the view model is asked to send a greeting. The view
 * model's state LiveData switches the screen between idle, matching and success layouts. Its
 * result LiveData fills the orbiting avatars, the charge label and, when the target user is
 * complete, the success view. A MotionLayout transition listener starts the result waves when the
 * end constraint set is reached and stops them otherwise.
 */
package zyxd.ycm.live.ui.onlyone

import android.Manifest
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import app.media.ImageLoader
import app.chat2.ChatUiHelper
import com.blankj.utilcode.util.LogUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.viewmodel.BaseVMFragment
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import model.MatchType
import app.audio.DialogManager
import me.jessyan.autosize.internal.CustomAdapt
import log.AppSettings
import app.media.ImageOptions as DefaultImages
import app.media.PermissionHelper
import n8.SimpleTransitionListener
import zyxd.ycm.live.utils.ToastUtil
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.view.DotLoadingView
import zyxd.ycm.live.ui.view.NearbyResultView
import zyxd.ycm.live.ui.view.SatelliteItem
import zyxd.ycm.live.ui.view.SatelliteView
import zyxd.ycm.live.utils.MyLocationManager
import zyxd.ycm.live.utils.getConstraintSetName

/**
 * 附近的她 Fragment
 */
class NearbyTaFragment : BaseVMFragment<OnlyOneViewModel>(), CustomAdapt {

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_only_one_nearby_ta

    /**
     * Used together with isBaseOnWidth for screen adaptation, so this layout is scaled as if the
     * screen were 377 dp wide.
     */
    override fun getSizeInDp(): Float = 377.0f
    override fun isBaseOnWidth(): Boolean = true

    /**
     * Avatars and listeners are set up and both observers are registered before the first match
     * request, so a response that arrives quickly still reaches the UI.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        setupAvatars(view)
        bindListeners(view)
        observeViewModel()

        // 加载初始数据
        viewModel.requestMatch(MatchType.NearbyTa)
    }

    /**
     * 在当前根布局中查找控件
     */
    private fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)

    /**
     * 绑定交互事件
     */
    private fun bindListeners(view: View) {
        // "再找一次"：回到初始态并重新开始匹配
        findViewById<TextView>(LiveR.id.againTv)?.let { againTv ->
            againTv.setOnClickListener(AgainClickListener(againTv, 800L, onSingleClick = {
                findViewById<MotionLayout>(LiveR.id.rootLayoutCl)?.transitionToStart()
                showIdleState()
                onStartMatchClick()
            }))
        }

        // MotionLayout 切换完成时：到达 motionEnd 开启结果波纹，否则停止
        findViewById<MotionLayout>(LiveR.id.rootLayoutCl)!!.setTransitionListener(object : SimpleTransitionListener() {
            // Any completed state other than the set named "motionEnd" stops the waves, including
            // a return to the start after "again" is tapped.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                if (motionLayout == null) return
                val constraintSetName = motionLayout.getConstraintSetName(currentId)
                if (constraintSetName == "motionEnd") {
                    val matchResult = this@NearbyTaFragment.findViewById<NearbyResultView>(LiveR.id.matchResult)
                    matchResult?.startWaves()
                } else {
                    val matchResult = this@NearbyTaFragment.findViewById<NearbyResultView>(LiveR.id.matchResult)
                    matchResult?.stopWaves()
                }
            }
        })
    }

    /**
     * 初始化头像
     */
    private fun setupAvatars(view: View) {
        // The same user avatar goes to the small avatar view and to the "mine" slot of the result
        // view, which is drawn as a circle.
        findViewById<AvatarView>(LiveR.id.avatar)?.setAvatar(AppSettings.getUserAvatar())
        findViewById<NearbyResultView>(LiveR.id.matchResult)?.let {
            it.setAvatar(
                it.myAvatar,
                AppSettings.getUserAvatar(),
                circle = true
            )
        }
    }

    /**
     * 观察 ViewModel 状态变化
     */
    private fun observeViewModel() {
        // Every state change is forwarded to the UI switch. Results are handled by the second
        // observer, which ignores null values.
        viewModel.nearbyState.observe(viewLifecycleOwner) { state ->
            onMatchStateChanged(state)
        }

        viewModel.nearbyResult.observe(viewLifecycleOwner) { rsp ->
            if (rsp != null) onMatchResult(rsp)
        }
    }

    /**
     * 匹配状态变化处理
     */
    private fun onMatchStateChanged(state: OnlyOneViewModel.MatchState) {
        // Failed is drawn the same way as Idle, so after a failed match the start button is shown
        // and bound again.
        when (state) {
            is OnlyOneViewModel.MatchState.Idle -> {
                showIdleState()
            }
            is OnlyOneViewModel.MatchState.Searching -> {
                showMatchingState()
            }
            is OnlyOneViewModel.MatchState.Sent -> {
                showMatchSuccess(state.rsp)
            }
            is OnlyOneViewModel.MatchState.Failed -> {
                showIdleState()
            }
        }
    }

    /**
     * 匹配结果回调
     */
    private fun onMatchResult(rsp: OnlyOneMatchRsp) {
        // 目标用户信息完整时直接展示匹配结果
        if (rsp.targetUserId != 0L && rsp.targetUserName != null && rsp.targetHeadImg != null) {
            showMatchSuccess(rsp, withAnimation = false)
        }
        // Runs whether or not a match was found. In the success case the label already holds this
        // text and stays hidden.
        findViewById<TextView>(LiveR.id.chargesTv)?.text = rsp.todayAccostText
        updateSatelliteAvatars(rsp.userImg)
    }

    /**
     * 更新卫星上的头像
     * @param userImgs 服务器返回的 URL 列表
     */
    private fun updateSatelliteAvatars(userImgs: List<String>?, loadImg: Boolean = true, speed: Float = 1.0f) {
        // A null or empty list leaves the current satellites untouched, so an earlier set of
        // avatars stays visible.
        val imgs = userImgs ?: return
        if (imgs.isEmpty()) return

        // 最多取 6 个
        val displayImgs = if (imgs.size > 6) imgs.subList(0, 6) else imgs

        // The speed is applied before the avatars are rebuilt or refreshed. The idle path passes
        // 1.0 and the matching path passes 4.
        findViewById<SatelliteView>(LiveR.id.satelliteView)?.speed = speed

        if (findViewById<SatelliteView>(LiveR.id.satelliteView)!!.hasSatellites()) {
            // 如果已有卫星，直接更新图片

            var index = 0
            for (child in findViewById<SatelliteView>(LiveR.id.satelliteView)!!.children) {
                if (child is ImageView) {
                    // A child with no matching URL gets an empty URL, so it shows the default
                    // avatar instead of keeping an old image.
                    val url = displayImgs.getOrNull(index)
                    if (loadImg) {
                        ImageLoader.loadCircle(child, url ?: "", DefaultImages.getDefaultAvatar(), ViewUtils.dp2px(1), -1)
                    } else {
                        ImageLoader.loadCircle(child, url ?: "", DefaultImages.getDefaultAvatar(), ViewUtils.dp2px(1), -1)
                    }
                }
                index++
            }

        } else {

            // 还没有添加卫星，初始化并自动排列
            findViewById<SatelliteView>(LiveR.id.satelliteView)?.addSatellites(
                displayImgs.mapIndexed { index, url ->
                    val imageView = ImageView(context).apply {
                        if (loadImg) {
                            ImageLoader.loadCircle(this, url, DefaultImages.getDefaultAvatar(), ViewUtils.dp2px(1), -1)
                        } else {
                            ImageLoader.loadCircle(this, url, DefaultImages.getDefaultAvatar(), ViewUtils.dp2px(1), -1)
                        }
                        layoutParams = FrameLayout.LayoutParams(ViewUtils.dp2px(36), ViewUtils.dp2px(36))
                    }
                    // 第一圈放 3 个 (90, 210, 330)
                    if (index < 3) {
                        SatelliteItem(imageView, ViewUtils.dp2pxF(100f), angleDeg = 90f + index * 120f, orbitIndex = -1, alpha = 0.7f)
                    } else {
                        // 第二圈放其余的 (0, 120, 240) 且淡一点
                        imageView.layoutParams = FrameLayout.LayoutParams(ViewUtils.dp2px(42), ViewUtils.dp2px(42))
                        imageView.alpha = 0.3f
                        SatelliteItem(imageView, ViewUtils.dp2pxF(160f), angleDeg = index * 120f, orbitIndex = 1)
                    }
                }
            )
        }
    }

    /**
     * 点击“开始匹配”的入口
     */
    private fun onStartMatchClick() {
        // The greeting is sent only when location permission is already held. Otherwise the dialog
        // path asks for it and sends from the permission callback.
        val locationManager = MyLocationManager.getInstance()
        if (locationManager.hasPermission()) {
            viewModel.sendGreeting(MatchType.NearbyTa, activity)
        } else {
            showPermissionDialog()
        }
    }

    // ====================== 状态切换 ======================

    private fun showIdleState() {

        // Restores the orbiting avatars from the latest result, if there is one, before the
        // satellite animation is stopped.
        updateSatelliteAvatars(viewModel.nearbyResult.value?.userImg)

        findViewById<SatelliteView>(LiveR.id.satelliteView)?.stop()
        findViewById<ImageView>(LiveR.id.nearbyTipIv)!!.setImageResource(R.mipmap.app_icon_nearby_tips)
        // 重新绑定开始匹配的点击事件
        findViewById<ImageView>(LiveR.id.startMatch)?.apply {
            ViewUtils.show(this)
            setImageResource(R.mipmap.fjsl_app_ic_nearby_match)
            setOnClickListener(NearbyStartClickListener(this, 800L, onSingleClick = {
                onStartMatchClick()
            }))
        }

        findViewById<DotLoadingView>(LiveR.id.dotLoading)?.stopLoading()
        findViewById<TextView>(LiveR.id.chargesTv)?.apply {
            ViewUtils.show(this)
        }
        findViewById<RoundTextView>(LiveR.id.matchingTv)?.apply {
            ViewUtils.hide(this)
        }

        findViewById<TextView>(LiveR.id.againTv)?.apply {
            ViewUtils.hide(this)
        }

    }

    private fun showMatchingState() {
        // 文案为扣费提示时弹出提示
        if (findViewById<TextView>(LiveR.id.chargesTv)?.text == "消耗1金币") {
            ToastUtil.show("消耗1金币")
        }

        findViewById<ImageView>(LiveR.id.nearbyTipIv)!!.setImageResource(R.mipmap.app_icon_nearby_tips)

        // Reuses the last result's avatars and raises the orbit speed to 4 while the search is
        // running.
        updateSatelliteAvatars(viewModel.nearbyResult.value?.userImg, loadImg = false, speed = 4f)

        findViewById<SatelliteView>(LiveR.id.satelliteView)?.toggle()

        findViewById<DotLoadingView>(LiveR.id.dotLoading)?.startLoading()
        findViewById<ImageView>(LiveR.id.startMatch)?.apply {
            ViewUtils.hide(this)
        }
        findViewById<TextView>(LiveR.id.againTv)?.apply {
            ViewUtils.hide(this)
        }

        findViewById<TextView>(LiveR.id.chargesTv)?.apply {
            ViewUtils.hide(this)
        }

        findViewById<RoundTextView>(LiveR.id.matchingTv)?.apply {
            ViewUtils.show(this)
        }
    }

    /**
     * A null response leaves the screen as it is. The steps below set every widget this method
     * touches, so a success can follow any earlier state.
     */
    private fun showMatchSuccess(rsp: OnlyOneMatchRsp?, withAnimation: Boolean = true) {
        if (rsp == null) return

        // 1. 停止卫星动画
        findViewById<SatelliteView>(LiveR.id.satelliteView)?.stop()

        // 2. 向 NearbyResultView 填充匹配结果
        findViewById<NearbyResultView>(LiveR.id.matchResult)?.bind(rsp)

        // 3. 过渡状态分发 (动画与直接切终态)
        if (withAnimation) {
            findViewById<MotionLayout>(LiveR.id.rootLayoutCl)?.transitionToEnd()
        } else {
            // Setting progress jumps straight to the end. The waves are started here by hand as
            // well, since the code does not rely on the transition listener for a jump.
            findViewById<MotionLayout>(LiveR.id.rootLayoutCl)?.progress = 1f
            // 直接切终态的时候也要把波纹开起来
            findViewById<NearbyResultView>(LiveR.id.matchResult)?.startWaves()
        }

        // 4. 更新提示图
        findViewById<ImageView>(LiveR.id.nearbyTipIv)!!.apply {
            setImageResource(R.mipmap.app_icon_nearby_succeed_tips)
        }

        // 5. 重新绑定跳转按钮
        findViewById<ImageView>(LiveR.id.startMatch)?.apply {
            ViewUtils.show(this)
            setImageResource(R.mipmap.fjsl_app_ic_nearby_to_chat)
            ViewUtils.setOnClick(this) {
                // The chat is opened for this response's targetUserId, captured when the success
                // state was drawn.
                openChat(rsp, it)
            }
        }

        // 6. 停止加载动画
        findViewById<DotLoadingView>(LiveR.id.dotLoading)?.stopLoading()
        // 7. 显示再找一次
        findViewById<TextView>(LiveR.id.againTv)?.apply {
            ViewUtils.show(this)
        }
        // 8. 隐藏匹配中
        findViewById<RoundTextView>(LiveR.id.matchingTv)?.apply {
            ViewUtils.hide(this)
        }
        // 9. 更新搭讪次数文案并隐藏
        findViewById<TextView>(LiveR.id.chargesTv)?.apply {
            // The new text is stored even though the label is hidden next, so the idle state shows
            // the current value when it makes the label visible again.
            text = rsp.todayAccostText
        }
        findViewById<TextView>(LiveR.id.chargesTv)?.apply {
            ViewUtils.hide(this)
        }
    }

    // ====================== 设置运行时权限 ======================
    /**
     * 缺少定位权限时弹窗
     */
    private fun showPermissionDialog() {
        // Fills the shared dialog template with an ask-for-location message and confirm and cancel
        // labels.
        val dialogBean = DialogBean().apply {
            layoutId = R.layout.fjsl_dialog_your_matches_upload_avatar
            confirmId = R.id.dialogSure
            confirmDesc = "去开启"
            cancelId = R.id.dialogCancel
            cancelDesc = "不开启"
            contentId = R.id.dialogContent
            contentDesc = "需要开启位置权限才能寻找附近的缘分哦~"
        }
        DialogManager.getInstance().showDialog(activity, dialogBean) { action ->
            when (action) {
                // Only action code 2 requests the fine and coarse location permissions. Every
                // other action closes the dialog with no further effect. The cast requires the
                // host activity to be a FragmentActivity.
                2 -> PermissionHelper.requestPermissions(activity as FragmentActivity, permissionCallback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
    }

    /**
     * 权限回调接口
     */
    private val permissionCallback = object : CallbackInt {
        // Result code 1 sends the greeting right away, so granting permission continues the match
        // without a second tap. Any other code does nothing.
        override fun onBack(result: Int) {
            if (result == 1) viewModel.sendGreeting(MatchType.NearbyTa, activity)
        }
    }

    // ====================== 进入聊天页 ======================
    /**
     * 进入聊天页
     */
    private fun openChat(rsp: OnlyOneMatchRsp, view: View) {
        ChatUiHelper.openSingleChat(rsp.targetUserId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * 开始匹配按钮点击监听器，间隔内的重复点击会被忽略
 */
class NearbyStartClickListener(
    private val view: View,
    private val interval: Long,
    private val onSingleClick: () -> Unit
) : View.OnClickListener {
    /**
     * The last-click time is read from and stored for the view passed to the constructor, not for
     * v. A click passes when more than interval milliseconds have gone by, or always when that
     * view is Checkable. For example, with interval 800 and a stored time of 1000, a click at 1700
     * is dropped and a click at 1801 runs.
     */
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ViewUtils.getLastClickTime(view) > interval || view is Checkable) {
            ViewUtils.setLastClickTime(view, currentTimeMillis)
            // An exception thrown by the click action is caught and logged at debug level, so it
            // does not reach the view's click dispatch.
            runCatching {
                onSingleClick.invoke()
            }.onFailure {
                LogUtils.d("singleClick", it, false)
            }
        }
    }
}

/**
 * 再找一次点击监听器，间隔内的重复点击会被忽略
 */
class AgainClickListener(
    private val view: View,
    private val interval: Long,
    private val onSingleClick: () -> Unit
) : View.OnClickListener {
    /**
     * Uses the same per-view throttle and the same exception logging as the start-button listener,
     * and is bound once to the "again" button in bindListeners.
     */
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ViewUtils.getLastClickTime(view) > interval || view is Checkable) {
            ViewUtils.setLastClickTime(view, currentTimeMillis)
            runCatching {
                onSingleClick.invoke()
            }.onFailure {
                LogUtils.d("singleClick", it, false)
            }
        }
    }
}
