/*
 * Shows the daily reward page: a sign-in entry, a banner and up to three task lists, all filled
 * from the response cached in TaskInfoHolder. initData attaches the presenter and points the three
 * list fields at the cached task lists. initView builds the title bar, the banner and the task
 * sections. Every onResume fetches fresh task info and refills the same list objects in place, so
 * the lazily created adapters keep seeing them. A task button either claims a reward through
 * FDailyRewardPresenter, after which sendTaskRewardSuccess shows a dialog and refreshes, or routes
 * to another page by an int code, while updateUILayout reorders the sections by the response's tag
 * list.
 */
package zyxd.ycm.live.ui.activity

import app.util.ViewUtils

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ui.adapter.TaskListAdapter
import ui.adapter.TaskRealListAdapter

import app.callback.TaskRewardView

import app.chat2.AppRouter

import com.fjshanlian.yikuo.R

import com.jaltavel.baselibrary.bean.TaskInfo
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.refreshHello2
import com.jaltavel.baselibrary.widget.round.RoundTextView

import decoration2.SpaceItemDecoration
import callback.ActionCallback
import event.BackClickEvent
import app.media.AppLog
import app.media.AppUtil2

import app.chat3.PersonaManager
import app.chat3.TaskInfoHolder
import app.chat3.VerifyRouter

import ui.backgroundResource
import ui.textColor

import app.util.switchVisible
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.FBannerInitData
import zyxd.ycm.live.data.FBannerLocation
import zyxd.ycm.live.mvp.presenter.FDailyRewardPresenter
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.view.DailyRewardDialog
import zyxd.ycm.live.ui.voicedating.VoiceRecordActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.MFGT

class DailyRewardActivity : BaseActivity(), TaskRewardView {
    /**
     * Prefix for every log line written from this screen.
     */
    private val TAG = "每日奖励："

    /**
     * Backing list for rewardTaskAdapter and its click handler; setTaskInfoList sets it from
     * data.c.tasks and refreshDailyTaskData refills it in place.
     */
    private var outSingleTaskInfoList: MutableList<TaskInfo> = ArrayList()

    /**
     * Backing list for rewardTaskRealAdapter, taken from data.e.tasks under the same rules as
     * outSingleTaskInfoList.
     */
    private var realTaskInfoList: MutableList<TaskInfo> = ArrayList()

    /**
     * Backing list for rewardTaskIntimacyAdapter, taken from data.m.tasks under the same rules as
     * outSingleTaskInfoList.
     */
    private var intimacyTaskInfoList: MutableList<TaskInfo> = ArrayList()

    /**
     * Created on first use; initData attaches this activity to it as its view.
     */
    private val mPresenter: FDailyRewardPresenter by lazy {
        FDailyRewardPresenter()
    }
    /**
     * Lazy, so the adapter wraps whichever list outSingleTaskInfoList holds at first access.
     * setTaskInfoList reassigns the field, so the adapter and the click handler share one list
     * only if that reassignment comes first; refreshes therefore mutate the list rather than
     * replace it.
     */
    private val rewardTaskAdapter: TaskListAdapter by lazy {
        TaskListAdapter(outSingleTaskInfoList)
    }
    /**
     * Lazy like rewardTaskAdapter, so it wraps whatever realTaskInfoList holds when the adapter is
     * first touched.
     */
    private val rewardTaskRealAdapter: TaskRealListAdapter by lazy {
        TaskRealListAdapter(realTaskInfoList)
    }
    /**
     * A second TaskListAdapter instance, kept apart so the intimacy rows have their own list and
     * click handler.
     */
    private val rewardTaskIntimacyAdapter: TaskListAdapter by lazy {
        TaskListAdapter(intimacyTaskInfoList)
    }

    /**
     * Draws the root edge to edge, sets the title image and wires the title-bar back button, which
     * can reopen the answer or call screen before finishing.
     */
    private fun initBackView() {
        val rootView: FrameLayout = findViewById(id.root)
        // Content is laid out as if the system bars were hidden, and the stable flag keeps the
        // insets fixed when the bars show or hide.
        rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        findViewById<TextView>(R.id.topViewTitle).setBackgroundResource(R.mipmap.bg_common_daily_reward_title)
        AppUtil.initBackView(this, "", null, 0, false, object : ActionCallback {
            override fun callback(event: BackClickEvent) {
                val cacheData = CacheData
                // A pending answer or call that is not shown as a floating window is brought back
                // when leaving; if both flags are set, both activities are started.
                if (cacheData.isanswer && !cacheData.iswindow) {
                    val intent = Intent(this@DailyRewardActivity, AnswerActivity::class.java)
                    startActivity(intent)
                }

                if (cacheData.iscall && !cacheData.iswindow) {
                    val intent = Intent(this@DailyRewardActivity, ActivityCall::class.java)
                    startActivity(intent)
                }
                // finish runs after the intents, so the page closes whether or not either screen
                // was started.
                finish()
            }
        })
    }

