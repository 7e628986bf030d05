/*
 * Hosts a three-page ViewPager of conversations, intimate lists and calls under a tab strip, and
 * manages the header icons above it. Each page change sets currentPage, and updateHeaderVisibility
 * reads it: the manager and filter icons show only on page 0, and page 1 may post a RefreshEvent.
 * Main-thread EventBus subscribers switch pages, toggle the dot on tab 1, show the timed sort tip
 * and redraw the filter icon. The filter icon opens a ChatFiltrateLayout attached to the activity,
 * whose callbacks re-sort the first page and redraw the icon. The manager menu clears messages,
 * opens a management page, or toggles the SVIP do-not-disturb setting through a server request.
 */
package zyxd.ycm.live.ui.main.chat

import app.chat4.FragmentListAdapter
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.media.AppState
import app.media.AppUtil2
import app.util.fitStatusBarHeight
import app.media.ViewUtil
import app.dialog3.ConversationManagerDialogHelper
import app.audio.DialogManager
import eventmodel.ConversationEvent
import eventmodel.HomeMenuEvent
import eventmodel.IntimateUnReadEvent
import app.model.RefreshEvent
import eventmodel.ResetFiltrateEvent
import eventmodel.VisibilityState
import app.chat2.ChatUiHelper
import app.model.IndexEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import io.reactivex.disposables.Disposable
import app.util.hide
import app.util.show
import app.util.runDelayed
import app.util.setClickListener
import app.util.showFragmentToast
import app.util.switchVisible
import zyxd.ycm.live.R as ZyxdR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.page.FConversationManagerPage
import zyxd.ycm.live.ui.fragment.FConversationFragment
import zyxd.ycm.live.ui.view.BaseDialog
import zyxd.ycm.live.ui.view.ChatFiltrateLayout
import zyxd.ycm.live.ui.vip.VipActivity
import zyxd.ycm.live.utils.BusinessHelper

class ChatFragment : BaseSimpleFragment() {

    private var noDisturbDialog: BaseDialog? = null
    /**
     * Child pages in tab order, typed Any because that is what FragmentListAdapter takes; the
     * filter callback relies on index 0 being the FConversationFragment.
     */
    private val fragments = ArrayList<Any>()

