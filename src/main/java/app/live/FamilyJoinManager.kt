/*
 * Drives the family-join flow for one Activity. checkAndJoin sends a pre-check request. On code 0
 * it shows an input dialog whose confirm button calls joinFamily, and on code 1000 it skips the
 * dialog and joins at once. joinFamily and applyJoin both lead to sendFamilyAddRequest, which
 * reports to the optional callback, shows a toast or opens the family chat, and closes the join
 * dialog on success. Other codes go through handleError, which maps 101 to 104 to a denial dialog,
 * an auth prompt or the family list, and toasts anything else. joinType, joinDialog and
 * familyDialog are state shared across these calls.
 */
package app.live

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import app.audio.DialogManager
import app.chat2.ChatUiHelper
import app.dialog2.FamilyApplyDialog
import app.dialog3.ConfirmDialog
import app.media.AppDataCache
import app.media.ErrorToast
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.ui.dialog.CommonDialog
import app.ui.dialog.DialogBuilder
import app.ui.dialog.DialogResult
import app.util.runDelayed
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.textOrDefault

import com.blankj.utilcode.util.KeyboardUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.DranoDorResponse
import com.jaltavel.baselibrary.bean.FamilyAddRequest
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.bean.UserIdReq

import java.util.Locale

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.FamilyCreateActivity
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil

/**
 * 家族加入管理器
 *
 * 统一处理：检查家族加入资格、申请加入、创建家族、申请列表展示
 */