    /**
     * Banners for the top slot of the task page arrive in a callback. The panel is hidden when the
     * list is null or empty, yet setupBanner is still called with whatever came back.
     */
    private fun initBannerView() {
        FBannerInitData.getInstance().getBannerInfo(FBannerLocation.TASK_PAGE_TOP) { data ->
            findViewById<BannerPanel>(id.rewardBanner)?.let {
                ViewUtils.switchVisible(it, !data.isNullOrEmpty())
            }
            // Looked up again with a null check, so the callback does nothing if the panel is not
            // in the current layout.
            val rewardBanner = findViewById<BannerPanel>(id.rewardBanner) ?: return@getBannerInfo
            rewardBanner.setupBanner(data, 2)
        }
    }

    /**
     * The real and intimacy sections hide themselves when their lists are empty, while the daily
     * section is always bound.
     */
    private fun initDailyTaskView() {
        initRealTaskView()
        initIntimacyTaskView()
        initOutSingleTaskView()
    }

    /**
     * Shows the intimacy section and binds its RecyclerView and clicks; refreshDailyTaskData calls
     * this again once the list becomes non-empty while the section is hidden.
     */
    private fun initIntimacyTaskView() {
        AppLog.logInfoWithKey(TAG, "初始化亲密任务 adapter")
        // If the list is empty at init, the section stays hidden and no adapter is attached until
        // a later refresh fills the list and calls this again.
        if (intimacyTaskInfoList.isNullOrEmpty()) {
            findViewById<LinearLayout>(id.llIntimacyContent).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(id.llIntimacyContent).visibility = View.VISIBLE
        with(findViewById<RecyclerView>(id.rvIntimacyInTask)) {
            adapter = rewardTaskIntimacyAdapter
            // Nested scrolling is off so the list moves with the page instead of scrolling on its
            // own.
            isNestedScrollingEnabled = false
            // 添加 RecyclerView 间距
            addItemDecoration(SpaceItemDecoration(0, AppUtil.dip2px(context, 10f)))
            val manger = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            layoutManager = manger
        }
        // position indexes intimacyTaskInfoList directly, which matches the adapter rows only
        // while both refer to the same list object.
        rewardTaskIntimacyAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rewardTaskDoTv -> {
                    val data = intimacyTaskInfoList[position]
                    AppLog.logFlow("${TAG}亲密任务：点击事件data= " + adapter.data + "--pos= " + position + "--数据= $data")
                    // g 为 1 时领取奖励，否则按 j 跳转，k 为跳转链接
                    if (data.priority == 1) {
                        AppLog.logInfoWithKey(TAG, "亲密任务：领奖励状态j= ${data.total}" + "任务ID= " + data.id)
                        // Claim path: only the task id is sent, and the refresh after a successful
                        // claim updates the row.
                        receiveTaskReward(data.id)
                    } else {
                        AppLog.logInfoWithKey(
                            TAG,
                            "亲密任务：点击跳转状态j= " + data.total + "--跳转链接= " + data.startDate
                        )
                        // total is the route code and startDate the link. For example total=9
                        // opens startDate as a web page, while total=13 matches no branch and does
                        // nothing.
                        toCompleteTaskJump(data.total, data.startDate)
                    }
                }
                R.id.reward_task_title -> {
                    val data = intimacyTaskInfoList[position]
                    // 弹窗说明
                    if (data.label.isNullOrEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    // Opens the explanation dialog with the task title and label; the ?: fallback
                    // cannot apply, since label was checked non-empty just above.
                    DialogHelper().openCommonDialog(this, "任务说明", data.title, data.label ?: "", null, "好的", null)
                }
            }
        }
    }

