/*
 * Shows a family's home screen: a collapsing header with the family's name, level, members and
 * medals, and below it a paged list of the family's posts. onResume, and a WelcomeTipsEvent for
 * the current user, call loadData, which requests the header from getFamilyGroup and the posts
 * through loadDynamicPage. The two responses arrive independently and share one placeholder view.
 * Paging state is split between rv_dynamic's page counter, hasMore and dynamicItems, so
 * refreshDynamic and reloadDynamic reset both the page and hasMore before loading again.
 * familyInfo keeps the last good header for the share dialog and for the placeholder's retry
 * choice.
 */
package zyxd.ycm.live.ui.family.home

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.audio.LayoutManagers
import app.chat2.ChatUiHelper
import app.chat4.ListLoadListener
import app.family.FamilyDynamicAdapter
import app.family.FamilyMemberAdapter
import app.live.FamilyJoinManager
import app.main.starbuy.AdapterItemCallback
import app.media.AppUtil2
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.task.UserHelper
import app.ui.dialog.DialogBuilder
import app.util.None
import app.util.Some
import app.util.dpToPx
import app.util.hide
import app.util.isNotEmptyOrNull
import app.util.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import app.util.loadBlurredImage
import app.util.loadImage
import app.util.otherwise
import app.util.setClickListener
import app.util.fitStatusBarHeight
import app.util.setTextSafely
import app.util.setupActivityRefresh
import app.util.show
import app.util.showActivityToast
import app.util.switchInvisible
import app.util.switchVisible
import app.util.textOrDefault
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.FamilyDynamicRespondList
import com.jaltavel.baselibrary.bean.FamilyDynamicTitle
import com.jaltavel.baselibrary.bean.FamilyGroupLevDto
import com.jaltavel.baselibrary.bean.FamilyHomeMember
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.bean.MedalListItem
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.bean.likeDynamicRequest
import com.jaltavel.baselibrary.widget.StrokeTextView
import com.jaltavel.baselibrary.widget.round.RoundTextView

import decoration2.DividerDecoration

import org.greenrobot.eventbus.Subscribe
import com.scwang.smart.refresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_family_home.*

import kotlin.math.abs

import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.chat.data.bean.FamilySimpleInfo
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity
import zyxd.ycm.live.ui.family.set.FamilySetActivity
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT

/**
 * 家族主页
 */
class FamilyHomeActivity : BaseSimpleActivity(), ListLoadListener<Long> {

    /**
     * Read from the "key_group_id" extra in initViews and 0 when that extra is missing; sent with
     * the header and posts requests, passed to the settings and member-list screens, and copied by
     * the id click.
     */
    private var groupId: Long = 0L

    /**
     * Starts as the "key_group_id_txt" extra and is overwritten by tx_group_id on every header
     * load, so openFamilyChat and applyJoin get the intent's value only until the header arrives.
     */
    private var groupIdTxt: String? = null

    /**
     * Set only when a header response casts to FamilyHomeResponse, and cleared when the header
     * fails; the share dialog receives null until a header has loaded.
     */
    private var familyInfo: FamilySimpleInfo? = null

    private val memberAdapter = FamilyMemberAdapter()

    /**
     * Built with this activity when the activity object is constructed; handles the join calls and
     * the ids forwarded from onListLoaded.
     */
    private val familyHelper = FamilyJoinManager(this)

    /**
     * Scroll distance in px over which the collapsed title fades in, computed once on first use.
     * For example, if dpToPx(50) gives 150, a header offset of -75 yields alpha 0.5.
     */
    private val titleThresholdLazy by lazy { dpToPx(50) }
    private fun getTitleThreshold(): Int {
        return titleThresholdLazy
    }

