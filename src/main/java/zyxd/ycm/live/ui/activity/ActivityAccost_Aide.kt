/*
 * Shows a list of cached accost entries and lets the user greet a group of users, either with a
 * recorded voice message or with a preset greeting picked from a dialog. initData rebuilds
 * mRelationUsers from the comma-joined JSON in CacheData.accost_msg. A UidUserList event then asks
 * for microphone permission, stores the target uid and recipient ids, and loads the greeting
 * config that sets the button label. Recordings arrive in onCallback and go through
 * reportUpdateChatV2, while preset greetings go through the presenter and return in
 * getquickAccostToUserSuccess; both success paths flag matching entries and write the list back to
 * CacheData.accost_msg in the format initData reads.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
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

import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.JsonUtils
import app.callback.AccostView

import callback.CodeCallback
import permission.PermissionUtils

import com.fjshanlian.yikuo.R
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.QuickAccostUserResultlist
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.refreshHello2
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout

import eventmodel.UidUserList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.chat3.VoiceRecordController

import ui.adapter.AccostAideAdapter2

import zyxd.fish.chat.data.bean.IMMsgCustomInfoBean
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FHelloPresenter
import zyxd.ycm.live.ui.view.CustomHelloDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.CustHelloListener
import zyxd.ycm.live.utils.FRecyclerViewAtViewPager2
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil
import zyxd.ycm.live.utils.showToast

import java.util.Collections

class ActivityAccost_Aide : BaseActivity(), AccostView, CodeCallback {
    /**
     * Attached to this view in initData; the result of requestQuickAccost comes back through
     * getquickAccostToUserSuccess.
     */
    private val mHelloPresenter by lazy {
        FHelloPresenter()
    }

    /**
     * The adapter gets the mRelationUsers list object itself, so adds and hasMore changes appear
     * after notifyDataSetChanged; assigning a new list to the field would leave the adapter on the
     * old one.
     */
    private val mAdapter by lazy {
        AccostAideAdapter2(mRelationUsers)
    }

    /**
     * Greeting config loaded by myHelloContentCfg; the dialog opened from the check button needs
     * it to be non-null.
     */
    private var userinfo: MyHelloContentCfg? = null
    /**
     * Set together with userlist by checkHomeHeart; it is compared with each entry's cursor, while
     * userlist holds the ids the greeting goes to.
     */
    private var uid: String = ""
    private var userlist: List<Long>? = null
    private var mVolumeAnim: AnimationDrawable? = null
    /**
     * When true, onCallback logs the result and sends nothing.
     */
    private var mAudioCancel = false
    private var mAudioCancel2 = false
    /**
     * Reset to 1 on refresh and raised on load more only while it is below totalPage.
     */
    private var currentPage: Int = 1
    private var totalPage = 1
    private var mStartRecordY = 0f
    /**
     * Finished recordings reach onCallback through setCallback(this) in initData; the recorder is
     * reset in onDestroy.
     */
    private val recordVoiceMedia by lazy { VoiceRecordController() }
    private var mRelationUsers: MutableList<QuickAccostUserResult> = ArrayList()


    override fun initData() {
        mHelloPresenter.attachView(this)
        recordVoiceMedia.setCallback(this)
        recordVoiceMedia.setup(this)

        // The counter is cleared each time this screen initialises its data.
        CacheData.accost_num = 0

        // CacheData.accost_msg holds JSON objects joined by commas, with one trailing comma. The
        // last character is dropped and the rest is wrapped into an object, so "{x},{y}," becomes
        // {"results":[{x},{y}]}, the name Gson reads.
        if (!TextUtils.isEmpty(CacheData.accost_msg)) {
            var messg2 =
                "{\"results\":[" + CacheData.accost_msg.substring(
                    0,
                    CacheData.accost_msg.length - 1
                ) + "]}"

            AppLog.logInfoWithKey(
                "搭讪助手--女--Accost页面--getQuickAccostUser",
                "数据=    " + messg2
            )

            // Each write in this class stores the list reversed, so reversing here brings back the
            // on-screen order: a stored "{b},{a}," is shown as a then b.
            val accost_msg = Gson().fromJson(messg2, QuickAccostUserResultlist::class.java)
            Collections.reverse(accost_msg.results)

            AppLog.logInfoWithKey(
                "搭讪助手--女--Accost页面--accost_msg3.a= " + accost_msg.results,
                "mRelationUsers.size= " + mRelationUsers.size
            )

            for (element in accost_msg.results) {
                // Only entries whose user list (c) is non-empty are shown.
                if (element.users.size > 0) {
                    mRelationUsers.add(element)
                    AppLog.logInfo(
                        "搭讪助手--女--Accost页面--mRelationUsers.size = " + mRelationUsers.size
                    )
                }
            }

            // The empty state is chosen after filtering, so a cache whose entries all have empty
            // user lists still shows the placeholder.
            showErrorView(1)
        } else {
            showErrorView(1)
        }
    }

    /**
     * Runs on the main thread; the event's values are stored and the config is loaded only inside
     * the lambda passed to PermissionUtils.requestPermission for RECORD_AUDIO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkHomeHeart(accosteve: UidUserList) {
        PermissionUtils.requestPermission(this, {
            @Suppress("UNCHECKED_CAST")
            userlist = accosteve.userlist as List<Long>
            uid = accosteve.uid
            myHelloContentCfg()
        }, Manifest.permission.RECORD_AUDIO)
    }

    private fun myHelloContentCfg() {
        addDisposable(ApiRequests.requestCustomHello(-1, 1, object : LoginCallbackAdapter() {
            override fun onSuccess(any: Any?, errorCode: String?, showType: Int, id: Int) {
                super.onSuccess(any, errorCode, showType, id)
                if (any == null) return
                var list = any as? MyHelloContentCfg
                AppLog.logInfo("自定义招呼列表--搭讪助手= " + list)
                // The dim background and the greeting panel are shown before the label is chosen,
                // so the panel opens even when the config is null.
                findViewById<TextView>(R.id.accost_bg).visibility = View.VISIBLE
                findViewById<RoundLinearLayout>(R.id.chat_lin2).visibility = View.VISIBLE

                setUserinfo(list)
                // A null a1, b1 or c1 counts as size 0; any non-empty one gives the label that the
                // click handler treats as "open the dialog", otherwise the label leads to the edit
                // screen.
                if (list != null) {
                    if ((list.a1?.size?:0) > 0) {
                        findViewById<Button>(R.id.chat_voice_check).setText("选择招呼")
                    } else if ((list.b1?.size?:0) > 0) {
                        findViewById<Button>(R.id.chat_voice_check).setText("选择招呼")
                    } else if ((list.c1?.size?:0) > 0) {
                        findViewById<Button>(R.id.chat_voice_check).setText("选择招呼")
                    }
                    else{
                        findViewById<Button>(R.id.chat_voice_check).setText("去录制语音招呼")
                    }
                } else {
                    findViewById<Button>(R.id.chat_voice_check).setText("去录制语音招呼")
                }
            }
        }))
    }

    private fun reportUpdateChatV2(duration: Int, voicePath: String) {
        // Without recipients no request is made; userlist is set only by checkHomeHeart.
        if (userlist == null) {
            ToastUtil.showToast("打招呼的用户列表为空")
            return
        }
        // Everything below runs only when the callback reports showType 0; any other value leaves
        // the list and the cache untouched.
        ApiRequests.updateChat(Follow(CacheData.mUserId, userlist!!, uid), object : LoginCallbackAdapter() {
            override fun onSuccess(any: Any?, errorCode: String?, showType: Int, id: Int) {
                super.onSuccess(any, errorCode, showType, id)
                if (showType != 0) return
                findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
                findViewById<RoundLinearLayout>(R.id.chat_lin2).visibility = View.GONE
                // Entries whose cursor equals the current uid are flagged before the adapter
                // redraws.
                for (i in mRelationUsers) {
                    if (i.cursor == getUid()) {
                        i.hasMore = true
                    }
                }
                mAdapter.notifyDataSetChanged()

                // One message object is built once and sent to each recipient in turn; its
                // cloudCustomData carries the bean with showVer 1.
                val message = V2TIMManager.getMessageManager().createSoundMessage(voicePath, duration)
                val bean = IMMsgCustomInfoBean()
                bean.showVer = 1
                message.cloudCustomData = JsonUtils.instance.toJson(bean)
                // the same voice message is sent to every user of the list
                for (userId in getUserlist()!!) {
                    AppLog.logFlow(
                        "当前的录音文件地址,时长" + duration + "_" + getUserlist()?.size + "_" + userId
                    )
                    V2TIMManager.getMessageManager().sendMessage(
                        message,
                        AppUtil.toString(userId),
                        "",
                        0,
                        false,
                        null,
                        object : V2TIMSendCallback<V2TIMMessage> {
                            override fun onError(code: Int, desc: String?) {
                                Log.e("aidesss", "消息发送失败")
                            }

                            override fun onSuccess(message: V2TIMMessage?) {
                                Log.e("aidesss", "消息发送成功")
                            }

                            override fun onProgress(progress: Int) {
                            }
                        })
                }

                // ss, taken from the on-screen order, supplies only the length, which equals that
                // of the reversed JSON. Gson gives "[{a},{b}]"; dropping the brackets and adding a
                // comma stores "{b},{a},", which initData reads back. An empty list stores ",".
                var ss = Gson().toJson(mRelationUsers)
                Collections.reverse(mRelationUsers)
                CacheData.accost_msg = Gson().toJson(mRelationUsers).substring(1, ss.length - 1) + ","
                // The second reverse restores display order for the adapter, which shares this
                // list.
                Collections.reverse(mRelationUsers)
                AppState.isLoggedIn = true
                ToastUtil.showToast("招呼已发出，请静候佳音")
                findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
                findViewById<RoundLinearLayout>(R.id.chat_lin2).visibility = View.GONE
            }
        })
    }

    private fun stopAbnormally(errorCode: Int) {
    }

    private fun stopRecording() {
        // Posted to the UI thread so that it can be called from a non-UI thread.
        runOnUiThread {
            mVolumeAnim?.stop()
            findViewById<RelativeLayout>(R.id.mRecordingGroup).visibility = View.GONE
        }
    }

    private fun cancelRecording() {
    }

    /**
     * Only errorType 1 is handled; any other value returns without touching the views.
     */
    private fun showErrorView(errorType: Int) {
        if (errorType == 1) {
            // With no entries the placeholder is shown with its tip and icon and its button
            // hidden; otherwise the placeholder is hidden.
            if (mRelationUsers.size <= 0) {
                findViewById<LinearLayout>(R.id.nullLl)?.let {
                    it.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.nullTip)?.let {
                    it.text = AppUtil2.getStringById(R.string.accost_null)
                }
                findViewById<ImageView>(R.id.nullIcon)?.let {
                    it.setImageResource(R.mipmap.fjsl_lib_icon_null_chat_close)
                }
                findViewById<TextView>(R.id.nullBtn)?.let {
                    it.visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.nullLl)?.let {
                    it.visibility = View.GONE
                }
            }
            return
        }
    }


    override fun start() {
    }

    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
    }

    override fun getuploadVoiceSignSuccess(userInfo: refreshHello2) {
    }

    override fun getaddHelloContentSuccess() {
    }

    fun geteditHelloContentSuccess(userInfo: RefreshHello) {
    }

    fun getdelHelloContentSuccess(userInfo: RefreshHello) {
    }

    /**
     * Called after a preset greeting succeeds; the panel was already hidden by the button click,
     * so only the list and cache are updated here.
     */
    override fun getquickAccostToUserSuccess() {
        showToast("招呼已发出，请静候佳音")
        AppLog.logInfoWithKey(
            "搭讪助手--女--recordComplete", "搭讪成功111" + CacheData.accost_msg
        )

        AppState.isLoggedIn = true
        for (i in mRelationUsers) {
            if (i.cursor == getUid()) {
                i.hasMore = true
            }
        }
        // Same cache write as in reportUpdateChatV2: bracket-less reversed JSON with a trailing
        // comma.
        var ss = Gson().toJson(mRelationUsers)
        Collections.reverse(mRelationUsers)
        CacheData.accost_msg = Gson().toJson(mRelationUsers).substring(1, ss.length - 1) + ","
        Collections.reverse(mRelationUsers)

        AppLog.logInfoWithKey(
            "搭讪助手--女--recordComplete", "搭讪成功2222" + ss
        )
        mAdapter.notifyDataSetChanged()

        AppLog.logInfoWithKey(
            "搭讪助手--女--recordComplete", "搭讪成功333" + CacheData.accost_msg
        )
    }

    fun getUid(): String {
        return uid
    }

    fun setUid(uid: String) {
        this.uid = uid
    }

    fun getUserinfo(): MyHelloContentCfg? {
        return userinfo
    }

    fun setUserinfo(userinfo: MyHelloContentCfg?) {
        this.userinfo = userinfo
    }

    fun getUserlist(): List<Long>? {
        return userlist
    }

    fun setUserlist(userlist: List<Long>?) {
        this.userlist = userlist
    }

    override fun sureExitRoom() {
    }

    override fun initView() {
        AppUtil.initBackView(this, "上线通知", 0, true, null)
        val rvList = findViewById<FRecyclerViewAtViewPager2>(R.id.rcl_anchor)
        // The recycler is bound here, which is the first access to the lazy adapter.
        rvList.apply {
            setNestedScrollingEnabled(true)
            adapter = mAdapter
            @Suppress("DEPRECATION")
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }

        // Tapping the dim background closes the greeting panel.
        findViewById<TextView>(R.id.accost_bg).setOnClickListener() {
            findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.chat_lin2).visibility = View.GONE
        }

        // Refresh only resets the page and ends the spinner after 500 ms; no data is fetched here.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            AppLog.logInfoWithKey("999999999", "刷新中")
            currentPage = 1
            it.finishRefresh(500)
        }

        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
            .setOnLoadMoreListener {
                // The page never goes past totalPage; the spinner ends after 500 ms either way.
                if (currentPage < totalPage) {
                    currentPage++
                }
                it.finishLoadMore(500)
            }


        findViewById<Button>(R.id.chat_voice_check).setOnClickListener() {
            findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.chat_lin2).visibility = View.GONE
            // The branch follows the label set in myHelloContentCfg: the select label opens the
            // dialog, any other label opens the edit screen.
            if (findViewById<Button>(R.id.chat_voice_check).text == "选择招呼") {
                if (userinfo == null) return@setOnClickListener;
                val d = CustomHelloDialog()
                d.show(this, userinfo!!, object : CustHelloListener {
                    override fun SendMessage2(id: String, textid: String, photoId: String) {
                        // getUserlist()!! needs checkHomeHeart to have run; the request combines
                        // the own id, the target uid, the recipients and the text, voice and photo
                        // ids chosen in the dialog.
                        var QuickAccostToUserRequestStr =
                            QuickAccostToUserRequest(
                                CacheData.mUserId,
                                getUid(),
                                getUserlist()!!,
                                textid,
                                id,
                                photoId
                            )
                        mHelloPresenter.requestQuickAccost(QuickAccostToUserRequestStr)
                    }
                })
            }
            else{
                MFGT.gotoEditHelloAt(this)
            }

        }

        AppLog.logInfoWithKey("getQuickAccostUser", "数据解析" + Gson().toJson(mRelationUsers))
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_accost__aide
    }

    override fun hideLoading() {
    }

    fun showLoading() {
    }

    override fun showError(errorCode: Int, errorType: Int, msg: String) {
    }

    override fun showError2(errorCode: Int, msg: String) {
        showToast(msg)
    }

    override fun followOther(uid: Long) {
    }

    /**
     * mAudioCancel2 is set on every result and cleared only when the recording is too short.
     * Results with an empty path are ignored; a duration of 1 is rejected, while 2 goes on to
     * reportUpdateChatV2.
     */
    override fun onCallback(duration: Int, voicePath: String?) {
        mAudioCancel2 = true
        AppLog.logFlow("当前的录音文件地址,时长" + duration + "_" + voicePath)
        if (TextUtils.isEmpty(voicePath)) return
        if (mAudioCancel) { // 被取消了
            AppLog.logInfoWithKey(
                "recordComplete",
                "搭讪失败"
            )
        } else if (duration > 1) {
            // The path was checked as non-empty above, so the !! cannot fail here.
            reportUpdateChatV2(duration, voicePath!!)
        } else {
            mAudioCancel2 = false
            showToast("录音太短")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The recorder is reset after the base class has finished its own teardown.
        recordVoiceMedia.reset()
    }
}
