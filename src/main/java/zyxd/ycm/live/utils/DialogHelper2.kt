/*
 * Builds and shows this module's popups through CommonDialog and DialogManager: call prompts that
 * close on an 8-second countdown, close-room confirmations, a gold prompt and a paged gift-sending
 * panel. A single dialog field holds the popup the helper currently owns. Every show method first
 * runs showDialog or resetDialog, which cancel the shared countdown and dismiss and drop the
 * previous popup. Most button lambdas read that field when clicked, not a captured local. The gift
 * panel makes the helper the page listener of its PagerGridLayoutManager, so paging calls
 * onPageSizeChanged and onPageSelect, which repaint the indicator and dots on the same popup.
 */
package zyxd.ycm.live.utils

import app.media.PrefDelegate
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.None
import app.util.Some
import app.util.textOrDefault

import com.fjshanlian.yikuo.R
import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper
import com.tencent.imsdk.conversation.IMAgent
import com.jaltavel.baselibrary.bean.GiftItem
import com.jaltavel.baselibrary.bean.GiftList
import com.jaltavel.baselibrary.widget.PageIndicatorView

import app.audio.DialogManager

import app.ui.dialog.CommonDialog

import app.ui.loadImageResource

import ui.adapter.GiftAdapter
import ui.adapter.GiftNumAdapter

import app.media.ActivityStack
import app.media.AppLog
import app.media.AppState

import app.chat3.PendingTaskCanceller

import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.ui.activity.LoginActivity

/**
 * Implements the pager's page callbacks so a page change in the gift grid is reflected in the
 * indicator and the six dot images of the current dialog.
 */
class DialogHelper2 : PagerGridLayoutManager.PageListener {
    /**
     * Only this class assigns it. A later show call replaces it, and release and resetDialog set
     * it to null, so callers must not hold on to an old value.
     */
    var dialog: CommonDialog? = null
        private set

    var isLogin: Boolean by PrefDelegate("login_status", false) //false为未登录,true为登录状态，默认未登录状态

    /**
     * Kept only while the gift panel is open: showGiftDialog sets it and the panel's dismiss
     * listener clears it.
     */
    var mLayoutManager: PagerGridLayoutManager? = null
    /**
     * 更改礼物标签背景色
     */
    private fun selectTagChangeTagColor(resId: Int, rId1: Int, rId2: Int, rId3: Int, rId4: Int, rId5: Int) {
        // The first id gets the highlighted dot image and the other five get the normal one.
        // onPageSelect always passes all six dot ids, so exactly one stays highlighted.
        dialog?.getView<ImageView>(resId)?.loadImageResource(R.mipmap.app_fjsl_gift_icon_piont)
        dialog?.getView<ImageView>(rId1)?.loadImageResource(R.mipmap.app_fjsl_app_gift_icon_piont_normal)
        dialog?.getView<ImageView>(rId2)?.loadImageResource(R.mipmap.app_fjsl_app_gift_icon_piont_normal)
        dialog?.getView<ImageView>(rId3)?.loadImageResource(R.mipmap.app_fjsl_app_gift_icon_piont_normal)
        dialog?.getView<ImageView>(rId4)?.loadImageResource(R.mipmap.app_fjsl_app_gift_icon_piont_normal)
        dialog?.getView<ImageView>(rId5)?.loadImageResource(R.mipmap.app_fjsl_app_gift_icon_piont_normal)
    }

    /**
     * 更新指示器页数
     */
    override fun onPageSizeChanged(totalPage: Int) {
        // Fires when the grid works out its page count, so the indicator gets its page total
        // before any page is selected.
        dialog?.getView<PageIndicatorView>(R.id.indicator_rcl)?.setPageCount(totalPage)
    }

