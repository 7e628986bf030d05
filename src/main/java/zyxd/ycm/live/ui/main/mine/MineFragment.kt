/*
 * Shows the signed-in user's profile page: header info, level badges, VIP state, counters, a
 * banner and two menu lists. On each view creation, initViews sets up the layout, binds any user
 * info cached as JSON, then calls refreshUserInfo. refreshUserInfo starts three separate requests:
 * user info, H5 links and banner. A successful user-info result goes through bindUserInfo, which
 * fills the views and writes the JSON cache again. refreshUserInfo also runs on every onResume, on
 * avatar upload events, on home menu event id 4 and after a successful invite bind. Every view
 * lookup goes through viewCache, which onDestroyView empties.
 */
package zyxd.ycm.live.ui.main.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import app.util.isNotEmptyOrNull
import app.util.loadDefaultImage
import app.util.loadImage
import app.util.selectByCondition
import app.util.setClickListenerAll
import app.util.setTextSafe
import app.util.switchGone
import app.util.switchVisible
import app.util.textOrDefault

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.UserInfo
import com.jaltavel.baselibrary.utils.http.RequestCallback
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.audio.LayoutManagers

import app.chat2.AppRouter

import app.task.UserHelper

import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.CacheStore
import app.media.ImageOptions
import app.media.JsonUtils
import app.util.fitStatusBarHeight
import app.media.UserConfig

import app.dialog2.InviteCodeDialog

import adapter2.MinMenuAdapter
import adapter2.MineMoreMenuAdapter

import app.chat3.HomeDialogs
import app.chat3.ReportPageHelper
import app.chat3.TaskInfoHolder

import eventmodel.AvatarUploadEvent
import eventmodel.HomeMenuEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.chat.widget.LevelView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.FBannerInitData
import zyxd.ycm.live.data.FBannerLocation
import zyxd.ycm.live.data.MineMenuBean
import zyxd.ycm.live.ui.activity.MyDressShowActivity
import zyxd.ycm.live.ui.activity.ActivityMyProp
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.activity.DynamicSelfActivity
import zyxd.ycm.live.ui.activity.HelpActivity
import zyxd.ycm.live.ui.activity.ReportCentreActivity
import zyxd.ycm.live.ui.activity.SettingActivity
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.vip.VipActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.Constant
import zyxd.ycm.live.utils.FMyUserInfoInit
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.web.MyInComeActivity

/**
 * Also acts as the click listener for the header and counter views; onClick finds the tapped view
 * by comparing it against cached views.
 */
class MineFragment : BaseSimpleFragment(), View.OnClickListener {

    /**
     * Both adapters belong to the fragment, not the view, so they survive view recreation;
     * bindUserInfo replaces their lists on every bind.
     */
    private val menuAdapter = MinMenuAdapter()
    private val moreMenuAdapter = MineMoreMenuAdapter()

    /**
     * Kept in a field so that submitReport's success callback can dismiss the dialog that sent the
     * text.
     */
    private var reportDialog: InviteCodeDialog? = null
    /**
     * Filled from HtmlInfo.logoutH5 in the H5-link callback of refreshUserInfo.
     */
    private var logoutUrl: String? = ""

