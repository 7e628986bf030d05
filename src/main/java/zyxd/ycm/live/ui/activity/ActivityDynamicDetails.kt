/*
 * Shows a user's dynamics as a full-screen horizontal pager, with one FDynamicDetailsItemFragment
 * for each entry in each dynamic's d list. The dynamics come from the BusinessHelper.dynamicList
 * cache, from the intent's parcelable, or from paged requests. initFragmentList turns mDataList
 * into fragments, and initView attaches them to mViewPager at the start position. Page selection
 * updates the overlay text, switches video playback and prefetches the next page. The like,
 * comment and accost actions all act on the dynamic of the page at showPosition, and a CloseEvent
 * on the EventBus finishes the screen.
 */
package zyxd.ycm.live.ui.activity

import app.chat4.FragmentListAdapter
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.likeDynamicRequest
import com.jaltavel.baselibrary.callback.CallbackClick
import eventmodel.CloseEvent
import eventmodel.DynamicLikeEvent
import kotlinx.android.synthetic.main.fjsl_activity_dynamic_details.*
import app.media.AppState
import app.media.AppUtil2
import app.media.StatusBarHelper
import app.media.UserConfig
import app.media.ViewUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat3.UserActionHelper
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.dpToPxFloat
import app.util.gone
import app.util.goneIf
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.selectByCondition
import app.util.textOrDefault
import app.util.visible
import app.util.visibleOrGone
import zyxd.ycm.live.ui.fragment.FDynamicDetailsItemFragment
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast

class ActivityDynamicDetails : BaseSimpleActivity(), CallbackClick {
    private var userId = 0L
    /**
     * Starting page index read from the intent; on the cache path, findIndex's result is added to
     * it.
     */
    private var position = 0
    /**
     * Set from key_dynamic_next; when true, initData requests one more page straight after showing
     * the initial data.
     */
    private var needLoadMore = false
    private var hasMore = false
    /**
     * Set true when a request starts and false on success or failure, so the prefetch and initData
     * do not start a second request while one is running.
     */
    private var dataLoading = false
    private var mAdapter: FragmentListAdapter? = null
    private var showFullscreen = false
    /**
     * Index of the last selected page; getPersonaDynamicRespond reads it. onPageSelected sets it
     * only after updatePageStatus, so during that call it still names the previous page, which
     * gets paused.
     */
    private var showPosition = 0
    /**
     * Incremented after each successful load, and once more in initData when needLoadMore is set.
     */
    private var currentPage: Int = 1
    private val mFragmentList: ArrayList<Any> = ArrayList()
    /**
     * Source list for initFragmentList; it holds the cached list, the single intent item, or only
     * the most recently loaded page.
     */
    private val mDataList = mutableListOf<PersonaDynamicRespond>()
    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_dynamic_details
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun initViews() {
        StatusBarHelper.setStatusBarPadding(stateBar)
        intent?.apply {
            userId = this.getLongExtra("key_user_id", 0)
            position = this.getIntExtra("key_position", 0)
            needLoadMore = this.getBooleanExtra("key_dynamic_next", false)
        }

        // Viewing your own dynamics hides the accost button; updateAccostCount applies the same
        // check.
        val isCurrentUser = UserConfig.mUserId == userId
        accostView.goneIf(isCurrentUser)
        accostView.setOnClickListener {
            toAccost()
        }
        likeTv.setOnClickListener {
            toLike(true)
        }
        commentTv.setOnClickListener {

            AppLaunchHelper.toDynamicDetailActivity(
                this@ActivityDynamicDetails,
                getPersonaDynamicRespond(),
                true
            )
        }
        // When UserConfig.sex is 0, the accost icon and label are replaced by handTv.
        if (UserConfig.sex == 0) {
            personaDanSvg.gone()
            accostTv.gone()
            handTv.visible()
        }
        backIv.setOnClickListener {
            finish()
        }
        updateAccostCount()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mFragmentList.clear()
    }

    /**
     * The cache takes priority, then the intent item; a request is made only when both are absent.
     */
    private fun initData() {

        val personaDynamicRespond =
            intent?.getParcelableExtra<PersonaDynamicRespond>("key_bundle_data")
        val dynamicList: MutableList<PersonaDynamicRespond> =
            BusinessHelper.dynamicList
        if (dynamicList.isNotEmpty()) {
            //从缓存拿数据
            mDataList.addAll(dynamicList)
            initFragmentList()
            // With a cached list of two or more, the start page moves to the first fragment of the
            // passed dynamic. For example, position 0 with a match at fragment 5 gives page 5, and
            // no match adds 0.
            if (personaDynamicRespond != null && dynamicList.size > 1) {
                position += findIndex(personaDynamicRespond)
            }
            initView()
        } else {
            if (personaDynamicRespond != null) {
                mDataList.add(personaDynamicRespond)
                initFragmentList()
                initView()
            } else {
                // Nothing to show yet, so a loading placeholder is shown and page 1 is requested.
                mPlaceholderView?.showLoading(true)
                loadData()
            }
        }
        // If the request above is already running, dataLoading skips this. Otherwise, on the cache
        // path currentPage goes from 1 to 2, page 2 is fetched, and success then moves currentPage
        // to 3.
        if (needLoadMore && !dataLoading) {
            currentPage++
            loadData()
        }
    }

