/*
 * Edits the remark shown for another user and saves it through the app server. The screen reads
 * the target id and names from extras and pre-fills the edit box with the cached remark, or shows
 * the original name as a hint. It also keeps a character counter up to date. The next button calls
 * updateRemarkName, which starts an IM friend deletion and then sends the remark request. On
 * success it caches the text, posts FriendRefreshEvent and closes. checkRemarkNicknameSuccess
 * reaches the same save through checkFriend, while addFriend and setFriendInfo store the remark on
 * the IM side instead.
 */
package zyxd.ycm.live.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import app.media.AppUtil2
import app.media.CacheStore
import app.media.UserConfig
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.task.UserHelper
import app.util.ViewUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.KeyPre
import com.jaltavel.baselibrary.bean.PayData
import com.jaltavel.baselibrary.bean.RefreshHello
import eventmodel.FriendRefreshEvent
import eventmodel.RemarkNick
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FEtcPresenter
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * The presenter is attached in initView. Every LoadingDisplay hook is empty, so requests show no
 * progress UI.
 */
class ActivityRemark : BaseActivity(), LoadingDisplay {
    private val TAG = "备注昵称："
    /**
     * userid, name and remarkname are filled from extras in initView and fall back to "" when an
     * extra is missing.
     */
    var userid: String = ""
    var name: String = ""
    var remarkname: String = ""
    /**
     * The lazy delegate creates the presenter on first access, which is the attachView call in
     * initView.
     */
    private val mPresenterDelegate: Lazy<FEtcPresenter> = lazy { FEtcPresenter() }
    private val mPresenter: FEtcPresenter
        get() = mPresenterDelegate.value

    /**
     * A non-zero code only shows the server message. Code 0 goes on to checkFriend, which always
     * ends in updateRemarkName.
     */
    fun checkRemarkNicknameSuccess(payData: RefreshHello) {
        if (payData.code != 0) {
            showToast(this, payData.msg)
        } else {
            checkFriend()
        }
    }

