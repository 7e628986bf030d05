/*
 * Shows one secret paper passed in through the intent, lets the viewer reply to it once, and then
 * lets them chat with its writer. initData reads the CydevexDetailData extra and fixes userId and
 * isMe, then setData and updateTitleViews fill and arrange the page. A reply starts at the input
 * row and goes through InputDialog into onTextSubmitted, which queues a tagged text message. The
 * result comes back as a SendMessageCallback event, and on success the page marks the paper
 * replied and fetches its tips before opening the chat. The chat button opens the chat directly or
 * first calls requestInteract, and a code 5 failure there makes the next onResume close the page.
 */
package zyxd.ycm.live.ui.cydevex

import app.chat4.ImRequestManager
import app.model.ResponseHolder
import app.task.UserHelper
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ActivityUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexDetailData
import com.jaltavel.baselibrary.bean.InteractReq
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.media.AppUtil2
import app.media.ImageOptions
import app.util.fitStatusBarHeight
import eventmodel.WaivePayDialogClickEvent
import app.util.ViewUtils
import app.util.buildHighlightedText
import app.util.loadTransformedImage
import app.util.runDelayed
import app.util.showActivityToast
import app.chat.ImMessageSender
import app.chat.MessageSender
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.model.RechargeSuccessEvent
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.cydevex.dialog.InputDialog
import app.cydevex.dialog.TagResources
import zyxd.fish.chat.data.bean.IMFateAngelBean
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.fish.chat.widget.SexView
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.FSettingUtil

