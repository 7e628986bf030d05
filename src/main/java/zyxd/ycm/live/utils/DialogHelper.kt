/*
 * Builds and shows the app's modal dialogs for an Activity, including confirmations, tips,
 * greeting lists, topic pickers, permission prompts and share sheets, and reports user choices
 * through callback interfaces, mostly as small integer codes. Most methods first check
 * AppUtil.isActivityRunning, then call resetDialog, then build a CommonDialog through its builder
 * and store it in the shared dialog field. Button handlers close it through DialogManager and read
 * that field when the tap happens, not when the dialog is built. showFiltrateDialog and
 * showServiceTypeChangeDialog keep their dialogs in locals instead, so resetDialog never closes
 * them.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ui.adapter.HelloItemAdapter
import ui.adapter.ServiceTypeAdapter
import ui.adapter.TopicItemAdapter

import network.ApiCallback
import callback.ApiCallback2
import listener.OnTopicUpdateListener
import callback.ResultCallback
import com.blankj.utilcode.util.ActivityUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.Region
import com.jaltavel.baselibrary.bean.TopicListdata
import com.jaltavel.baselibrary.bean.UserHelloContentVo

import app.media.AppLog
import app.media.AppUtil2

import app.chat3.ServerConfig

import decoration2.DividerDecoration

import app.ui.dialog.CommonDialog
import app.ui.dialog.RegionPickerDialog

import org.greenrobot.eventbus.EventBus
import eventmodel.BeautyEvent

import app.util.ImageLoadListener
import app.util.ViewUtils
import app.util.loadBitmapAsync
import app.audio.DialogManager
import app.audio.SoundPlayer

import app.callback.OnPicDeleteListener

import zyxd.fish.chat.data.bean.FamilySimpleInfo
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.ui.family.share.FamilyShareSelectActivity

/**
 * One helper instance holds at most one current dialog in its field; each show method replaces it,
 * so the dialogs of one instance do not stack.
 */
class DialogHelper {
    /**
     * The dialog most recently built by a show method, or null after resetDialog. It is readable
     * from outside but only this class assigns it. Click lambdas read it at tap time, so after
     * another show call they act on the newer dialog.
     */
    var dialog: CommonDialog? = null
        private set

