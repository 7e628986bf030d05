/*
 * Manages the user's custom text greetings or, when started with isHand, lets the user pick which
 * greeting is bound as the tap greeting. onCreate reads the intent flags. initData then fetches
 * the list through EditHelloManager, initView wires the RecyclerView, and clickView wires the add,
 * save, edit, delete and close controls of the inline edit dialog. Each successful add, edit or
 * delete goes through addHiSuccess, which closes the dialog and refetches, so the list and the
 * counts are only rebuilt from a server response. The field position is shared state: the item
 * child click listener sets it, and editHello and the keep and delete handlers read it.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat3.EditHelloManager
import app.media.Analytics
import app.media.AppLog
import app.media.AppUtil2
import app.media.NetworkChecker
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.runDelayed
import com.fjshanlian.yikuo.R.id as IdRes
import com.fjshanlian.yikuo.R.layout as LayoutRes
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import com.jaltavel.baselibrary.bean.addHelloContentRequest
import com.jaltavel.baselibrary.bean.delHelloContentRequest
import com.jaltavel.baselibrary.bean.editHelloContentRequest
import ui.adapter.HelloHiAdapter
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.FSoftManager
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil
import zyxd.ycm.live.utils.showToast

/**
 * 自定义文字招呼管理
 */
class EditHelloHiActivity : BasePage() {
    /**
     * 当前页面TAG
     */
    private val TAG = "自定义招呼--文字招呼页面"

    /*** true-拍一拍打招呼 false-文字打招呼
     */
    private var isHand = false

    // 选中第几个item
    private var position = 0

    // 当前数量
    private var numTxt = 0

    // 最大个数
    private var maxNumTxt = 0
    /**
     * Server-supplied text shown when the add limit is reached; when it is empty, a default
     * message built from maxNumTxt is shown instead.
     */
    private var maxNumTip = ""

    // 招呼列表
    private var mHelloContentList: MutableList<UserHelloContentVoV3> = ArrayList()

    /**
     * Snapshot of the edit box taken when the dialog opens; the close button compares the current
     * text with it to decide whether to ask before discarding.
     */
    private var editTxt = ""  //编辑框--文字输入内容

    // Set by autoInput; run once, when the first list response has set the counts.
    private var onListLoaded: (() -> Unit)? = null

    private val editHelloManager = EditHelloManager()

    private val mSoftManager: FSoftManager by lazy {
        FSoftManager(this).init()
    }
    /**
     * Lazy, so the adapter captures isHand at first access; onCreate sets isHand from the intent
     * before initView touches the adapter. The adapter holds this same list instance, so clearing
     * and refilling mHelloContentList and then calling notifyDataSetChanged is how the rows
     * update.
     */
    private val mAdapter: HelloHiAdapter by lazy {
        HelloHiAdapter(mHelloContentList, isHand)
    }

    // ************************** 回调 ******************************

    //文字招呼保存成功
    private fun addHiSuccess() {
        // Called after an add, edit or delete; hiding the dialog and keyboard and then refetching
        // also recomputes numTxt, so the add limit reflects the change.
        val editHelloHiDialog = findViewById<RelativeLayout>(R.id.editHelloHiDialog)
        editHelloHiDialog.visibility = View.GONE
        doSoftKeyBoardListener()
        getHelloList()
    }

    // 添加点击事件
    private fun clickView() {
        findViewById<TextView>(R.id.addHelloHiBtn).setOnClickListener {
            if (isHand) {//拍一拍招呼语--去设置文字打招呼语
                // In tap mode the add button does not open the dialog here; it opens the text
                // greeting screen with autoInput, so that screen clicks its own add button once
                // its list has loaded.
                MFGT.gotoEditHelloHiAt(this, autoInput = true)
            } else {//文字打招呼语
                Analytics.trackEvent(this, "click_AddText_InSalutation_InHomepage")
                AppLog.log("${TAG}文字招呼最大值= $maxNumTxt" + "_当前数量= " + numTxt)
                // numTxt and maxNumTxt both start at 0, so until the list response sets them this
                // branch always shows the limit tip. The automatic click from autoInput waits for
                // that response.
                if (numTxt >= maxNumTxt) {//打招呼语--添加到上限
                    val tip = if (!TextUtils.isEmpty(maxNumTip)) {
                        maxNumTip
                    } else {
                        "文字招呼最多可添加${maxNumTxt}条"
                    }
                    ToastUtil.showToast(tip)
                    return@setOnClickListener
                }
                // Add mode shows Save and Close, hides the keep/delete row that editHello shows,
                // and clears the box so the snapshot in editTxt is empty.
                val editHelloHiDialog = findViewById<RelativeLayout>(R.id.editHelloHiDialog)
                editHelloHiDialog.visibility = View.VISIBLE
                findViewById<TextView>(R.id.editHiSave).visibility = View.VISIBLE
                findViewById<TextView>(R.id.editHiClose).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.editHiKeepLin).visibility = View.GONE
                findViewById<EditText>(R.id.editHiTxt).setText("")
                editTxt = findViewById<EditText>(R.id.editHiTxt).text.toString()
            }
        }