class CydevexDetailsActivity :
    BaseSimpleActivity(),
    InputDialog.InputListener {

    /**
     * A new dialog is made on each click of the unreplied input row, and the send-result handler
     * and onDestroy reach the latest one through this field.
     */
    private var payDialog: InputDialog? = null
    /**
     * Set from secretPaperVO.id. While it stays 0, requestPaperTips sends nothing.
     */
    private var secretPaperId: Long = 0
    /**
     * Falls back to the signed-in user's id when the extra gives no writer id, so a missing paper
     * is shown as the user's own.
     */
    private var userId: Long = 0
    private var icon: String? = null
    private var reportUrl: String? = null
    /**
     * True when secretPaperVO.chatStatus is 1 or after a successful send. While true, the input
     * row opens no dialog and the button shows the replied state.
     */
    private var chatStatus: Boolean = false
    /**
     * True when the paper's status is 2 or after requestInteract succeeds. When set, the chat
     * button opens the chat instead of calling requestInteract again.
     */
    private var followed: Boolean = false
    private var isMe: Boolean = false
    /**
     * Written only by requestInteract's failure handler and by RechargeSuccessEvent, and read in
     * onResume to close the page.
     */
    private var shouldGoOut: Boolean = false
    /**
     * Kept so that onTextSubmitted can read the paper's content and receiveId when it builds the
     * reply.
     */
    private var dataBean: CydevexDetailData? = null

    override fun attachLayoutRes(): Int = R.layout.activity_cydevex_details

    override fun barForegroundColorIsBlack(): Boolean = false

    /**
     * Only the verb in the time line depends on isMe, and a null data gives an empty date. All
     * other views and state fields are set only when secretPaperVO is present; otherwise they keep
     * their defaults.
     */
    private fun setData(data: CydevexDetailData?) {
        if (isMe) {
            ViewUtils.setTextSafely(
                findViewById(R.id.timeTv),
                "${data?.receiveDate.orEmpty().trim()}写下这个纸片"
            )
        } else {
            ViewUtils.setTextSafely(
                findViewById(R.id.timeTv),
                "${data?.receiveDate.orEmpty().trim()}收到这个纸片"
            )
        }
        reportUrl = data?.reportUrl
        data?.secretPaperVO?.let { item ->
            secretPaperId = item.id
            chatStatus = item.chatStatus == 1
            followed = item.status == 2
            val avatarUrl = AppUtil2.resolveImageUrl(item.icon)
            icon = avatarUrl
            findViewById<ImageView>(R.id.avatarIv).loadTransformedImage(avatarUrl, ImageOptions.avatarPlaceholder())
            findViewById<SexView>(R.id.sexView).setSex(item.sex, item.age)
            ViewUtils.setTextSafely(findViewById(R.id.nicknameTv), item.name)
            ViewUtils.setTextSafely(findViewById(R.id.contentTv), item.content)
            ViewUtils.switchVisible(findViewById(R.id.truemanIv), item.authStatus == 1)
            // This reads chatStatus, so chatStatus must be assigned before this call.
            updatePayVeView(findViewById(R.id.inputButtonTv))
            findViewById<TextView>(R.id.tagTitleTv).setBackgroundColor(TagResources.INSTANCE.getPrimaryColor(item.tag))
            findViewById<View>(R.id.tagTitleView).setBackgroundColor(TagResources.INSTANCE.getSecondaryColor(item.tag))
            ViewUtils.setTextSafely(
                findViewById<TextView>(R.id.tagTitleTv),
                TagResources.INSTANCE.getTagLabel(item.tag)
            )
            ViewUtils.setClickListener(findViewById(R.id.avatarIv)) { _ -> AppRouter.dispatchAction(12, fromUserId = item.userId.toString()) }
        }
    }

    // 自己的纸片隐藏举报和底部操作栏
    private fun updateTitleViews() {
        if (isMe) {
            ViewUtils.setInvisible(findViewById<TextView>(R.id.titleTv1))
            ViewUtils.setInvisible(findViewById<TextView>(R.id.titleTv2))
            ViewUtils.hide(findViewById<TextView>(R.id.reportTv))
            ViewUtils.hide(findViewById<RoundLinearLayout>(R.id.bottomLayout))
            ViewUtils.show(findViewById<TextView>(R.id.titleTv))
        } else {
            ViewUtils.show(findViewById<TextView>(R.id.titleTv1))
            ViewUtils.show(findViewById<TextView>(R.id.titleTv2))
            // Only the quoted word listed in the array is drawn highlighted and bold within the
            // title.
            val labelRes = "Ta的“求脱单”纸片".buildHighlightedText(
                arrayOf<String?>("“求脱单”"),
                color = R.color.color_FFE77D,
                bold = true
            )
            ViewUtils.setTextSafely(findViewById(R.id.titleTv2), labelRes)
            ViewUtils.show(findViewById<TextView>(R.id.reportTv))
            ViewUtils.show(findViewById<RoundLinearLayout>(R.id.bottomLayout))
            ViewUtils.hide(findViewById<TextView>(R.id.titleTv))
        }
    }

    /**
     * initData runs here, so every field the click handlers read is filled before any click can
     * arrive.
     */
    override fun initViews() {
        fitStatusBarHeight(findViewById(R.id.stateBar))
        ViewUtils.setClickListener(findViewById(R.id.backIv)) { finish() }
        initData()
        ViewUtils.setClickListener(findViewById(R.id.inputLayout)) {
            // Once the paper is replied, the row does nothing. Each unreplied click replaces the
            // stored dialog with a new one.
            if (!chatStatus) {
                payDialog = InputDialog(this)
                payDialog?.show()
            }
        }
        ViewUtils.setClickListener(findViewById(R.id.reportTv)) { AppRouter.handleAction(0, reportUrl) }
        toAccost()
    }

    private fun requestInteract() {
        addDisposable(
            ApiRequests.requestInteract(
                InteractReq(CacheData.mUserId, userId, secretPaperId),
                object : LoginCallbackAdapter() {

                    override fun onFail(msg: String?, code: Int, flag: Int) {
                        super.onFail(msg, code, flag)
                        FSettingUtil.dealWithError(code, 0, this@CydevexDetailsActivity, msg)
                        // Every failure recomputes the flag, so a later failure with another code
                        // clears an earlier true.
                        shouldGoOut = (code == 5)
                    }

                    override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                        super.onSuccess(obj, msg, code, flag)
                        // This success only enables the direct path, and the next tap on the chat
                        // button opens the chat.
                        followed = true
                        showActivityToast(this@CydevexDetailsActivity, msg)
                    }
                }
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Closes the page the next time it resumes after a code 5 interact failure, unless a
        // recharge success has cleared the flag first.
        if (shouldGoOut) finish()
    }

    private fun initData() {
        // The safe cast turns a missing or differently typed extra into null. For example, with no
        // extra userId stays 0, becomes CacheData.mUserId, and isMe turns true.
        val data = intent.getSerializableExtra("key_bundle_data") as? CydevexDetailData
        if (data != null) {
            userId = data.secretPaperVO?.userId ?: 0L
        }
        this.dataBean = data
        if (this.userId == 0L) this.userId = CacheData.mUserId
        // Both setData's time text and updateTitleViews' layout depend on isMe, so it must be set
        // before they run.
        this.isMe = UserHelper.isCurrentUser(this.userId)
        setData(data)
        updateTitleViews()
    }

    // 回复成功后请求提示并打开聊天
    private fun requestPaperTips() {
        if (secretPaperId == 0L) {
            return
        }
        addDisposable(
            ApiRequests.getSecretPaperTips(
                UserSecretPaperTipsReq(CacheData.mUserId, secretPaperId),
                object : LoginCallbackAdapter() {

                    override fun onFail(msg: String?, code: Int, flag: Int) {
                        super.onFail(msg, code, flag)
                        showActivityToast(this@CydevexDetailsActivity, msg)
                    }

                    override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                        super.onSuccess(obj, msg, code, flag)
                        // The chat opens only after the tips request succeeds, and this path
                        // passes no avatar, unlike the chat button.
                        ChatUiHelper.openSingleChat(userId)
                    }
                }
            )
        )
    }

    private fun toAccost() {
        ViewUtils.setClickListener(findViewById(R.id.chatTv)) {
            // The follow or interact branch runs only when isActionAllowedQ(1000) returns true.
            if (AppUtil2.isActionAllowedQ(1000)) {
                if (followed) {
                    ChatUiHelper.openSingleChat(userId, icon)
                } else {
                    requestInteract()
                }
            }
        }
    }

    /**
     * There are two looks, chosen by chatStatus, and only the replied look also rewrites the input
     * hint. A null view leaves everything unchanged.
     */
    fun updatePayVeView(pay: RoundTextView?) {
        pay?.let {
            if (!chatStatus) {
                ViewUtils.setTextSafely(pay, "发送")
                pay.setTextColor(Color.WHITE)
                pay.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_10ACFF))
            } else {
                ViewUtils.setTextSafely(pay, "已回复")
                pay.setTextColor(ViewUtils.getDimenPx(R.color.color_9C9C9C))
                pay.delegate.setBackgroundColor(ViewUtils.getDimenPx(R.color.color_F2F2F7))
                ViewUtils.setTextSafely(findViewById(R.id.inputHintTv), "已回复，去和Ta聊天吧")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        payDialog?.refreshPopup()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: RechargeSuccessEvent) {
        // A recharge that succeeds before the page resumes keeps the page open even after a code 5
        // failure.
        shouldGoOut = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWaivePayDialogClickEvent(event: WaivePayDialogClickEvent) {
        finish()
    }

    /** The reply's send check comes back to the callback registered for it, as on the chat page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResponse(event: ResponseHolder) {
        ImRequestManager.handleResponse(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(event: SendMessageCallback) {
        // 栈顶为其他页面时不处理
        val top = ActivityUtils.getTopActivity()
        if (top != null) {
            val localClassName = top.localClassName
            // The handler returns early only when a top activity exists and its class name does
            // not end with this activity's name. A null top or a null name lets it continue.
            if (localClassName != null && !localClassName.endsWith("CydevexDetailsActivity")) {
                return
            }
        }
        // After 300 ms both outcomes hide the keyboard and the loading dialog shown by
        // onTextSubmitted. On success the page is marked replied, the button is repainted, and
        // requestPaperTips runs. On failure chatStatus stays false, so the row can open a new
        // dialog.
        addDisposable(runDelayed(300L) {
            KeyboardUtils.hideSoftInput(this@CydevexDetailsActivity)
            hideLoadingDialog()
            if (event.isSuccess) {
                chatStatus = true
                payDialog?.clearAndDismiss()
                updatePayVeView(findViewById(R.id.inputButtonTv))
                requestPaperTips()
            } else {
                payDialog?.dismiss()
                KeyboardUtils.hideSoftInput(this@CydevexDetailsActivity)
            }
        })
    }

    /**
     * InputDialog calls this with the typed text. It returns without queueing or showing loading
     * for the user's own paper, or when dataBean has no secretPaperVO.
     */
    override fun onTextSubmitted(text: String) {
        if (UserHelper.isCurrentUser(userId)) {
            return
        }
        dataBean?.secretPaperVO?.let { item ->
            val msg = ImMessageSender.factory.createTextMessage2(text)
            val fateBean = IMFateAngelBean()
            val bodyBean = IMFateAngelBean.BodyBean()
            val icon =
                "<img src=\"https://resource.cdn.example/server/public/other/1740379738887_密语树洞.png\"> 回复密语："
            val content = "去查看>"
            // The long tips wrap the paper content between the image-tag label and the trailing
            // link text, and the short tip below drops the image.
            val tips = "$icon${item.content}$content"
            bodyBean.receiverTips = tips
            bodyBean.senderTips = tips
            val shortTip = "回复密语：${item.content}$content"
            bodyBean.receiverShortTip = shortTip
            bodyBean.senderShortTip = shortTip
            val tipsHrefListBeans = ArrayList<TipsHrefListBean>()
            val tipsHrefListBean = TipsHrefListBean()
            tipsHrefListBean.commonLongId = item.receiveId
            // For example, with content "hi" the short tip is the five-character prefix, then
            // "hi", then the link text. indexOf finds the first match at 7, so start is 8, and
            // since indexOf returns the first match, this start is correct only when the paper
            // content does not itself contain the link text.
            tipsHrefListBean.start = shortTip.indexOf(content) + 1
            tipsHrefListBean.page = 109
            // The end is start plus 4, which is the length of the link text. In the example above
            // it is 12.
            tipsHrefListBean.end = tipsHrefListBean.start + 4
            tipsHrefListBeans.add(tipsHrefListBean)
            bodyBean.senderTipsHrefList = tipsHrefListBeans
            // The sender and the receiver share one list object, so both see the same link range
            // and target.
            bodyBean.receiverTipsHrefList = tipsHrefListBeans
            fateBean.body = bodyBean
            msg?.msgCustomInfoBean?.extInfoTips = fateBean
            // The result of this send arrives later as a SendMessageCallback, which hides the
            // loading dialog shown below.
            MessageSender.enqueue(SendMessageBean(msg, userId, text, 1))
            KeyboardUtils.hideSoftInput(this@CydevexDetailsActivity)
            showLoadingDialog()
        }
    }
}
