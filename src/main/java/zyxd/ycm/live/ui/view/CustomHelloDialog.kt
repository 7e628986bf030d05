/*
 * Shows a bottom dialog where the user picks greetings from three lists in a configuration object:
 * voice (a1), text (c1) and photo (b1). It then sends the chosen ids to a listener. show stores
 * the configuration, builds the dialog, opens the voice tab and sets the send button's alpha. Each
 * tab click restyles the tab strip and rebinds one shared RecyclerView to the matching list; when
 * that list is empty, the RecyclerView is swapped for a prompt that opens the matching edit
 * screen. Selection lives in each item's enabled flag, so picks survive tab switches, and both
 * updateSendButton and onSendClick read them back through EditHelloManager.
 */
package zyxd.ycm.live.ui.view

import android.text.TextUtils
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import decoration2.SpaceItemDecoration
import app.audio.DialogManager
import app.chat3.EditHelloManager
import app.media.AppLog
import app.media.AppUtil2
import app.media.ErrorToast
import app.ui.dialog.CommonDialog
import app.util.ViewUtils
import ui.adapter.HelloContentAdapter2
import ui.adapter.HelloPhotoAdapter2
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.CustHelloListener
import zyxd.ycm.live.utils.MFGT

class CustomHelloDialog {
    /**
     * Prefix for every log line this dialog writes.
     */
    private val customHelloTitle = "自定义招呼弹框"
    /**
     * Current dialog, replaced on each show and cleared only by dismissIfNeeded, so it can still
     * hold a dialog after dismiss().
     */
    private var dialog: CommonDialog? = null
    /**
     * One instance reads the chosen id from a list for both the send button state and the send
     * action.
     */
    private val choseHelper = EditHelloManager()

    /**
     * Configuration from the latest show call; updateSendButton takes no parameters and reads the
     * lists from here.
     */
    private var helloCfg: MyHelloContentCfg? = null

    /*列表点击切换选中的招呼*/
    private fun bindItemClick(contentAdapter: HelloContentAdapter2, list: List<UserHelloContentVoV3>) {
        // Position i indexes the list passed in. toMutableList gives the adapter a new list
        // holding the same item objects, so the flags set here are the ones the adapter draws.
        contentAdapter.setOnItemClickListener { adapter, view, i ->
            val bean: UserHelloContentVoV3 = list[i]
            // Items match by text, not position: clicking an enabled item disables it, and
            // clicking another enables it and clears the rest. At most one stays on unless two
            // items share a text, which then toggle together.
            for (c in list) {
                if (bean.text == c.text) {
                    c.enabled = !c.enabled
                } else {
                    c.enabled = false
                }
            }
            // A pick here may be the only voice or text selection, so the send button is
            // re-evaluated over all lists.
            updateSendButton()
            contentAdapter.notifyDataSetChanged()
        }
    }


    //创建视图
    fun show(context: Activity, helloList: MyHelloContentCfg, liveRoomListener: CustHelloListener) {
        // Closes any dialog left from an earlier call and stops if the activity is no longer
        // running.
        if (!dismissIfNeeded(context)) return
        // helloCfg must be set before updateSendButton runs, because that method reads helloCfg.a1
        // and helloCfg.c1.
        helloCfg = helloList
        // The tab handlers receive the same helloList object stored in helloCfg, so their
        // selections land where updateSendButton looks.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_hello_custom_dialog)
            .setWidthMatchParent()
            .setGravityBottom()
            .setOnClick(R.id.helloDialogClose) { view ->
                onCloseClick(view)
            }
            .setOnClick(R.id.helloDialogLl1) { view ->
                onVoiceTabClick(context, helloList, view)
            }
            .setOnClick(R.id.helloDialogLl2) { view ->
                onTextTabClick(context, helloList, view)
            }
            .setOnClick(R.id.helloDialogLl3) { view ->
                onPhotoTabClick(context, helloList, view)
            }
            .setOnClick(R.id.helloDialogSend) { view ->
                onSendClick(helloList, liveRoomListener, view)
            }
            .setCancelable(true)
            .show() //显示 dialog
        // Voice is the default tab; style and list are applied only after show, because both look
        // up views through dialog.
        updateTabStyle(1, dialog, context)
        showVoiceList(helloList, dialog, context)
        // Starts dimmed unless some voice or text item already arrived enabled.
        updateSendButton()
    }