        // Tapping the backdrop only hides the dialog and leaves the keyboard alone; the button
        // states are reset by the next add or edit that opens it.
        findViewById<TextView>(R.id.backgroundTv).setOnClickListener {
            ViewUtils.hide(findViewById<RelativeLayout>(R.id.editHelloHiDialog))
        }

        findViewById<TextView>(R.id.editHiClose).setOnClickListener {
            Analytics.trackEvent(this, "click_Cancel_InTextSalutationBox")
            // Any difference from the snapshot asks for confirmation first. Choice 1 closes the
            // dialog and resets the buttons; any other choice leaves the dialog open with its
            // text.
            if (editTxt != findViewById<EditText>(R.id.editHiTxt).text.toString()) {
                val dialog = DialogHelper()
                dialog.showCloseDialog2(this, "文字内容暂未保存,离开将丢失", "坚持离开", "继续编辑") {
                    if (it == 1) {
                        val editHelloHiDialog = findViewById<RelativeLayout>(R.id.editHelloHiDialog)
                        editHelloHiDialog.visibility = View.GONE
                        findViewById<TextView>(R.id.editHiSave).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.editHiClose).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.editHiKeepLin).visibility = View.GONE
                        doSoftKeyBoardListener()
                    }
                }
            } else {
                val editHelloHiDialog = findViewById<RelativeLayout>(R.id.editHelloHiDialog)
                editHelloHiDialog.visibility = View.GONE
                findViewById<TextView>(R.id.editHiSave).visibility = View.VISIBLE
                findViewById<TextView>(R.id.editHiClose).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.editHiKeepLin).visibility = View.GONE
                doSoftKeyBoardListener()
            }
        }

        //编辑文字招呼--保存
        findViewById<TextView>(R.id.editHiSave).setOnClickListener {
            AppUtil2.setClickDelayed(findViewById<TextView>(R.id.editHiSave), 2000)
            Analytics.trackEvent(this, "click_Save_InTextSalutationBox")
            val mRequestBean = addHelloContentRequest(
                CacheData.mUserId, 2, findViewById<EditText>(R.id.editHiTxt).text.toString(), 0, 0, 0
            )
            // The success path only runs when the callback code is 1; any other code leaves the
            // dialog open with the typed text.
            editHelloManager.addHelloContent(this, mRequestBean) { code ->
                if (code == 1) {
                    AppLog.log(TAG + "保存文字招呼成功")
                    addHiSuccess()
                }
            }
        }

        // 自定义招呼--编辑保存
        // 【编辑】点击【保存】
        findViewById<TextView>(R.id.editHiKeep).setOnClickListener {
            // The old text of the entry at position identifies which greeting to replace; position
            // was set by the child click that opened the edit.
            val mRequestBean = editHelloContentRequest(
                CacheData.mUserId,
                mHelloContentList[position].text,
                findViewById<EditText>(R.id.editHiTxt).text.toString(),
                0
            )
            editHelloManager.editHelloContent(this, mRequestBean) {
                if (it == 1) {
                    AppLog.log(TAG + "编辑--保存文字招呼成功")
                    addHiSuccess()
                }
            }
        }

        // 【编辑】点击【删除】
        findViewById<TextView>(R.id.editHiDelete).setOnClickListener {
            val dialog = DialogHelper()
            dialog.showCloseDialog2(this, "删除文字招呼，会降低回复 率，确认删除吗？", "坚持删除", "取消") {
                if (it == 1) {
                    // The size check keeps an empty list from being indexed; the delete callback
                    // refreshes without checking a result code.
                    if (mHelloContentList.size > 0) {
                        val mRequestBean = delHelloContentRequest(
                            CacheData.mUserId, mHelloContentList[position].text, 0
                        )
                        editHelloManager.delHelloContent(this, mRequestBean) {
                            AppLog.log(TAG + "删除文字招呼成功")
                            addHiSuccess()
                        }
                    }
                }
            }
        }
        // initEdit runs once, from inside clickView, after all click listeners are set.
        initEdit()
    }

    /**
     * 隐藏编辑框软键盘
     */
    private fun doSoftKeyBoardListener() {
        mSoftManager.hideKeyboard(findViewById<EditText>(R.id.editHiTxt))
    }

    // ********************* 拍一拍招呼，文字招呼相关方法 *********************
    /**
     * 自定义招呼--编辑
     */
    private fun editHello() {
        //防多次点击
        if (AppUtil2.isActionAllowedQ(1000)) {
            //b为0的招呼不可编辑
            if (mHelloContentList[position] != null) {
                if (mHelloContentList[position].count == 0) {
                    return
                }
            }
            AppLog.log("${TAG}编辑文字招呼")
            findViewById<RelativeLayout>(R.id.editHelloHiDialog).visibility = View.VISIBLE
            // The text comes from the row view at position, not from the list entry. It is copied
            // into the box before the snapshot is taken, so closing without changes needs no
            // confirmation. This mode swaps Save and Close for the keep/delete row.
            val txtView = mAdapter.getViewByPosition(
                this.position,
                IdRes.helloHiTxt
            ) as TextView
            findViewById<EditText>(R.id.editHiTxt).setText(txtView.text)
            findViewById<TextView>(R.id.editHiSave).visibility = View.GONE
            findViewById<TextView>(R.id.editHiClose).visibility = View.GONE
            findViewById<LinearLayout>(R.id.editHiKeepLin).visibility = View.VISIBLE
            editTxt = findViewById<EditText>(R.id.editHiTxt).text.toString()
        }
    }

    // 文字招呼，拍一拍打招呼列表
    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : LoginCallbackAdapter() {
            override fun onSuccess(result: Any?, msg: String?, curUserId: Int, data: Int) {
                super.onSuccess(result, msg, curUserId, data)
                AppLog.log("${TAG}招呼列表请求成功= $result")
                // numTxt is reset on every response. If result is null, the old list and limits
                // stay but the count drops to 0.
                numTxt = 0
                if (result != null) {
                    val content = result as HelloContentListV3
                    maxNumTxt = content.tertiaryCount
                    maxNumTip = content.tertiaryLabel
                    if (content.tertiaryContents != null && content.tertiaryContents.size > 0) {
                        mHelloContentList.clear()
                        // Tap mode keeps only entries with count 1, appends a system entry, and
                        // then selects the row whose tag equals content.footer. Example: four
                        // contents, two of them with count 1, give three rows.
                        if (isHand) {
                            val filteredList =
                                content.tertiaryContents.filter { it.count == 1 }
                            mHelloContentList.addAll(filteredList)
                            val systemHello = UserHelloContentVoV3(count = 1, tag = "系统随机拍一拍招呼语")
                            mHelloContentList.add(systemHello)
                            val data =
                                mHelloContentList.firstOrNull { it.tag == content.footer }
                            data?.let {
                                val position = mHelloContentList.indexOf(it)
                                mAdapter.setSelectedPosition(position)
                            }
                        } else {
                            mHelloContentList.addAll(content.tertiaryContents)
                        }
                        // numTxt counts every returned entry, not the filtered rows shown in tap
                        // mode; in the example above it is 4.
                        numTxt = content.tertiaryContents.size
                    } else {
                        //容错，没有数据的情况
                        mHelloContentList.clear()
                    }
                }
                // Runs on every response after the list is rebuilt, so the error or empty view
                // matches the current list contents.
                editHelloManager.showErrorView(
                    this@EditHelloHiActivity, 1, 0, mHelloContentList, null
                )
                mAdapter.notifyDataSetChanged()
                // Invoked once and then cleared, so the refetches that follow an add, edit or
                // delete do not click the add button again.
                onListLoaded?.invoke()
                onListLoaded = null
            }
        })
    }

    // 有网络时请求招呼列表，否则显示错误视图并可重试
    private fun initData() {
        // When offline, the error view's retry callback fetches the list later; when online, the
        // list is fetched at once.
        if (!NetworkChecker.helper.isNetworkAvailable(this)) {
            editHelloManager.showErrorView(this, 0, 0, mHelloContentList) { viewId ->
                AppLog.log("${TAG}自定义文字招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    private fun initEdit() {
        // Keeps the first filter already on the box and adds a newline stripper. The box must
        // already carry at least one filter, since index 0 is read.
        findViewById<EditText>(R.id.editHiTxt).filters = arrayOf(
            findViewById<EditText>(R.id.editHiTxt).filters[0],
            object : InputFilter {
                override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int,
                ): CharSequence {
                    // Every inserted piece is returned with its line breaks removed, so pressing
                    // Enter inserts nothing and pasting two lines "ab" and "cd" inserts "abcd".
                    var str = source.toString()
                    str = str.replace("\n", "")
                    return str
                }
            }
        )

        findViewById<EditText>(R.id.editHiTxt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 30; for example, 12 characters reads "12/30".
                // This only displays the count and does not limit the input.
                findViewById<TextView>(R.id.editHiLength).text =
                    findViewById<EditText>(R.id.editHiTxt).text.length.toString() + "/30"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun initRl() {
        // 招呼列表
        val rl = findViewById<RecyclerView>(R.id.editHiRl)
        rl.adapter = mAdapter
        rl.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rl.setHasFixedSize(true)
        rl.isNestedScrollingEnabled = false
        // 招呼--条目点击
        mAdapter.setOnItemClickListener { _, _, position ->
            if (isHand) {
                // Item clicks matter only in tap mode: the row's text is bound on the server and
                // the row is highlighted at once, before the request returns.
                val item = mAdapter.getItem(position)
                updateInteractHelloId(item.text)
                mAdapter.setSelectedPosition(position)
                mAdapter.notifyDataSetChanged()
            }
        }
        // 招呼--编辑按钮点击
        mAdapter.setOnItemChildClickListener { _, view, position ->
            AppLog.log("${TAG}文字招呼编辑= $position")  //弹窗-进入编辑
            // Position is stored before the id check, so a click on any child view moves it, but
            // only the edit button opens the dialog.
            this.position = position
            if (view.id == IdRes.helloHiEdit) {
                editHello()
            }
        }
    }

    private fun initView() {
        val title = if (isHand) {
            "拍一拍招呼"
        } else {
            "文字招呼"
        }
        AppUtil.initBackView(this, title, 0, false, null)
        initRl()
    }

    // 设置拍一拍招呼语
    private fun updateInteractHelloId(text: String) {
        // Only the success callback is handled, and it shows a toast.
        editHelloManager.bindInvite(this, text, object : LoginCallbackAdapter() {
            override fun onSuccess(result: Any?, msg: String?, curUserId: Int, data: Int) {
                super.onSuccess(result, msg, curUserId, data)
                showToast(this@EditHelloHiActivity, "设置成功")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.fjsl_activity_edit_hi)
        // isHand must be read before initView, because the adapter built there captures it.
        this.isHand = intent.getBooleanExtra("isHand", false) //true-拍一拍打招呼 false-文字打招呼
        val autoInput = intent.getBooleanExtra("autoInput", false)
        if (isHand) {
            ViewUtils.setTextSafely(findViewById<TextView>(R.id.addHelloHiBtn), "去添加文字打招呼语")
        }
        // With autoInput the add button is clicked 300 ms after the list response has set the
        // counts. The safe call skips the click if the view is not found.
        autoInput.takeIf { it }?.let {
            // Assigned before initData starts the fetch, so the callback is in place when the
            // first response arrives.
            onListLoaded = {
                runDelayed(
                    300L
                ) {
                    findViewById<TextView>(R.id.addHelloHiBtn)?.performClick()
                }
            }
        }
        // Order: start the fetch, then build the views, then wire the clicks. The fetch is
        // asynchronous, and its callback updates the adapter that initView attaches.
        initData()
        initView()
        clickView()
    }

    override fun onNetChange(isConnect: Boolean?) {
        super.onNetChange(isConnect)
        // Only an explicit disconnect shows the error view with a retry; null or a reconnect does
        // nothing, so the list is not refetched automatically.
        if (isConnect != null && !isConnect) {
            editHelloManager.showErrorView(this, 0, 0, mHelloContentList) {
                getHelloList()
            }
        }
    }
}