    /**
     * Called with both cached and freshly requested data, so it must overwrite every view it
     * touches. A null info returns at once and leaves the page unchanged.
     */
    private fun bindUserInfo(info: UserInfo?) {

        info ?: return
        resetCharmHint(info)

        val nick = resolveNickName(info)
        val isAdmin = info.isSuperUser
        // Counts as authenticated only when r equals exactly 1.
        val isAuth = info.r == 1

        // 菜单
        menuAdapter.setList(Constant.loadMenuData(info))
        // The more-menu list is replaced before checkUnreadReport runs, so the red-dot lookup
        // searches the new items and not the old ones.
        moreMenuAdapter.setList(Constant.loadMoreMenuData())

        // 未读举报
        checkUnreadReport()

        // 顶部基础信息（带 null 保护）
        findCachedView<ImageView>(LiveR.id.mineAvatarIv)?.let { iv ->
            iv.loadImage(resolveAvatarUrl(info), placeholder = ImageOptions.defaultAvatar())
        }

        val tv = findCachedView<TextView>(LiveR.id.mineNicknameTv)
        if (isAdmin || isAuth) {
            // The label value depends on two flags. When the user is a super user and r is 1, it
            // is 7. When only one of them holds, it is 9.
            val defaultLabel =
                if (info.isSuperUser && info.r == 1) 7 else 9
            AppUtil.setNickName(nick, tv, info.isVip, info.isSvip, defaultLabel)
        } else {
            AppUtil.setNickName(nick, tv, info.isVip, info.isSvip)
        }

        // A headbox value containing "default" clears the frame by setting resource 0. Any other
        // value is turned into a frame path and loaded.
        if (!info.headbox.contains("default")) {
            val framePath = AppUtil2.buildAvatarFramePath(info.headbox)
            findCachedView<ImageView>(LiveR.id.frameIv)?.loadDefaultImage(framePath)
        } else {
            findCachedView<ImageView>(LiveR.id.frameIv)?.setImageResource(0)
        }

        // 奖励页地址
        info.l1?.let { CacheData.rewardUrl = it }

        // ID
        findCachedView<RoundTextView>(LiveR.id.mineIdTv)?.setTextSafe("ID:${CacheData.mUserId}")

        // 标签/等级
        findCachedView<ImageView>(LiveR.id.highQualityIv)?.switchVisible(isAdmin)
        findCachedView<ImageView>(LiveR.id.mineAuthenticationIv)?.switchVisible(isAuth)
        // The second updateLevel argument is 0 for the wealth badge and 1 for the charm badge
        // below.
        findCachedView<LevelView>(LiveR.id.treasureView)?.apply {
            updateLevel(info.v, 0, false, 0)
        }
        // The click listener is set again on each bind and replaces the previous one.
        findCachedView<LevelView>(LiveR.id.treasureView)?.apply {
            setOnClickListener {
                openWealthLevelPage(this@MineFragment, it)
            }
        }

        findCachedView<LevelView>(LiveR.id.charmView)?.apply {
            updateLevel(info.charmLev, 1, false, 0)
        }
        findCachedView<LevelView>(LiveR.id.charmView)?.apply {
            setOnClickListener {
                openCharmLevelPage(this@MineFragment, it)
            }
        }

        // VIP
        val isVip = info.isVip || info.isSvip
        findCachedView<ImageView>(LiveR.id.mineVipIv)?.let {
            it.switchVisible(isVip)
        }
        findCachedView<ImageView>(LiveR.id.vipMoreIv)?.let {
            it.switchVisible(isVip)
        }
        findCachedView<ImageView>(LiveR.id.mineGetBagIv)?.let {
            it.switchVisible(info.b1)
        }
        findCachedView<RoundTextView>(LiveR.id.openVipTv)?.let {
            it.switchGone(isVip)
        }
        // The SVIP check comes after this one, so when both flags are true the SVIP icon is the
        // one shown.
        if (info.isVip) {
            findCachedView<ImageView>(LiveR.id.mineVipIv)
                ?.setImageResource(R.mipmap.fjsl_lib_vip_small_icon)
        }
        if (info.isSvip) {
            findCachedView<ImageView>(LiveR.id.mineVipIv)
                ?.setImageResource(R.mipmap.fjsl_lib_svip_small_icon)
        }

        // 统计数字
        findCachedView<TextView>(LiveR.id.mineFriendNumTv)?.setTextSafe(info.t)
        findCachedView<TextView>(LiveR.id.mineLikeNumTv)?.setTextSafe(info.h)
        findCachedView<TextView>(LiveR.id.mineLikeMeNumTv)?.setTextSafe(info.g)
        findCachedView<TextView>(LiveR.id.mineGuardNumTv)?.setTextSafe(info.guardNum)
        // A non-zero b shows "我守护的"; zero shows "守护我的".
        findCachedView<TextView>(LiveR.id.mineGuardTitleTv)?.setTextSafe(
            selectByCondition(info.b != 0, "我守护的", "守护我的")
        )

        // 缓存用户信息
        CacheStore.put(
            "key_cache_user_info_${CacheData.mUserId}",
            JsonUtils.toJsonWithNulls(info)
        )

        // Runs last so the global level flags match the info that was just displayed.
        updateHideLevelFlag(info)
    }

