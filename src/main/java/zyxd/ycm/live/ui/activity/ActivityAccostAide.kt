/*
 * Shows a list of accost results rebuilt from the cached `CacheData.accost_msg` string, and lets
 * the user send a chosen text greeting or a recorded voice greeting to a list of user ids. A
 * `UidUserList` event, after the `RECORD_AUDIO` permission request, sets `userlist` and `uid` and
 * fetches the greeting config; that config reveals the panel and sets the button label. The label
 * then decides whether the button opens `CustomHelloDialog` (sent through `HelloPresenter`) or the
 * greeting editor. A finished recording reaches `onCallback`, then `reportUpdateChatV2`, which
 * posts to the server and then sends IM sound messages. Both send paths flag entries whose
 * `cursor` equals `uid` and write the list back to the cache in the comma-terminated format that
 * `initData` parses.
 */
package zyxd.ycm.live.ui.activity

import app.chat3.VoiceRecordController
import android.Manifest
import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.AccostView
import app.media.AppState
import permission.PermissionUtils
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.QuickAccostUserResultlist
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.refreshHello2
import callback.CodeCallback
import org.greenrobot.eventbus.Subscribe
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import java.util.Collections
import app.media.JsonUtils
import app.media.AppLog
import log.StringUtils
import zyxd.ycm.live.utils.ToastUtil
import org.greenrobot.eventbus.ThreadMode
import ui.adapter.AccostAideAdapter2
import eventmodel.UidUserList
import zyxd.fish.chat.data.bean.IMMsgCustomInfoBean
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HelloPresenter
import zyxd.ycm.live.ui.view.CustomHelloDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.CustHelloListener
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.FRecyclerViewAtViewPager2
import zyxd.ycm.live.utils.showToast

/**
 * Implements `AccostView` to receive `HelloPresenter` results, and `CodeCallback` so
 * `VoiceRecordController` can deliver finished recordings to `onCallback`.
 */
class ActivityAccostAide : BaseActivity(), AccostView, CodeCallback {