    /**
     * Confirmation for resetting beauty settings: only the confirm button posts a BeautyEvent. The
     * close and cancel buttons, and a touch outside, just close the dialog.
     */
    fun showBeauty_CZ(context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_close_live)
            .setOnClick(R.id.btn_close_dialog) { _: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setText(R.id.tv_title, "重置后，所有的美颜选项将\n恢复默认认值")
            .setOnClick(R.id.btn_cancel) { _: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setOnClick(R.id.btn_sure) { _: View? ->
                EventBus.getDefault().post(BeautyEvent())
                // The event is posted before the dismiss, so subscribers get it even if closing
                // the dialog triggers other work.
                DialogManager.getInstance().dismiss(dialog)
            }
            .setCanceledOnTouchOutside(true).build()
        // Runs after build because the builder only set the title text; the shared close-live
        // layout's confirm label is replaced here for this dialog.
        dialog?.getView<TextView>(R.id.btn_sure)?.text = "重置"
    }

    //备注、举报、拉黑弹窗
    fun showReportDialog(
        context: Activity, anchorId: Long, listener: ApiCallback, blacklistState: Int,
        userId: Long, remarkname: String, personaRespond: PersonaRespond
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Clears any earlier dialog so the report sheet becomes the only one held in the field.
        resetDialog()

        // Only 0 gets the add label. Any other value, such as 1 or 2, shows the remove label,
        // while the click handler below treats only 1 as the direct remove case.
        val btnText = if (blacklistState == 0) {//0---不是黑名单
            AppUtil2.getStringById(R.string.tv_add_blacklist) //添加黑名单
        } else {
            AppUtil2.getStringById(R.string.tv_remove_blacklist) //移除黑名单
        }

        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_report)
            .setBottomSheet(true)
            .setTransparentBackground()
            .setFullWidth()
            .setText(R.id.tv_black_status, btnText)
            .setOnClick(R.id.btn_remark) { _: View? -> //备注
                DialogManager.getInstance().dismiss(dialog)
                // Tracking comes after the dismiss, and the remark screen gets the user id as a
                // string plus personaRespond.a, the current remark name and a fixed "1".
                AppUtil.trackEvent(context, "click_RemarkNickname_InHP") //备注
                MFGT.gotoRemarkActivity(
                    context,
                    userId.toString(),
                    personaRespond.a,
                    remarkname,
                    "1"
                )
            }
            .setOnClick(R.id.btn_report) { _: View? -> //举报
                AppLog.logInfo("举报人链接：" + personaRespond.reportH5)
                // With no report link the sheet stays open and only a toast is shown; with a link
                // it closes before the web view opens.
                if (!TextUtils.isEmpty(personaRespond.reportH5)) {
                    DialogManager.getInstance().dismiss(dialog)
                    MFGT.gotoReportWebView(context, personaRespond.reportH5, "举报")
                    AppUtil.trackEvent(context, "click_Report_InHP") //举报
                } else {
                    showToast(context, "举报异常，退出页面重新进入试试")
                }
            }

            .setOnClick(R.id.btn_blacklist) { _: View? ->
                DialogManager.getInstance().dismiss(dialog)
                // State 1 calls the listener with anchorId at once. Every other state first asks
                // for confirmation, and the listener runs only when the confirm button is pressed.
                if (blacklistState == 1) {
                    listener.onResult(anchorId)
                } else {
                    // showCloseDialog calls resetDialog and replaces the field, so from here the
                    // field holds the confirmation, not this report sheet.
                    showCloseDialog(
                        context,
                        "拉黑后ta将无法给你发消息 确认把ta拉黑吗？",
                        "取消",
                        "确定",
                        object : LiveRoomListener {
                            // Mapped to the confirm button of showCloseDialog, so confirming the
                            // block reaches the same listener.onResult(anchorId) as the direct
                            // path.
                            override fun exitLiveRoom() {
                                listener.onResult(anchorId)
                            }

                            // The cancel button of the confirmation calls this; leaving it empty
                            // makes cancel just close the dialog.
                            override fun openLiveRed() {}
                        })
                }
            }
            .setOnClick(R.id.btn_cancel) { _: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setCanceledOnTouchOutside(true).build()


        // These rows of the shared report layout are hidden for this screen after build, so only
        // remark, report, blacklist and cancel stay visible.
        dialog?.getView<RelativeLayout>(R.id.btn_personal)?.visibility = View.GONE //查看资料
        dialog?.getView<RelativeLayout>(R.id.btn_like)?.visibility = View.GONE //喜欢入口
        dialog?.getView<RelativeLayout>(R.id.btn_hide)?.visibility = View.GONE //隐藏入口
    }


    /**
     * Called at the start of nearly every show method. A showing dialog is closed through
     * DialogManager; a built but hidden one is just dropped. In both cases the field ends up null.
     */
    private fun resetDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                DialogManager.getInstance().dismiss(dialog)
            }
            // Clearing the field lets a later failed activity check leave nothing stale behind,
            // since the next show method assigns a fresh dialog.
            dialog = null
        }
    }

    /**
     * Two-button confirmation with caller-supplied title and labels. Its codes are the reverse of
     * deleteDynamic: cancel reports 1 and confirm reports 0.
     */
    fun showCloseDialog2(
        context: Activity,
        title: String,
        cancel: String,
        sure: String,
        callbackInt: ResultCallback?
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_close_live)
            .setText(R.id.tv_title, title)
            .setOnClick(R.id.btn_cancel) { _: View? ->
                DialogManager.getInstance().dismiss(dialog)
                // The callback is optional; when it is null, cancel only closes the dialog.
                callbackInt?.onResult(1)
            }
            .setText(R.id.btn_cancel, cancel)
            .setOnClick(R.id.btn_sure) { _: View? ->
                DialogManager.getInstance().dismiss(dialog)
                // Confirm reports 0 after the dismiss. A caller sharing one ResultCallback with
                // deleteDynamic must read the codes the other way around.
                callbackInt?.onResult(0)
            }
            .setText(R.id.btn_sure, sure)
            .build()
    }

    //退出直播间
    fun showCloseDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String,
        liveRoomListener: LiveRoomListener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Generic two-button dialog for leaving the live room. Unlike showCloseDialog2, each
        // button calls the listener before the dismiss.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_close_live)
            .setOnClick(R.id.btn_close_dialog) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setText(R.id.tv_title, title)
            .setOnClick(R.id.btn_cancel) { v: View? ->
                liveRoomListener.openLiveRed()
                // Cancel calls openLiveRed first. The close button at the top calls no listener
                // method at all.
                DialogManager.getInstance().dismiss(dialog)
            }
            .setText(R.id.btn_cancel, lifebtn)
            .setOnClick(R.id.btn_sure) { v: View? ->
                liveRoomListener.exitLiveRoom()
                // exitLiveRoom runs before this dismiss, so a listener that opens another dialog
                // through this helper has already replaced the field by the time it is dismissed.
                DialogManager.getInstance().dismiss(dialog)
            }
            .setText(R.id.btn_sure, rightbtn)
            .build()
    }

    //语音打招呼弹窗
    fun showHelloSoundDialog(
        context: Activity,
        title: String,
        mutableList: MutableList<UserHelloContentVo>,
        liveRoomListener: CustHelloV2Listener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Bottom sheet listing voice greetings. Playback started from the list is stopped on the
        // close button, on any dismissal and after an item is sent.
        val cartFoodAdapter = HelloItemAdapter(mutableList)
        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayoutRes(R.layout.fjsl_cust_dialog_hello)
            .setOnClick(R.id.hello_sound_close) { v: View? ->
                SoundPlayer.stopPlaybackOnView()
                DialogManager.getInstance().dismiss(dialog)

            }
            .setText(R.id.title, title)
            .setBottomSheet(true)
            .build()
        // Covers closings that skip the close button, such as the back key, so sound does not keep
        // playing once the sheet is gone.
        dialog?.setOnDismissListener {
            SoundPlayer.stopPlaybackOnView()
        }
        // The list gets its adapter and vertical layout only after build, because the RecyclerView
        // lives inside the built dialog's layout.
        dialog?.getView<RecyclerView>(R.id.cust_dialog_list)?.let {
            it.adapter = cartFoodAdapter
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // Looks up the first row's text view right after the adapter is attached. When
        // getViewByPosition returns null, no listener is attached here.
        cartFoodAdapter.getViewByPosition(0, R.id.cust_hello_text1)
            ?.setOnClickListener {
                SoundPlayer.stopPlaybackOnView()
                DialogManager.getInstance().dismiss(dialog)
            }
        // Marks the tapped item as checked, redraws the list, then sends the item's first text
        // with a label made from a fixed prefix and the 1-based position. For example, position 0
        // gets the suffix 1 and position 2 gets 3.
        cartFoodAdapter.setOnItemClickListener { adapter, view, position ->
            mutableList[position].check = true
            adapter.notifyDataSetChanged()
            liveRoomListener.SendMessage(
                mutableList[position].firstText,
                "语音打招呼" + (position + 1)
            )
            // Playback is stopped before the dismiss; the dismiss listener stops it again, which
            // is harmless because both calls do the same thing.
            SoundPlayer.stopPlaybackOnView()
            DialogManager.getInstance().dismiss(dialog)
        }
    }

    //文字打招呼弹窗
    fun showHelloTextDialog(
        context: Activity,
        title: String,
        mutableList: MutableList<UserHelloContentVo>,
        liveRoomListener: CustHelloV2Listener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Same layout and adapter as the voice greeting sheet, but it can be closed by touching
        // outside and has no playback to stop.
        val cartFoodAdapter = HelloItemAdapter(mutableList)
        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayoutRes(R.layout.fjsl_cust_dialog_hello)
            .setOnClick(R.id.hello_sound_close) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setText(R.id.title, title)
            .setBottomSheet(true)
            .setCanceledOnTouchOutside(true)
            .build()
        dialog?.getView<RecyclerView>(R.id.cust_dialog_list)?.let {
            it.adapter = cartFoodAdapter
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // Sends the tapped item's first and second text rather than a position label. The item
        // stays marked as checked in the caller's list after the dismiss.
        cartFoodAdapter.setOnItemClickListener { adapter, view, position ->
            mutableList[position].check = true
            adapter.notifyDataSetChanged()
            liveRoomListener.SendMessage(
                mutableList[position].firstText,
                mutableList[position].secondText
            )
            DialogManager.getInstance().dismiss(dialog)

        }
    }

    //论坛删除的Dialog
    fun deleteDynamic(context: Activity, callback: ResultCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Delete confirmation for a post: cancel reports 0 and confirm reports 1, each after the
        // dismiss. The close button and a touch outside report nothing.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_close_live)
            .setOnClick(R.id.btn_close_dialog) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setText(R.id.tv_title, "确认删除这条动态吗？")
            .setOnClick(R.id.btn_cancel) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
                callback.onResult(0)
            }
            .setOnClick(R.id.btn_sure) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
                callback.onResult(1)
            }
            .setCanceledOnTouchOutside(true)
            .build()
    }


    //冻结
    fun showForbidView(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Account-frozen notice showing the given message. Its only close button also finishes the
        // host activity.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_forbid_view_two)
            .setText(R.id.forbidMsgTvTwo, msg)
            .setOnClick(R.id.forbidBtTwo) {
                DialogManager.getInstance().dismiss(dialog)
                // Skips finish when the activity is already finishing, so a second tap during
                // teardown does not finish it twice.
                if (!context.isFinishing) {
                    context.finish()
                }
            }
            .setOnClick(R.id.linkServiceTv) {
                // Opens the customer-service page without closing the dialog, so the notice is
                // still there when the user comes back.
                AppUtil.startCustomerWeb(context)
            }
            .build()
    }

    //充值提醒弹框
    fun showRechargeQuestion(context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Recharge reminder with a single acknowledge button that just closes it.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_recharge_remind_dialog_view)
            .setOnClick(
                R.id.rechargeIKnow
            ) {
                DialogManager.getInstance().dismiss(dialog)
            }
            .build()
    }

    //不收礼物弹窗
    fun showPersonalNoGetDialog(context: Activity, callback: ResultCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Only cancel reports a result (1), before closing. Confirm closes without calling the
        // callback, so callers see nothing for that choice.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_close_live4)
            .setOnClick(R.id.btn_cancel) { v: View? ->
                callback.onResult(1)
                DialogManager.getInstance().dismiss(dialog)

            }
            .setOnClick(R.id.btn_sure) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .build()
    }

    /**
     * 登录退出的挽留弹窗
     */
    fun loginOutRetentionDialog(context: Activity, callback: ResultCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Logout retention prompt. In this layout the confirm button carries the "stay" label and
        // the cancel button the "leave" label.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_close_live)
            .setText(R.id.tv_title, AppUtil2.getStringById(R.string.set_login_out_tip))
            .setText(R.id.btn_cancel, AppUtil2.getStringById(R.string.set_login_out_leave)) //离开
            .setText(R.id.btn_sure, AppUtil2.getStringById(R.string.set_login_out_stay)) //留下
            .setOnClick(R.id.btn_sure) { v: View? -> //留下
                DialogManager.getInstance().dismiss(dialog)
            }
            .setOnClick(R.id.btn_cancel) { v: View? -> //离开
                callback.onResult(1)
                // Only leaving reports 1, and the callback runs before the dismiss. Staying closes
                // the sheet with no callback.
                DialogManager.getInstance().dismiss(dialog)
            }
            .setBottomSheet(true)
            .build()
    }

    /**
     * 通用弹窗，副标题和按钮文字为空时隐藏
     */
    fun openCommonDialog(
        context: Activity,
        title: String,
        subTitle: String? = null,
        content: String,
        cancelText: String? = null,
        confirmText: String? = null,
        callback: ResultCallback? = null
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Builds the content view by hand so that empty optional texts can hide their views before
        // the dialog exists. Null and "" are treated alike for the subtitle and both buttons.
        resetDialog()
        // The dismiss listener reports 0 on any dismissal, including after a button tap. A confirm
        // can therefore give the caller both 1 and 0.
        val onDismissListener =
            DialogInterface.OnDismissListener {
                callback?.onResult(0)
            }
        // The view is inflated with a null parent and handed to the builder as its content, so the
        // click ids set below must exist in this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_open_common, null)
        view.findViewById<TextView>(R.id.title).text = title
        if (subTitle.isNullOrEmpty()) {
            ViewUtils.setVisible(view.findViewById(R.id.subTitle), false)
        } else {
            val subTitleView = view.findViewById<TextView>(R.id.subTitle)
            ViewUtils.setVisible(subTitleView, true)
            subTitleView.text = subTitle
        }
        view.findViewById<TextView>(R.id.content).text = content
        // A hidden cancel or confirm view cannot be tapped, so a dialog with no confirmText can
        // only end with the dismiss listener's 0.
        if (cancelText.isNullOrEmpty()) {
            ViewUtils.setVisible(view.findViewById(R.id.tagCancel), false)
        } else {
            val cancelView = view.findViewById<TextView>(R.id.tagCancel)
            ViewUtils.setVisible(cancelView, true)
            cancelView.text = cancelText
        }
        if (confirmText.isNullOrEmpty()) {
            ViewUtils.setVisible(view.findViewById(R.id.tagConfirm), false)
        } else {
            val confirmView = view.findViewById<TextView>(R.id.tagConfirm)
            ViewUtils.setVisible(confirmView, true)
            confirmView.text = confirmText
        }
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setContentView(view)
            .setOnClick(R.id.tagCancel) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setOnClick(R.id.tagConfirm) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
                // Confirm dismisses first and then reports 1.
                callback?.onResult(1)
            }
            .setBottomSheet(true)
            .setOnDismissListener(
                onDismissListener
            ).build()
    }

    /**
     * 请给地址权限弹窗
     */
    fun openLocation(context: Activity, msgCallback: ResultCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Permission prompt for location. Its button opens this app's system details settings page
        // so the user can grant access there.
        resetDialog()
        val onDismissListener =
            DialogInterface.OnDismissListener {
                msgCallback.onResult(0)
            }
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_open_permission)
            .setOnClick(R.id.openLocation) { v: View? ->
                val intent = Intent()
                // The package: URI with this app's package name makes the settings screen open on
                // this app's page.
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.parse("package:" + context.packageName)
                intent.data = uri
                // Request code 101 comes back to the host activity's onActivityResult, which must
                // be matched there.
                context.startActivityForResult(intent, 101)
                DialogManager.getInstance().dismiss(dialog)
                // The dismiss listener also reports 0, so a tap on this button can report 0 twice;
                // any other closing reports it once.
                msgCallback.onResult(0)
            }
            .setBottomSheet(true)
            .setOnDismissListener(
                onDismissListener
            )
            .build()
    }

    //删除图片
    fun showDeletePicDialog(
        activity: Activity?,
        listener: OnPicDeleteListener,
        position: Int
    ) {
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        // Delete confirmation for one picture. The position is passed back unchanged, so it must
        // still index the caller's list when the user confirms.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayoutRes(R.layout.fjsl_dialog_delete_pic)
            .setBottomSheet(true)
            .setTransparentBackground()
            .setFullWidth()
            .setOnClick(R.id.btn_cancel) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setOnClick(R.id.btn_delete) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
                // The callback runs after the dismiss and only on the delete button. Cancel and a
                // touch outside do nothing else.
                listener.deletePic(position)
            }
            .setCanceledOnTouchOutside(true).build()
    }

    //选择地区
    fun showFiltrateDialog(
        context: Activity,
        regions: List<Region>,
        currentProvinceIndex: Int
    ): RegionPickerDialog {
        // Region picker that is neither stored in the field nor checked against the activity
        // state; the caller owns the returned dialog. It is shown before its data is set.
        val dialog = RegionPickerDialog(context)
        dialog.show()
        dialog.provinces = regions
        // currentProvinceIndex must be a valid index into regions; its children become the initial
        // city list. For example, index 0 shows the first province's cities.
        dialog.cities = regions[currentProvinceIndex].children
        dialog.setProvinceIndex(currentProvinceIndex)
        return dialog
    }

    fun changePhoneSameDialog(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Single-button notice for a phone number change, with the given message. The cancel
        // button carries the confirm string and only closes the dialog.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_close_live3)
            .setText(R.id.tv_title, msg)
            .setText(R.id.btn_cancel, AppUtil2.getStringById(R.string.change_phone_dialog_sure))
            .setOnClick(R.id.btn_cancel) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .build()
    }

    //亲密度提示
    fun showintimacySoundVideoDialog(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Intimacy tip with one acknowledge button; a touch outside also closes it.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_intimacy_view1)
            .setText(R.id.intimacy_txt, msg)
            .setOnClick(R.id.know_btn) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setCanceledOnTouchOutside(true)
            .build()
    }


    //送图片超亲密度
    fun showSendPictureIntimacyTips(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String,
        callbackInt: ApiCallback2
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Intimacy warning shown before sending a picture. Cancel logs and reports 2; the other
        // button only logs and closes.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_intimacy_view)
            .setText(R.id.intimacy_txt, title)
            .setText(R.id.cancel_btn, lifebtn)
            .setText(R.id.sure_btn, rightbtn)
            .setOnClick(R.id.cancel_btn) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
                AppLog.logFlow("送礼物 2")
                callbackInt.onCallback(2)
            }
            .setOnClick(R.id.sure_btn) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
                AppLog.logFlow("送礼物 1--去聊天")
            }
            .build()
        // Set after build, this allows the back key to close the dialog, which reports nothing to
        // the callback.
        dialog?.setCancelable(true)
    }

    //发送图片警告弹窗
    fun showSendPictureWarring(
        context: Activity,
        playUrl: String,
        tag: String,
        liveRoomListener: ApiCallback2
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Picture-sending warning. The message is passed in as playUrl, and an optional toggle row
        // is shown only when tag is "1".
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_input_zpts_xml)
            .setOnClick(R.id.btn_close_dialog) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setText(R.id.tv_title, playUrl)
            .setOnClick(R.id.btn_surec) { v: View? ->
                liveRoomListener.onCallback(0)
                DialogManager.getInstance().dismiss(dialog)
            }
            .build()

        // The row's visibility is decided once from tag, so it stays the same for the dialog's
        // lifetime.
        if (tag == "1") {
            dialog?.getView<LinearLayout>(R.id.lin_ts)?.visibility = View.VISIBLE
        } else {
            dialog?.getView<LinearLayout>(R.id.lin_ts)?.visibility = View.GONE
        }

        // tag is captured when the dialog is built, so every tap on the row takes the same branch.
        // For tag "1", each tap sets the same icon and reports 2 again.
        dialog?.getView<LinearLayout>(R.id.lin_ts)?.setOnClickListener { v: View? ->
            if (tag == "1") {
                dialog?.getView<ImageView>(R.id.img_ts)
                    ?.setImageResource(R.mipmap.app_fjsl_chat_tsic2)
                liveRoomListener.onCallback(2)
            } else {
                dialog?.getView<ImageView>(R.id.img_ts)
                    ?.setImageResource(R.mipmap.app_fjsl_chat_tsic)
                liveRoomListener.onCallback(1)
            }
        }
    }

    fun showVisualLevelTip(context: Activity, callback: ResultCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Tip shown when the charm level is too low for a price, saying the highest allowed price
        // was applied. Its only button reports 1 before closing.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_visual_setting_view)
            .setText(R.id.visual_set_tip, "您的魅力等级不够，无法设置这个价格，已设置为可设定的最高价格")
            .setText(R.id.tvVisualSetting, "我知道了")
            .setOnClick(R.id.tvVisualSetting) { v: View? ->
                callback.onResult(1)
                DialogManager.getInstance().dismiss(dialog)
            }
            .build()
    }

    fun showVideoLevelTip(context: Activity, callback: ResultCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Same layout and result code as showVisualLevelTip, with text about the quality level and
        // a different button label. Callers tell the two apart only by the method they called.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_visual_setting_view)
            .setText(R.id.visual_set_tip, "您的优质等级不够，无法设置这个价格，已设置为可设定的最高价格")
            .setText(R.id.tvVisualSetting, "去成为优质女神")
            .setOnClick(R.id.tvVisualSetting) { v: View? ->
                callback.onResult(1)
                DialogManager.getInstance().dismiss(dialog)
            }
            .build()
    }

    //选择是否发评论
    fun showSendCommentDialog(context: Activity, defaultChecked: Int, callback: ResultCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Two-option selection for sending a comment. type is a local that both option rows change
        // and the confirm button reads when tapped.
        resetDialog()
        // Any nonzero default maps to 1. For example, 0 gives 0, while 1 or 5 both give 1.
        var type = if (defaultChecked == 0) 0 else 1
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_send_comment)
            .setOnClick(R.id.comment_select1) { v: View? ->
                type = 0
                dialog?.getView<ImageView>(R.id.comment_select_img1)?.visibility = View.VISIBLE
                dialog?.getView<ImageView>(R.id.comment_select_img2)?.visibility = View.GONE
            }
            .setOnClick(R.id.comment_select2) { v: View? ->
                type = 1
                dialog?.getView<ImageView>(R.id.comment_select_img1)?.visibility = View.GONE
                dialog?.getView<ImageView>(R.id.comment_select_img2)?.visibility = View.VISIBLE
            }
            .setOnClick(
                R.id.comment_cancel
            ) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setOnClick(R.id.comment_sure) { v: View? ->
                callback.onResult(type)
                // Confirm reports the current choice, 0 or 1, before closing. Cancel closes with
                // no callback.
                DialogManager.getInstance().dismiss(dialog)
            }
            .setBottomSheet(false)
            .setFullWidth()
            .setTransparentBackground()
            .build()
        // The initial check mark is set after build so that it matches the starting value of type.
        if (defaultChecked == 0) {
            dialog?.getView<ImageView>(R.id.comment_select_img1)?.visibility = View.VISIBLE
            dialog?.getView<ImageView>(R.id.comment_select_img2)?.visibility = View.GONE
        } else {
            dialog?.getView<ImageView>(R.id.comment_select_img1)?.visibility = View.GONE
            dialog?.getView<ImageView>(R.id.comment_select_img2)?.visibility = View.VISIBLE
        }
    }

    //选择话题
    fun showSendTopicDialog(
        context: Activity,
        data: List<TopicListdata>,
        callback: OnTopicUpdateListener
    ) {
        // The selection is built from the items already checked, holding each item's time value;
        // the same list object is later passed to onUpdate.
        val selectlist: MutableList<Long> = ArrayList()
        for (item in data) {
            if (item.checked) {
                selectlist.add(item.time)
            }
        }
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_send_topic)
            .setOnClick(R.id.topic_cancel) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
            }
            .setOnClick(R.id.topic_sure) { v: View? ->
                callback.onUpdate(selectlist)
                DialogManager.getInstance().dismiss(dialog)
            }
            .setBottomSheet(true)
            .setFullWidth()
            .setTransparentBackground()
            .build()
        // toMutableList copies the list but not the items, so toggling checked on data also
        // changes what the adapter draws.
        val madapter = TopicItemAdapter(data.toMutableList())
        dialog?.getView<RecyclerView>(R.id.send_topic_list)?.let {
            it.adapter = madapter
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        madapter.setOnItemClickListener { adapter, view, position ->
            Log.e("dia_asda", "position $position")
            // Taps are only handled when AppUtil2.isActionAllowedQ(500) returns true; otherwise
            // the tap changes nothing.
            if (AppUtil2.isActionAllowedQ(500)) {
                // The selection is rebuilt from scratch after each toggle, so it always mirrors
                // the checked flags.
                selectlist.clear()
                if (data[position].checked) data[position].checked =
                    false else data[position].checked = true
                for (item in data) {
                    if (item.checked) {
                        selectlist.add(item.time)
                    }
                }
                // 最多两个，撤销刚选中的那个
                if (selectlist.size > 2) {
                    data[position].checked = false
                    selectlist.remove(data[position].time)
                    showToast(context, "最多只能选择两个话题哦~")
                    // Returns before notifyDataSetChanged; the list still draws correctly because
                    // the flag was restored to its earlier value.
                    return@setOnItemClickListener
                }
                madapter.notifyDataSetChanged()
            }
        }
    }

    fun showhomequanxianDialog(context: Activity, liveRoomListener: LiveRoomListener) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Permission notice with one button that closes it and then calls exitLiveRoom.
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_home_quanxian)
            .setOnClick(R.id.btn_sure) { v: View? ->
                DialogManager.getInstance().dismiss(dialog)
                liveRoomListener.exitLiveRoom()
            }
            .setBottomSheet(false)
            .build()
    }


    //点击服务类型切换的时候触发的，弹出列表框
    fun showServiceTypeChangeDialog(context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // A local dialog shadows the field and is built with create instead of build, so this
        // method shows and dismisses it itself, without DialogManager.
        val dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.fjsl_dialog_service_type_change)
            .setBottomSheet(true)
            .setTransparentBackground()
            .setFullWidth()
            .setCanceledOnTouchOutside(true).create()
        val rootRv = dialog?.getView<RecyclerView>(R.id.mRecyclerView)
        val adapter = ServiceTypeAdapter()
        if (rootRv != null) {
            rootRv.layoutManager = LinearLayoutManager(context)
            rootRv.adapter = adapter
            rootRv.addItemDecoration(
                DividerDecoration(ViewUtils.getDimenPx(R.color.color_F0F0F0))
            )
        }
        // The order matters: the tapped position goes straight to ServerConfig.setServerType, with
        // the test entry at 0 and the online entry at 1.
        val list: MutableList<String> = ArrayList()
        list.add("测试环境")
        list.add("线上环境")
        adapter.setList(list)
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            ServerConfig.setServerType(position)
        }
        dialog.show()
    }

    //分享家族弹窗
    fun showShareFamilyDialog(info: FamilySimpleInfo?, context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Returns before resetDialog, so a null info leaves any current dialog open.
        if (info == null) return
        resetDialog()
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_family, null)
        contentView.findViewById<TextView>(R.id.share_content_tv).text =
            String.format(
                context.getString(R.string.dialog_share_content),
                context.getString(R.string.mapp_name)
            )
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setContentView(contentView)
            .setTransparentBackground()
            .setFullWidth()
            .setBottomSheet(true)
            .setOnClick(R.id.btn_share_content) {
                // Sharing to a family chat closes the sheet and passes the whole info object, as a
                // Serializable under key_family_info, to the selection screen.
                DialogManager.getInstance().dismiss(dialog)
                val b = Bundle()
                b.putSerializable("key_family_info", info)
                context.startActivity(
                    Intent(context, FamilyShareSelectActivity::class.java).putExtras(
                        b
                    )
                )
            }
            .setOnClick(R.id.btn_share_dynamic) { _ ->
                //将文字内容和图片一起转发
                //没有头像时换为默认头像
                val path = info.icon.takeIf { !it.isNullOrEmpty() } ?:
                "android.resource://" + context.packageName + "/2131624550"
                // Without an icon, a fixed app resource URI is loaded instead. The image is loaded
                // at 500 by 500, then saved, and the saved path is sent with the invite text.
                loadBitmapAsync(context, path, 500, 500, object : ImageLoadListener {
                    override fun onSuccess(bitmap: Bitmap?) {
                        bitmap?.apply {
                            // SendActivity starts only when saving succeeds, and it receives the
                            // saved path as key_image and the invite text, with the family name
                            // and id, as key_content.
                            BusinessHelper.saveBitmap(this) { it, success ->
                                if (success) {
                                    val s1 =
                                        "欢迎加入我的家族: \"${info.name}\"\n" +
                                        "在家族广场搜索${info.id}\n" +
                                        "加入我们一起聊天吧！"
                                    val b = Bundle()
                                    b.putString(
                                        "key_content",
                                        s1
                                    )
                                    b.putString("key_image", it)
                                    ActivityUtils.startActivity(b, SendActivity::class.java)
                                }
                            }
                        }
                        // The dismiss runs right after saveBitmap is called, including when bitmap
                        // is null; it does not wait for the save callback.
                        DialogManager.getInstance().dismiss(dialog)
                    }

                    override fun onFail(msg: String) {
                        // A failed load only closes the sheet, with no message to the user and no
                        // screen opened.
                        DialogManager.getInstance().dismiss(dialog)
                    }
                })
            }.setCanceledOnTouchOutside(true).build()
    }
}
