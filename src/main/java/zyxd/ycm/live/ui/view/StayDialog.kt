/*
 * Shows retention prompts when a user tries to leave during registration, gender choice or the
 * home screen. Each prompt is built with the CommonDialog builder and kept in the single dialog
 * field. Every show method first calls prepareDialog, which dismisses and clears any held dialog
 * and stops the show when the activity is no longer running. Registration texts come from cached
 * JSON parsed by parseKeepPopupData, with string resources as fallback. Buttons close the prompt
 * through dismissDialog and may report to the optional ResultCallback: 1 means leave, and 0 means
 * stay in the variants that report it; some buttons also send a click event to Analytics.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.audio.DialogManager
import app.chat2.ChatUiHelper
import app.media.AppLog
import app.media.ImageOptions
import app.media.AppUtil2
import app.stats.Analytics
import app.stats.TrackEvent
import app.ui.dialog.CommonDialog
import app.util.loadImage
import com.fjshanlian.yikuo.R
import com.google.gson.Gson
import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.bean.KeepPopupData
import com.jaltavel.baselibrary.bean.UserDataRes
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import callback.ResultCallback
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

// 二次挽留弹框Dialog
class StayDialog {

    // 二次挽留弹框Dialog
    private var dialog: CommonDialog? = null
    /**
     * Log key used by parseKeepPopupData and showUserInfoDialog.
     */
    private val tag = "二次挽留弹框"


    /**
     * 二次挽留弹框
     */
    private fun onStayDialogSure(dialog: StayDialog, view: View) {
        // The stay button here only closes the prompt and records the click; the callback gets no
        // result on this path.
        dialog.dismissDialog()
        Analytics.getInstance().checkEventId(TrackEvent.click_GetBT_DetentionBox_InNicknamePage.eventName);
    }

    private fun onStayDialogCancel(callback: ResultCallback?, dialog: StayDialog, view: View) {
        // 1 is the leave code used by every cancel handler in this class; the callback runs before
        // the dismiss.
        callback?.onResult(1)
        dialog.dismissDialog()
        Analytics.getInstance().checkEventId(TrackEvent.click_QuitBT_DetentionBox_InNicknamePage.eventName);
    }

    private fun onStayDialogSureCb(dialog: StayDialog, callback: ResultCallback?, view: View) {
        // Unlike onStayDialogSure, this reports 0 so the caller learns the user chose to stay; the
        // dismiss happens before the callback.
        dialog.dismissDialog()
        callback?.onResult(0)
    }

    private fun onStayDialogCancelCb(callback: ResultCallback?, dialog: StayDialog, view: View) {
        // Same leave code as onStayDialogCancel, without an analytics event.
        callback?.onResult(1)
        dialog.dismissDialog()
    }


    /**
     * 挽留弹框（男）
     */
    private fun onStayManSure(dialog: StayDialog, callback: ResultCallback?, view: View) {
        // Male prompt with the red section: stay reports 0 and records the same nickname-page
        // event as the general registration prompt.
        dialog.dismissDialog()
        callback?.onResult(0)

        Analytics.getInstance().checkEventId(TrackEvent.click_GetBT_DetentionBox_InNicknamePage.eventName);
    }

    private fun onStayManCancel(callback: ResultCallback?, dialog: StayDialog, view: View) {
        // Leave reports 1 first, then dismisses and records the quit event.
        callback?.onResult(1)
        dialog.dismissDialog()

        Analytics.getInstance().checkEventId(TrackEvent.click_QuitBT_DetentionBox_InNicknamePage.eventName);
    }

    private fun onStayManGiftSure(dialog: StayDialog, callback: ResultCallback?, view: View) {
        // Plain male prompt: same 0/1 codes as the red variant but no analytics.
        dialog.dismissDialog()
        callback?.onResult(0)
    }

    private fun onStayManGiftCancel(callback: ResultCallback?, dialog: StayDialog, view: View) {
        callback?.onResult(1)
        dialog.dismissDialog()
    }


    /**
     * 性别挽留弹框
     */
    private fun onSexSure(dialog: StayDialog, view: View) {
        // On the gender prompt, staying only closes it and records the wait event; the callback is
        // not called.
        dialog.dismissDialog()
        Analytics.getInstance().checkEventId(TrackEvent.click_WaitBT_DetentionBox_InGenderPage.eventName);
    }

    private fun onSexCancel(callback: ResultCallback?, dialog: StayDialog, view: View) {
        // Leaving reports 1, then dismisses and records the gender-page quit event.
        callback?.onResult(1)
        dialog.dismissDialog()
        Analytics.getInstance().checkEventId(TrackEvent.click_QuitBT_DetentionBox_InGenderPage.eventName);
    }



    /**
     * 首页挽留弹框
     */
    private fun onHomeStaySure(dialog: StayDialog, view: View) {
        // Home prompt stay closes it without telling the callback.
        dialog.dismissDialog()
    }

    private fun onHomeStayCancel(callback: ResultCallback?, dialog: StayDialog, view: View) {
        callback?.onResult(1)
        dialog.dismissDialog()
    }

    private fun onChatClick(conversation: IMConversation, dialog: StayDialog, view: View) {
        // Opens a one-to-one chat with the conversation partner, using the user id parsed by
        // parseLongSafe and the partner's avatar URL; the prompt is closed after the chat is
        // opened.
        ChatUiHelper.openSingleChat(AppUtil2.parseLongSafe(conversation.c2cUserID), conversation.c2cFaceUrl)
        dialog.dismissDialog()
    }

    private fun onCancelClick(callback: ResultCallback?, dialog: StayDialog, view: View) {
        // Leave from the user-info prompt, reporting 1 like the other cancel paths.
        callback?.onResult(1)
        dialog.dismissDialog()
    }


    // 显示之前关闭已存在的dialog，并检查页面是否仍在运行
    private fun prepareDialog(activity: Activity): Boolean {
        try {
            // The field is cleared even when the old dialog is no longer showing, so a later show
            // never reuses a stale instance; only a showing dialog is passed to DialogManager.
            if (dialog != null) {
                if (dialog!!.isShowing()) {
                    DialogManager.getInstance().dismiss(dialog)
                }
                dialog = null
            }
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The activity check runs after cleanup, so an old dialog is cleared even when this
        // returns false and nothing new is shown.
        if (!AppUtil.isActivityRunning(activity)) {
            return false
        }
        return true
    }

    /**
     * 第二次挽留提示
     * @param context
     */
    fun showStayManRedDialog(context: Activity, callback: ResultCallback?) {
        if (!prepareDialog(context)) {
            return
        }
        // Uses the male cache; null or empty JSON yields null, so both safe calls below give null
        // and both texts fall back to resources.
        val readKeepDate = parseKeepPopupData(CacheData.secondStayInfoMan)

        // The b value fills the gift text view and c the description; each falls back separately,
        // so a cache with only b set still shows the resource description.
        val title = if(TextUtils.isEmpty(readKeepDate?.b)) context.getString(R.string.register_stay_man_gift) else readKeepDate?.b
        val content = if(TextUtils.isEmpty(readKeepDate?.c)) context.getString(R.string.register_stay_man_des) else readKeepDate?.c

        // show() returns the dialog that is stored in the field, which dismissDialog and the next
        // prepareDialog act on.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_register_stay_man)
            .setText(R.id.register_stay_man_gift, title)
            .setText(R.id.register_stay_man_des, content)
            .setOnClickListener(R.id.btn_sure) { view: View ->
                onStayManSure(
                    this,
                    callback,
                    view
                )
            }
            .setOnClickListener(R.id.btn_cancel) { view: View ->
                onStayManCancel(
                    callback,
                    this,
                    view
                )
            }
            .setCancelable(true)
            .show()

        // This red section is the only layout difference from showStayManDialog; it is set after
        // show() through the stored dialog, and the safe calls skip it if the dialog or view is
        // null.
        dialog?.findViewById<LinearLayout>(R.id.register_stay_red_parent)?.visibility = View.VISIBLE
    }

    /**
     * 第二次挽留提示(男)
     * @param context
     */
    fun showStayManDialog(context: Activity, callback: ResultCallback?) {
        if (!prepareDialog(context)) {
            return
        }
        // Same texts and layout as showStayManRedDialog, but the buttons go to the gift handlers,
        // which report 0/1 without analytics.
        val readKeepDate = parseKeepPopupData(CacheData.secondStayInfoMan)

        val title = if(TextUtils.isEmpty(readKeepDate?.b)) context.getString(R.string.register_stay_man_gift) else readKeepDate?.b
        val content = if(TextUtils.isEmpty(readKeepDate?.c)) context.getString(R.string.register_stay_man_des) else readKeepDate?.c

        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_register_stay_man)
            .setText(R.id.register_stay_man_gift, title)
            .setText(R.id.register_stay_man_des, content)
            .setOnClickListener(R.id.btn_sure) { view: View ->
                onStayManGiftSure(
                    this,
                    callback,
                    view
                )
            }
            .setOnClickListener(R.id.btn_cancel) { view: View ->
                onStayManGiftCancel(
                    callback,
                    this,
                    view
                )
            }
            .setCancelable(true)
            .show()
    }

    /**
     * 引导用户选择性别时，退出应用，弹窗提示
     */
    fun showSexTipDialog(context: Activity, callback: ResultCallback?) {
        if (!prepareDialog(context)) {
            return
        }
        // A non-empty cached tip replaces the resource title; the shared close layout is relabeled
        // with stay and leave texts.
        val content = if(TextUtils.isEmpty(CacheData.secondStaySexTip)) context.getString(R.string.register_stay_sex_title) else CacheData.secondStaySexTip
        var btnOk = context.getString(R.string.set_login_out_stay)
        var btnCancel = context.getString(R.string.register_leave)


        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_close_live)
            .setText(R.id.tv_title, content)
            .setText(R.id.btn_cancel, btnCancel)
            .setText(R.id.btn_sure, btnOk)
            .setOnClickListener(R.id.btn_sure) { view: View ->
                onSexSure(
                    this,
                    view
                )
            }
            .setOnClickListener(R.id.btn_cancel) { view: View ->
                onSexCancel(
                    callback,
                    this,
                    view
                )
            }
            .setCancelable(true)
            .show()
    }

    // 消失二次挽留弹框
    fun dismissDialog () {
        // Passes whatever the field holds, possibly null, and leaves the field set; prepareDialog
        // clears it on the next show.
        DialogManager.getInstance().dismiss(dialog)
    }

    /**
     * 解析数据
     */
    fun parseKeepPopupData(myData: String): KeepPopupData? {
        AppLog.logInfoWithKey(tag, "完善资料二级弹框内容--需要fromJson的数据= $myData")
        // Null or empty input returns null before Gson runs, and a parse exception is printed and
        // also gives null, so callers only need a null check.
        if (TextUtils.isEmpty(myData)){
            return null
        }
        try {
            return Gson().fromJson(myData, KeepPopupData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 对象转String
     */
    fun toJsonString(data: KeepPopupData?): String {
        // A null object and a failed serialization both give an empty string, which
        // parseKeepPopupData turns back into null.
        if (data == null) {
            return ""
        }
        try {
            return Gson().toJson(data)
        } catch (e: Exception) {
        }
        return ""
    }

    // 拉取会话对方的用户信息后显示首页挽留弹框
    fun showUserInfoDialog(context: Activity, data: IMConversation?, callback: ResultCallback?) {
        // The conversation is logged as JSON before any check, so a null conversation still
        // produces a log line.
        AppLog.logInfoWithKey(tag, "用户未读消息不为空= ${Gson().toJson(data)}")
        if (!prepareDialog(context)) {
            return
        }
        // With a null conversation or a null partner id, no request is made, no prompt appears and
        // the callback is never called.
        data?.c2cUserID?.let {c2cId ->
            ApiRequests.fetchUserInfo(c2cId.toLong(), object : LoginCallbackAdapter() {
                override fun onSuccess(result: Any?, msg: String?, code: Int, requestId: Int) {
                    super.onSuccess(result, msg, code, requestId)
                    AppLog.logInfo("获取用户信息成功= $result")
                    if (result == null) return
                    // The request completes later, so the dialog field is cleared again and the
                    // activity is checked again before building the prompt.
                    if (!prepareDialog(context)) return

                    // The success result is cast directly to UserDataRes for hometown and age.
                    val bean = (result as UserDataRes)

                    // mSex 0 picks home_stay_tip, and any other value, such as 1, picks
                    // home_stay_man_tip.
                    val content = if(CacheData.mSex == 0) context.getString(R.string.home_stay_tip) else context.getString(R.string.home_stay_man_tip)

                    dialog = CommonDialog.CustomDialogBuilder(context)
                        .setLayout(R.layout.fjsl_dialog_home_stay)
                        .setText(R.id.home_stay_tip, content)
                        .setText(R.id.home_stay_name, data?.c2cNickname)
                        .setText(R.id.home_stay_unread, "${data?.unreadCount}")
                        .setText(R.id.home_stay_hometown, bean.hometown)
                        .setText(R.id.home_stay_age,"年龄：" +  bean.age)

                        .setOnClickListener(R.id.btn_sure) { view: View ->
                            onChatClick(
                                data!!,
                                this@StayDialog,
                                view
                            )
                        }
                        .setOnClickListener(R.id.btn_cancel) { view: View ->
                            onCancelClick(
                                callback,
                                this@StayDialog,
                                view
                            )
                        }
                        .setCancelable(true)
                        .show()

                    // The avatar is loaded into the head view after show(), with a corner value of
                    // 6f.
                    dialog?.let {
                        it.findView<ImageView>(R.id.home_stay_head)?.let {headImage ->
                            headImage.loadImage(data?.c2cFaceUrl, 6f, ImageOptions.getDefault())
                        }
                    }
                    // The hometown line is hidden when the server returns null or an empty
                    // hometown.
                    dialog?.findView<TextView>(R.id.home_stay_hometown)?.visibility = if (TextUtils.isEmpty(bean.hometown)) View.GONE else View.VISIBLE
                    // The unread badge shows only for a count above zero: 3 shows "3", while 0 or
                    // a null count hides it.
                    dialog?.findView<TextView>(R.id.home_stay_unread)?.visibility = if ( (data?.unreadCount ?: 0L) > 0L) View.VISIBLE else View.GONE
                }
            })
        }
    }
    /**
     * Home exit prompt on the same close layout as the gender prompt; the title depends on mSex as
     * in showUserInfoDialog, and only leaving reports to the callback.
     */
    fun showHomeStayDialog(context: Activity, callback: ResultCallback?) {
        if (!prepareDialog(context)) {
            return
        }
        val content = if(CacheData.mSex == 0) context.getString(R.string.home_stay_des) else context.getString(R.string.home_stay_man_des)
        val cancelText: String = context.getString(R.string.register_leave)
        val btnOk: String = context.getString(R.string.set_login_out_stay)
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_close_live)
            .setText(R.id.tv_title, content)
            .setText(R.id.btn_cancel, cancelText)
            .setText(R.id.btn_sure, btnOk)
            .setOnClickListener(R.id.btn_sure) { view: View ->
                onHomeStaySure(
                    this,
                    view
                )
            }
            .setOnClickListener(R.id.btn_cancel) { view: View ->
                onHomeStayCancel(
                    callback,
                    this,
                    view
                )
            }
            .setCancelable(true)
            .show()
    }


    /**
     * 注册挽留弹框
     */
    fun showStayDialog(context: Activity, callback: ResultCallback?) {
        if (!prepareDialog(context)) {
            return
        }
        // Reads the general registration cache, not the male one used by the StayMan prompts.
        val readKeepDate = parseKeepPopupData(CacheData.secondStayInfo)

        val title = if(TextUtils.isEmpty(readKeepDate?.b)) context.getString(R.string.register_stay_gift) else readKeepDate?.b
        val content = if(TextUtils.isEmpty(readKeepDate?.c)) context.getString(R.string.register_stay_des) else readKeepDate?.c

        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_register_stay)
            .setText(R.id.register_stay_gift, title)
            .setText(R.id.register_stay_des, content)
            .setOnClickListener(R.id.btn_sure) { view: View ->
                onStayDialogSure(
                    this,
                    view
                )
            }
            .setOnClickListener(R.id.btn_cancel) { view: View ->
                onStayDialogCancel(
                    callback,
                    this,
                    view
                )
            }
            .setCancelable(true)
            .show()
    }


    /**
     * 注册挽留弹框，确定时回调0
     */
    fun showStayDialogWithCallback(context: Activity, callback: ResultCallback?) {
        if (!prepareDialog(context)) {
            return
        }

        // Same texts and layout as showStayDialog; only the handlers differ, so stay reports 0 and
        // leave reports 1, with no analytics.
        val readKeepDate = parseKeepPopupData(CacheData.secondStayInfo)

        val title = if(TextUtils.isEmpty(readKeepDate?.b)) context.getString(R.string.register_stay_gift) else readKeepDate?.b
        val content = if(TextUtils.isEmpty(readKeepDate?.c)) context.getString(R.string.register_stay_des) else readKeepDate?.c
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_register_stay)
            .setText(R.id.register_stay_gift, title)
            .setText(R.id.register_stay_des, content)
            .setOnClickListener(R.id.btn_sure) { view: View ->
                onStayDialogSureCb(
                    this,
                    callback,
                    view
                )
            }
            .setOnClickListener(R.id.btn_cancel) { view: View ->
                onStayDialogCancelCb(
                    callback,
                    this,
                    view
                )
            }
            .setCancelable(true)
            .show()
    }

}