    /**
     * 检查好友关系
     */
    private fun checkFriend() {
        AppLog.logInfoWithKey(TAG, "检查好友关系参数--" + listOf(userid))
        // Checks a single user with the single-direction type. The loop removes the friend when
        // the result type is 1. updateRemarkName runs after the loop whatever the results are, and
        // also on error.
        V2TIMManager.getFriendshipManager()
            .checkFriend(listOf(userid), V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE,
                object : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
                    override fun onSuccess(results: List<V2TIMFriendCheckResult>) {
                        AppLog.logInfoWithKey(TAG, "检查好友关系成功：$results")
                        for (p in results) {
                            if (p != null) {
                                val resultType = p.getResultType()
                                AppLog.logInfoWithKey(
                                    TAG,
                                    "检查好友关系成功--resultType= " + resultType + "--resultUserID= " + p.getUserID()
                                )
                                AppLog.logInfoWithKey(
                                    TAG, "检查好友关系成功--resultCode= "
                                            + p.getResultCode() + "--resultInfo= " + p.getResultInfo()
                                )
                                if (resultType == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE) {
                                } else if (resultType == 1) {
                                    removeFriend()
                                }
                            }
                        }
                        updateRemarkName()
                    }

                    override fun onError(code: Int, desc: String?) {
                        AppLog.logInfoWithKey(TAG, "检查好友关系失败：p0= $code--p1= $desc")
                        updateRemarkName()
                    }
                })
    }

    /**
     * 删除好友-普通好友，全删
     */
    private fun removeFriend() {
        // An empty id returns silently, with no SDK call and no callback.
        if (TextUtils.isEmpty(userid)) {
            return
        }
        // Deletes in both directions. The callbacks only log, so callers carry on without waiting
        // for this result.
        V2TIMManager.getFriendshipManager()
            .deleteFromFriendList(
                arrayListOf(userid),
                V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                object :
                    V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                    override fun onSuccess(
                        results: List<V2TIMFriendOperationResult>?
                    ) {
                        AppLog.logInfoWithKey(TAG, "删除好友关系成功")
                    }

                    override fun onError(code: Int, desc: String?) {
                        AppLog.logInfoWithKey(TAG, "删除好友关系失败：p0= $code--p1= $desc")
                    }
                })
    }

    /**
     * 加好友
     */
    private fun addFriend() {
        // The remark is read from the edit box at call time, and the target of the application is
        // set to userid.
        val p = V2TIMFriendAddApplication(CacheData.mUserId.toString())
        p.setUserID(userid)
        p.setFriendRemark(findViewById<EditText>(R.id.remark_edit).text.toString())
        AppLog.logInfoWithKey(TAG, "添加好友关系参数= $p")
        V2TIMManager.getFriendshipManager()
            .addFriend(p, object : V2TIMValueCallback<V2TIMFriendOperationResult?> {
                override fun onSuccess(result: V2TIMFriendOperationResult?) {
                    AppLog.logInfoWithKey(TAG, "添加好友关系顺便备注昵称成功：$result")
                    showToast(this@ActivityRemark, "昵称备注成功")
                    // When "type" is "1" the user-info screen for userid is opened; otherwise
                    // RemarkNick carries the current text to subscribers. The activity finishes in
                    // both cases.
                    if (intent.getStringExtra("type") == "1") {
                        MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
                    } else {
                        EventBus.getDefault().post(RemarkNick(findViewById<EditText>(R.id.remark_edit).text.toString()))
                    }
                    finish()
                }

                // A failed add is only logged: the screen stays open with no message.
                override fun onError(code: Int, desc: String?) {
                    AppLog.logInfoWithKey(TAG, "添加好友关系顺便备注昵称失败：p0= $code--p1= $desc")
                }
            })
    }

    /**
     * 已经是好友，设置好友备注昵称
     */
    private fun setFriendInfo() {
        val friendInfo = V2TIMFriendInfo()
        friendInfo.setUserID(userid)
        friendInfo.setFriendRemark(findViewById<EditText>(R.id.remark_edit).text.toString())
        AppLog.logInfoWithKey(TAG, "添加好友关系参数= $friendInfo")
        V2TIMManager.getFriendshipManager().setFriendInfo(friendInfo, object : V2TIMCallback {
            override fun onSuccess() {
                AppLog.logInfoWithKey(TAG, "已经是好友设置好友备注昵称成功")
                showToast(this@ActivityRemark, "昵称备注成功")
                if (intent.getStringExtra("type") == "1") {
                    MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
                } else {
                    EventBus.getDefault().post(RemarkNick(findViewById<EditText>(R.id.remark_edit).getText().toString()))
                }
                finish()
            }

            // Unlike addFriend, a failure here shows a toast, and the activity stays open for
            // another attempt.
            override fun onError(code: Int, desc: String?) {
                AppLog.logInfoWithKey(TAG, "已经是好友设置好友备注昵称失败--p0= $code--p1= $desc")
                showToast(this@ActivityRemark, "修改失败")
            }
        })
    }

    /**
     * 修改备注：先删除好友关系，再调用接口设置备注
     */
    private fun updateRemarkName() {
        // A non-positive parsed id, such as 0, ends the method before any deletion or request,
        // with no message to the user.
        val uid = AppUtil2.parseLongSafe(userid)
        if (uid <= 0) {
            return
        }
        // The deletion is fired off before the server request and is not awaited, so the two run
        // independently.
        removeFriend()
        ApiRequests.addRemarkName(uid, findViewById<EditText>(R.id.remark_edit).getText().toString(),
            object : LoginCallbackAdapter() {
                override fun onSuccess(
                    obj: Any?,
                    msg: String?,
                    page: Int,
                    cnt: Int
                ) {
                    super.onSuccess(obj, msg, page, cnt)
                    // The cache key is the prefix, then the signed-in user id, "_" and the target
                    // id. With own id 100 and target "200" the key ends in "100_200". The stored
                    // value is the box text at callback time.
                    CacheStore.putString(KeyPre.KEY_REMARK_NAME_CACHE + UserConfig.instance.userId + "_" + userid,
                        findViewById<EditText>(R.id.remark_edit).text.toString())
                    // Lets subscribers reload friend data after the remark changes.
                    EventBus.getDefault().post(FriendRefreshEvent())
                    showToast(this@ActivityRemark, "设置成功")
                    finish()
                }

                override fun onFail(
                    errMsg: String?,
                    errCode: Int,
                    page: Int
                ) {
                    super.onFail(errMsg, errCode, page)
                    // The server's error text is shown and the activity stays open so the user can
                    // retry.
                    showToast(this@ActivityRemark, errMsg)
                }
            })
    }

    /**
     * These overrides are intentionally empty. No loading or error UI is driven from the
     * presenter.
     */
    override fun start() {}

    override fun showLoading() {}

    override fun showError(code: Int, page: Int, msg: String) {}

    override fun hideLoading() {}
    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_activity_remark
    }

    override fun initData() {}

    override fun initView() {
        mPresenter.attachView(this)
        // Each extra falls back to "" when it is absent.
        try {
            userid = intent.getStringExtra("userid") ?: ""
            name = intent.getStringExtra("name") ?: ""
            remarkname = intent.getStringExtra("remarkname") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.remark_back).setOnClickListener {
            // Opening user info needs both "type" "1" and a non-empty userid; the activity always
            // finishes.
            if (intent.getStringExtra("type") == "1")
                if (!TextUtils.isEmpty(userid))
                    MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
            finish()
        }
        findViewById<ImageView>(R.id.remark_close_text).setOnClickListener {
            // Clearing the text runs afterTextChanged, which sets the counter to "0/10" and hides
            // this close icon.
            findViewById<EditText>(R.id.remark_edit).setText("")
        }
        findViewById<EditText>(R.id.remark_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                try {
                    // The counter shows the length over a fixed 10, so three characters read
                    // "3/10". The close icon is hidden only when the length is 0.
                    val canUseLength = s?.length ?: 0
                    val mes = "${canUseLength}/10"
                    findViewById<TextView>(R.id.remark_textend)?.text = mes
                    val gone = canUseLength == 0
                    findViewById<ImageView>(R.id.remark_close_text)?.let { ViewUtils.switchGone(it, gone) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // This button skips checkFriend and saves straight away.
        findViewById<TextView>(R.id.remark_next).setOnClickListener {
            updateRemarkName()
        }
        val remarkName = UserHelper.getRemarkName(userid)
        // A cached remark is set as text, which also updates the counter through the watcher.
        // Otherwise the original name appears only as a hint and the counter keeps its layout
        // value.
        if (!TextUtils.isEmpty(remarkName))
            findViewById<EditText>(R.id.remark_edit).setText(remarkName)
        else
            findViewById<EditText>(R.id.remark_edit).setHint(name)
        // The original nickname is always shown, even when the box holds a remark.
        findViewById<TextView>(R.id.remark_name2).text = "原昵称：$name"
    }

    fun paySuccess2(payData: HttpResult<PayData>) {}
}
