/*
 * Shared base of the one-to-one and family group chat screens: subclasses choose the mode by
 * overriding isFamilyChat and supply initData and sendMessage. initViews reads the intent extras,
 * wires the message list, input, face, gift and wish views back to this activity, and registers
 * with RecvMessageDispatcher. release undoes that and stops voice playback, guarded by released so
 * it runs once. Outgoing content goes through sendMessage with a type number (1 text, 3 voice, 5
 * GIF), while page requests go through ImRequestManager with an event number. Answers to event 1
 * are handled in onBack, and incoming messages are filtered to this conversation before being
 * appended.
 */
package zyxd.fish.chat.base

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.chat.GiftMessageSender
import app.chat.ImMessageSender
import app.chat.MessageHistoryLoader
import app.chat.RecvMessageDispatcher
import app.chat2.VoicePlayer
import app.chat4.ChatPanelListener
import app.dialog.SweetSpaceDialog
import app.chat4.GiftListener
import app.chat4.ImRequestManager
import app.chat4.PushMessageListener
import app.chat4.ResultCallback
import app.media.AppLog
import app.model.ResponseHolder
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftListInfo
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import zyxd.fish.chat.R
import zyxd.fish.chat.data.ApiDataViewModel
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.fish.chat.data.bean.SendMessageEvent
import zyxd.fish.chat.data.bean.SpeakEvent
import zyxd.fish.chat.gift.FGiftPanel
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.FChatFaceLayout
import zyxd.fish.chat.widget.FChatInputLayout
import zyxd.fish.chat.widget.FChatMessageLayout
import zyxd.fish.chat.widget.FChatToolBar
import zyxd.fish.chat.gift.FWishPanel

/**
 * 单聊页和家族群聊页的公共部分：读页面参数、消息列表、输入框和表情/更多/礼物面板，
 * 文字、图片、语音、表情、礼物消息的创建与发送，收到新消息时加入列表。
 */