    override fun onPageSelect(pageIndex: Int) {
        dialog?.getView<PageIndicatorView>(R.id.indicator_rcl)?.setSelectedPage(pageIndex)
        // Page index n highlights dot n+1. For example, index 2 highlights dialog_gift_tagbg3 and
        // resets the rest. Indexes above 5 move only the indicator and leave the dots unchanged.
        when (pageIndex) {
            0 -> {//第一页
                AppLog.logInfoWithKey("gift_","pageSelect1 = $pageIndex")
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            1 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            2 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            3 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            4 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg6
                )
            }
            5 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg6,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5
                )
            }
        }
    }

    private fun loginOut(context: Context) {
        isLogin = false
        val intent: Intent = Intent(context, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        AppUtil.startLoginActivity(ActivityStack.getCurrentActivity(), intent, true, 6)
    }

    /**
     * Unlike dismiss, also drops the reference, so the next showDialog has nothing to dismiss.
     */
    fun release() {
        dismiss()
        dialog = null
    }

    /**
     * Keeps the reference, so a later showDialog will still check isShowing on it and release it.
     */
    fun dismiss() {
        dialog?.let {
            DialogManager.get().dismiss(dialog)
        }
    }

    /**
     * Same teardown as showDialog but without the activity check or the exception guard. Its
     * caller checks the activity itself.
     */
    private fun resetDialog() {
        timer.cancel()
        if (dialog != null) {
            if (dialog!!.isShowing) {
                DialogManager.get().dismiss(dialog)
            }
            dialog = null
        }
    }

    /**
     * A single countdown shared by every popup: 8000 ms in 1000 ms ticks. Calling start() in the
     * initializer means it already runs from the moment the helper is built. showDialog and
     * resetDialog cancel it, and the call-sound methods restart it.
     */
    val timer = object : CountDownTimer(8000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division gives whole seconds left. For example, 5400 ms gives 5, so the
            // label reads "关闭 (5)".
            val timeCount = millisUntilFinished / 1000
            dialog?.getView<TextView>(R.id.cancel)?.text = "关闭 (${timeCount})"
            // When under 1000 ms remain, timeCount is 0 and the current dialog is dismissed if it
            // is showing. A failure in dismissing is only printed.
            if (timeCount < 1L && dialog != null) {
                try {
                    if (dialog!!.isShowing())  DialogManager.get().dismiss(dialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Empty, so closing the popup is left to onTick.
        override fun onFinish() {}
    }.start()

    fun showCallSound(context: Activity, text: String?) {
        // A null text returns before the current popup or the timer is touched.
        if (text == null)  return
        // Returns when the activity is not running. Otherwise the old popup is gone and the timer
        // is cancelled before the new one is built.
        if (!showDialog(context)) return
        dialog = CommonDialog.CustomDialogBuilder(context).setContentView(R.layout.fjsl_dialog_call_sound)
            .setOnClickListener(R.id.btn_close_dialog) { DialogManager.get().dismiss(dialog) }
            .setOnClickListener(R.id.cancel) {
                // Stops the countdown first, so later ticks no longer rewrite the label of a popup
                // the user already closed.
                timer.cancel()
                DialogManager.get().dismiss(dialog)
            }.create()
        // Html.fromHtml renders markup in the text. An empty text leaves the layout's own content
        // in contentTv.
        if (text.isNotEmpty()) {
            dialog?.getView<TextView>(R.id.contentTv)?.text = Html.fromHtml(text)
            Some(Unit)
        } else {
            None
        }
        BusinessHelper.addPageDialog(dialog)
        // Restarts the full 8-second countdown, which updates the cancel label of this new dialog
        // on each tick.
        timer.start() // 开始关闭倒计时
    }

    /**
     * Takes no text and, unlike showCallSound, does not pass the dialog to
     * BusinessHelper.addPageDialog. The countdown still closes it.
     */
    fun showCallSound2(context: Activity) {
        if (!showDialog(context)) return
        dialog = CommonDialog.CustomDialogBuilder(context).setContentView(R.layout.fjsl_dialog_call_sound2)
            .setOnClickListener(R.id.btn_close_dialog) { DialogManager.get().dismiss(dialog) }
            .setOnClickListener(R.id.cancel) {
                DialogManager.get().dismiss(dialog)
                timer.cancel()
            }.create()
        timer.start()
    }

    fun showCallSound3(context: Activity) {
        if (!showDialog(context)) return
        dialog = CommonDialog.CustomDialogBuilder(context).setContentView(R.layout.fjsl_dialog_call_sound3)
            .setOnClickListener(R.id.btn_close_dialog) { DialogManager.get().dismiss(dialog) }
            .setOnClickListener(R.id.cancel) {
                timer.cancel()
                DialogManager.get().dismiss(dialog)
            }.create()
        timer.start()
    }

    /**
     * The sure button dismisses the popup only when isClose is true, then opens
     * MFGT.gotoEtcActivity in either case. Cancel and the close icon only dismiss.
     */
    fun showCloseDialog(context: Activity, title: String, lifebtn: String, rightbtn: String, isClose: Boolean) {
        if (!showDialog(context)) return
        dialog = CommonDialog.CustomDialogBuilder(context).setContentView(R.layout.fjsl_dialog_close_live)
            .setOnClickListener(R.id.btn_close_dialog) { DialogManager.get().dismiss(dialog) }
            .setText(R.id.tv_title, title)
            .setOnClickListener(R.id.btn_cancel) {
                DialogManager.get().dismiss(dialog)
            }
            .setText(R.id.btn_cancel, lifebtn)
            .setOnClickListener(R.id.btn_sure) {
                if (isClose) {
                    DialogManager.get().dismiss(dialog)
                }
                MFGT.gotoEtcActivity(context)
            }
            .setText(R.id.btn_sure, rightbtn)
            .setCancelable(true)
            .create()
        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * 关闭1v1直播间
     */
    fun showCloseOneToOneRoom(
        context: Activity, title: String, title2: String, title3: String,
        listener: ExitRoomListener
    ) {
        // The sure button resets the AppState and IMAgent flags before dismissing, cancels pending
        // work through PendingTaskCanceller, and only then calls listener.sureExitRoom. The
        // listener therefore runs with the call flags already cleared.
        if (!showDialog(context)) return
        dialog = CommonDialog.CustomDialogBuilder(context).setContentView(R.layout.fjsl_dialog_close_live5)
            .setOnClickListener(R.id.btn_close_dialog) { DialogManager.get().dismiss(dialog) }
            .setText(R.id.tv_title, title)
            .setText(R.id.btn_cancel, title2)
            .setText(R.id.btn_sure, title3)
            .setOnClickListener(R.id.btn_cancel) { DialogManager.get().dismiss(dialog) }
            .setOnClickListener(R.id.btn_sure) {
                AppState.isPremium = true
                IMAgent.isCalling = false
                AppState.smsPrice = 0
                AppState.isOffline = false
                AppState.isEnabled = false
                IMAgent.callingType = 0
                DialogManager.get().dismiss(dialog)
                PendingTaskCanceller.cancel()
                listener.sureExitRoom()
                // Posts a plain string event on the default EventBus. Subscribers that take a
                // String parameter receive it.
                EventBus.getDefault().post("postBeautyOpenPreview")
            }
            .setCancelable(true)
            .create()
        BusinessHelper.addPageDialog(dialog)
    }

    fun showgiftgoldDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        liveRoomListener: LiveRoomListener
    ) {
        // Uses resetDialog instead of showDialog, so the activity check happens here and dismissal
        // is not wrapped in a try.
        if (!AppUtil.isActivityRunning(context)) return
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context).setContentView(R.layout.fjsl_dialog_close_live3)
            .setOnClickListener(R.id.btn_close_dialog) { DialogManager.get().dismiss(dialog) }
            .setText(R.id.tv_title, title)
            .setOnClickListener(R.id.btn_cancel) {
                // Calls openLiveRed before dismissing, so the listener runs while the popup is
                // still the current dialog.
                liveRoomListener.openLiveRed()
                DialogManager.get().dismiss(dialog)
            }
            .setText(R.id.btn_cancel, lifebtn)
            .setCancelable(true)
            .create()
        BusinessHelper.addPageDialog(dialog)
    }


    /**
     * Same layout as the overload that takes isClose, but here the sure button navigates without
     * dismissing the popup.
     */
    fun showCloseDialog(context: Activity, title: String, lifebtn: String, rightbtn: String) {
        if (!showDialog(context)) return
        dialog = CommonDialog.CustomDialogBuilder(context).setContentView(R.layout.fjsl_dialog_close_live)
            .setOnClickListener(R.id.btn_close_dialog) { DialogManager.get().dismiss(dialog) }
            .setText(R.id.tv_title, title)
            .setOnClickListener(R.id.btn_cancel) { DialogManager.get().dismiss(dialog) }
            .setText(R.id.btn_cancel, lifebtn)
            .setOnClickListener(R.id.btn_sure) { MFGT.gotoEtcActivity(context) }
            .setText(R.id.btn_sure, rightbtn)
            .setCancelable(true)
            .create()
        BusinessHelper.addPageDialog(dialog)
    }

    //显示礼物弹窗
    fun showGiftDialog(context: Activity, giftList: GiftList, listener: GiftClickCallBack, height: Int): CommonDialog? {
        // Returns null when the activity is not running. In that case the timer and any current
        // popup are left as they were.
        if (!showDialog(context)) return null
        var giftItems = mutableListOf<GiftItem>()
        var giftNumbers = mutableListOf<Int>()
        val giftNumAdapter = GiftNumAdapter(giftNumbers)
        // Index of the gift whose quantity options are listed. The grid's item click updates it,
        // and the quantity list reads it when it opens.
        var currentSelectGiftPosition = 0
        val giftDialog = CommonDialog.CustomDialogBuilder(context).setContentView(R.layout.fjsl_dialog_gift)
            .setText(R.id.tv_user_gold_num, giftList.timestamp.toString())
            .setCanceledOnTouchOutside(true)
            .setWidthMatchParent()
            .setHeightMatchParent()
            .setCancelable(true)
            .create()
        // Drawable alpha runs from 0 to 255, so 230 leaves the background mostly opaque.
        giftDialog?.getView<RelativeLayout>(R.id.gift_bg_rl)?.background?.alpha = 230 //设置背景图透明度

        // 打开赠送数量列表
        giftDialog.setOnClickListener(R.id.layout_num) {
            // Opens the quantity overlay and refills it from the selected gift's giftNumList. A
            // null list leaves the overlay empty.
            giftDialog!!.getView<RelativeLayout>(R.id.layout_rcl_num).visibility = View.VISIBLE
            giftNumbers.clear()
            giftList.gifts[currentSelectGiftPosition].giftNumList?.let { giftNumbers.addAll(it) }
            giftNumAdapter.notifyDataSetChanged()
        }
        Log.e("sdloghel", giftList.gifts.size.toString())

        val ivLeftTag1 = giftDialog.getView<ImageView>(R.id.dialog_gift_tagbg1)   //第一页的点点
        val ivLeftTag2 = giftDialog.getView<ImageView>(R.id.dialog_gift_tagbg2)
        val ivLeftTag3 = giftDialog.getView<ImageView>(R.id.dialog_gift_tagbg3)
        val ivLeftTag4 = giftDialog.getView<ImageView>(R.id.dialog_gift_tagbg4)
        val ivLeftTag5 = giftDialog.getView<ImageView>(R.id.dialog_gift_tagbg5)
        val ivLeftTag6 = giftDialog.getView<ImageView>(R.id.dialog_gift_tagbg6)

        // Turns on one dot per started block of 8 gifts. For example, 17 gifts take the third
        // branch, so dots 1 to 3 get status 1 and dots 4 to 6 get status 0. With more than 48
        // gifts no branch runs and the dots keep whatever the layout set.
        if (giftList.gifts.size <= 8) {
            AppUtil.setGiftTagStatus(1, ivLeftTag1)
            AppUtil.setGiftTagStatus(0, ivLeftTag2)
            AppUtil.setGiftTagStatus(0, ivLeftTag3)
            AppUtil.setGiftTagStatus(0, ivLeftTag4)
            AppUtil.setGiftTagStatus(0, ivLeftTag5)
            AppUtil.setGiftTagStatus(0, ivLeftTag6)
        } else if (giftList.gifts.size <= 16) {
            AppUtil.setGiftTagStatus(1, ivLeftTag1)
            AppUtil.setGiftTagStatus(1, ivLeftTag2)
            AppUtil.setGiftTagStatus(0, ivLeftTag3)
            AppUtil.setGiftTagStatus(0, ivLeftTag4)
            AppUtil.setGiftTagStatus(0, ivLeftTag5)
            AppUtil.setGiftTagStatus(0, ivLeftTag6)
        } else if (giftList.gifts.size <= 24) {
            AppLog.logInfo("礼物个数为<=24")
            AppUtil.setGiftTagStatus(1, ivLeftTag1)
            AppUtil.setGiftTagStatus(1, ivLeftTag2)
            AppUtil.setGiftTagStatus(1, ivLeftTag3)
            AppUtil.setGiftTagStatus(0, ivLeftTag4)
            AppUtil.setGiftTagStatus(0, ivLeftTag5)
            AppUtil.setGiftTagStatus(0, ivLeftTag6)
        } else if (giftList.gifts.size <= 32) {
            AppUtil.setGiftTagStatus(1, ivLeftTag1)
            AppUtil.setGiftTagStatus(1, ivLeftTag2)
            AppUtil.setGiftTagStatus(1, ivLeftTag3)
            AppUtil.setGiftTagStatus(1, ivLeftTag4)
            AppUtil.setGiftTagStatus(0, ivLeftTag5)
            AppUtil.setGiftTagStatus(0, ivLeftTag6)
        } else if (giftList.gifts.size <= 40) {
            AppUtil.setGiftTagStatus(1, ivLeftTag1)
            AppUtil.setGiftTagStatus(1, ivLeftTag2)
            AppUtil.setGiftTagStatus(1, ivLeftTag3)
            AppUtil.setGiftTagStatus(1, ivLeftTag4)
            AppUtil.setGiftTagStatus(1, ivLeftTag5)
            AppUtil.setGiftTagStatus(0, ivLeftTag6)
        } else if (giftList.gifts.size <= 48) {
            AppUtil.setGiftTagStatus(1, ivLeftTag1)
            AppUtil.setGiftTagStatus(1, ivLeftTag2)
            AppUtil.setGiftTagStatus(1, ivLeftTag3)
            AppUtil.setGiftTagStatus(1, ivLeftTag4)
            AppUtil.setGiftTagStatus(1, ivLeftTag5)
            AppUtil.setGiftTagStatus(1, ivLeftTag6)
        }

        // Records two tracking events and opens the recharge dialog. The gift panel stays open.
        giftDialog.setOnClickListener(R.id.tv_go_etc) {
            val goldNum = if (giftDialog?.getView<TextView>(R.id.tv_user_gold_num) != null) giftDialog.getView<TextView>(R.id.tv_user_gold_num)?.text.toString() else ""
            AppUtil.trackEvent(context,"tocharge_gift_inRoom")
            AppUtil.trackEvent(context," click_RechargeBT_inGiftPanel")
            DialogUtil.showRechargeDialog()
        }
        // A tap on the overlay itself hides it, which is the only way to close it without picking
        // a quantity.
        giftDialog.setOnClickListener(R.id.layout_rcl_num) {
            it.visibility = View.GONE
        }

        //发送礼物
        giftDialog.setOnClickListener(R.id.btn_send_gift) {
            // The grid's click handler writes the selected position into every item's isSelect, so
            // item 0 holds the current selection. This needs giftItems to be non-empty.
            val sendAllGift = giftItems[0].isSelect

            // The per-unit price is read from subItem split on ":". One part is used as is, and
            // two or more use the second part. For example, "5:30" gives 30. A part that is not a
            // number makes toInt throw.
            val sendGiftAllList = giftItems[sendAllGift].subItem.split(":")

            var onceSend = if (sendGiftAllList.size == 1) sendGiftAllList[0].toInt() else 0

            if (sendGiftAllList.size >= 2) {
                onceSend = sendGiftAllList[1].toInt()
            }
            // The quantity shown in tv_send_num. If the text is not a number, 1 is used.
            val sendNum = giftDialog.getView<TextView>(R.id.tv_send_num)?.text?.toString()?.toIntOrNull() ?: 1

            // sendNum is the chosen quantity, so the gold needed is quantity times price, e.g. 10 × 30 = 300.
            val needGoldNum = onceSend.let { sendNum.times(it) } // 需要的金币数
            val tvGoldNum = giftDialog?.getView<TextView>(R.id.tv_user_gold_num)
            // The balance is read back from the label, which this handler rewrites after each
            // send, so repeated sends subtract from the updated figure. If the label is missing,
            // the balance is 0.
            val userCurrentGoldNum =
                if (tvGoldNum != null) tvGoldNum.text.toString().toInt() else {
                    Log.i("userCurrentGoldNum", "tvGoldNum is null,dialog=null : ${giftDialog == null}")
                    0
                }
            Log.i("userCurrentGoldNum", "userCurrentGoldNum=$userCurrentGoldNum")
            // 金币足够就发送礼物,否则提示充值
            if (needGoldNum <= userCurrentGoldNum) {
                // Balance 500 and cost 300 leave "200" in the label. Only the label changes here,
                // and the send itself goes through listener.clickGift.
                giftDialog!!.getView<TextView>(R.id.tv_user_gold_num).text = "${(userCurrentGoldNum - needGoldNum)}" // 刷新本地金币数量
                // Passes the selected index, its GiftItem and the quantity. When the balance is
                // short, the listener is not called.
                listener.clickGift(sendAllGift, giftItems[sendAllGift], sendNum)
            } else {
                DialogUtil.showRechargeDialog()
            }
        }

        val layout = giftDialog!!.getView<LinearLayout>(R.id.layout_num)
        // Builds one GiftItem per gift in list order, passing its index first. Text fields go
        // through textOrDefault.
        for (i in 0 until giftList.gifts.size) {
            giftItems.add(
                GiftItem(
                    i,
                    0,
                    giftList.gifts[i].giftId,
                    giftList.gifts[i].giftName.textOrDefault(),
                    giftList.gifts[i].giftPrice.textOrDefault(),
                    giftList.gifts[i].giftType,
                    giftList.gifts[i].giftUrl.textOrDefault(),
                    giftList.gifts[i].giftDesc.textOrDefault(),
                    giftList.gifts[i].giftIcon.textOrDefault()
                )
            )
        }
        mLayoutManager = PagerGridLayoutManager(2, 4, 1)
        // Registering the helper here is what routes grid paging to onPageSizeChanged and
        // onPageSelect.
        mLayoutManager!!.setPageListener(this)
        mLayoutManager?.setAllowContinuousScroll(true)
        val helper = PagerGridSnapHelper()
        val rv3 = giftDialog.getView<RecyclerView>(R.id.rcl_gift)
        val rv4 = giftDialog.getView<RecyclerView>(R.id.rcl_count)
        // The snap helper makes scrolling settle on whole pages, which keeps onPageSelect in step
        // with the visible page.
        helper.attachToRecyclerView(rv3)
        val adapter = GiftAdapter(giftItems)
        rv3.isNestedScrollingEnabled = true
        rv3.setLayoutManager(mLayoutManager)
        rv3.setAdapter(adapter)
        rv3.setHasFixedSize(true)

        // Fills the quantity list from the first gift before it is attached. This reads gifts[0],
        // so it needs at least one gift.
        giftNumbers.clear()
        giftList.gifts[currentSelectGiftPosition].giftNumList?.let { giftNumbers.addAll(it) }
        rv4.isNestedScrollingEnabled = true
        rv4.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv4.adapter = giftNumAdapter
        rv4.setHasFixedSize(true)

        adapter.run {
            setOnItemChildClickListener { adapter, view, position ->
                currentSelectGiftPosition = position

                // Every item gets the same selected index rather than a true/false flag. The full
                // refresh then lets the adapter redraw the chosen cell, and the send handler reads
                // the index back from item 0.
                for (i in 0 until giftItems.size) {
                    giftItems[i].isSelect = position
                }
                notifyDataSetChanged()
            }
        }
        giftNumAdapter.setOnItemChildClickListener { adapter, view, position ->
            giftDialog.getView<TextView>(R.id.tv_send_num).text = giftNumbers[position].toString()
            giftDialog.getView<RelativeLayout>(R.id.layout_rcl_num).visibility = View.GONE
        }
        // Clearing the manager on dismiss stops the closed panel's grid from being reached through
        // this field.
        giftDialog.setOnDismissListener {
            mLayoutManager = null
        }
        // Set only after the panel is fully wired, so the callbacks above use the local
        // giftDialog, while onPageSelect reaches the views through this field.
        dialog = giftDialog
        BusinessHelper.addPageDialog(giftDialog)
        return giftDialog
    }

    /**
     * Returns false and changes nothing when the activity is not running. Otherwise it cancels the
     * countdown, dismisses and drops any current popup, and returns true even if dismissal threw.
     */
    private fun showDialog(activity: Activity): Boolean {
        if (!AppUtil.isActivityRunning(activity)) return false
        // Cancelled before the old popup is dropped, so a pending tick cannot dismiss or relabel
        // the dialog that replaces it.
        timer.cancel()
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    DialogManager.get().dismiss(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}