class FamilyJoinManager(
    val activity: Activity?,
    val callback: LoginCallbackAdapter? = null
) {

    /**
     * Set only by checkAndJoin and passed back as the last argument of the callback's onSuccess
     * and onFail. Calls that go straight to applyJoin or joinFamily report whatever value the last
     * checkAndJoin left, which is 0 by default.
     */
    private var joinType: Int = 0

    // ========== 入口 ==========

    /** 检查加入资格，通过后弹出申请加入弹窗 */
    fun checkAndJoin(familyId: Long, type: Int = 0, showIntro: Boolean = false) {
        // Stored before the pre-check, so the join that follows reports this type whether it comes
        // from the dialog or from the code-1000 shortcut.
        joinType = type
        requestJoinFamily(familyId) {
            showJoinDialog(familyId, showIntro)
        }
    }

    /** 申请加入 */
    fun applyJoin(familyId: Long, reason: String?) {
        // By position, reason fills the nickName parameter and the sent reason is empty. A
        // non-null value therefore makes FamilyAddRequest's boolean true, and success opens the
        // family chat instead of reloading the family home.
        sendFamilyAddRequest(mutableListOf<Long?>(familyId), "", reason)
    }

    /** 展示家族列表弹窗 */
    fun showFamilyList(showIntro: String?, isShow: Boolean = false) {
        // The safe cast gives null for other Activity types. In that case the dialog still shows
        // but is never registered through addDialog.
        val baseActivity = activity as? BaseSimpleActivity
        ApiRequests.requestFamilyGroupList(object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(obj, msg, code, count)
                // A null payload or one of another type ends the callback without any feedback.
                val list = obj as? MutableList<DranoDorResponse> ?: return
                if (activity != null) {
                    // An empty list produces a toast only when isShow is true, which is the case
                    // when handleError reaches this method for code 104.
                    if (list.isEmpty()) {
                        if (isShow) ErrorToast.showErrorToast("你的财富/魅力等级不符合要求，去看看其他家族吧~")
                        return
                    }
                    // Overwrites any earlier family dialog reference without dismissing that
                    // dialog.
                    familyDialog = FamilyApplyDialog(activity, showIntro, list)
                    baseActivity?.addDialog(familyDialog)
                    if (!AppUtil.isActivityRunning(activity)) return
                    familyDialog?.show()
                }
            }
        })
    }

    /** 创建家族 */
    fun createFamily() {
        // Only code 0 from the create pre-check opens FamilyCreateActivity. Any other code, from
        // either success or failure, goes to handleError, so 101 shows the creation-denied dialog.
        val request = UserIdReq(CacheData.mUserId)
        ApiRequests.requestFamilyCreatePre(request, object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(obj, msg, code, count)
                if (code == 0) {
                    activity?.startActivity(Intent(activity, FamilyCreateActivity::class.java))
                } else {
                    handleError(msg, code)
                }
            }

            override fun onFail(msg: String?, code: Int, count: Int) {
                super.onFail(msg, code, count)
                handleError(msg, code)
            }
        })
    }

    /**
     * 检查加入资格
     * @param familyId 家族ID
     * @param success 成功回调
     */
    fun requestJoinFamily(familyId: Long, success: () -> Unit) {
        val map = HashMap<String, Any>()
        map["userId"] = CacheData.mUserId
        // An id of 0 leaves out family_group_id, but the follow-up join calls still pass 0 as the
        // id.
        if (familyId != 0L) map["family_group_id"] = familyId

        ApiRequests.familyAddPre2(map, object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(obj, msg, code, count)
                // 0 runs the caller's success lambda, which is the join dialog in checkAndJoin.
                // 1000 joins directly with an empty reason. Any other code, for example 102, goes
                // to handleError and prompts for real-person verification.
                when (code) {
                    0 -> success.invoke()
                    1000 -> joinFamily(familyId, "")
                    else -> handleError(msg, code)
                }
            }

            override fun onFail(msg: String?, code: Int, count: Int) {
                super.onFail(msg, code, count)
                // Code 1000 is handled the same way on the failure path, so either callback can
                // trigger the direct join.
                if (code == 1000) {
                    joinFamily(familyId, "")
                } else {
                    handleError(msg, code)
                }
            }
        })
    }

    /**
     * 发送加入请求
     * @param familyGroupIdList 家族ID列表
     * @param reason 申请原因
     * @param nickName 非null时，加入成功后直接打开家族聊天
     */
    fun sendFamilyAddRequest(familyGroupIdList: MutableList<Long?>, reason: String = "", nickName: String? = null) {
        // An empty list returns with no request and no callback. Nulls are filtered only
        // afterwards, so a list holding just nulls still sends a request with no ids.
        if (familyGroupIdList.isEmpty()) return
        val request = FamilyAddRequest(CacheData.mUserId, familyGroupIdList.filterNotNull(), reason, nickName != null)
        ApiRequests.addFamilyGroup(request, object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(obj, msg, code, count)
                if (code == 0) {
                    if (nickName != null) {
                        // Only the first id is used to open the chat. If that element is null, 0
                        // is used instead.
                        val familyId = familyGroupIdList.getOrNull(0) ?: 0L
                        ChatUiHelper.openFamilyChat(familyId, nickName)
                    } else {
                        // Reloads the user's family home, which caches the family id and opens the
                        // chat when the id is positive.
                        loadFamilyHome()
                        if (isNotEmptyOrNull(msg)) {
                            // A message other than "success" (in any letter case) is shown as
                            // sent. An empty message or "success" shows the default joined toast.
                            if (msg?.lowercase(Locale.ROOT) != "success") {
                                ErrorToast.showErrorToast(msg)
                            } else {
                                ErrorToast.showErrorToast("成功加入家族")
                            }
                        } else {
                            ErrorToast.showErrorToast("成功加入家族")
                        }
                    }
                }
                // The callback hears about every reply, including error codes. It receives 0 as
                // the object and joinType as the count.
                callback?.onSuccess(0, msg, code, joinType)
                if (code == 0) {
                    // Only code 0 closes the join dialog. On an error code the dialog stays open
                    // while handleError shows its prompt.
                    DialogManager.getInstance().dismiss(joinDialog)
                } else {
                    handleError(msg, code)
                }
            }

            override fun onFail(msg: String?, code: Int, count: Int) {
                super.onFail(msg, code, count)
                // Failures reach the callback first and handleError second.
                callback?.onFail(msg, code, joinType)
                handleError(msg, code)
                if (code == 0) {
                    DialogManager.getInstance().dismiss(joinDialog)
                }
            }
        })
    }

    /**
     * 拉取当前用户的家族首页，更新家族入口缓存中的 familyId 并打开家族聊天
     */
    private fun loadFamilyHome() {
        val map = HashMap<String, Any>()
        map["userId"] = CacheData.mUserId
        ApiRequests.getFamilyGroup(map, object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(obj, msg, code, count)
                try {
                    // A result of another type returns early. An id of 0 or below means nothing is
                    // cached and no chat is opened.
                    val result = obj as? FamilyHomeResponse ?: return
                    if (result.id > 0) {
                        // The cached entrance object is fetched, its familyId replaced, and the
                        // object stored back, so its other fields keep their cached values.
                        AppDataCache.getFamilyGroupEntrance().apply {
                            familyId = result.id
                            AppDataCache.setFamilyGroupEntrance(this)
                        }
                        ChatUiHelper.openFamilyChat(result.id, result.tx_group_id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    // ========== 内部方法 ==========

    private var joinDialog: CommonDialog? = null
    private var familyDialog: FamilyApplyDialog? = null

    /**
     * Holds the delayed focus task scheduled on show, so that dismissing the dialog can cancel it.
     */
    private var countdownDisposable: io.reactivex.disposables.Disposable? = null

    fun showJoinDialog(familyId: Long, showIntro: Boolean = false) {
        // A visible dialog blocks a second one, so repeated checkAndJoin calls don't stack
        // dialogs. Once dismissed, the dialog is rebuilt from scratch.
        if (joinDialog?.isShowing == true) return
        val baseActivity = activity as? BaseSimpleActivity
        if (!AppUtil.isActivityRunning(activity)) return

        // Not cancelable, so back presses do not close it. The close icon and a successful join
        // are the ways out.
        joinDialog = CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.dialog_family_join)
            .setCancelable(false)
            .applyDefaultStyle()
            .build()

        // 标题与提示文案
        if (showIntro) {
            joinDialog?.setText(R.id.titleTv, "温馨提示")
            joinDialog?.setText(R.id.hintTv, "加入家族才能发言哦")
        }

        val contentEt = joinDialog?.getView(R.id.applyTextEt) as EditText?

        joinDialog?.setOnShowListener(DialogInterface.OnShowListener {
            // The 100 ms delay runs after the dialog is shown, then raises the keyboard and moves
            // focus into the field.
            countdownDisposable = runDelayed(100) {
                KeyboardUtils.showSoftInput(baseActivity)
                contentEt?.requestFocus()
            }
        })

        // 默认提示文字
        contentEt?.hint = "我是" + CacheData.mNick + "，希望能够加入你们的家族"

        // 字数统计
        val inputCountTv = joinDialog?.getView(R.id.inputCountTv) as TextView?
        val stringBuilder = StringBuilder()
        // Shows the current length out of 100; for example, 12 typed characters display "12/100".
        // One builder is cleared and refilled on every change.
        contentEt?.let {
            ViewUtils.addOnTextChanged(it) { charSequence ->
                val textSize = charSequence?.length ?: 0
                stringBuilder.clear()
                stringBuilder.append(textSize)
                stringBuilder.append("/100")
                ViewUtils.setTextSafely(inputCountTv, stringBuilder)
            }
        }

        // On dismiss, this cancels a pending focus task, unregisters the dialog, disables the
        // field and hides the keyboard.
        joinDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            countdownDisposable?.dispose()
            baseActivity?.removeDialog(joinDialog)
            contentEt?.isEnabled = false
            KeyboardUtils.hideSoftInput(baseActivity)
            contentEt?.clearFocus()
        })
        joinDialog?.setOnClickListener(R.id.closeIv, View.OnClickListener { DialogManager.getInstance().dismiss(joinDialog) })
        joinDialog?.setOnClickListener(R.id.okTv, View.OnClickListener {
            val inputText = contentEt?.text.toString()
            // Empty input sends the hint sentence built from CacheData.mNick as the reason.
            val reason = if (isEmptyOrNull(inputText)) contentEt?.hint.toString() else inputText
            // Does not close the dialog itself. Only a code 0 reply in sendFamilyAddRequest does.
            joinFamily(familyId, reason)
        })
        baseActivity?.addDialog(joinDialog)
        if (!AppUtil.isActivityRunning(activity)) return
        joinDialog?.show()
    }

    fun joinFamily(familyId: Long, reason: String = "") {
        sendFamilyAddRequest(mutableListOf<Long?>(familyId), reason)
    }

    fun handleError(msg: String?, code: Int) {
        // 101 shows the creation-denied dialog, 102 and 103 prompt for verification, 104 opens the
        // family list with msg as its intro, and any other code toasts msg.
        when (code) {
            101 -> showCreateDenied(msg)
            102, 103 -> {
                // The label is passed to the dialog, and code 102 or 103 also decides which auth
                // screen a confirm opens.
                val type = if (code == 102) "真人认证" else "实名认证"
                DialogBuilder().apply {
                    setOnResultListener { dialogResult: DialogResult ->
                        if (dialogResult == DialogResult.CONFIRM) {
                            if (code == 102) {
                                AppLaunchHelper.launchRealAuth(activity)
                            } else {
                                AppLaunchHelper.launchRealNameAuth(activity)
                            }
                        }
                    }
                    setCancelable(true)
                    // This return leaves handleError entirely, from inside apply, when the
                    // activity is not running.
                    if (!AppUtil.isActivityRunning(activity)) return
                    show(R.layout.fjsl_dialog_style_10_layout, "温馨提示", msg, type, "")
                }
            }
            104 -> {
                // Passing true makes an empty family list produce a toast instead of showing
                // nothing.
                showFamilyList(msg, true)
            }
            else -> {
                ErrorToast.showErrorToast(msg)
            }
        }
    }

    private fun showCreateDenied(msg: String?) {
        if (!AppUtil.isActivityRunning(activity)) return
        // textOrDefault supplies the fixed denial sentence as fallback for msg. The lambda given
        // to ConfirmDialog finishes the whole activity.
        ConfirmDialog().show(activity, "温馨提示", msg.textOrDefault("你的账号存在不友善行为，不可创建家族"), "我知道了") {
            activity?.finish()
        }
    }
}