    private fun onVoiceTabClick(
        context: Activity, helloList: MyHelloContentCfg, view: View
    ) {
        //1 是语音问候;2是文字问候；3是图片问候
        updateTabStyle(1, dialog, context)
        showVoiceList(helloList, dialog, context)
    }

    private fun onTextTabClick(
        context: Activity, helloList: MyHelloContentCfg, view: View
    ) {
        //1 是语音问候;2是文字问候；3是图片问候
        updateTabStyle(2, dialog, context)
        val helloDialogRl = dialog?.getView<RecyclerView>(R.id.helloDialogRl)
        val helloDialogJump = dialog?.getView<TextView>(R.id.helloDialogJump)
        val contentList = helloList.c1
        AppLog.logPrint("${customHelloTitle}文字招呼= $contentList")
        // Mode 0 marks the text list for HelloContentAdapter2, against 1 for voice. The adapter is
        // built even for an empty list but bound only when there are items.
        val contentAdapter = HelloContentAdapter2(contentList?.toMutableList(),0)
        if (contentList != null && contentList.size > 0) {
            helloDialogRl?.visibility = View.VISIBLE
            helloDialogJump?.visibility = View.GONE
            //绑定adapter
            helloDialogRl?.adapter = contentAdapter
            helloDialogRl?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            bindItemClick(contentAdapter, contentList)
        } else {
            //跳去，设置招呼语
            showEmptyState(context, helloDialogRl, helloDialogJump, 0)
        }
    }

    /*点击相册的处理*/
    private fun onPhotoTabClick(
        context: Activity, helloList: MyHelloContentCfg, view: View
    ) {
        //1 是语音问候;2是文字问候；3是图片问候
        updateTabStyle(3, dialog, context)
        val helloDialogRl = dialog?.getView<RecyclerView>(R.id.helloDialogRl)
        val helloDialogJump = dialog?.getView<TextView>(R.id.helloDialogJump)
        val photoContentList = helloList.b1
        AppLog.logPrint("${customHelloTitle}相册招呼= $photoContentList")
        val photoAdapter = HelloPhotoAdapter2(photoContentList?.toMutableList())
        if (photoContentList != null && photoContentList.size > 0) {
            AppLog.logDebug("${customHelloTitle}图片招呼= $photoContentList")
            helloDialogRl?.visibility = View.VISIBLE
            helloDialogJump?.visibility = View.GONE
            //绑定adapter
            helloDialogRl?.adapter = photoAdapter
            // 设置为网格布局，每行三列
            helloDialogRl?.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            // 设置网格间距
            if (helloDialogRl?.itemDecorationCount == 0) {
                helloDialogRl.addItemDecoration(SpaceItemDecoration(AppUtil.dip2px(context, 2f), 0))
            }
            // Same rule as bindItemClick, written out for the photo adapter: match by text, toggle
            // the clicked item, clear the rest.
            photoAdapter.setOnItemClickListener { adapter, view, i ->
                val bean: UserHelloContentVoV3 = photoContentList[i]
                for (c in photoContentList) {
                    if (bean.text == c.text) {
                        c.enabled = !c.enabled
                    } else {
                        c.enabled = false
                    }
                }
                updateSendButton()
                photoAdapter.notifyDataSetChanged()
            }
        } else {
            //跳去，设置招呼语
            showEmptyState(context, helloDialogRl, helloDialogJump, 2)
        }
    }