    //动态列表
    private val dynamicAdapter = FamilyDynamicAdapter()
    /**
     * Holds the first page's rows: a FamilyDynamicTitle row followed by that page's posts, handed
     * to dynamicAdapter.setList. It is cleared only when rv_dynamic is on its first page, and
     * later pages are appended here too while reaching the adapter through mergeDynamicList.
     */
    private val dynamicItems = ArrayList<MultiItemEntity>()
    /**
     * Becomes false once a page returns fewer than 20 posts; loadDynamicPage then returns at once
     * until refreshDynamic or reloadDynamic sets it back to true.
     */
    private var hasMore = true
    /**
     * Pull-to-refresh restarts from page one and reloads the header as well as the posts.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        refreshDynamic()
    }
    private fun onBackClick(v: View) {
        finish()
    }

    private fun onCopyIdClick(v: View) {
        AppUtil.copyData(this, groupId.toString(), "已复制")
    }

    private fun onSettingClick(v: View) {
        val args = Bundle().apply {
            // Uses the same key that initViews reads, so the family screens share one extra name
            // for the id.
            putLong("key_group_id", groupId)
        }
        startActivity(Intent(this, FamilySetActivity::class.java).putExtras(args))
    }

    /**
     * 跳转成员列表页
     */
    private fun onMemberListClick(v: View) {
        val args = Bundle().apply {
            putLong("key_group_id", groupId)
        }
        startActivity(Intent(this, FamilyMemberActivity::class.java).putExtras(args))
    }