    /**
     * Redraws the sign entry first, then binds rvCheckInTask with no empty check, so this section
     * stays attached even when outSingleTaskInfoList is empty.
     */
    private fun initOutSingleTaskView() {
        AppLog.logInfoWithKey(TAG, "初始化每日任务 adapter")
        // 每日签到标题
        initSignItemView()
        with(findViewById<RecyclerView>(id.rvCheckInTask)) {
            adapter = rewardTaskAdapter
            isNestedScrollingEnabled = false
            // 添加 RecyclerView 间距
            addItemDecoration(SpaceItemDecoration(0, AppUtil.dip2px(context, 10f)))
            val manger = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            layoutManager = manger
        }
        // Same claim-or-jump and explanation handling as the intimacy list, indexed into
        // outSingleTaskInfoList.
        rewardTaskAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rewardTaskDoTv -> {
                    val data = outSingleTaskInfoList[position]
                    AppLog.logFlow("${TAG}每日任务：点击事件data= " + adapter.data + "--pos= " + position + "--数据= $data")
                    // g 为 1 时领取奖励，否则按 j 跳转，k 为跳转链接
                    if (data.priority == 1) {
                        AppLog.logInfoWithKey(TAG, "新手任务：领奖励状态j= ${data.total}" + "任务ID= " + data.id)
                        receiveTaskReward(data.id)
                    } else {
                        AppLog.logInfoWithKey(
                            TAG,
                            "每日任务：点击跳转状态j= " + data.total + "--跳转链接= " + data.startDate
                        )
                        toCompleteTaskJump(data.total, data.startDate)
                    }
                }
                R.id.reward_task_title -> {
                    val data = outSingleTaskInfoList[position]
                    // 弹窗说明
                    if (data.label.isNullOrEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    DialogHelper().openCommonDialog(this, "任务说明", data.title, data.label ?: "", null, "好的", null)
                }
            }
        }
    }

    /**
     * Uses the same visibility and click rules as the intimacy section, bound to
     * llDailyContainer1, realTaskInfoList and rewardTaskRealAdapter.
     */
    private fun initRealTaskView() {
        AppLog.logInfoWithKey(TAG, "初始化新手任务 adapter")
        // Same rule as the intimacy section: an empty list at init keeps this section hidden until
        // a refresh fills it.
        if (realTaskInfoList.isNullOrEmpty()) {
            findViewById<LinearLayout>(id.llDailyContainer1).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(id.llDailyContainer1).visibility = View.VISIBLE
        with(findViewById<RecyclerView>(id.rvCheckInRealTask)) {
            adapter = rewardTaskRealAdapter
            isNestedScrollingEnabled = false
            // 添加 RecyclerView 间距
            addItemDecoration(SpaceItemDecoration(0, AppUtil.dip2px(context, 10f)))
            val manger = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            layoutManager = manger
        }
        // Rows are read from realTaskInfoList by position, with priority 1 claiming and any other
        // value routing by total.
        rewardTaskRealAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rewardTaskDoTv -> {
                    val data = realTaskInfoList[position]
                    AppLog.logFlow("${TAG}新手任务：点击事件data= " + adapter.data + "--pos= " + position + "--数据= $data")
                    // g 为 1 时领取奖励，否则按 j 跳转，k 为跳转链接
                    if (data.priority == 1) {
                        AppLog.logInfoWithKey(TAG, "新手任务：领奖励状态j= ${data.total}" + "任务ID= " + data.id)
                        receiveTaskReward(data.id)
                    } else {
                        AppLog.logInfoWithKey(
                            TAG,
                            "新手任务：点击跳转状态j= " + data.total + "--跳转链接= " + data.startDate
                        )
                        toCompleteTaskJump(data.total, data.startDate)
                    }
                }
                R.id.reward_task_title -> {
                    val data = realTaskInfoList[position]
                    // 弹窗说明
                    if (data.label.isNullOrEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    DialogHelper().openCommonDialog(this, "任务说明", data.title, data.label ?: "", null, "好的", null)
                }
            }
        }
    }

    /**
     * Hidden when TaskInfoHolder.canSign is false. Otherwise it shows b.e as the reward text and
     * b.c as the count in the title.
     */
    private fun initSignItemView() {
        if (!TaskInfoHolder.canSign()) {
            findViewById<LinearLayout>(id.llRewardSignItem).visibility = View.GONE
            return
        }
        AppLog.logInfoWithKey(TAG, "显示签到入口")
        findViewById<LinearLayout>(id.llRewardSignItem).visibility = View.VISIBLE
        findViewById<TextView>(id.daily_sign_gold).text =
            TaskInfoHolder.getTaskResponds()?.b?.e
        // The count falls back to 0 when the response or b is missing. The formatted string is
        // parsed as HTML, so markup in the resource is rendered.
        val str = String.format(
            getString(R.string.daily_sign_title_num),
            (TaskInfoHolder.getTaskResponds()?.b?.c ?: 0)
        )
        findViewById<TextView>(id.dailySignTitle).text =
            android.text.Html.fromHtml(str, android.text.Html.FROM_HTML_MODE_LEGACY)
        // Both states use the same background. Unsigned shows b.f, or the default sign-in text,
        // fully opaque; signed shows the finish text at half opacity.
        if (!TaskInfoHolder.hasSignedIn()) {
            AppLog.logInfoWithKey(TAG, "签到：去签到 ${TaskInfoHolder.hasSignedIn()}")
            findViewById<RoundTextView>(id.tvTaskSign).backgroundResource =
                R.drawable.fjsl_reward_btn_finish_bg
            findViewById<RoundTextView>(id.tvTaskSign).text =
                TaskInfoHolder.getTaskResponds()?.b?.f ?: AppUtil2.getStringById(R.string.daily_sign_in)
            findViewById<RoundTextView>(id.tvTaskSign).textColor = resources.getColor(R.color.white)
            findViewById<RoundTextView>(id.tvTaskSign).alpha = 1f
        } else {
            AppLog.logInfoWithKey(TAG, "签到：明天再来 ${TaskInfoHolder.hasSignedIn()}")
            findViewById<RoundTextView>(id.tvTaskSign).backgroundResource =
                R.drawable.fjsl_reward_btn_finish_bg
            findViewById<RoundTextView>(id.tvTaskSign).text =
                AppUtil2.getStringById(R.string.daily_reward_finish)
            findViewById<RoundTextView>(id.tvTaskSign).textColor = resources.getColor(R.color.white)
            findViewById<RoundTextView>(id.tvTaskSign).alpha = 0.5f
        }
        // 点击签到入口
        findViewById<LinearLayout>(id.llRewardSignItem).setOnClickListener {
            // 签到后刷新页面
            TaskInfoHolder.openSignTask(this@DailyRewardActivity) {
                onResume()
            }
        }
    }

    private fun jumpToAlbumOwnPage() {
        AppUtil2.startActivityMaybeFinish(
            this,
            AlbumOwnActivity::class.java,
            false
        )
    }

    /**
     * Tracks the click, then opens the verify page with this screen's name as the extra.
     */
    private fun jumpToBindPhonePage() {
        AppLog.logInfoWithKey(TAG, "跳转绑定手机页面")
        AppUtil.trackEvent(this, "click_FinishBT_InBindPhone")
        VerifyRouter.openVerifyPageWithExtra(this, 1, false, false, "DailyRewardActivity")
    }

    private fun jumpToChatPage() {
        AppLog.logInfoWithKey(TAG, "跳转聊天页")
        AppRouter.dispatchAction(18)
    }

    private fun jumpToConversationPage() {
    }

    private fun jumpToDynamicPage() {
        AppLog.logInfoWithKey(TAG, "跳转动态页")
        AppRouter.dispatchAction(10)
    }

    private fun jumpToEditPersonInfoPage() {
        AppLog.logInfoWithKey(TAG, "跳转编辑资料页面")
        PersonaManager.getInstance().clearCachedInfo()
        AppUtil.trackEvent(this, "click_FinishBT_InCompleteMaterial")
        MFGT.gotoEditActivity(this, false)
    }

    /**
     * url may be null and is passed through as is with a fixed page title; only route code 9 gets
     * here.
     */
    private fun jumpToH5ActivityPage(url: String?) {
        AppLog.logInfoWithKey(TAG, "跳转H5活动页面url= $url")
        AppUtil.jumpToMyWebPage(this, url, "每日奖励活动", false)
    }

    private fun jumpToHomePage() {
        AppLog.logInfoWithKey(TAG, "跳转首页")
        AppRouter.dispatchAction(17)
    }

    private fun jumpToPersonalHomePage() {
        MFGT.gotoUserInfoActivity(this, 0L)
    }

    private fun jumpToRealManPage() {
        VerifyRouter.openVerifyPageWithExtra(this, 4, false, false, "DailyRewardActivity")
    }

    private fun jumpToSoundSignPage() {
        AppUtil2.startActivityMaybeFinish(
            this,
            VoiceRecordActivity::class.java,
            false
        )
    }

    private fun jumpToUpPublishNewsPage() {
        AppLog.logInfoWithKey(TAG, "跳转我的动态页面")
        AppUtil2.startActivityMaybeFinish(this, DynamicSelfActivity::class.java, false)
    }

    private fun jumpToUploadVoicePage() {
        AppLog.logInfoWithKey(TAG, "跳转自定义招呼页")
        MFGT.gotoEditHelloAt(this)
    }

    /**
     * Both route codes 12 and 15 end here.
     */
    private fun jumpToVideoSurePage() {
        VerifyRouter.openVerifyPage(this, 4, false)
    }

    /**
     * Builds the request from CacheData.mUserId and the task id and hands it to the presenter with
     * this activity as context.
     */
    private fun receiveTaskReward(id: Int) {
        AppLog.logInfoWithKey(TAG, "领取奖励：请求领取接口")
        mPresenter.receiveTaskReward(this, TaskInfoRequest(CacheData.mUserId, id))
    }

    /**
     * Refetches task info and acts only when the callback reports j == 1. isSignReq is true from
     * onResume and false after a claim, so the sign entry is redrawn only in the first case.
     */
    private fun refreshDailyTaskData(isSignReq: Boolean) {
        AppLog.logInfoWithKey(TAG, "领取成功刷新-" + CacheData.mUserId)
        TaskInfoHolder.fetchTaskInfo { j ->
            AppLog.logInfoWithKey(TAG, "领取成功刷新2-" + CacheData.mUserId + "-回调-" + j)
            if (j == 1) {
                // 刷新签到条目
                if (isSignReq) {
                    AppLog.logInfoWithKey(TAG, "刷新签到 Item 数据")
                    initSignItemView()
                }
                // 刷新任务
                val data = TaskInfoHolder.getTaskResponds()
                // 根据tags排序展示
                updateUILayout(this.findViewById(id.llContainer), data.n)
                AppLog.logInfoWithKey(TAG, "任务数据刷新---$data")
                // 每日任务
                if (data.c != null) {
                    // clear plus addAll keeps the list object the adapter holds, so
                    // notifyDataSetChanged shows the new rows; a null data.c leaves the old rows
                    // in place.
                    outSingleTaskInfoList.clear()
                    outSingleTaskInfoList.addAll(data.c.tasks)
                    rewardTaskAdapter.notifyDataSetChanged()
                }
                // 新手任务
                if (data.e != null) {
                    realTaskInfoList.clear()
                    realTaskInfoList.addAll(data.e.tasks)
                    rewardTaskRealAdapter.notifyDataSetChanged()
                    // A section hidden at init because its list was empty is bound here; once it
                    // is visible, later refreshes only notify the adapter.
                    if (realTaskInfoList.isNotEmpty() && findViewById<LinearLayout>(id.llDailyContainer1)?.visibility == View.GONE) {
                        initRealTaskView()
                    }
                }
                // 亲密任务
                if (data.m != null) {
                    intimacyTaskInfoList.clear()
                    intimacyTaskInfoList.addAll(data.m.tasks)
                    rewardTaskIntimacyAdapter.notifyDataSetChanged()
                    // Same late binding for the intimacy section when it was hidden at init.
                    if (intimacyTaskInfoList.isNotEmpty() && findViewById<LinearLayout>(id.llIntimacyContent)?.visibility == View.GONE) {
                        initIntimacyTaskView()
                    }
                }
            }
        }
    }


    override fun attachLayoutRes(): Int {
        return R.layout.activity_daily_reward2
    }

    /**
     * Attaches the view and loads the cached lists; 0 is the only type setTaskInfoList acts on.
     */
    override fun initData() {
        mPresenter.attachView(this)
        setTaskInfoList(0)
    }

    /**
     * The section builders read the list fields, so they show whatever setTaskInfoList has put
     * there by the time they run.
     */
    override fun initView() {
        initBackView()
        initBannerView()
        initDailyTaskView()
    }

    /**
     * Default back handling runs first, then a pending answer or call screen is reopened under the
     * same conditions as the title-bar back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val cacheData = CacheData
        if (cacheData.isanswer && !cacheData.iswindow) {
            val intent = Intent(this, AnswerActivity::class.java)
            startActivity(intent)
        }

        if (cacheData.iscall && !cacheData.iswindow) {
            val intent = Intent(this, ActivityCall::class.java)
            startActivity(intent)
        }

    }

    /**
     * Runs on every resume, the first included, and always redraws the sign entry on success.
     */
    override fun onResume() {
        super.onResume()
        refreshDailyTaskData(true)
    }

    private fun setTaskInfoList(type: Int) {
        // With no cached response the lists stay empty ArrayLists, so the real and intimacy
        // sections start hidden.
        val data = TaskInfoHolder.getTaskResponds() ?: return
        if (type == 0) {
            // 根据tags排序展示
            updateUILayout(this.findViewById(id.llContainer), data.n)
            if (data.c != null) {
                // No copy is made here; the field refers to the same list that data.c.tasks returns.
                outSingleTaskInfoList = data.c.tasks as MutableList<TaskInfo>
            }
            if (data.e != null) {
                realTaskInfoList = data.e.tasks as MutableList<TaskInfo>
            }
            if (data.m != null) {
                intimacyTaskInfoList = data.m.tasks as MutableList<TaskInfo>
            }
        }
    }

    /**
     * Maps the route code j to a page. Codes with no branch, such as 0, 13 or 14, do nothing, and
     * k is read only for 9.
     */
    private fun toCompleteTaskJump(j: Int, k: String?) {
        AppLog.logFlow("${TAG}去完成任务跳转状态j= $j-链接k= $k")
        when (j) {
            // 1-首页 2-动态 3-聊天 4-上传视频 5-上传语音 6-发布动态 7-编辑资料 8-绑定手机 9-活动H5页面 10-语音签 11-个人相册 12-视频认证
            1 -> jumpToHomePage()
            2 -> jumpToDynamicPage()
            3 -> jumpToChatPage()
            4 -> MFGT.gotoVideoCoverAt(this)
            5 -> jumpToUploadVoicePage()
            6 -> jumpToUpPublishNewsPage()
            7 -> jumpToEditPersonInfoPage()
            8 -> jumpToBindPhonePage()
            9 -> jumpToH5ActivityPage(k)
            10 -> jumpToSoundSignPage()
            11 -> jumpToAlbumOwnPage()
            12 -> jumpToVideoSurePage()
            15 -> jumpToVideoSurePage()
        }
    }

    /**
     * 奖励控制器 - 按照tags排序
     */
    private fun updateUILayout(container: LinearLayout, tags: List<String>?) {
        // Null or empty tags leave the current order untouched.
        if (tags.isNullOrEmpty()) return
        // The four sections are looked up before removeAllViews, since after removal they are no
        // longer children and the container's findViewById would not find them.
        val byId = mapOf(
            "b" to container.findViewById<View?>(R.id.llRewardSignItem),
            "m" to container.findViewById<View?>(R.id.llIntimacyContent),
            "e" to container.findViewById<View?>(R.id.llDailyContainer1),
            "c" to container.findViewById<View?>(R.id.llDailyContainer2)
        )
        val bannerView = container.findViewById<BannerPanel>(R.id.rewardBanner)
        // Everything is detached, so any section whose tag is missing from the list drops off the
        // page.
        container.removeAllViews()
        for (index in tags.indices) {
            val child = byId[tags[index]]
            child?.let {
                container.addView(it)
            }
            // The banner always follows the first tag's slot. With [c, b, m] the order is
            // llDailyContainer2, banner, llRewardSignItem, llIntimacyContent, and
            // llDailyContainer1 is left out; with [x, e] the unknown x adds nothing, so the banner
            // comes first.
            if (index == 0) {
                container.addView(bannerView)
            }
        }
    }

    override fun showError(errorCode: Int, errorType: Int, errorMsg: String) {
        // Error codes go to FSettingUtil with this activity as context.
        FSettingUtil.dealWithError(errorCode, errorType, this, errorMsg)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * A reward dialog appears only when bag is present, showing its value and count. The lists are
     * then refetched without redrawing the sign entry.
     */
    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
        AppLog.logInfoWithKey(TAG, "领取成功 $taskInfoResponds")
        taskInfoResponds.let {
            if (taskInfoResponds.bag != null) {
                val getGoodsRspOrigin = DailyRewardDialog()
                getGoodsRspOrigin.showDailyReward(this, it.bag?.value, it.bag?.count)
            }
        }
        refreshDailyTaskData(false)
    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {}

    override fun start() {
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: refreshHello2) {}


}
