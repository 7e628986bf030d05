/*
 * Shows a paged, auto-playing carousel of users fetched from the server for the current user, and
 * lets the user open a profile or start a video call from a card. initData requests the list, and
 * its success callback refills the list that the lazily built adapter wraps, then chooses between
 * showing the banner or the empty-data tip. mPosition is the shared cursor for the jump methods:
 * the indicator callback updates it when the page changes, and a card tap sets it to the tapped
 * item. initView registers this screen with EventManager under key 4, and an event with what 0 and
 * arg1 4 shows a refusal dialog. Unregistration happens on the back-bar action, on onBackPressed
 * and on onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.TextView
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import event.EventMessage
import event.EventManager
import event.EventReceiverView
import com.fjshanlian.yikuo.R
import com.to.aboomy.pager2banner.Banner
import com.youth.banner.itemdecoration.MarginDecoration
import com.jaltavel.baselibrary.bean.QuickAccostUserManBean
import com.jaltavel.baselibrary.bean.QuickAccostUserManResult
import com.jaltavel.baselibrary.bean.LongRequest
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppState
import callback.ResultCallback
import app.chat3.VideoCallChecker
import ui.adapter.AccostAideManAdapter
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.MyIndicatorView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

/**
 * 上线通知男版 搭讪助手男号
 */
class ActivityAccostAideMan : BaseActivity(), EventReceiverView {

    private val TAG = "搭讪助手男号："