    private fun onMemberItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // 前往资料页
        val member: FamilyHomeMember = memberAdapter.getItem(position)
        MFGT.gotoUserInfoActivity(this, member.userId)
    }

    /**
     * 签到
     */
    private fun onSignClick(v: View) {
        // The sign-in request is sent only when AppUtil2.isActionAllowedB(1000) returns true; on a
        // successful sign-in the whole page reloads.
        if (AppUtil2.isActionAllowedB(1000)) {
            requestFamilyVisit()
        }
    }

    /**
     * 申请加入
     */
    private fun onApplyJoinClick(v: View) {
        ChatUiHelper.openFamilyChat(groupId, groupIdTxt)
    }

    /**
     * 防止快速重复点击
     */
    private abstract class NoFastClickListener(
        private val view: View,
        private val millis: Long,
        private val activity: FamilyHomeActivity
    ) : View.OnClickListener {
        /**
         * Receives the view given to the constructor rather than the clicked view, together with
         * the owning activity.
         */
        abstract fun performClick(v: View, owner: FamilyHomeActivity)

        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // A click runs only when more than millis ms have passed since the last accepted click
            // on this view, as recorded by ViewUtils. With 800 ms, a second tap after 500 ms is
            // dropped and one after 900 ms runs. Checkable views always pass.
            if (currentTimeMillis - ViewUtils.getLastClickTime(view) > millis || view is Checkable) {
                // The time is stored before performClick runs. Any Throwable from performClick is
                // logged instead of propagating.
                ViewUtils.setLastClickTime(view, currentTimeMillis)
                try {
                    performClick(view, activity)
                } catch (e: Throwable) {
                    LogUtils.d("singleClick", e, false)
                }
            }
        }
    }

    /**
     * 邀请好友
     */
    private class ShareClickListener(view: View, millis: Long, activity: FamilyHomeActivity) :
        NoFastClickListener(view, millis, activity) {
        override fun performClick(v: View, owner: FamilyHomeActivity) {
            // familyInfo is null here if the header has not loaded yet or its last request failed.
            DialogHelper().showShareFamilyDialog(owner.familyInfo, owner)
        }
    }

    /**
     * 跳转至家族聊天页
     */
    private fun onChatClick(v: View) {
        // Hands both ids to FamilyJoinManager.applyJoin; groupIdTxt is the latest value set by
        // bindFamilyHome.
        familyHelper.applyJoin(groupId, groupIdTxt)
    }

    //游客申请加入家族
    private fun onVisitorApplyClick(v: View) {
        familyHelper.checkAndJoin(groupId)
    }

    /**
     * 返回顶部
     */
    private class BackToTopClickListener(view: View, millis: Long, activity: FamilyHomeActivity) :
        NoFastClickListener(view, millis, activity) {
        /**
         * While the RecyclerView is in a layout pass, the scroll is posted so it runs afterwards.
         * If rv_dynamic exposes no inner RecyclerView, the click does nothing.
         */
        override fun performClick(v: View, owner: FamilyHomeActivity) {
            val recyclerView = owner.rv_dynamic.recyclerView
            if (recyclerView != null) {
                if (!recyclerView.isComputingLayout) {
                    owner.rv_dynamic.scrollToPosition(0)
                } else {
                    owner.rv_dynamic.post(ScrollToTopRunnable(owner))
                }
            }
        }
    }

    /**
     * 布局计算结束后滚动到顶部
     */

    private class ScrollToTopRunnable(
        private val activity: FamilyHomeActivity
    ) : Runnable {
        override fun run() {
            activity.rv_dynamic.scrollToPosition(0)
        }
    }
    private class FirstItemDividerFilter : DividerDecoration.DividerFilter {
        /**
         * Returns true only for position 0; initViews adds it as a filter on the posts divider.
         */
        override fun accept(position: Int): Boolean {
            return position == 0
        }

    }

    private class WriteDynamicClickListener(view: View, millis: Long, activity: FamilyHomeActivity) :
        NoFastClickListener(view, millis, activity) {
        override fun performClick(v: View, owner: FamilyHomeActivity) {
            // Opens the post composer with no extras, so no family id is passed to it.
            val intent = Intent(owner, SendActivity::class.java)
            owner.startActivity(intent)
        }
    }

    /**
     * 点赞动态
     */
    private class LikeDynamicCallback(private val respond: PersonaDynamicRespond,
                                      private val activity: FamilyHomeActivity, private val position: Int)  : LoginCallbackAdapter() {
        /**
         * After the server accepts, flips the local liked flag n and moves the count string h one
         * step in the new direction, for example "12" becomes "13" on a like and "11" on an
         * unlike. When parseIntOrNegative returns -1, the flag still flips but h is left unchanged
         * and the row is not redrawn.
         */
        override fun onSuccess(obj: Any?, message: String?, actionId: Int, code: Int) {
            super.onSuccess(obj, message, actionId, code)
            respond.n = !respond.n
            val number = AppUtil2.parseIntOrNegative(respond.h)
            if (number != -1) {
                val relationString = if (respond.n) {
                    (number + 1).toString()
                } else {
                    (number - 1).toString()
                }
                respond.h = relationString
                activity.dynamicAdapter.notifyItemChanged(position)
            }
        }

        /**
         * Only delegates to the base class, so the post keeps its previous liked state and count.
         */
        override fun onFail(message: String?, actionId: Int, code: Int) {
            super.onFail(message, actionId, code)
        }
    }

    private fun onDynamicChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Only avatarIv and likeTv are registered as child click views. Title and empty rows fail
        // the cast and are ignored.
        val respond = adapter.getItem(position) as? PersonaDynamicRespond ?: return
        when (v.id) {
            R.id.likeTv -> likeDynamic(respond, position)
            R.id.avatarIv -> {
                // The current user's avatar opens their own page with CacheData.mUserId. For any
                // other poster, None is passed to otherwise, whose block opens the user info page
                // for respond.p.
                if (UserHelper.isCurrentUser(respond.p)) {
                    MFGT.goToPersonaHomePage3Own(this, CacheData.mUserId)
                    Some(Unit)
                } else {
                    None
                }.otherwise {
                    MFGT.gotoUserInfoActivity(this, respond.p)
                }
            }
        }
    }

    private fun onDynamicItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // 跳转至动态详情
        val respond = dynamicAdapter.getItem(position)
        // Only real post rows open the detail screen; the title row and the empty row are skipped.
        if (respond is PersonaDynamicRespond) {
            AppLaunchHelper.toDynamicDetailActivity(this, respond)
        }
    }

    private fun showMedalDialog(title: String?, desc: String?) {
        // The medal dialog can be dismissed by the user and shows the medal's title and desc with
        // a single "好的" label and an empty second label.
        DialogBuilder().run {
            cancelable = true
            showLayout(
                R.layout.fjsl_dialog_style_10_layout,
                title, desc,
                "好的", ""
            )
        }
    }

    /**
     * 下拉刷新布局
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = smart_refresh

    /**
     * 列表加载回调
     */
    override fun onListLoaded(list: MutableList<Long>) {
        // Copies the ids into an ArrayList<Long?> for sendFamilyAddRequest.
        familyHelper.sendFamilyAddRequest(ArrayList<Long?>(list))
    }

    /**
     * Reloading on every resume refetches the header after returning from settings, the member
     * list or the composer. The posts request uses whatever page rv_dynamic is currently on,
     * because the page is not reset here.
     */
    override fun onResume() {
        super.onResume()
        // 每次进来都刷新
        loadData()

    }

    override fun attachLayoutRes(): Int = R.layout.activity_family_home

    override fun barForegroundColorIsBlack(): Boolean = false

    /**
     * Delivered on the main thread. Only events carrying the current user's id trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        if (UserHelper.isCurrentUser(event.userId)) {
            loadData()
        }
    }

    /**
     * Reads both ids from the intent and wires every listener; the data requests are not started
     * here but by loadData.
     */
    override fun initViews() {
        stateBar.apply { fitStatusBarHeight(this) }
        groupId = intent.getLongExtra("key_group_id", 0)
        groupIdTxt = intent.getStringExtra("key_group_id_txt")
        setupActivityRefresh({ onRefresh(it) })

        // 头部滑动逻辑
        backIv.setClickListener { onBackClick(it) }

        // The offset is 0 when the header is fully expanded and negative while it collapses. The
        // title's alpha rises linearly over the threshold, for example offset -60 with a 150 px
        // threshold gives 0.4. Pull-to-refresh is enabled only at offset 0 or above, so dragging
        // on a partly collapsed header does not start a refresh.
        appBarInfo.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            val totalScrollRange = abs(offset)
            if (offset == 0) {
                familyNameTop?.alpha = 0f
            } else {
                if (totalScrollRange >= getTitleThreshold()) {
                    // 当滑动了一定距离后，完全显示
                    familyNameTop?.alpha = 1f
                } else {
                    // 滑动过程中渐变显示
                    val alpha = totalScrollRange.toFloat() / getTitleThreshold()
                    familyNameTop?.alpha = alpha
                }
            }
            if (offset >= 0) {
                smart_refresh?.isEnabled = true
            } else {
                smart_refresh?.isEnabled = false
            }
        })

        // 顶部按钮点击
        familyIdTv.setClickListener { onCopyIdClick(it) }
        familySetTv.setClickListener { onSettingClick(it) }

        peopleLayout.setClickListener { onMemberListClick(it) }
        // 水平方向的RecyclerView
        peopleListView.run {
            layoutManager = LayoutManagers.createHorizontalLayoutManager(this@FamilyHomeActivity)
            adapter = memberAdapter
        }
        memberAdapter.setOnItemClickListener(this::onMemberItemClick)

        signLL.setClickListener { onSignClick(it) }
        applyJoinTv.setClickListener { onApplyJoinClick(it) }
        
        // Share, back-to-top and write clicks all go through NoFastClickListener with an 800 ms
        // gap.
        inviteLL.setOnClickListener(ShareClickListener(inviteLL, 800L, this))

        toFamilyChatLLV.setClickListener { onChatClick(it) }
        
        applyJoinTvVisitor.setClickListener { onVisitorApplyClick(it) }

        // 占位图
        rv_dynamic.placeholderView?.setOnPlaceholderListener {
            refreshDynamic()
        }
        backToTopShadow.setOnClickListener(BackToTopClickListener(backToTopShadow, 800L, this))
        writeDynamicIv.setOnClickListener(WriteDynamicClickListener(writeDynamicIv,800L,this))

        rv_dynamic.run {
            // Starts paging from the first page with hasMore reset, matching the state that
            // refreshDynamic and reloadDynamic restore.
            resetPage()
            hasMore = true
            setOnLoadMoreListener {
                loadDynamicPage()
            }
            // rv_dynamic's own refresh is turned off; pull-to-refresh comes from the activity's
            // SmartRefreshLayout through setupActivityRefresh.
            setIsEnableRefresh(false)
            // A 6dp divider in color_F8F8F8, with FirstItemDividerFilter added for position 0.
            val divider = DividerDecoration(getColor(R.color.color_F8F8F8),
                dpToPx(6)).apply {
                addFilter(FirstItemDividerFilter())
            }
            setItemDivider(divider)
            // Inside rv_dynamic.run, placeholderView is the same placeholder as above, and this
            // listener replaces that one. The header's failure clears familyInfo and shows its
            // error here too: its retry runs refreshDynamic, which also reloads the family header;
            // otherwise the retry reloads only the dynamics.
            placeholderView?.setOnPlaceholderListener {
                if (familyInfo == null) refreshDynamic() else reloadDynamic()
            }
            initView()
            adapter = dynamicAdapter
            val recyclerView = recyclerView
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Shows the back-to-top button once the first visible position reaches 5,
                        // for example 4 hides it and 5 shows it. A layout manager that is not a
                        // LinearLayoutManager yields 0, which keeps the button hidden.
                        val firstVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                        if (firstVisibleItemPosition >= 5) {
                            backToTopShadow.show()
                        } else {
                            backToTopShadow.hide()
                        }
                    }
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    }
                })
                recyclerView.addOnChildAttachStateChangeListener(object: RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                    }
                    override fun onChildViewDetachedFromWindow(view: View) {
                        // Each row view that leaves the window is passed to
                        // dynamicAdapter.recycleView.
                        dynamicAdapter.recycleView(view)
                    }
                })
            }
        }

        // Preload and load-more both end in loadDynamicPage, whose hasMore check stops both after
        // the last short page.
        dynamicAdapter.setPreloadListener(object : AdapterItemCallback {
            override fun onPreload() {
                loadDynamicPage()
            }
        })
        // 设置子项点击监听器
        dynamicAdapter.addChildClickViewIds(R.id.avatarIv,R.id.likeTv)
        dynamicAdapter.setOnItemChildClickListener { adapter, v, position -> onDynamicChildClick(adapter, v, position) }
        dynamicAdapter.setOnItemClickListener {adapter, v, position -> onDynamicItemClick(adapter, v, position) }
    }

    /**
     * Starts the header request and the posts request together without waiting for either, so
     * their callbacks may arrive in any order.
     */
    private fun loadData() {
        // 构建参数
        val params = HashMap<String, Any>().apply {
            this["userId"] = CacheData.mUserId
            this["family_group_id"] = groupId
        }

        // 调用家族基础信息接口
        addDisposable(ApiRequests.getFamilyGroup(params, object : LoginCallbackAdapter() {

            override fun onSuccess(obj: Any?, message: String?, actionId: Int, code: Int) {
                super.onSuccess(obj, message, actionId, code)
                val respond = obj as? FamilyHomeResponse
                // A header success hides every placeholder layout, including an error left by an
                // earlier header failure.
                rv_dynamic?.placeholderView?.hideAllLayouts()
                if (respond != null) {
                    // With a null or wrongly typed response, familyInfo keeps its previous value
                    // and bindFamilyHome binds nothing.
                    familyInfo = FamilySimpleInfo(
                        respond.id,
                        respond.tx_group_id,
                        respond.name.textOrDefault(),
                        respond.icon.textOrDefault(),
                        respond.publicize.textOrDefault()
                    )
                }
                bindFamilyHome(respond)
            }

            override fun onFail(message: String?, actionId: Int, code: Int) {
                super.onFail(message, actionId, code)
                // 处理失败情况
                rv_dynamic?.placeholderView?.showError(message)
                familyInfo = null
            }
        }))
        // 动态接口请求
        loadDynamicPage()
    }

    /**
     * 绑定页面数据
     */
    private fun bindFamilyHome(respond: FamilyHomeResponse?) {
        // The name, avatar, description, id and members bind whenever a response exists. The level
        // panel, member/visitor controls and medals bind only when familyGroupLevDto is non-null.
        if (respond != null) {
            familySetTv.show()
            groupIdTxt = respond.tx_group_id
            familyAvatarIv.loadImage(respond.icon, 10f, placeholder = R.mipmap.app_ic_family_icon)
            backgroundIv.loadBlurredImage(respond.icon)
            descTv.setTextSafely(respond.publicize)
            descTv.switchVisible(respond.publicize.isNotEmptyOrNull())
            descTitleTv.switchVisible(respond.publicize.isNotEmptyOrNull())
            familyIdTv.setTextSafely("家族ID:${respond.id}")
            memberAdapter.setList(respond.memberList)
            familyNameTop.setTextSafely(respond.name)
            peopleCountTv.setTextSafely("(${respond.member_count})")
            val levelDto: FamilyGroupLevDto? = respond.familyGroupLevDto
            if (levelDto != null) {
                bindLevelPanel(levelDto.lev, respond.name)
                // When lev equals nextLev, the bar is full and shows "已达到满级". Otherwise progress
                // is totalScore out of nextLevNeedScore, for example 320 of 500 fills the bar to
                // 320/500 and shows "还差180威望值升级".
                if (levelDto.lev == levelDto.nextLev) {
                    awardProgressBar?.max = 100
                    awardProgressBar?.progress = 100
                    nextLeveTv.setTextSafely("已达到满级")
                } else {
                    awardProgressBar?.max = levelDto.nextLevNeedScore
                    awardProgressBar?.progress = levelDto.totalScore
                    val left = levelDto.nextLevNeedScore - levelDto.totalScore
                    nextLeveTv.setTextSafely("还差${left}威望值升级")
                }
                totalValueTv.setTextSafely(levelDto.totalScore)
                levelTv.setTextSafely(levelDto.lev)
                levelTv2.setTextSafely("Lv.${levelDto.nextLev}")
                // Members get the member bottom bar, the settings entry and the write button.
                // Visitors get the visitor bar instead, with the write button hidden.
                bottomLayoutMember.switchVisible(respond.familyMember)
                bottomLayoutVisitor.switchVisible(!respond.familyMember)
                familySetTv.switchVisible(respond.familyMember)

                //游客身份需针对不同的入场、申请状况进行展示、隐藏
                writeDynamicIv.switchInvisible(!respond.familyMember)
                // Only visitors have the family-chat entry toggled, by openVisit; for members it
                // keeps whatever visibility it already had.
                if (!respond.familyMember) {
                    toFamilyChatLLV.switchVisible(respond.openVisit)
                }
                bindMedals(respond.medalList)
            }
        }
    }

    private fun bindMedals(list: List<MedalListItem>?) {
        // Removes previous medal views first, so repeated header loads do not stack duplicates.
        // The list and its title show only when the list has at least one item.
        familyTitleList?.removeAllViews()
        familyTitleList.switchVisible(list.isNullOrEmpty().not())
        familyTitleTv.switchVisible(list.isNullOrEmpty().not())
        list?.forEach { txt ->
            val titleView = layoutInflater.inflate(R.layout.holder_item_family_detail_medal, null)
            val medalTv = titleView.findViewById<RoundTextView>(R.id.medalTv)
            medalTv.setTextSafely(txt.title)
            BusinessHelper.updateFamilyMedalView(medalTv, txt.backColor)
            medalTv.setClickListener { v ->
                onMedalClick(txt, v)
            }
            familyTitleList?.addView(titleView)
        }

    }

    private fun onMedalClick(item: MedalListItem, v: View) {
        showMedalDialog(item.title, item.desc)
    }

    /**
    * 动态请求方法
    */
    private fun loadDynamicPage() {
        // A call after the last page returns here, before any loading state is shown.
        if (!hasMore) {
            return
        }
        // A first-page load clears dynamicItems, so the title row and posts are rebuilt from
        // scratch.
        if (rv_dynamic.isFirstPage()) {
            dynamicItems.clear()
        }
        rv_dynamic?.placeholderView?.showLoading()
        val page = rv_dynamic.page
        // Requests page size 20 together with the cached server time, the current page and
        // groupId.
        val params = DynamicFamilyRequest(
            AppUtil2.getCachedServerTime(),
            page,
            20,
            groupId
        )
        addDisposable(
            ApiRequests.loadFamilyStories(params, object : LoginCallbackAdapter() {
            override fun onFail(message: String?, actionId: Int, code: Int) {
                // The page is read when the callback runs. Only a failure on page 1 shows the
                // error placeholder; a failure on a later page just ends the refresh animation.
                if (rv_dynamic.page == 1) {
                    rv_dynamic?.placeholderView?.showError(message)
                }
                getRefreshLayout()?.finishRefresh()
            }

            override fun onSuccess(obj: Any?, message: String?, actionId: Int, code: Int) {
                getRefreshLayout()?.finishRefresh()
                val data = obj as? FamilyDynamicRespondList
                if (data != null) {
                    val list = data.list
                    if (list != null) {
                        // The title row is added only when the response's own pageNum is 1, not
                        // based on the page that was requested.
                        data.pageNum.takeIf { it == 1 }?.also {
                            dynamicItems.add(FamilyDynamicTitle())
                        }
                        dynamicItems.addAll(list)
                    }
                    // Page 1 replaces the whole adapter list and resets the last load position,
                    // adding a single DynamicItemEmpty row when that page has no posts. Later
                    // pages are merged so posts already shown are not repeated.
                    when (data.pageNum) {
                        1 -> {
                            dynamicAdapter.also {
                                it.setLastLoadPosition(0)
                                it.setList(dynamicItems)
                                if (list.isNullOrEmpty()) {
                                    dynamicAdapter.addData(DynamicItemEmpty())
                                }
                            }
                        }
                        else -> list?.also { list -> mergeDynamicList(list) }
                    }
                    // A full page means there may be more: 20 posts keeps hasMore true, while 13
                    // posts or a null list sets it false. stopLoading is given pageNum + 1 as the
                    // next page.
                    hasMore = (list?.size ?: 0) >= 20
                    rv_dynamic?.stopLoading(hasMore, data.pageNum + 1)
                    // With no rows in the adapter, the empty message is shown. Otherwise None is
                    // passed to otherwise, whose block hides the placeholder.
                    if (dynamicAdapter.data.isEmpty()) {
                        Some(rv_dynamic?.placeholderView?.showEmpty(message = "这个家族还没人发动态哦~"))
                    } else {
                        None
                    }.otherwise {
                        rv_dynamic?.placeholderView?.hideAllLayouts()
                    }
                }
            }

        }))
    }

    /**
     * 点赞
     */
    private fun likeDynamic(respond: PersonaDynamicRespond, position: Int) {
        // n is the current liked flag before the request; it changes only when
        // LikeDynamicCallback.onSuccess runs.
        val like = if (respond.n){2}else{1} //未点赞1，已点赞2。
        val params = likeDynamicRequest(
            AppUtil2.getCachedServerTime(),
            respond.a,
            like
        )
        ApiRequests.sendLikeDynamic(params, LikeDynamicCallback(respond, this, position))
    }

    /**
     * 合并新加载的动态，跳过已存在的动态
     */
    private fun mergeDynamicList(newData: List<PersonaDynamicRespond>) {
        try {
            // Works on a copy, so the caller's list is never changed.
            val result = ArrayList<PersonaDynamicRespond>(newData)

            // 过滤已存在的动态
            val toRemove = dynamicAdapter.data.flatMap { item ->
                result.filter { newItem ->
                    item is PersonaDynamicRespond && item.a == newItem.a
                }
            }
            result.removeAll(toRemove.toMutableList())

            dynamicAdapter.addData(result)

        } catch (e: Exception) {
            // If anything throws, the stack trace is printed and no posts from this page are
            // added.
            e.printStackTrace()
        }
    }

    /**
     * 刷新
     */
    private fun refreshDynamic() {
        // Resets paging and reloads both the header and the posts.
        rv_dynamic?.resetPage()
        hasMore = true
        loadData()
    }

    /**
     * 重新加载动态
     */
    private fun reloadDynamic() {
        // Resets paging but reloads only the posts, leaving the header and familyInfo as they are.
        rv_dynamic?.resetPage()
        hasMore = true
        loadDynamicPage()
    }

    private fun requestFamilyVisit() {
        // The loading dialog stays up until either callback hides it, and the server's message is
        // shown as a toast in both cases.
        showLoadingDialog()
        val param = UserIdReq(CacheData.mUserId)
        addDisposable(ApiRequests.familySign(param, object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any?, message: String?, actionId: Int, code: Int) {
                super.onSuccess(obj, message, actionId, code)
                hideLoadingDialog()
                showActivityToast(this@FamilyHomeActivity, message)
                // The page reloads only when actionId is 0.
                if (actionId == 0) {
                    loadData()
                }
            }

            override fun onFail(message: String?, actionId: Int, code: Int) {
                super.onFail(message, actionId, code)
                hideLoadingDialog()
                showActivityToast(this@FamilyHomeActivity, message)
            }
        }))
    }

    /**
     * 绑定等级面板
     */
    private fun bindLevelPanel(familyLevel: Int, nickname: String?) {
        // Builds the level badge offscreen: the icon and stroke color come from ChatUiHelper for
        // this level, and the level number is its text.
        val view = layoutInflater.inflate(R.layout.layout_family_level_panel, null)
        val levelIconIv = view.findViewById<ImageView>(R.id.levelIconIv)
        val personTv: StrokeTextView = view.findViewById(R.id.personTv)
        levelIconIv?.setImageResource(ChatUiHelper.getFamilyLevelIcon(familyLevel))
        personTv.setTextSafely(familyLevel.toString())
        personTv.setStrokeColor(getColor(ChatUiHelper.getFamilyLevelTextColor(familyLevel)))

        // The badge view is rendered to a bitmap so it can sit inline in the name text.
        val bitmap = BusinessHelper.convertViewToBitmap(view)

        // A one-character "x" is appended to the name for the badge image to cover. For "Star",
        // the text becomes "Starx" and the span covers index 4 to 5.
        val content = "$nickname" + "x"

        val builder = SpannableStringBuilder(content)

        // When the bitmap is null, no span is set and the text is shown as built.
        bitmap?.also {
            val length: Int = content.length
            builder.setSpan(ImageSpan(this, it), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        familyNameTv?.text = builder
    }

}
