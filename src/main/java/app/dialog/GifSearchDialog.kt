/*
 * Runs a bottom-sheet GIF search: the typed keyword and a page number go to the hosting activity
 * through ChatPanelListener.onInputChange, and results come back through showResults, which fills
 * a four-column grid. pageIndex is the shared paging state. search and reset set it back to 1,
 * showResults advances it after each non-empty page, and the load-more footer asks for the page it
 * holds. Every search is recorded in SearchHistory and redrawn as tappable chips that rerun the
 * search. Picking a GIF hands it to the listener, clears the input and dismisses the dialog.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat.ui.EmoteHotAdapter
import app.chat4.ChatPanelListener
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import app.util.hide
import app.util.isNotEmptyOrNull
import app.util.setClickListener
import app.util.setTextSafely
import app.util.show
import app.util.switchVisible
import anim.SearchHistory
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import zyxd.fish.chat.R

class GifSearchDialog(activity: Activity) : BaseDialog(activity) {

    private val activity3: Activity = activity
    /**
     * Holds the current results. Page 1 replaces its list and later pages append to it.
     */
    private val emoteAdapter = EmoteHotAdapter(R.layout.fjsl_holder_item_face_gif)
    /**
     * Next page to request, starting at 1. It moves forward only when showResults receives a
     * non-empty page.
     */
    private var pageIndex = 1

    private var searchInput: EditText? = null
    private var historyLayout: QMUIFloatLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var noDataView: View? = null

    override val layoutId: Int get() = R.layout.fjsl_dialog_gif_search

    override val isBottomSheet: Boolean get() = true

    override fun onContentReady() {
        findViewById<View>(R.id.backIv).apply {
            setOnClickListener(::onBackClick)
        }

        findViewById<View>(R.id.topLayout).apply {
            setOnClickListener(::onTopClick)
        }

        historyLayout = findViewById(R.id.searchHistoryLayout)

        // Pull-to-refresh stays off. Load more is also off until showResults gets a non-empty
        // page.
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)?.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setRefreshFooter(ClassicsFooter(context))
            setOnLoadMoreListener(::onRefresh)
        }

        noDataView = findViewById(R.id.noDataTv)
        searchInput = findViewById<EditText>(R.id.searchInput)

        val clearIv = findViewById<ImageView>(R.id.inputClearIv)
        clearIv.setClickListener {
            clearInputText(it)
        }

        searchInput?.setOnEditorActionListener { textView, actionId, event ->
            onEditorAction(textView, actionId, event)
        }

        // Emptying the field, by typing or by clearInputText, hides the clear button and wipes the
        // results through reset.
        ViewUtils.addOnTextChanged(searchInput) { s ->
            val isEmpty = (s?.length ?: 0) == 0
            clearIv.switchVisible(!isEmpty)
            if (isEmpty) {
                reset()
            }
        }

        findViewById<RecyclerView>(R.id.searchListView).apply {
            layoutManager = LayoutManagers.createGridLayoutManager(this@GifSearchDialog.context, 4)
            adapter = emoteAdapter
        }

        emoteAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        setOnShowListener {
            onShow(it)
        }

        refreshHistory()
    }

    private fun clearInputText(view: View) {
        searchInput?.setText("")
    }

    /**
     * Runs a search only for the IME search action. It returns true for every action, so the
     * editor never applies its own handling.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
            hideKeyboard()
        }
        return true
    }

    /**
     * Sends the tapped GIF to the host activity first. Clearing the text afterwards also fires the
     * text-changed reset before the dialog closes.
     */
    private fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = emoteAdapter.getItem(position)
        callback?.onFaceGifSend(item)

        searchInput?.setText("")
        reset()
        hideKeyboard()
        dismiss()
    }

    /**
     * Shows the soft keyboard and focuses the input once the dialog is on screen, so typing can
     * start at once.
     */
    private fun onShow(dialog: DialogInterface) {
        searchInput?.run {
            KeyboardUtils.showSoftInput(this)
            isSelected = true
            requestFocus()
        }
    }

    /**
     * Each search starts over at page 1 with an empty grid and clears the footer's no-more-data
     * state. This keeps a stale "no more" from blocking load more on the new keyword.
     */
    private fun search() {
        reset()
        refreshLayout?.resetNoMoreData()

        // 请求数据
        val keyword = searchInput?.text?.toString()?.trim() ?: ""
        callback?.onInputChange(keyword, pageIndex)
        // The keyword is recorded even when no activity listener is present, and the history chips
        // are rebuilt immediately.
        SearchHistory.addKeyword(keyword)
        refreshHistory()
    }

    private fun hideKeyboard() {
        searchInput?.run {
            KeyboardUtils.hideSoftInput(this)
            isSelected = false
            clearFocus()
        }
    }

    /**
     * Re-casts the activity on every access. It is null when the activity does not implement
     * ChatPanelListener, in which case no request is sent and no GIF is delivered.
     */
    private val callback: ChatPanelListener?
        get() {
            return activity3 as? ChatPanelListener
        }

    /**
     * Removes every chip before inflating one per stored keyword, so repeated refreshes do not
     * stack duplicates.
     */
    private fun refreshHistory() {
        historyLayout?.removeAllViews()
        val list = SearchHistory.getHistory().toList()
        for (keyword in list) {
            val itemView = activity3.layoutInflater.inflate(R.layout.fjsl_layout_gif_search_history_item, null).apply {
                setClickListener {
                    onHistoryItemClick(keyword, it)
                }
                findViewById<TextView>(R.id.textTv).setTextSafely(keyword)
            }
            historyLayout?.addView(itemView)
        }
    }

    /**
     * Puts the cursor at the end of the restored keyword, then searches for it as if it had been
     * typed.
     */
    private fun onHistoryItemClick(text: String, view: View) {
        searchInput?.setTextSafely(text)
        searchInput?.setSelection(text.length)
        search()
    }

    private fun onBackClick(view: View) {
        hideKeyboard()
        dismiss()
    }

    private fun onTopClick(view: View) {
        hideKeyboard()
        dismiss()
    }

    /**
     * Load-more callback. It requests the page in pageIndex, which showResults already advanced
     * past the last page shown.
     */
    private fun onRefresh(it: RefreshLayout) {
        val keyword = searchInput?.text?.toString()?.trim() ?: ""
        callback?.onInputChange(keyword, pageIndex)
    }

    fun reset() {
        emoteAdapter.setList(emptyList())
        refreshLayout?.setEnableLoadMore(false)
        pageIndex = 1
    }

    /**
     * Example: at pageIndex 1, a list of 20 replaces the grid, hides the empty view, enables load
     * more and sets pageIndex to 2. An empty list at pageIndex 2 adds nothing, marks the footer as
     * having no more data and leaves pageIndex at 2.
     */
    fun showResults(list: List<EmoteHotImgData>?) {
        if (pageIndex > 1) {
            if (list != null) {
                emoteAdapter.addData(list)
            }
        } else {
            emoteAdapter.setList(list)
        }

        val hasMore = !list.isNullOrEmpty()

        // 关键字
        val keyword = searchInput?.text?.toString()?.trim() ?: ""
        // "No data" shows only when a first-page search for a non-empty keyword returned nothing
        // or null. An empty later page never shows it.
        if (keyword.isNotEmptyOrNull() && hasMore.not() && pageIndex <= 1) {
            noDataView.show()
        } else {
            noDataView.hide()
        }

        if (hasMore) {
            refreshLayout?.setEnableLoadMore(true)
            refreshLayout?.finishLoadMore()
        } else {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }

        if (hasMore)
            pageIndex++
    }
}