    /**
     * Index of the banner page currently shown. The indicator callback updates it. The click
     * listener sets it to the tapped position before either jump method reads the user at it.
     */
    private var mPosition = 0
    /**
     * The adapter holds this same list instance, so updates must mutate it in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private var mRecommendLists = mutableListOf<QuickAccostUserManBean>()
    private val mAdapter by lazy {
        AccostAideManAdapter(mRecommendLists)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_accost_aide_man
    }

    override fun initData() {
        getRecommendLists()
    }

    override fun start() {
    }

    private fun getRecommendLists() {

        ApiRequests.loadQuickAccostList(
            this@ActivityAccostAideMan,
            LongRequest(CacheData.mUserId),
            object : LoginCallbackAdapter() {
                override fun onFail(msg: String, code: Int, subCode: Int) {
                    AppLog.logInfoWithKey(TAG, "结果_失败_${msg}${code}${subCode}")
                    AppUtil.showToast(msg)
                }

                override fun onSuccess(obj: Any, msg: String, code: Int, subCode: Int) {
                    AppLog.logInfoWithKey(TAG, "结果_成功_${msg}${code}${subCode}_object_${obj}")
                    // The success object is cast without a check, so any other result type throws
                    // a ClassCastException here.
                    val result = obj as QuickAccostUserManResult
                    // An empty result only toggles visibility and returns before the list is
                    // cleared, so any users loaded earlier stay in the adapter behind the hidden
                    // banner.
                    if (result.users.size <= 0) {
                        AppLog.logInfoWithKey(TAG, "没有女嘉宾页面")
                        findViewById<Banner>(LiveR.id.accostAideManBanner).visibility = View.GONE
                        findViewById<TextView>(LiveR.id.accostHaveDataTip).visibility = View.GONE
                        findViewById<TextView>(LiveR.id.accostNoDataTip).visibility = View.VISIBLE
                        return
                    } else {
                        findViewById<Banner>(LiveR.id.accostAideManBanner).visibility = View.VISIBLE
                        findViewById<TextView>(LiveR.id.accostHaveDataTip).visibility = View.VISIBLE
                        findViewById<TextView>(LiveR.id.accostNoDataTip).visibility = View.GONE
                    }
                    // Clear-then-add keeps the adapter's list reference and replaces duplicates of
                    // earlier results instead of appending to them.
                    mRecommendLists.clear()
                    mRecommendLists.addAll(result.users)
                    //刷新数据适配器
                    mAdapter.notifyDataSetChanged()
                    AppLog.logInfoWithKey(TAG, "推荐数据列表size= ${mRecommendLists.size}")
                }
            })
    }


    private fun jumpToPersonPage() {

        // Both jump methods index by mPosition, so they rely on it pointing inside the current
        // list.
        AppLog.logInfoWithKey(TAG, "跳转个人主页id= ${mRecommendLists[mPosition].userId}")
        MFGT.gotoUserInfoActivity(this@ActivityAccostAideMan, mRecommendLists[mPosition].userId)

    }

    private fun initAideManView() {

        //设置页码
        val viewPagerListener: ResultCallback = object : ResultCallback {
            override fun onResult(position: Int) {
                //轮播切换时记录当前位置
                AppLog.logInfoWithKey(TAG, "轮播的pos = ${position}")
                mPosition = position
            }
        }

        // The indicator is the only source of page-change callbacks, which is why it receives the
        // listener that keeps mPosition in step with the visible page.
        val indicatorView =
            MyIndicatorView(this@ActivityAccostAideMan, viewPagerListener)
                .setIndicatorColor(0)
                .setIndicatorSelectorColor(0)

        val banner = findViewById<Banner>(LiveR.id.accostAideManBanner)
        //适配轮播图
        banner.setAdapter(mAdapter)
        // Auto-turning waits 8000 ms per page; with auto play enabled below, the carousel advances
        // every 8 seconds.
        banner.setAutoTurningTime(8000)
        //设置指示器
        banner.setIndicator(indicatorView)
        //设置自动轮播
        banner.setAutoPlay(true)
        banner.setPageMargin(40, 16)
        banner.addItemDecoration(MarginDecoration(16));
        /*设置适配器条目点击*/
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            mPosition = position
            AppLog.logInfoWithKey(
                TAG,
                "mRecommendLists.size= ${mRecommendLists.size}--选中的用户= ${mRecommendLists[mPosition].toString()}"
            )
            // Child clicks resolve the user through mPosition, which now holds the tapped card.
            when (view.id) {
                R.id.accostAideManItem -> {
                    jumpToPersonPage()
                }
                R.id.accostAideManToVideo -> {
                    jumpToVideoPage()
                }
            }

        }
    }

    private fun jumpToVideoPage() {

        AppUtil.trackEvent(this@ActivityAccostAideMan, "click_VideoCallBT_OnlineNotification_Male")
        AppLog.logInfoWithKey(TAG, "开始打视频")
        // tabCount is set to 4 before the call is started through VideoCallChecker with the
        // selected user's id.
        AppState.tabCount = 4
        VideoCallChecker().callVideo(
            this@ActivityAccostAideMan, mRecommendLists[mPosition].userId
        )
    }

    override fun initView() {

        // The key 4 used here matches the arg1 == 4 check in onReceiver.
        EventManager.getInstance().register(this@ActivityAccostAideMan, 4, this)

        AppUtil.initBackView(
            this@ActivityAccostAideMan,
            "上线通知", 0, true
        ) {
            // The back-bar action unregisters before finish, so events stop arriving before
            // onDestroy also unregisters.
            EventManager.getInstance().unregister(this)
            finish()
        }

        initAideManView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventManager.getInstance().unregister(this)
    }

    override fun onDestroy() {
        EventManager.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onReceiver(event: EventMessage?) {
        if (event == null) return
        val what = event.what()
        val arg1 = event.arg1()
        // Only the what 0 / arg1 4 combination is handled, and every other event is ignored; the
        // dialog is posted to the main handler so it is shown on the main thread whichever thread
        // delivered the event.
        if (what == 0 && arg1 == 4) {
            //发起视频 被拒绝回传通知
            ActivityStack.mainHandler.post {
                //弹出拒绝提示
                AppUtil.showRefuseDialog(this, "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦")
            }

        }
    }


}