    private fun onSendClick(helloList: MyHelloContentCfg, liveRoomListener: CustHelloListener, view: View) {
        // Clicks are ignored unless AppUtil2.isActionAllowedR(1000) returns true.
        if (AppUtil2.isActionAllowedR(1000)) {
            // Ids are read from helloList, the same object as helloCfg. Photo is read too but does
            // not count toward the required pick.
            val audioId = choseHelper.getChoseId(helloList.a1)
            val textId = choseHelper.getChoseId(helloList.c1)
            val customId = choseHelper.getChoseId(helloList.b1)
            // TextUtils.isEmpty treats null and empty alike, so a voice or text pick is required;
            // a photo pick alone only shows the toast.
            if (TextUtils.isEmpty(audioId) && TextUtils.isEmpty(textId)) {
                ErrorToast.showErrorToast("语音和文字招呼至少选择一项哦~")
            } else {
                liveRoomListener.SendMessage2(audioId!!, textId!!, customId!!)
                // Closes the dialog only after the listener has the ids.
                dismiss()
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss() // 取消弹窗
    }

    private fun updateTabStyle(i: Int, dialog: CommonDialog?, context: Activity?) {
        // Returns quietly when there is no dialog or activity yet.
        if (context == null || dialog == null) return
        val helloDialogVoice = dialog.getView<TextView>(R.id.helloDialogVoice)
        val helloDialogLine1 = dialog.getView<TextView>(R.id.helloDialogLine1)
        val helloDialogHi = dialog.getView<TextView>(R.id.helloDialogHi)
        val helloDialogLine2 = dialog.getView<TextView>(R.id.helloDialogLine2)
        val helloDialogPhoto = dialog.getView<TextView>(R.id.helloDialogPhoto)
        val helloDialogLine3 = dialog.getView<TextView>(R.id.helloDialogLine3)
        val main = context.getColor(R.color.main_color2)
        val normal = context.getColor(R.color.color_666666)
        // 1 highlights voice, 2 text, and any other value (3 from the photo tab) photo. The chosen
        // label gets the main color, bold and its underline line; the others turn grey, drop fake
        // bold and hide their lines.
        when (i) {
            1 -> {
                helloDialogVoice.setTextColor(main)
                helloDialogHi.setTextColor(normal)
                helloDialogPhoto.setTextColor(normal)
                helloDialogLine1.visibility = View.VISIBLE
                helloDialogLine2.visibility = View.GONE
                helloDialogLine3.visibility = View.GONE
                ViewUtils.setBold(arrayOf(helloDialogVoice))
                ViewUtils.setFakeBold(arrayOf(helloDialogHi, helloDialogPhoto), false)
            }

            2 -> {
                helloDialogVoice.setTextColor(normal)
                helloDialogHi.setTextColor(main)
                helloDialogPhoto.setTextColor(normal)
                helloDialogLine1.visibility = View.GONE
                helloDialogLine2.visibility = View.VISIBLE
                helloDialogLine3.visibility = View.GONE
                ViewUtils.setBold(arrayOf(helloDialogHi))
                ViewUtils.setFakeBold(arrayOf(helloDialogVoice, helloDialogPhoto), false)
            }

            else -> {
                helloDialogVoice.setTextColor(normal)
                helloDialogHi.setTextColor(normal)
                helloDialogPhoto.setTextColor(main)
                helloDialogLine2.visibility = View.GONE
                helloDialogLine1.visibility = View.GONE
                helloDialogLine3.visibility = View.VISIBLE
                ViewUtils.setBold(arrayOf(helloDialogPhoto))
                ViewUtils.setFakeBold(arrayOf(helloDialogHi, helloDialogVoice), false)
            }
        }
    }

    /**
     * 更新发送按钮的透明度
     */
    private fun updateSendButton() {
        // A null helloCfg, a1 or c1 counts as no selection for that list.
        val audioId = helloCfg?.a1?.let { choseHelper.getChoseId(it) }
        val textId = helloCfg?.c1?.let { choseHelper.getChoseId(it) }
        val button = dialog?.getView<TextView>(R.id.helloDialogSend)
        // Same test as onSendClick: alpha 1 when a voice or text item is enabled, 0.3 otherwise,
        // even if a photo is selected.
        if (TextUtils.isEmpty(audioId) && TextUtils.isEmpty(textId)) {
            button?.alpha = 0.3f
        } else {
            button?.alpha = 1f
        }
    }

    //显示语音招呼列表
    private fun showVoiceList(cfg: MyHelloContentCfg?, dialog: CommonDialog?, context: Activity?) {
        if (context == null || dialog == null) return
        val voiceList = cfg?.a1
        AppLog.logPrint("${customHelloTitle}语音招呼= $voiceList")
        // Mode 1 marks the voice list, against 0 for text.
        val voiceAdapter = HelloContentAdapter2(voiceList?.toMutableList(),1)
        val helloDialogRl = dialog.getView<RecyclerView>(R.id.helloDialogRl)
        val helloDialogJump = dialog.getView<TextView>(R.id.helloDialogJump)
        if (voiceList != null && voiceList.size > 0) {
            helloDialogRl?.visibility = View.VISIBLE
            helloDialogJump?.visibility = View.GONE
            //绑定adapter
            helloDialogRl?.adapter = voiceAdapter
            helloDialogRl?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            bindItemClick(voiceAdapter, voiceList)
        } else {
            //跳去，设置招呼语
            showEmptyState(context, helloDialogRl, helloDialogJump, 1)
        }
    }

    //空页面的显示
    private fun showEmptyState(activity: Activity?, helloRecyclerList: RecyclerView?, helloJumpView: TextView?, type: Int) {
        // Needs all three objects; if any is null, the current layout is left as it was.
        if (activity == null || helloRecyclerList == null || helloJumpView == null)return
        AppLog.logDebug("${customHelloTitle}空页面UI")
        helloRecyclerList.visibility = View.GONE
        helloJumpView.visibility = View.VISIBLE
        //提示完善招呼语
        helloJumpView.text = when(type){
            0 ->  "点击添加文字招呼"
            1 -> "点击去录制语音招呼"
            2 -> "点击去上传相册招呼"
            else -> "点击去录制语音招呼"
        }
        // Each call replaces the listener, so the prompt opens the editor for the tab last shown
        // empty.
        helloJumpView.setOnClickListener { gotoEditByType(type,activity,it) }
    }

    /*补充招呼*/
    private fun gotoEditByType(type: Int, context: Activity, view: View) {
        // Codes other than 0, 1 and 2 log nothing and navigate nowhere.
        when (type) {
            0 -> {
                AppLog.logDebug("${customHelloTitle}跳转--文字招呼")
                MFGT.gotoEditHelloHiAt(context)
            }
            1 -> {
                AppLog.logDebug("${customHelloTitle}跳转--语音招呼")
                MFGT.gotoEditHelloVoiceAt(context)
            }
            2 -> {
                AppLog.logDebug("${customHelloTitle}跳转--相册招呼")
                MFGT.gotoEditHelloPhotoAt(context)
            }
        }
    }

    /*检查窗口存在需要关闭*/
    private fun dismissIfNeeded(activity: Activity): Boolean {
        try {
            // An existing dialog is dismissed only if still showing, but the reference is cleared
            // either way. Exceptions are printed and swallowed, so the activity check below still
            // runs.
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    DialogManager.getInstance().dismissDialog(dialog)
                }
                dialog = null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The result tells show whether to continue and depends only on the activity, not on the
        // dismissal.
        return AppUtil.isActivityRunning(activity)
    }


    /**
     * Null before the first show, and after a show call that stopped because the activity was not
     * running.
     */
    fun getDialog(): CommonDialog? {
        return dialog
    }

    //关闭弹窗
    fun dismiss() {
        // Leaves the dialog field set; dismissIfNeeded clears it on the next show.
        DialogManager.getInstance().dismissDialog(dialog)
    }
}
