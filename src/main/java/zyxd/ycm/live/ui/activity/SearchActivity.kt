/*
 * Lets the user look up other users by text: typing, the search icon and pull-up paging each build
 * a HomeSearch from CacheData.mUserId, the edit-text content and currentPage, and pass it to
 * FSearchPresenter, which reports back through getSearchUserListSuccess. Results land in
 * searchUsers, the list the HomeSearchAdapter was built over, so notifying the adapter is enough
 * to redraw. New searches reset currentPage to 1, while paging increments it only while it is
 * below totalPage. Typing schedules the search on mHandler one second later, and any further edit
 * or onDestroy cancels a pending one.
 */
package zyxd.ycm.live.ui.activity

import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchItem
import com.jaltavel.baselibrary.bean.HomeSearchList

import app.callback.SearchView
import app.media.AppUtil2
import ui.adapter.HomeSearchAdapter

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FSearchPresenter
import zyxd.ycm.live.utils.WeakHandler
import zyxd.ycm.live.utils.MFGT

class SearchActivity : BaseActivity(), SearchView, WeakHandler.IHandler {
    override fun start() {
    }

    /**
     * Used here only to post and cancel mStartVideoRunnable; handleMsg stays empty because no
     * messages are sent through it.
     */
    private val mHandler: WeakHandler = WeakHandler(this)

    /**
     * currentPage is the page last requested; totalPage starts at 1, so load-more sends nothing
     * until a response has raised it.
     */
    private var currentPage = 1
    private var totalPage = 1

    /**
     * Only cleared and refilled, never reassigned, so the adapter and the item click's position
     * lookup work on the same list.
     */
    private var searchUsers: MutableList<HomeSearchItem> = ArrayList()
    private val mAdapter: HomeSearchAdapter by lazy { HomeSearchAdapter(searchUsers) }
    private val mPresenter: FSearchPresenter by lazy { FSearchPresenter() }

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        findViewById<TextView>(id.btn_cancel).setOnClickListener { finish() }
        findViewById<ImageView>(id.iv_clear_search).setOnClickListener {
            findViewById<EditText>(id.et_search_content).text.clear()
        }
        findViewById<ImageView>(id.searchIcon).setOnClickListener {
            // Resetting to page 1 makes the response replace the list instead of appending to it.
            currentPage = 1
            mPresenter.searchUsers(
                HomeSearch(
                    CacheData.mUserId,
                    findViewById<EditText>(id.et_search_content).text.toString(),
                    currentPage
                ))
        }
        findViewById<EditText>(id.et_search_content).addTextChangedListener(mEditListener)
        findViewById<SmartRefreshLayout>(id.smart_refresh)
            .setOnLoadMoreListener {
                // The footer closes after 500 ms whether or not a request goes out; e.g. with
                // totalPage 3 and currentPage 3, no further page is requested.
                it.finishLoadMore(500)
                if (currentPage < totalPage) {
                    currentPage++
                    mPresenter.searchUsers(
                        HomeSearch(
                            CacheData.mUserId,
                            findViewById<EditText>(id.et_search_content).text.toString(),
                            currentPage
                        )
                    )
                }
            }

        val rclSearchUser = findViewById<RecyclerView>(id.rcl_search_user)
        rclSearchUser.isNestedScrollingEnabled = true
        rclSearchUser.adapter = mAdapter
        rclSearchUser.layoutManager = LinearLayoutManager(rclSearchUser.context, LinearLayoutManager.VERTICAL, false)
        rclSearchUser.setHasFixedSize(true)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            MFGT.gotoUserInfoActivity(this, searchUsers[position].itemId)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_search
    }

    override fun handleMsg(msg: Message) {
    }

    override fun showError(errorCode: Int, requestCode: Int, errorMsg: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun getSearchUserListSuccess(searchList: HomeSearchList) {
        // The value stored here caps load-more paging; a page-1 response replaces the old results,
        // later pages are appended.
        totalPage = searchList.c
        if (currentPage == 1) searchUsers.clear()
        searchUsers.addAll(searchList.a)
        // An empty result shows the default view with the no-match hint in place of the list.
        if (searchUsers.size > 0) {
            findViewById<LinearLayout>(id.layout_default_view).visibility = View.GONE
            findViewById<RecyclerView>(id.rcl_search_user).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(id.tv_hint).text = getString(R.string.no_user_about_info_go_hot_see)
            findViewById<LinearLayout>(id.layout_default_view).visibility = View.VISIBLE
            findViewById<RecyclerView>(id.rcl_search_user).visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    private val mEditListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Cancelling first keeps at most one delayed search pending, and any edit within that
            // second drops it.
            mHandler.removeCallbacks(mStartVideoRunnable)
            if (TextUtils.isEmpty(s?.toString())) {
                findViewById<ImageView>(id.iv_clear_search).visibility = View.GONE
                // Clearing the box also empties the results and restores the prompt hint, so old
                // results are not left beside an empty field.
                searchUsers.clear()
                mAdapter.notifyDataSetChanged()
                findViewById<LinearLayout>(id.layout_default_view).visibility = View.VISIBLE
                findViewById<RecyclerView>(id.rcl_search_user).visibility = View.GONE
                findViewById<TextView>(id.tv_hint).text = getString(R.string.input_user_id_or_nick_to_search)
            } else {
                val content = s?.toString()!!
                findViewById<ImageView>(id.iv_clear_search).visibility = View.VISIBLE
                // 输入长度达到指定长度时才延迟1秒搜索
                if (!(content.length == AppUtil2.getCachedTimeString().length)) {
                    return
                }
                // Reached only when the text length equals the length of
                // AppUtil2.getCachedTimeString(); e.g. if that string has N characters, typing the
                // Nth posts the search, and an N+1th within a second cancels it without posting
                // again.
                mHandler.postDelayed(mStartVideoRunnable, 1000)
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private var mStartVideoRunnable: Runnable = Runnable {
        Log.i("请求列表", "search")
        // Runs one second after a qualifying edit and starts a fresh page-1 search with whatever
        // text is in the box at that moment.
        currentPage = 1
        mPresenter.searchUsers(
            HomeSearch(
                CacheData.mUserId,
                findViewById<EditText>(id.et_search_content).text.toString(),
                currentPage
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the watcher and the pending runnable keeps a delayed search from firing after
        // the activity is destroyed.
        findViewById<EditText>(id.et_search_content).removeTextChangedListener(mEditListener)
        mHandler.removeCallbacks(mStartVideoRunnable)

    }

}