    override fun initViews(view: View) {
        fitStatusBarHeight(requireView().findViewById<View>(ZyxdR.id.stateBar))
        // The list is a field that outlives the view, so clearing it keeps exactly three pages if
        // initViews runs again for a new view.
        fragments.clear()
        fragments.add(FConversationFragment())
        fragments.add(IntimateFragment())
        fragments.add(CallListFragment())
        val adapter = FragmentListAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(ZyxdR.id.mViewPager).adapter = adapter
        // The limit equals the page count (3), so every page stays created once built instead of
        // being torn down when swiped away.
        requireView().findViewById<ViewPager>(ZyxdR.id.mViewPager).offscreenPageLimit = fragments.size
        requireView().findViewById<ViewPager>(ZyxdR.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // currentPage must be assigned before updateHeaderVisibility, which reads it
                // rather than taking the position.
                currentPage = position
                updateHeaderVisibility()
            }
        })
        // Titles pair with fragments by position, so the order here must match the adds above.
        requireView().findViewById<XTabLayout>(ZyxdR.id.mXTabLayout).setupWithViewPager(requireView().findViewById(ZyxdR.id.mViewPager),  listOf("消息", "亲密", "通话"))
        // ViewPager does not call onPageSelected for its initial item, so the header is set up
        // here for page 0.
        updateHeaderVisibility()
        requireView().findViewById<ImageView>(ZyxdR.id.conversationManagerIcon).setClickListener {
            ConversationManagerDialogHelper.getInstance().show(activity) { id ->
                onManagerMenuSelected(id)
            }
        }
        showFiltrateLayout()
        refreshDisturbIcon()
    }

    /**
     * Starts at 0 to match the ViewPager's initial item; only the page listener changes it.
     */
    private var currentPage = 0

    /**
     * Holds the delayed hide of the sort tip so onDestroyView can dispose it.
     */
    private var refreshTimer: Disposable? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationOperation(event: ConversationEvent) {
        // A ConversationEvent at position 2 clears the dot on tab 1, the intimate tab.
        if (event.position == 2) {
            requireView().findViewById<XTabLayout>(ZyxdR.id.mXTabLayout).showDot(1, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        refreshTimer?.dispose()
        view?.findViewById<TextView>(ZyxdR.id.sortTipsTv)?.clearAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToHomeIndexEvent(event: IndexEvent) {
        // event.value is used directly as the page index.
        view?.findViewById<ViewPager>(ZyxdR.id.mViewPager)?.currentItem = event.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        when (event.id) {
            3 -> {
                AppState.isShowGuide = false
                // The tip shows only while the chatSortTips flag is still set (tapping the filter
                // icon clears it) and within 72 hours of install.
                val showTips = CacheData.chatSortTips && isWithinNewUserPeriod()
                if (showTips) {
                    // 安装3日内显示排序提示，10秒后隐藏
                    requireView().findViewById<TextView>(ZyxdR.id.sortTipsTv).show()
                    refreshTimer = runDelayed(10 * 1000L) {
                        view?.findViewById<TextView>(ZyxdR.id.sortTipsTv)?.hide()
                    }
                } else {
                    requireView().findViewById<TextView>(ZyxdR.id.sortTipsTv).hide()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimateUnReadEvent(event: IntimateUnReadEvent) {
        requireView().findViewById<XTabLayout>(ZyxdR.id.mXTabLayout).showDot(1, event.show)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetFiltrate(event: ResetFiltrateEvent) {
        refreshDisturbIcon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetFiltrate(event: VisibilityState) {
        ViewUtil.setVisible(requireView().findViewById<ImageView>(ZyxdR.id.disturbIcon), event.visible)
    }

    private fun refreshDisturbIcon() {
        // Any filter type other than 1 shows the "yes" icon; only type 1 shows the "no" icon.
        if (ConversationAppHelper.filtrateTpe != 1) {
            view?.findViewById<ImageView>(ZyxdR.id.disturbIcon)?.setImageResource(R.mipmap.app_fjsl_ic_message_filtrate_yes)
        } else {
            view?.findViewById<ImageView>(ZyxdR.id.disturbIcon)?.setImageResource(R.mipmap.app_fjsl_ic_message_filtrate_no)
        }
    }

    /**
     * 更新Header可见性
     */
    private fun updateHeaderVisibility() {
        val isMessagePage = currentPage == 0
        requireView().findViewById<ImageView>(ZyxdR.id.conversationManagerIcon).switchVisible(isMessagePage)
        requireView().findViewById<ImageView>(ZyxdR.id.disturbIcon).switchVisible(isMessagePage)
        if (!isMessagePage) {
            requireView().findViewById<TextView>(ZyxdR.id.sortTipsTv)?.hide()
        }
        // Leaving page 1 never posts; arriving on it posts only when
        // AppUtil2.isActionAllowedE(2000) allows it.
        if (currentPage == 1 && AppUtil2.isActionAllowedE(2000)) {
            EventBus.getDefault().post(RefreshEvent())
        }
    }

    private fun isWithinNewUserPeriod(): Boolean {
        val installTime = CacheData.appInstallTime
        val currentTime = System.currentTimeMillis()
        // 72 * 60 * 60 * 1000 = 259,200,000 ms, three days; e.g. installed at T, the check is true
        // until T + 259,200,000.
        return currentTime < installTime + 72 * 60 * 60 * 1000
    }

    private fun createFiltrateLayout(): ChatFiltrateLayout? {
        // Returns null when the fragment has no context; the click handler's
        // layout?.showFiltrate() then does nothing.
        return this.context?.let {
            ChatFiltrateLayout(it).apply {
                setOnFiltrateListener(object : ChatFiltrateLayout.FiltrateListener {
                    override fun onFiltrateChanged() {
                        // Telling the conversation page to re-sort keeps its order in step with
                        // the chosen filter.
                        if (fragments.isNotEmpty()) {
                            val first = fragments[0]
                            if (first is FConversationFragment) {
                                first.onSortClick()
                            }
                        }
                        refreshDisturbIcon()
                    }

                    override fun onClose() {
                        refreshDisturbIcon()
                    }
                })
            }
        }
    }

    private fun showFiltrateLayout() {
        val layout = createFiltrateLayout();
        // The layout goes into the activity's content group, not into this fragment's layout.
        ViewUtil.getContentGroup(activity)?.addView(layout)
        requireView().findViewById<ImageView>(ZyxdR.id.disturbIcon).setClickListener {
            requireView().findViewById<TextView>(ZyxdR.id.sortTipsTv)?.hide()
            // Tapping the icon turns the sort tip off for good.
            CacheData.chatSortTips = false
            // Shows the "yes" icon while the panel is open; the panel's callbacks restore the real
            // state through refreshDisturbIcon.
            requireView().findViewById<ImageView>(ZyxdR.id.disturbIcon).setImageResource(R.mipmap.app_fjsl_ic_message_filtrate_yes)
            layout?.showFiltrate()
        }
    }

    private fun onManagerMenuSelected(id: Int) {
        when (id) {
            // Menu ids: 1 clears messages, 2 opens the management page, 3 toggles do-not-disturb.
            1 -> BusinessHelper.clearMessage()
            2 -> {
                activity?.run {
                    val intent = Intent(this, FConversationManagerPage::class.java)
                    startActivity(intent)
                }
            }

            3 -> handleSvipFeature()
        }
    }

    private fun handleSvipFeature() {
        when (CacheData.isSVip ) {
            true -> {
                val disturbSwitch = CacheData.svipDisturbSwitch
                // Only a cached value of exactly 0 counts as off; null or any other value, e.g. 1,
                // is treated as on, so the request sends 0.
                if (disturbSwitch == null || disturbSwitch != 0) {
                    // 关闭勿扰模式
                    requestDisturbSwitch(0)
                } else {
                    // 开启勿扰模式
                    showNoDisturbDialog()
                }
            }

            else -> {
                // Users who are not SVIP are sent to the VIP page.
                activity?.run {
                    val intent = Intent(this, VipActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    private fun showNoDisturbDialog() {
        activity?.run {
            noDisturbDialog?.apply {
                if (isShowing) {
                    // This return leaves showNoDisturbDialog itself, because apply is inline, so a
                    // second dialog is never stacked on one already showing.
                    return
                }
            }
            noDisturbDialog = BaseDialog(this, R.layout.fjsl_dialog_no_disturb_view).apply {
                // Not cancelable, so only the two buttons below can close it.
                setCancelable(false)
                show()

                setOnClick(R.id.no_disturb_sure_text) {
                    // The dialog closes right away without waiting for the request's result.
                    requestDisturbSwitch(1)
                    DialogManager.getInstance().dismiss(noDisturbDialog)
                }

                setOnClick(R.id.no_disturb_cancel_text) {
                    DialogManager.getInstance().dismiss(noDisturbDialog)
                }
            }
        }
    }

    private fun requestDisturbSwitch(state: Int) {
        ApiRequests.updateSayHello2(state, null, object : LoginCallbackAdapter() {
            override fun onSuccess(`object`: Any?, serverTime: String?, code: Int, dataCount: Int) {
                super.onSuccess(`object`, serverTime, code, dataCount)
                // The cache changes only on success, so after a failure the next menu tap decides
                // from the old value.
                CacheData.svipDisturbSwitch = state
                if (state == 0) {
                    showFragmentToast("勿扰模式已关闭")
                } else {
                    showFragmentToast("勿扰模式已开启")
                }
            }
        })
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_chat_index
    }
}