abstract class BaseChatActivity : BaseSimpleActivity(), ChatPanelListener, GiftListener,
    IMRequestBack2, PushMessageListener, SweetSpaceDialog.OnSpaceListener {

    /** 单聊对方用户 id（家族群聊为 0） */
    var localUserId = 0L

    /** 单聊对方头像 */
    var chatUserAvatar: String? = null

    /** 家族 id 和家族 IM 群 id（单聊为 0 和 null） */
    var chatGroupId = 0L
    /**
     * onReceiveMessage compares this with each message's groupID, so a family chat opened without
     * it shows no incoming messages.
     */
    var chatGroupIdTx: String? = null

    /** 单聊页面信息（对方资料、亲密度解锁条件等） */
    var pageInfo: ImPageInfo? = null

    /**
     * Created on first access and scoped to this activity by ViewModelProvider, so the same
     * instance survives configuration changes.
     */
    val viewModel: ApiDataViewModel by lazy { ViewModelProvider(this).get(ApiDataViewModel::class.java) }

    /**
     * Built in initViews; while it is null the history loads in onMoreMessageLoad do nothing.
     */
    var messageLoader: MessageHistoryLoader? = null

    /**
     * Set by the first release call, so the listener removal and voice stop run once even though
     * both the back button and onDestroy call release.
     */
    private var released = false

    /** 当前打开的底部面板：-1 无，0 表情，1 更多 */
    private var panelIndex = -1

    /**
     * Subclasses return true for family chat; the value decides how message beans are built, which
     * id incoming messages are matched against, and whether history and gifts target the group.
     */
    open fun isFamilyChat(): Boolean = false

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_chat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs only after super.onCreate has returned.
        initData()
    }

    override fun initViews() {
        // A missing extra leaves 0 or null, which is how a family chat ends up with no peer id and
        // a one-to-one chat with no group ids.
        localUserId = intent.getLongExtra("chat_user_id", 0L)
        chatUserAvatar = intent.getStringExtra("chat_user_avatar")
        chatGroupId = intent.getLongExtra("chat_group_id", 0L)
        chatGroupIdTx = intent.getStringExtra("chat_group_id_tx")
        messageLoader = MessageHistoryLoader(isFamilyChat())
        findViewById<FChatMessageLayout>(R.id.msgLayout)?.apply {
            setupAdapter(this@BaseChatActivity)
            setOnIChatHandle(this@BaseChatActivity)
        }
        findViewById<FChatInputLayout>(R.id.inputLayout)?.setOnIChatHandle(this)
        findViewById<FChatFaceLayout>(R.id.faceView)?.apply {
            setOnIChatHandle(this@BaseChatActivity)
            setupPager(this@BaseChatActivity)
        }
        findViewById<FGiftPanel>(R.id.mGiftPanel)?.setOnIChatHandle(this)
        findViewById<FWishPanel>(R.id.mWishPanel)?.apply {
            setOnIChatHandle(this@BaseChatActivity)
            setUserId(localUserId)
        }
        // listOfNotNull drops any of the three views missing from the layout, so inputHelper gets
        // only views that exist.
        inputHelper.addViews(*listOfNotNull(
            findViewById<View>(R.id.inputLayout),
            findViewById<View>(R.id.faceView),
            findViewById<View>(R.id.moreLayout)
        ).toTypedArray())
        // release removes this listener again.
        RecvMessageDispatcher.addListener(this)
    }

    abstract fun initData()

    /** 页面资料加载（子类实现） */
    open fun loadChatInfoData() {}

    /** 消息状态变化（发出、收到）后刷新亲密度等 */
    open fun onMessageStateChanged(first: Int) {}

    open fun addIntimacy(addValue: Long) {}

    /** 列表首条的用户资料卡片，没有时为 null */
    open fun createUserInfoData(): IMMsgBean? = null

    open fun onHidden() {}

    open fun onShown() {}

    open fun signIntimacy() {}

    open fun updateMsgAllRead() {}

    open fun updateViewByUserInfoChange() {}

    open fun isQuickReplyDisabled(): Boolean = false

    /** 发图片前的检查（如亲密度解锁），不通过时不发 */
    open fun sendImageCheck(): Boolean = true

    /** 甜蜜空间关闭后刷新亲密度 */
    override fun onSpaceClosed() = onMessageStateChanged(0)

    /**
     * 显示并发送一条消息（content 为交服务端检查的内容，chatGiftType 为消息类型）
     */
    abstract fun sendMessage(bean: IMMsgBean?, videoBase64: String, chatGiftType: Int)

    /**
     * 首屏历史消息：资料卡片在最前，滚到底部，标记已读
     */
    fun initMessageList(list: List<IMMsgBean?>?) {
        // The profile card, when a subclass builds one, stays first, ahead of every history
        // message.
        val messages = ArrayList<IMMsgBean>()
        createUserInfoData()?.let { messages.add(it) }
        // The loader returns newest first; the list shows oldest at the top.
        list?.filterNotNull()?.reversed()?.let { messages.addAll(it) }
        findViewById<FChatMessageLayout>(R.id.msgLayout)?.setMessages(messages, this)
        // Read state is updated once the first screen of history is in the list.
        updateMsgAllRead()
    }

    /** 消息列表顶部留出工具栏的高度 */
    fun updateContentPaddingTop() {
        // If either view is missing, the padding is left unchanged.
        val toolbar = findViewById<View>(R.id.toolbar) ?: return
        val msgLayout = findViewById<View>(R.id.msgLayout) ?: return
        // Posting to the toolbar waits for its layout pass, so toolbar.height is the measured
        // height rather than 0.
        toolbar.post {
            msgLayout.setPadding(msgLayout.paddingLeft, toolbar.height, msgLayout.paddingRight, msgLayout.paddingBottom)
        }
    }

    /** 工具栏背景：对方头像 */
    fun iChatLoadBlurBackground(size: Int) {
        // A null or empty avatar means no background is loaded.
        val url = chatUserAvatar
        if (url.isNullOrEmpty()) return
        app.util.loadBitmapOriginal(this, url, object : app.util.ImageLoadCallbackAdapter() {
            override fun onSuccess(bitmap: Bitmap) {
                // The bitmap is scaled to a size by size square, stretching a non-square avatar,
                // before onBlurBitmapLoadSuccess receives it.
                val scaled = Bitmap.createScaledBitmap(bitmap, size, size, true)
                onBlurBitmapLoadSuccess(scaled)
            }
        })
    }

    fun addMessageBean(bean: IMMsgBean?) {
        bean ?: return
        findViewById<FChatMessageLayout>(R.id.msgLayout)?.addMessage(bean)
    }

    fun sendTextMessage(text: String) {
        // Blank text, such as only spaces, sends nothing; a null bean from the factory also stops
        // here.
        if (text.isBlank()) return
        val bean = ImMessageSender.factory.createTextMessage(text, isFamilyChat()) ?: return
        // The text doubles as the content for the server check, and 1 marks a text message.
        sendMessage(bean, text, 1)
    }

    /**
     * 0 表情面板，1 更多面板；再点一次同一个面板时关闭
     */
    fun switchPanel(index: Int) {
        // Example: with the face panel open (panelIndex 0), switchPanel(0) closes it, while
        // switchPanel(1) swaps to the more panel without calling onHidden.
        if (panelIndex == index) {
            hidePanel()
            return
        }
        panelIndex = index
        // Any index other than 0 or 1 hides both views yet is still stored as the open panel.
        findViewById<View>(R.id.faceView)?.visibility = if (index == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.moreLayout)?.visibility = if (index == 1) View.VISIBLE else View.GONE
        onShown()
    }

    override fun hidePanel() {
        // With no panel open nothing happens, so onHidden fires only on a real close.
        if (panelIndex < 0) return
        panelIndex = -1
        findViewById<View>(R.id.faceView)?.visibility = View.GONE
        findViewById<View>(R.id.moreLayout)?.visibility = View.GONE
        onHidden()
    }

    /**
     * Bringing up the text input closes whichever panel is open.
     */
    override fun showInput() {
        hidePanel()
    }

    override fun onBottomPanelClick(panelIndex: Int) = switchPanel(panelIndex)

    /** 更多面板有新功能时，更多按钮显示红点 */
    override fun showMoreMenuBadge(message: List<String>?) {
        // A null or empty list hides the badge.
        findViewById<FChatInputLayout>(R.id.inputLayout)?.setMoreMenuBadgeVisible(!message.isNullOrEmpty())
    }

    override fun sendChatPageEvent(type: Int, msg: String) {
        // Event numbers are page request types; unlike sendTextWithCallback, this passes no
        // callback.
        ImRequestManager.sendText(type, msg)
    }

    override fun onSendClick(text: String, mentionList: List<Long>) = sendTextMessage(text)

    /**
     * Faces are inserted into the input text rather than sent; onFaceDelete removes the last one.
     */
    override fun onFaceClick(face: String) {
        findViewById<FChatInputLayout>(R.id.inputLayout)?.insertFace(face)
    }

    override fun onFaceDelete() {
        findViewById<FChatInputLayout>(R.id.inputLayout)?.deleteLastFace()
    }

    /** 发送 GIF 表情（自定义消息 Custom_GIF） */
    override fun onFaceGifSend(chatGiftBean: EmoteHotImgData?) {
        chatGiftBean ?: return
        // The custom message's JSON carries businessID Custom_GIF and the Gson-serialized GIF data
        // under data, and is sent as type 5 with empty content.
        val json = JSONObject()
        json.put("businessID", "Custom_GIF")
        json.put("data", JSONObject(Gson().toJson(chatGiftBean)))
        val message = V2TIMManager.getMessageManager().createCustomMessage(json.toString().toByteArray())
        sendMessage(IMMsgBean.createMsg(message, isFamilyChat()), "", 5)
    }

    /** 选图：系统相册，选中后压缩（事件 4），结果在 onBack 中发送 */
    override fun onImageClick() {
        // When the subclass check fails, the picker is not opened.
        if (!sendImageCheck()) return
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        try {
            // If no app handles ACTION_GET_CONTENT, startActivityForResult throws; the failure is
            // logged instead of crashing the page.
            startActivityForResult(intent, REQUEST_IMAGE)
        } catch (e: Exception) {
            AppLog.logError("打开相册失败：" + e.message)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this screen's picker request with RESULT_OK continues; a cancelled pick is dropped.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK) return
        val path = imagePath(data?.data) ?: return
        ImRequestManager.sendTextWithCallback(4, path, this)
    }

    private fun imagePath(uri: Uri?): String? {
        uri ?: return null
        // A file Uri already names a path, so it is used as is.
        if (uri.scheme == "file") return uri.path
        return try {
            // Other Uris, such as content Uris from the picker, are copied into a new cache file
            // named by the current time, giving each pick its own file.
            val file = java.io.File(cacheDir, "chat_image_" + System.currentTimeMillis() + ".jpg")
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** 视频通话（事件 14：检查后进入拨打页） */
    override fun onCallClick() = sendChatPageEvent(14, localUserId.toString())

    /**
     * 按住说话：按下开始录音，抬起结束并发送语音消息（不足 1 秒不发）
     */
    override fun onVoiceTouch(isFinish: Boolean, event: SpeakEvent) {
        val recorder = VoicePlayer.getRecorderManager()
        if (isFinish) {
            recorder.startRecording()
            return
        }
        recorder.stopRecording()
        val path = recorder.filePath
        val duration = recorder.duration
        // With an empty path or a duration below 1, the recording is discarded instead of being
        // sent.
        if (path.isNullOrEmpty() || duration < 1) {
            recorder.cancelRecording()
            return
        }
        val message = V2TIMManager.getMessageManager().createSoundMessage(path, duration)
        // Voice goes out as type 3 with no text content.
        sendMessage(IMMsgBean.createMsg(message, isFamilyChat()), "", 3)
    }

    /** 打开礼物面板：先取礼物列表（事件 1） */
    override fun onGiftClick(giftId: Int) {
        // Without the gift panel in the layout, the click does nothing.
        val panel = findViewById<FGiftPanel>(R.id.mGiftPanel) ?: return
        hidePanel()
        // The panel targets the family id in group chat and the peer's id otherwise.
        if (isFamilyChat()) panel.setFamilyMode(chatGroupId) else panel.setUserId(localUserId)
        // The gift list is requested as event 1 with this activity as the callback; onBack opens
        // the panel once a GiftListInfo arrives.
        ImRequestManager.sendTextWithCallback(1, localUserId.toString(), this)
    }

    /** 礼物赠送成功：记下赠送后的亲密度（Gold.level，背包礼物的回答也把亲密度放在这里），发礼物消息，发出后加入列表 */
    override fun onGiftSendSuccess(senderInfo: Gold, metaGiftBean: Gift?, cnt: Int) {
        val gift = metaGiftBean ?: return
        addIntimacy(senderInfo.level.toLong())
        // Exactly one of target and group is set: the peer id for one-to-one chat, the IM group id
        // for family chat.
        val target = if (isFamilyChat()) null else localUserId.toString()
        val group = if (isFamilyChat()) chatGroupIdTx else null
        // Sender names are joined with 、; a null sendGiftUserList gives an empty string.
        val names = senderInfo.sendGiftUserList?.joinToString("、") { it.name } ?: ""
        GiftMessageSender.sendGiftToFamily(senderInfo, gift, cnt, target, group, names, object : ResultCallback {
            override fun onSuccess(timMessage: V2TIMMessage?) {
                timMessage ?: return
                // The list and intimacy are updated through runOnUiThread, whatever thread the
                // callback arrives on.
                runOnUiThread {
                    addMessageBean(IMMsgBean.createMsg(timMessage, isFamilyChat(), true))
                    onMessageStateChanged(0)
                }
            }

            override fun onFail(code: Int, msg: String?) {
                // A failed gift message is only logged, and the list is left unchanged.
                AppLog.logFlow("礼物消息发送失败：$code $msg")
            }
        })
    }

    override fun onToolbarBackClick() {
        // release runs before finish, so the dispatcher listener is removed at once and the later
        // call from onDestroy returns early.
        release()
        finish()
    }

    override fun onMoreMessageLoad() {
        val listener = object : app.chat4.MessageBackListener {
            override fun onMessageBack(messageBackList: List<IMMsgBean>?) {
                // A null answer adds nothing; the block is reversed so the older messages go in
                // above the current ones, oldest first.
                val older = messageBackList?.reversed() ?: return
                findViewById<FChatMessageLayout>(R.id.msgLayout)?.prependMessages(older)
            }
        }
        // Family chat loads by IM group id, one-to-one chat by the peer's id.
        if (isFamilyChat()) messageLoader?.loadGroupHistory(chatGroupIdTx, listener)
        else messageLoader?.fetchHistory(localUserId.toString(), null, listener)
    }

    override fun onGiftSelect(item: Gift, position: Int) {}

    override fun onItemLongClick(content: String, view: View) {
        app.chat.ui.showTextLongClickMenu(this, localUserId, content, view)
    }

    override fun onUserItemClick(userId: Long, nickname: String, view: View) {
        // Tapping a user sends page event 7 with that user's id.
        sendChatPageEvent(7, userId.toString())
    }

    /**
     * 页面请求的结果（事件 1 礼物列表）；其它事件由子类处理
     */
    override fun onBack(from: Any?, str: String?, code: Int, type: Int) {
        // Only the gift list answer is handled here: the panel gets the list, binds it and opens.
        if (type == 1 && from is GiftListInfo) {
            findViewById<FGiftPanel>(R.id.mGiftPanel)?.apply {
                setGiftListInfo(from)
                bindGifts()
                showPanel()
            }
        }
    }

    /** 页面请求的结果交回发起请求时登记的回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResponse(event: ResponseHolder) {
        ImRequestManager.handleResponse(event)
    }

    /** 发送结果回来：该条消息按新的发送状态重画，发出后服务端给的亲密度记入页面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(event: SendMessageCallback) {
        findViewById<FChatMessageLayout>(R.id.msgLayout)?.updateMessage(event.message)
        // Intimacy is added only for a successful send; a failed one is just redrawn with its new
        // state.
        if (event.isSuccess) event.message?.let { addIntimacy(it.msgCustomInfoBean.intimacy) }
    }

    /** 重发、语音、图片等消息由消息项发起 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageEvent(event: SendMessageEvent) {
        // A null content is sent as an empty string.
        sendMessage(event.imMessage, event.content ?: "", event.msgType)
    }

    /**
     * 收到新消息：属于本会话的加入列表并标记已读
     */
    override fun onReceiveMessage(v2TIMMessage: V2TIMMessage?) {
        val msg = v2TIMMessage ?: return
        // Family chat needs a non-empty group id equal to the message's groupID. One-to-one chat
        // needs no groupID and a sender equal to the peer id; for example, with localUserId 42, a
        // message from sender "42" with no group is accepted.
        val mine = if (isFamilyChat()) {
            !chatGroupIdTx.isNullOrEmpty() && chatGroupIdTx == msg.groupID
        } else {
            msg.groupID.isNullOrEmpty() && msg.sender == localUserId.toString()
        }
        if (!mine) return
        // On the UI thread the bean is added, its intimacy recorded, the chat marked read and the
        // state refreshed, in that order.
        runOnUiThread {
            val bean = IMMsgBean.createMsg(msg, isFamilyChat(), true)
            addMessageBean(bean)
            addIntimacy(bean.msgCustomInfoBean.intimacy)
            updateMsgAllRead()
            onMessageStateChanged(0)
        }
    }

    override fun onTokenReceived(token: String?) {
        val layout = findViewById<FChatMessageLayout>(R.id.msgLayout) ?: return
        // The message whose id equals the received token is taken out of the list.
        layout.removeMessage(layout.findMessageById(token))
    }

    /**
     * 离开页面：停止接收消息、停止语音
     */
    open fun release() {
        if (released) return
        released = true
        RecvMessageDispatcher.removeListener(this)
        messageLoader?.clearCallback()
        VoicePlayer.getInstance().stopPlay()
    }

    override fun onDestroy() {
        // Covers leaving by system back or by a finish from elsewhere; after onToolbarBackClick,
        // release returns early.
        release()
        super.onDestroy()
    }

    companion object {
        /**
         * onActivityResult matches this code to tell the image pick apart from other results.
         */
        private const val REQUEST_IMAGE = 1201
    }
}