    private var mStartRecordY = 0f
    /**
     * Set to true whenever `onCallback` runs, and reset to false only when the recording is
     * rejected as too short.
     */
    private var mAudioCancel2 = false
    /**
     * When true, `onCallback` discards a finished recording instead of sending it.
     */
    private var mAudioCancel = false
    private val mHelloPresenter: HelloPresenter by lazy { HelloPresenter() }
    private var mVolumeAnim: AnimationDrawable? = null
    /**
     * Pull-to-refresh resets this to 1; load-more increments it only while it is below
     * `totalPage`, so with `totalPage` at 1 it stays at 1.
     */
    private var currentPage = 1
    private var totalPage = 1
    /**
     * The adapter holds this same list instance, so in-place edits appear after
     * `notifyDataSetChanged`. Its order is the reverse of the cached string's order.
     */
    private var mRelationUsers: MutableList<QuickAccostUserResult> = mutableListOf()
    private val mAdapter: AccostAideAdapter2 by lazy { AccostAideAdapter2(mRelationUsers) } // 创建适配器实例
    private val recordVoiceMedia: VoiceRecordController by lazy { VoiceRecordController() }
    /**
     * Target id from the latest `UidUserList` event; matched against each entry's `cursor` when
     * flagging sent entries.
     */
    var uid = ""
    var userlist: List<Long>? = null
    /**
     * Greeting config from `myHelloContentCfg`; null means the select branch of the button does
     * nothing.
     */
    var userinfo: MyHelloContentCfg? = null

    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_activity_accost__aide
    }

    /**
     * Requests the custom greeting config with arguments (-1, 1). On a non-null result it reveals
     * the overlay and panel and stores the config. The button reads "选择招呼" if any of `a1`, `b1` or
     * `c1` is non-empty, checked in that order; otherwise it reads "去录制语音招呼". For example, if `a1`
     * is empty and `b1` has 2 items, the button shows "选择招呼".
     */
    private fun myHelloContentCfg() {
        addDisposable(ApiRequests.requestCustomHello(-1, 1, object :
            LoginCallbackAdapter() {
            override fun onSuccess(o: Any?, s: String?, id: Int, backTime: Int) {
                super.onSuccess(o, s, id, backTime)
                if (o == null) {
                    return
                }
                // A result of any other type becomes null, so the panel still shows and the button
                // offers recording.
                val cfg = if (o is MyHelloContentCfg) {
                    o
                } else {
                    null
                }
                AppLog.log("自定义招呼列表--搭讪助手= $cfg")
                findViewById<TextView>(R.id.accost_bg).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.chat_lin2).visibility = View.VISIBLE
                userinfo = cfg;
                if (cfg != null) {
                    val num: Int = cfg.a1?.size ?: 0;
                    if (num > 0) {
                        findViewById<Button>(R.id.chat_voice_check).text = "选择招呼"
                    } else {
                        val num2: Int = cfg.b1?.size ?: 0;
                        if (num2 > 0) {
                            findViewById<Button>(R.id.chat_voice_check).text = "选择招呼"
                        } else {
                            val num3: Int = cfg.c1?.size ?: 0;
                            if (num3 > 0) {
                                findViewById<Button>(R.id.chat_voice_check).text = "选择招呼"
                            } else {
                                findViewById<Button>(R.id.chat_voice_check).text = "去录制语音招呼"
                            }
                        }
                    }
                } else {
                    findViewById<Button>(R.id.chat_voice_check).text = "去录制语音招呼"
                }
            }
        }))
    }

    override fun initView() {
        AppUtil.initBackView(this, "上线通知", 0, true, null)
        val rclAnchor = findViewById<FRecyclerViewAtViewPager2>(R.id.rcl_anchor)
        rclAnchor.isNestedScrollingEnabled = true // 启用列表嵌套滚动
        rclAnchor.adapter = mAdapter
        rclAnchor.layoutManager = LinearLayoutManager(
            rclAnchor.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        rclAnchor.setHasFixedSize(true) // 提高性能
        // Tapping the dimmed overlay dismisses both the overlay and the panel.
        findViewById<TextView>(R.id.accost_bg).setOnClickListener {
            findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.chat_lin2).visibility = View.GONE
        }
        // Refreshing only resets the page counter and ends the animation after 500 ms;
        // `mRelationUsers` is not reloaded here.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener { refreshLayout ->
            AppLog.d("999999999","刷新中")
            // 刷新逻辑
            currentPage = 1
            refreshLayout.finishRefresh(500) // 结束刷新，500ms后恢复
        }
        // 设置加载更多监听器
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener { refreshLayout ->
            if (currentPage < totalPage) {
                currentPage++
            }
            refreshLayout.finishLoadMore(500) // 结束加载，500ms后恢复
        }
        findViewById<Button>(R.id.chat_voice_check).setOnClickListener {
            findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.chat_lin2).visibility = View.GONE
            // This branch compares against the exact label text set in `myHelloContentCfg`, so the
            // two strings must stay identical.
            if (findViewById<Button>(R.id.chat_voice_check).text == "选择招呼") {
                if (userinfo == null) {
                    return@setOnClickListener
                }
                val chooseHelloDialog = CustomHelloDialog()
                chooseHelloDialog.show(this, userinfo!!, object : CustHelloListener {
                    override fun SendMessage2(id: String, textid: String, photoId: String) {
                        // userlist!! assumes a UidUserList event has already set the target list; this
                        // dialog is only reachable after myHelloContentCfg, which runs from that
                        // event.
                        mHelloPresenter.quickAccostToUser(
                            QuickAccostToUserRequest(
                                CacheData.mUserId, uid,
                                userlist!!, textid, id, photoId
                            )
                        )
                    }
                })
            } else {
                // Any other label, including "去录制语音招呼", opens the greeting editing screen.
                MFGT.gotoEditHelloAt(this)
            }
        }
        AppLog.d("getQuickAccostUser","数据解析" + Gson().toJson(mRelationUsers))
    }

    /**
     * Attaches the presenter so its results reach the `get…Success` callbacks, and wires the
     * recorder to this activity. It then rebuilds the list from the cache.
     */
    override fun initData() {
        mHelloPresenter.attachView(this)
        recordVoiceMedia.setCallback(this)
        recordVoiceMedia.setup(this)
        CacheData.accost_num = 0;
        if (CacheData.accost_msg.isNotEmpty()) {
            // CacheData.accost_msg holds objects each followed by a comma, so the last character
            // is dropped and the rest is wrapped as the "a" array of QuickAccostUserResultlist; a
            // cached "{..},{..}," becomes {"a":[{..},{..}]}.
            var s = CacheData.accost_msg.substring(0, CacheData.accost_msg.length - 1)
            s = "{\"a\":[$s]}"
            AppLog.d("搭讪助手--女--Accost页面--getQuickAccostUser", "数据= $s")
            val accost_msg3 =
                Gson().fromJson(s, QuickAccostUserResultlist::class.java)
            // Reversing restores the in-memory order that the save step flipped before writing.
            Collections.reverse(accost_msg3.results)
            AppLog.d("搭讪助手--女--Accost页面--accost_msg3.a= " + accost_msg3.results, "mRelationUsers.size= " + mRelationUsers.size)
            accost_msg3.results.forEach {
                // Entries with an empty `users` list are skipped, so they never appear and are
                // dropped from the next save.
                if (it.users.size > 0) {
                    mRelationUsers.add(it)
                    AppLog.log("搭讪助手--女--Accost页面--mRelationUsers.size = " + mRelationUsers.size)
                }
            }
            // Called on both branches so the empty-state view matches whatever ended up in the
            // list.
            showErrorView(1)
        } else {
            showErrorView(1)
        }
    }

    /**
     * Delivered on the main thread. The state updates and config request sit inside the block
     * passed to `PermissionUtils.request` for `RECORD_AUDIO`. The unchecked cast assumes the
     * event's list holds `Long` ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkHomeHeart(accosteve: UidUserList) {
        PermissionUtils.request(this, {
            @Suppress("UNCHECKED_CAST")
            userlist = accosteve.userlist as List<Long>
            uid = accosteve.uid
            myHelloContentCfg()
        }, Manifest.permission.RECORD_AUDIO)

    }

    /**
     * Presenter callback after a text greeting is sent. It flags matching entries, saves the list
     * and refreshes the adapter.
     */
    override fun getquickAccostToUserSuccess() {
        showToast(this, "招呼已发出，请静候佳音")
        AppLog.d("搭讪助手--女--recordComplete","搭讪成功111"+CacheData.accost_msg)
        AppState.isLoggedIn = true
        for (r in mRelationUsers) {
            if (r.cursor == uid) {
                r.hasMore = true
            }
        }
        // Save format trace: in-memory [A,B] is reversed to [B,A]. That serialises as "[{B},{A}]";
        // brackets are stripped and a comma appended, giving "{B},{A},". `initData` later parses
        // that and reverses back to [A,B]. `ss` serialises the same elements, so its length trims
        // exactly the closing bracket. An empty list saves as ",".
        val ss = Gson().toJson(mRelationUsers)
        Collections.reverse(mRelationUsers)
        CacheData.accost_msg = Gson().toJson(mRelationUsers).substring(1, ss.length - 1) + ","
        // The second reverse puts the shared list back in adapter order before the refresh.
        Collections.reverse(mRelationUsers)
        AppLog.d("搭讪助手--女--recordComplete","搭讪成功2222"+ss)
        // 通知适配器数据发生变化
        mAdapter.notifyDataSetChanged()
        AppLog.d("搭讪助手--女--recordComplete","搭讪成功333"+CacheData.accost_msg)
    }

    //这里是发送语音搭讪逻辑,在onCallback函数有
    @SuppressLint("NotifyDataSetChanged")
    private fun reportUpdateChatV2(duration: Int, voicePath: String?) {
        if (userlist == null) {
            ToastUtil.show("打招呼的用户列表为空")
            return
        }
        ApiRequests.updateChat(
            Follow(
                CacheData.mUserId,
                userlist!!, uid
            ),
            object : LoginCallbackAdapter() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(t: Any?, msg: String?, stateCode: Int, backAction: Int) {
                    super.onSuccess(t, msg, stateCode, backAction)
                    if (stateCode != 0) {
                        return
                    }
                    findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.chat_lin2).visibility =
                        View.GONE
                    for (r in mRelationUsers) {
                        if (r.cursor == uid) {
                            r.hasMore = true
                        }
                    }
                    mAdapter.notifyDataSetChanged()

                    // One sound message is built from the recorded file and duration, and the same
                    // element is sent to every id in `userlist`.
                    val element = V2TIMManager.getMessageManager()
                        .createSoundMessage(voicePath, duration)
                    var bean = IMMsgCustomInfoBean()
                    bean.showVer = 1
                    // showVer = 1 is carried in the message's cloudCustomData as the serialised
                    // IMMsgCustomInfoBean.
                    element.cloudCustomData = JsonUtils.toJson(bean)
                    userlist!!.forEach { it ->
                        var userIdString = it.toLong()
                        AppLog.i("当前的录音文件地址,时长" + duration + '_' + userlist?.size + '_' + userIdString)
                        // One-to-one send: the id string is the receiver, the group id is empty,
                        // with priority 0, not online-only and no offline push info. Each result
                        // is only logged, so a failed send does not undo the flags or the cache
                        // write.
                        V2TIMManager.getMessageManager().sendMessage(element,
                            AppUtil.toString(userIdString), "", 0,
                            false, null, object : V2TIMSendCallback<V2TIMMessage?> {
                                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                                    Log.e("aidesss", "消息发送成功")
                                }

                                override fun onError(code: Int, desc: String) {
                                    Log.e("aidesss", "消息发送失败")
                                }

                                override fun onProgress(progress: Int) {
                                }
                            })
                    }
                    // Same reverse–serialise–strip–reverse sequence as in
                    // `getquickAccostToUserSuccess`, keeping one cache format for `initData`.
                    val ss = Gson().toJson(mRelationUsers)
                    Collections.reverse(mRelationUsers)
                    CacheData.accost_msg =
                        Gson().toJson(mRelationUsers).substring(1, ss.length - 1) + ","
                    Collections.reverse(mRelationUsers)
                    AppState.isLoggedIn = true
                    ToastUtil.show("招呼已发出，请静候佳音")
                    findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.chat_lin2).visibility =
                        View.GONE
                }
            })
    }

    /**
     * These empty overrides satisfy the `AccostView`/`BaseActivity` contracts; the events they
     * receive have no effect here.
     */
    override fun start() {
    }

    fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorCode: Int, backAction: Int, msg: String) {
    }

    /**
     * The only error callback with a visible effect: the presenter's message is shown as a toast.
     */
    override fun showError2(errorCode: Int, msg: String) {
        showToast(this, msg)
    }

    override fun followOther(result: Long) {
    }

    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
    }

    override fun getuploadVoiceSignSuccess(userInfo: refreshHello2) {
    }

    fun geteditHelloContentSuccess(userInfo: RefreshHello) {
    }

    override fun getaddHelloContentSuccess() {
    }

    fun getdelHelloContentSuccess(userInfo: RefreshHello) {
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
    }

    override fun sureExitRoom() {
    }


    /**
     * Posts to the UI thread, stops the volume animation if one is set, and hides the recording
     * overlay.
     */
    private fun stopRecording() {
        runOnUiThread {
            if (mVolumeAnim != null) {
                mVolumeAnim!!.stop()
            }
            findViewById<RelativeLayout>(R.id.mRecordingGroup).visibility = View.GONE
        }
    }

    private fun cancelRecording() {
    }

    /**
     * Checks run in order: an empty path returns, a cancelled recording returns, a duration of 1
     * or less shows "录音太短", and anything else is sent. For example, duration 1 is rejected and
     * duration 2 goes to `reportUpdateChatV2`.
     */
    override fun onCallback(duration: Int, response: String?) {
        mAudioCancel2 = true
        AppLog.i("当前的录音文件地址,时长" + duration + '_' + response)
        // Returning here leaves `mAudioCancel2` true; only the too-short branch resets it.
        if (TextUtils.isEmpty(response)) {
            return
        }
        if (mAudioCancel) {
            AppLog.d("recordComplete", "搭讪失败")
            return
        }
        if (duration <= 1) {
            mAudioCancel2 = false
            showToast(this, "录音太短")
            return
        }
        reportUpdateChatV2(duration, response)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放语音相关对象
        if (recordVoiceMedia != null) {
            // Reading the lazy property here creates the controller if nothing touched it earlier,
            // then resets it.
            recordVoiceMedia.reset()
        }
    }

    private fun stopAbnormally(errorCode: Int) {
    }

    /**
     * Only id 1 is handled; any other id changes nothing. Each view lookup uses a safe call, so a
     * layout without that view is skipped.
     */
    private fun showErrorView(id: Int) {
        when (id) {
            1 -> {
                // A non-empty list hides the empty-state container. An empty list shows it with
                // the accost tip and icon, and hides its button.
                if (mRelationUsers.size > 0) {
                    findViewById<LinearLayout>(R.id.nullLl)?.run {
                        visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.nullLl)?.run {
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.nullTip)?.run {
                        text =
                            StringUtils.getString(com.fjshanlian.yikuo.R.string.accost_null)
                    }
                    findViewById<ImageView>(R.id.nullIcon)?.run {
                        setImageResource(com.fjshanlian.yikuo.R.mipmap.fjsl_lib_icon_null_chat_close)
                    }
                    findViewById<TextView>(R.id.nullBtn)?.run {
                        visibility = View.GONE
                    }
                }
            }
        }
    }
}