    /**
     * Looks views up directly rather than through findCachedView. With no view, both lookups give
     * null and nothing changes.
     */
    private fun resetCharmHint(info: UserInfo) {
        // 使用可空视图避免崩溃
        val tvCharmHint = view?.findViewById<TextView?>(R.id.charmHintTv)
        tvCharmHint?.apply {
            // Shows achieveTitle, passing the fixed hint to textOrDefault as its fallback.
            text = info.achieveTitle.textOrDefault("享受优先曝光，流量加倍")
        }

        val charmLayout = view?.findViewById<View?>(R.id.charmLayout)
        // Visible only when b is 0 and isAchieve is true. The click listener is attached either
        // way.
        charmLayout.switchVisible(info.b == 0 && info.isAchieve)
        charmLayout?.setOnClickListener {
            onAchieveClick(info, it)
        }
    }

    // 进入财富说明页（带 null 防护）
    private fun openWealthLevelPage(fragment: MineFragment, view: View) {
        // userLevPageUrl is set only by the H5-link callback in refreshUserInfo, so taps before
        // that request succeeds do nothing. For example, url "u?x=1" becomes "u?x=1&type=1".
        val url = CacheData.userLevPageUrl
        if (!url.isNullOrEmpty()) {
            val link = "$url&type=1"
            AppUtil.jumpToMyWebPage(fragment.activity, link,  "财富等级", false)
        }
    }

    // 进入魅力说明页（带 null 防护）
    private fun openCharmLevelPage(fragment: MineFragment, view: View) {
        // Same as the wealth page, but with type=2.
        val url = CacheData.userLevPageUrl
        if (!url.isNullOrEmpty()) {
            val link = "$url&type=2"
            AppUtil.jumpToMyWebPage(
                fragment.activity,
                link,
                "魅力等级",
                false
            )
        }
    }

    // 每日奖励：状态为 1 时打开奖励页
    private fun openDailyReward() {
        // The result arrives through a callback. Only the value 1 opens the reward page; any other
        // value does nothing.
        TaskInfoHolder.fetchTaskInfo { showRedDot ->
            if (showRedDot == 1) {
                val act = activity
                AppUtil2.startActivityMaybeFinish(act, DailyRewardActivity::class.java, false)
            }
        }
    }