    /**
     * Returns the first fragment index whose dynamic equals the argument, which is that dynamic's
     * first d entry, or 0 when none matches.
     */
    private fun findIndex(personaDynamicRespond: PersonaDynamicRespond): Int {
        mFragmentList.forEachIndexed { index, fragment ->
            if ((fragment as? FDynamicDetailsItemFragment)?.persona == personaDynamicRespond) {
                return index
            }
        }
        return 0
    }

    /**
     * Only appends, so callers that rebuild must clear mFragmentList first; a dynamic whose d is
     * null adds no pages.
     */
    private fun initFragmentList() {
        mDataList.forEach { item ->
            item.d?.forEach {
                val personaDynamicItemFragment = FDynamicDetailsItemFragment.newInstance(it, item)
                personaDynamicItemFragment.setClickCallback(this)
                mFragmentList.add(personaDynamicItemFragment)
            }
        }
    }

    /**
     * Setting currentItem to 0 on a fresh adapter fires no onPageSelected, so page 0's status is
     * applied by hand.
     */
    private fun initView() {
        initViewPager()
        mViewPager?.currentItem = position
        if (position == 0) {
            updatePageStatus(0)
        }
    }

    private fun initViewPager() {
        mAdapter = FragmentListAdapter(supportFragmentManager, mFragmentList)
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updatePageStatus(position)
                showPosition = position
                //每页20条，滑过一半后预加载下一页
                if (hasMore && (position % 20) >= 10 && !dataLoading) {
                    loadData()
                }
            }
        })
    }

    private fun loadData() {
        dataLoading = true
        val requestData = PersonaDynamicRequest(
            AppUtil2.getCachedServerTime(),
            userId,
            currentPage
        )
        addDisposable(ApiRequests.requestPersonaDynamic2(requestData, object : LoginCallbackAdapter() {
            override fun onFail(msg: String?, from: Int, code: Int) {
                super.onFail(msg, from, code)
                dataLoading = false
                this@ActivityDynamicDetails.showToast(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, from: Int, code: Int) {
                super.onSuccess(obj, msg, from, code)
                dataLoading = false
                // Advanced only on success, so a failed page is requested again on the next
                // trigger.
                currentPage++
                disposeData(obj as PersonaDynamicRespondList)

            }
        }))
    }

    private fun disposeData(obj: PersonaDynamicRespondList) {

        // mDataList holds only the latest page, so initFragmentList appends only that page's
        // fragments. Dynamics without media (no video c and no pictures d) are dropped.
        mDataList.clear()
        obj.a?.let {
            mDataList.addAll(it.filter { item -> !item.c.isNullOrEmpty() || !item.d.isNullOrEmpty() })
        }


        // When obj.b is 1, the fragment list is rebuilt and a new adapter is attached at position;
        // any other value appends and only notifies the adapter.
        if (obj.b == 1) {
            mFragmentList.clear()
        }
        initFragmentList()
        if (obj.b == 1) {
            initView()
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        // More pages remain while b is less than c; for example, b=2, c=5 keeps prefetching, and
        // b=5, c=5 stops it.
        hasMore = (obj.b < obj.c)

        if (mFragmentList.isEmpty()) {
            mPlaceholderView?.showEmpty()
        } else {
            mPlaceholderView?.hideAllLayouts()
        }
    }

    /**
     * Hiding slides the bottom bar down by 150dp and the top bar up by its height plus the status
     * bar; showing returns both to 0.
     */
    override fun onSingleClick() {
        if (showFullscreen) {
            bottomLayout?.animate()?.translationY(0f)?.start()
            topLayout?.animate()?.translationY(0f)?.start()
        } else {
            val svgaTranslationY = dpToPxFloat(150f)
            val topLayoutTranslationY =
                StatusBarHelper.getStatusBarHeight().toFloat() + (topLayout?.height?.toFloat() ?: 0f)
            bottomLayout?.animate()?.translationY(svgaTranslationY)?.start()
            topLayout?.animate()?.translationY(-topLayoutTranslationY)?.start()
        }
        showFullscreen = !showFullscreen
    }

    override fun onDoubleClick() {

        // Passing false means a double tap only likes and never unlikes an already liked dynamic.
        toLike(false)
    }

    private fun toAccost() {
        UserActionHelper().sendAccostOrPoke(
            this@ActivityDynamicDetails,
            userId,
            2,
            4
        ) {
            if (it == 1) {
                // Only a callback result of 1 refreshes the displayed count.
                updateAccostCount()
            }
        }
    }

    private fun updateAccostCount() {
        // Shown only when AppState.lastUpdateTime is above 0 and the profile is someone else's; a
        // value of 3 shows "x3".
        personaStrikeLl.visibleOrGone(AppState.lastUpdateTime > 0 && UserConfig.mUserId != userId)
        personaStrikeNum?.text = "x${AppState.lastUpdateTime}"
    }

    /**
     * The like button passes true and toggles either way; false returns early when the dynamic is
     * already liked. The request sends type 2 to unlike and type 1 to like.
     */
    private fun toLike(isDoubleClick: Boolean = true) {
        val personaDynamic = getPersonaDynamicRespond()
        if (personaDynamic != null) {
            if (!isDoubleClick && personaDynamic.n) {
                return
            }
            val type = if (personaDynamic.n) 2 else 1
            ApiRequests.sendLikeDynamic(
                likeDynamicRequest(
                    AppUtil2.getCachedServerTime(),
                    personaDynamic.a,
                    type
                ),
                object : LoginCallbackAdapter() {
                    override fun onFail(msg: String, from: Int, code: Int) {
                        super.onFail(msg, from, code)
                        this@ActivityDynamicDetails.showToast(msg)
                    }

                    override fun onSuccess(obj: Any, msg: String, from: Int, code: Int) {
                        super.onSuccess(obj, msg, from, code)
                        // The local state is flipped only after the server accepts the request. A
                        // count such as "9" becomes "10" on like, while abbreviated counts
                        // containing w or W stay as they are.
                        personaDynamic.n = !personaDynamic.n
                        val dynamicLikeWantCount = personaDynamic.h
                        if (!dynamicLikeWantCount.contains("w") && !dynamicLikeWantCount.contains(
                                "W"
                            )
                        ) {
                            var count = AppUtil2.parseIntSafe(dynamicLikeWantCount)
                            if (personaDynamic.n) {
                                personaDynamic.h = (++count).toString()
                            } else {
                                personaDynamic.h = (--count).toString()
                            }
                        }
                        updateLikeStatus(personaDynamic)
                        // Broadcasts the new like state and count so other screens showing this
                        // dynamic can update.
                        EventBus.getDefault().post(
                            DynamicLikeEvent(
                                personaDynamic.a,
                                personaDynamic.n,
                                personaDynamic.h
                            )
                        )
                    }
                })
        }
    }

    /**
     * Returns null when showPosition is outside the fragment list or the entry is not an item
     * fragment.
     */
    private fun getPersonaDynamicRespond(): PersonaDynamicRespond? {
        return (mFragmentList.getOrNull(showPosition) as? FDynamicDetailsItemFragment)?.persona
    }

    /**
     * Pauses the previous page before playing the new one; on the first call both indexes are 0,
     * so the same fragment is paused and then played.
     */
    private fun updatePageStatus(fragmentPosition: Int) {
        (mFragmentList.getOrNull(showPosition) as? FDynamicDetailsItemFragment)?.pauseVideo()
        (mFragmentList.getOrNull(fragmentPosition) as? FDynamicDetailsItemFragment)?.playVideo()
        (mFragmentList.getOrNull(fragmentPosition) as? FDynamicDetailsItemFragment).apply {
            updatePageStatus(this?.persona, (this?.path).textOrDefault())
        }
    }

    private fun updatePageStatus(persona: PersonaDynamicRespond?, curPath: String) {

        persona?.let {
            // Text falls back to a2 when c is empty, and the content line and divider are hidden
            // when both are empty.
            val content = it.c.textOrDefault(it.a2 ?: "")
            contentTv?.text = content

            contentTv.visibleOrGone(content.isNotEmptyOrNull())
            bottomLine.visibleOrGone(content.isNotEmptyOrNull())
            // Uses o when a5 is empty, otherwise a5.
            timeTv?.text = selectByCondition(
                it.a5.isEmptyOrNull(),
                it.o,
                it.a5
            )
            it.d?.let { ds ->
                val pageIndex = ds.indexOf(curPath) + 1
                pageCountTv?.text = "${pageIndex}/${ds.size}"
            }
            // The counter is hidden when b is 3 or when there is at most one d entry.
            pageCountTv.visibleOrGone(!(it.b == 3 || (it.d?.size ?: 0) <= 1))
            updateLikeStatus(it)
        }
    }

    private fun updateLikeStatus(respond: PersonaDynamicRespond?) {
        respond?.let {
            if (it.n) {
                ViewUtil.setDrawable(likeTv, R.mipmap.app_fjsl_ic_dynamic_liked, 1)
                likeTv.setTextColor(getColor(R.color.color_FF6F6F))
            } else {
                ViewUtil.setDrawable(likeTv, R.mipmap.app_fjsl_ic_dynamic_like, 1)
                likeTv.setTextColor(getColor(R.color.white))
            }
            // A like count of 0 or less shows the label 赞 instead of a number, and a comment count
            // j of 0 or less shows 评论.
            if (AppUtil2.parseIntSafe(it.h) <= 0) {
                likeTv?.text = "赞"
            } else {
                likeTv?.text = it.h
            }
            if (it.j <= 0) {
                commentTv?.text = "评论"
            } else {
                commentTv?.text = it.j.toString()
            }
        }
    }

    /**
     * Finishes this screen whenever a CloseEvent is posted, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeHomeByNotify(eventAction: CloseEvent) {
        finish()
    }


}