    // 读取缓存的用户信息
    private fun loadCachedUserInfo() {
        // A missing entry binds nothing. A parse failure is printed and also leaves the views as
        // they are.
        try {
            val key = "key_cache_user_info_${CacheData.mUserId}"
            val cachedJson = CacheStore.get(key)
            if (cachedJson.isNotEmptyOrNull()) {
                val cachedUser = JsonUtils.fromJsonClass(cachedJson, UserInfo::class.java)
                bindUserInfo(cachedUser)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 刷新用户信息
    private fun refreshUserInfo() {

        // The three requests below are started together and none waits for another, so their
        // callbacks can arrive in any order.
        FMyUserInfoInit.getInstance().updateHomeConfig(object : RequestCallback {
            override fun onFail(msg: String?, code: Int, requestCode: Int) {
                AppLog.logInfo("MineFragment_用户信息_请求失败_code= $code--msg= $msg")
            }

            override fun onSuccess(
                obj: Any?,
                msg: String?,
                code: Int,
                requestCode: Int
            ) {
                AppLog.logInfo("MineFragment_用户信息_请求成功_code= $code--msg= $msg--object= $obj")
                // The nickname cache is updated before binding, so resolveNickName has this user's
                // name as its fallback next time.
                val userInfo = obj as UserInfo
                // 更新昵称、任务设置
                CacheData.mNick = resolveNickName(userInfo)
                // The task flag is reset first, then task info is fetched again with no callback,
                // only to refresh its stored state.
                TaskInfoHolder.resetTaskFlag()
                TaskInfoHolder.fetchTaskInfo(null)
                bindUserInfo(userInfo)
            }
        })
        // Registered with addDisposable from the base fragment.
        addDisposable(
            ApiRequests.getHtmlUrl(
                activity,
                CacheData.mUserId,
                object : LoginCallbackAdapter() {
                    override fun onSuccess(obj: Any, msg: String, code: Int, requestCode: Int) {
                        super.onSuccess(obj, msg, code, requestCode)
                        AppLog.logInfoWithKey("MineFragment_", "获取H5链接接口成功_$obj")
                        // A result that is not an HtmlInfo returns here and leaves every cached
                        // URL unchanged.
                        val htmlInfo = obj as? HtmlInfo ?: return
                        // 更新常用配置
                        CacheData.serviceUrl = htmlInfo.helpCenter + "&sex=" + CacheData.mSex
                        CacheData.personalInfoOfProctolUrl =
                            htmlInfo.personalInfoOfProctol.textOrDefault()
                        CacheData.infoSharingOfProctolUrl =
                            htmlInfo.infoSharingOfProctol.textOrDefault()
                        UserConfig.incomeUrl = htmlInfo.incomeUrl
                        CacheData.userLevPageUrl = htmlInfo.userLevPageUrl.textOrDefault()
                        // This URL takes the gender from CacheData.mSex; inviteUrlPath below takes
                        // it from AppUtil2.loadGender().
                        CacheData.inviteUrl =
                            htmlInfo.inviteH5 + "?userId=" + CacheData.mUserId + "&sex=" + CacheData.mSex
                        CacheData.videoConverUrl = htmlInfo.videoConver
                        CacheData.qualityGoddessUrl = htmlInfo.superUserV2
                        logoutUrl = htmlInfo.logoutH5
                        CacheData.selfIntraditionExample = htmlInfo.selfIntraditionExample.textOrDefault()
                        UserConfig.communityConvention = htmlInfo.communityConvention.textOrDefault()
                        CacheData.videoCoverUrl = htmlInfo.videoConver
                        UserConfig.qualityGoddessUrl = htmlInfo.superUserV2
                        CacheData.inviteUrlPath =
                            htmlInfo.inviteH5 + "?userId=" + CacheData.mUserId + "&sex=" + AppUtil2.loadGender()
                    }
                }
            )
        )
        // The banner panel gets the list, then is hidden when the list is empty.
        FBannerInitData.getInstance()
            .getBannerInfo(FBannerLocation.MINE) { bannerList ->
                findCachedView<BannerPanel>(LiveR.id.mineBanner)?.let { panel ->
                    panel.setupBanner(bannerList)
                }

                findCachedView<BannerPanel>(LiveR.id.mineBanner)
                    .switchVisible(bannerList.isNotEmpty())
            }
    }

    // 未读举报
    private fun checkUnreadReport() {
        // The answer arrives asynchronously. The report entry is found by its icon, the same icon
        // that opens ReportCentreActivity in handleMenuClick.
        ReportPageHelper.getInstance()
            .hasUnReadReport(activity) { hasUnreadReport ->
                try {
                    AppLog.logInfo("MineFragment_是否未读的举报信息：$hasUnreadReport")
                    val target =
                        moreMenuAdapter.data.firstOrNull { it.icon == R.mipmap.app_fjsl_ic_min_menu_8 }
                    // When no item has that icon, nothing changes. Otherwise every row is redrawn,
                    // because the item's position is not tracked.
                    target?.let {
                        it.showRed = hasUnreadReport
                        moreMenuAdapter.notifyItemRangeChanged(
                            0,
                            moreMenuAdapter.data.size
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    // 菜单列表
    private fun initMenuList() {
        // A 4-column grid with nested scrolling turned off, so it scrolls together with the page.
        findCachedView<RecyclerView>(LiveR.id.mineMenuList)?.apply {
            layoutManager = LayoutManagers.createGridLayoutManager(context, 4)
            itemAnimator = null
            isNestedScrollingEnabled = false
            itemAnimator = null
            adapter = menuAdapter
        }
        // The tapped item is looked up by position and dispatched through handleMenuClick.
        menuAdapter.setOnItemClickListener { _, _, position ->
            val item = menuAdapter.getItem(position)
            handleMenuClick(item)
        }
    }

    // 更多菜单列表
    private fun initMoreMenuList() {
        // The !! throws when the view is missing, unlike the null-tolerant lookup in initMenuList.
        findCachedView<RecyclerView>(LiveR.id.mineMoreMenuList)!!.apply {
            layoutManager = LayoutManagers.createVerticalLayoutManager(context)
            itemAnimator = null
            isNestedScrollingEnabled = false
            adapter = moreMenuAdapter
        }
        moreMenuAdapter.setOnItemClickListener { _, _, position ->
            handleMenuClick(moreMenuAdapter.getItem(position))
        }
    }

    // 菜单点击分发
    private fun handleMenuClick(item: MineMenuBean?) {
        // Dispatch uses the item's icon resource, not its position, so menu order can change
        // freely. A null item or an unmatched icon falls through to AppRouter with the item's url.
        when (item?.icon) {
            R.mipmap.app_fjsl_ic_min_menu_1 -> AppUtil.jumpToMyWebViewNoScreenshots(activity)
            R.mipmap.app_fjsl_ic_min_menu_2 -> openDailyReward()
            R.mipmap.app_fjsl_ic_min_menu_3 -> MFGT.gotoInvitePage(activity)
            R.mipmap.app_fjsl_ic_min_menu_4 -> MFGT.gotoVideoCoverAt(activity)
            R.mipmap.app_fjsl_ic_min_menu_5 -> MFGT.gotoEditHelloAt(activity)
            R.mipmap.app_fjsl_ic_min_menu_6 -> activity?.startActivity(
                Intent(
                    activity,
                    DynamicSelfActivity::class.java
                )
            )

            R.mipmap.app_fjsl_ic_min_menu_7 -> activity?.startActivity(
                Intent(
                    activity,
                    MyDressShowActivity::class.java
                )
            )

            R.mipmap.app_fjsl_ic_min_menu_8 -> activity?.startActivity(
                Intent(
                    activity,
                    ReportCentreActivity::class.java
                )
            )

            R.mipmap.app_fjsl_ic_min_menu_9 -> AppUtil.startCustomerWeb(activity)
            R.mipmap.app_fjsl_ic_min_menu_10 -> activity?.startActivity(
                Intent(
                    activity,
                    ActivityMyProp::class.java
                )
            )

            R.mipmap.app_fjsl_ic_min_menu_11 -> {
                // The dialog opens only when isActionAllowedC(1000) returns true, and only while
                // an activity is attached.
                if (AppUtil2.isActionAllowedC(1000)) {
                    val act = activity ?: return
                    reportDialog = InviteCodeDialog(act)
                    reportDialog?.setListener(object : InviteCodeDialog.DialogListener {
                        // The entered text goes straight to submitReport. The dialog stays open
                        // until that request succeeds.
                        override fun onConfirm(info: String) {
                            submitReport(info)
                        }
                    })?.show()
                }
            }

            R.mipmap.app_fjsl_ic_min_menu_12 -> activity?.startActivity(
                Intent(
                    activity,
                    HelpActivity::class.java
                )
            )

            R.mipmap.app_fjsl_ic_min_menu_13 -> {
                activity?.startActivity(
                    Intent(
                        activity,
                        VipActivity::class.java
                    )
                )
            }

            R.mipmap.app_fjsl_ic_min_menu_14 ->  activity?.startActivity(  Intent(
                activity,
                MyInComeActivity::class.java
            ))

            R.mipmap.app_fjsl_ic_min_menu_15 -> activity?.startActivity(
                Intent(
                    activity,
                    SettingActivity::class.java
                )
            )

            R.mipmap.app_fjsl_ic_min_menu_16 -> {
                // The tracking event is sent only when mSex is 1, but the verify page opens in
                // every case.
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(activity, "click_Certification_InMyPage")
                }
                // The target activity is started by its class name string.
                AppUtil2.startActivityByName(activity, null, "VerifyCentreActivity")
            }

            else -> {
                AppRouter.handleAction(0, item?.url)
            }
        }
    }

    // 提交对话框输入的内容
    private fun submitReport(str: String) {
        // On failure, the server message is shown and the dialog stays open for another try. On
        // success, the dialog closes, the message is shown and the user info is reloaded.
        ApiRequests.requestBindInvite(
            str,
            object : LoginCallbackAdapter() {
                override fun onFail(msg: String?, code: Int, requestCode: Int) {
                    super.onFail(msg, code, requestCode)
                    AppUtil.showToast(msg)
                }

                override fun onSuccess(
                    obj: Any?,
                    msg: String?,
                    code: Int,
                    requestCode: Int
                ) {
                    super.onSuccess(obj, msg, code, requestCode)
                    reportDialog?.dismiss()
                    AppUtil.showToast(msg)
                    refreshUserInfo()
                }
            }
        )
    }

    /**
     * Order matters here. The lists get their adapters before any bind, then the cached info is
     * shown, then fresh data is requested.
     */
    override fun initViews(view: View) {
        fitStatusBarHeight(findCachedView<View>(LiveR.id.stateBar))

        val gender = CacheData.mSex
        // Gender 1 loads the boy background; any other value loads the girl background.
        if (gender == 1) {
            findCachedView<ImageView>(LiveR.id.bgMineIv)?.loadImage(R.mipmap.fjsl_bg_mine_boy, placeholder = 0)
        } else {
            findCachedView<ImageView>(LiveR.id.bgMineIv)?.loadImage(R.mipmap.fjsl_bg_mine_girl, placeholder = 0)
        }

        initMenuList()
        initMoreMenuList()

        // All of these views send their taps to onClick.
        setClickListenerAll(
            findCachedView<ConstraintLayout>(LiveR.id.topInfoLayout),
            findCachedView<ImageView>(LiveR.id.copyTv),
            findCachedView<LinearLayout>(LiveR.id.mineFriendLayout),
            findCachedView<LinearLayout>(LiveR.id.mineLikeLayout),
            findCachedView<LinearLayout>(LiveR.id.mineLikeMeLayout),
            findCachedView<LinearLayout>(LiveR.id.mineGuardLayout),
            findCachedView<RoundLinearLayout>(LiveR.id.vipLayout),
            findCachedView<LinearLayout>(LiveR.id.mineMyAwardLayout),
            findCachedView<LinearLayout>(LiveR.id.minePayLayout)
        ) {
            onClick(it)
        }

        // Binding the cache first lets the page show the last known data while the network request
        // is still running.
        loadCachedUserInfo()
        refreshUserInfo()
    }

    /**
     * Matching works by identity: findCachedView returns the same instance that
     * setClickListenerAll received. A view not listed here does nothing.
     */
    override fun onClick(v: View) {
        when (v) {
            findCachedView<View>(LiveR.id.topInfoLayout) ->
                MFGT.goToPersonaHomePage3Own(activity, CacheData.mUserId)

            findCachedView<View>(LiveR.id.copyTv) ->
                AppUtil.copyData(activity, CacheData.mUserId.toString())

            // The number passed selects the relation list: 0 friends, 1 likes, 2 liked-me, 3
            // guard, matching the counters in bindUserInfo.
            findCachedView<View>(LiveR.id.mineFriendLayout) ->
                MFGT.gotoActivityRelation(activity, 0)

            findCachedView<View>(LiveR.id.mineLikeLayout) ->
                MFGT.gotoActivityRelation(activity, 1)

            findCachedView<View>(LiveR.id.mineLikeMeLayout) ->
                MFGT.gotoActivityRelation(activity, 2)

            findCachedView<View>(LiveR.id.mineGuardLayout) ->
                MFGT.gotoActivityRelation(activity, 3)

            findCachedView<View>(LiveR.id.mineMyAwardLayout) ->
                openDailyReward()

            findCachedView<View>(LiveR.id.minePayLayout) ->
                MFGT.gotoEtcActivity(activity)

            findCachedView<View>(LiveR.id.vipLayout) -> activity?.startActivity(
                Intent(
                    activity,
                    VipActivity::class.java
                )
            )
        }
    }

    /**
     * Only event id 4 reacts: it shows the mine dialog and reloads the user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (event.id == 4) {
            HomeDialogs.showMineDialog(activity)
            refreshUserInfo()
        }
    }

    /**
     * Reloads on every resume, so changes made on pages opened from here show up when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    /**
     * After an avatar upload, the user info is reloaded so the new avatar URL is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadAvatarEvent(event: AvatarUploadEvent) {
        refreshUserInfo()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_layout_mine_ui10
    }

    /**
     * Maps view id to view for the current view only. It is emptied in onDestroyView so a
     * recreated view never gets views from the old one.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * Opens the achievement web page using the info from the last bind, captured in the click
     * listener.
     */
    private fun onAchieveClick(info: UserInfo,view: View){
        AppUtil.jumpToMyWebPage(activity, info.achieveUrl,false)
    }

    // 按 id 查找视图并缓存，根视图不存在时返回 null
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(viewId: Int): T? {
        // A hit is cast without a check, so asking for the wrong type for an id throws at the call
        // site.
        viewCache[viewId]?.let { return it as T }
        // A null result (no view, or id not found) is not cached, so a later call tries the lookup
        // again.
        val found = view?.findViewById<View>(viewId) ?: return null
        viewCache[viewId] = found
        return found as T
    }

    /**
     * The level used is charmLev when mSex is 0, and v otherwise. isNightMode is true when
     * hideLevCfg is at most that level. For example, hideLevCfg 5 with level 7 gives true; with
     * level 3 it gives false.
     */
    private fun updateHideLevelFlag(info: UserInfo) {
        if (CacheData.mSex == 0) {
            val lev = info.charmLev
            AppState.pageType = info.hideLevCfg
            AppState.isNightMode = AppState.pageType <= lev
        } else {
            val lev: Int = info.v
            AppState.pageType = info.hideLevCfg
            AppState.isNightMode = AppState.pageType <= lev
        }
    }

    /**
     * Must run whenever the view is destroyed, or the cache would keep views of a dead layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    // Helper Methods

    private fun resolveNickName(info: UserInfo): String {
        // Falls back to the cached nickname when the server sends none.
        val nick = info.a
        return if (nick.isNullOrEmpty()) CacheData.mNick else nick
    }

    private fun resolveAvatarUrl(info: UserInfo): String {
        // Priority order: x first, then l, then the cached avatar.
        if (info.x.isNotEmptyOrNull()) return info.x!!
        if (info.l.isNotEmptyOrNull()) return info.l!!
        return CacheData.mAvatar
    }

    companion object
}
