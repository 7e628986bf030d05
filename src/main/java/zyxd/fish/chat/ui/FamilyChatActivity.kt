/*
 * Runs a family group chat on top of BaseChatActivity. initViews binds the toolbar from the cached
 * family info, then initData refreshes that info from the server and fetches the group's history.
 * sendMessage shows each outgoing message locally before queueing it with both the IM group id and
 * the family id. familyInfo is the shared state: the cache fills it first, a server reply replaces
 * it, and the task entrance reads membership from it. Gift recipients are picked on the member
 * page, reached by an Intent, and come back as an EventBus event that fills the gift panel.
 */
package zyxd.fish.chat.ui

import android.content.Intent
import anim.FamilyMemberMenu
import anim.FamilyTaskPresenter
import app.chat.MessageSender
import app.chat4.MessageBackListener
import app.media.AppDataCache
import app.media.ImageOptions
import app.model.FamilyGiftUserEvent
import app.model.MessageEvent
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.FamilyMemberUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.tencent.imsdk.message.IMMessageUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.gift.FGiftPanel
import zyxd.fish.chat.widget.ChatToolBarFamily
import zyxd.fish.chat.widget.FChatInputLayout

/**
 * 家族群聊页：家族资料与工具栏、群消息记录、群消息发送、@成员、家族任务、成员资料卡。
 * 页面参数 chat_group_id（家族 id）和 chat_group_id_tx（家族 IM 群 id），由 ChatUiHelper.openFamilyChat 传入。
 */
class FamilyChatActivity : BaseChatActivity() {

    /**
     * Null until the cache or the server supplies it; onTaskEntranceClick then counts the user as
     * not a member.
     */
    private var familyInfo: FamilyIMPageInfo? = null

    private val taskPresenter by lazy { FamilyTaskPresenter(this) }

    private val memberMenu by lazy { FamilyMemberMenu(this) }

    override fun isFamilyChat(): Boolean = true

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_chat_family

    fun getFamilyIMPageInfo(): FamilyIMPageInfo? = familyInfo

    override fun initViews() {
        super.initViews()
        findViewById<ChatToolBarFamily>(R.id.familyToolbar)?.setOnIChatHandle(this)
        findViewById<FChatInputLayout>(R.id.inputLayout)?.showMenuItems()
        // This first access creates the lazy memberMenu.
        memberMenu.setFamilyId(chatGroupId)
        // 先显示上次缓存的家族资料
        familyInfo = AppDataCache.getFamilyImPageInfo(chatGroupId)
        // With no cached entry the toolbar stays unbound until loadChatInfoData succeeds.
        familyInfo?.let { findViewById<ChatToolBarFamily>(R.id.familyToolbar)?.bindInfo(it, chatGroupId) }
    }

    override fun initData() {
        // The info request runs even when the IM group id is missing; only the history fetch is
        // skipped then.
        loadChatInfoData()
        val groupId = chatGroupIdTx
        if (groupId.isNullOrEmpty()) return
        // The returned list, possibly null, goes unchanged to initMessageList.
        messageLoader?.fetchHistory(null, groupId, object : MessageBackListener {
            override fun onMessageBack(messageBackList: List<IMMsgBean>?) = initMessageList(messageBackList)
        })
    }

    override fun loadChatInfoData() {
        // Zero means no family id was passed, so no request is made and any cached info stays as
        // shown.
        if (chatGroupId == 0L) return
        addDisposable(RequestManagerNew.familyImPageInfo(chatGroupId, object : RequestBack() {
            override fun onSuccess(result: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(result, msg, code, extra)
                // A reply that is not a FamilyIMPageInfo is ignored, leaving the current
                // familyInfo and views as they were.
                val info = result as? FamilyIMPageInfo ?: return
                familyInfo = info
                // Saved under the family id so the next opening of this chat can show it at once
                // in initViews.
                AppDataCache.saveFamilyImPageInfo(info, chatGroupId)
                findViewById<ChatToolBarFamily>(R.id.familyToolbar)?.bindInfo(info, chatGroupId)
                // Only a server reply sets the pinned price and the report reason; the cached copy
                // used in initViews does not.
                findViewById<FChatInputLayout>(R.id.inputLayout)?.pinnedPrice = info.pinnedPrice
                memberMenu.setReportReason(info.reportUrl)
            }
        }))
    }

    override fun sendMessage(bean: IMMsgBean?, videoBase64: String, chatGiftType: Int) {
        bean ?: return
        // The bean is added to the list before it is queued, so it appears before the queued send
        // runs.
        addMessageBean(bean)
        // The IM group id and the family id both travel with the message; 0L and null fill the
        // other slots.
        MessageSender.enqueue(
            SendMessageBean(bean, 0L, videoBase64, chatGiftType, null, chatGroupIdTx, chatGroupId)
        )
    }

    override fun updateMsgAllRead() {
        // Read state is set by the IM group id, not by the family id.
        IMMessageUtil.setReadGroup(chatGroupIdTx)
    }

    /** 长按头像或选择成员后，在输入框插入 @成员 */
    override fun onAtUserObject(mentionInfo: FamilyMentionInfo, isTruth: Boolean) {
        findViewById<FChatInputLayout>(R.id.inputLayout)?.insertMention(false, mentionInfo, isTruth)
    }

    /** 家族任务入口：成员可直接去做任务，非成员点任务时去申请加入 */
    override fun onTaskEntranceClick() {
        // A null familyInfo and a null isAddFamily both pass false.
        taskPresenter.showTaskDialog(familyInfo?.isAddFamily == true, chatGroupId)
    }

    /** 点消息里成员的头像：成员资料卡 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemberAvatarClick(event: MessageEvent) {
        // Every MessageEvent reaching this page opens a card for that event's userId.
        memberMenu.loadFamilyUserInfo(event.userId)
    }

    /** 礼物面板选择赠送对象：打开成员页的送礼列表（key_page 2），已选的成员打勾 */
    override fun onFamilyUserSelect(sendUserList: ArrayList<Long>) {
        // The member page class is named as a string built from the package prefix. Each selected
        // id becomes a FamilyMemberUser with only userId set.
        startActivity(Intent().setClassName(this, ImageOptions.getPackagePrefix() + "family.member.FamilyMemberActivity")
            .putExtra("key_page", 2).putExtra("key_group_id", chatGroupId)
            .putParcelableArrayListExtra("key_family_user", ArrayList(sendUserList.map { FamilyMemberUser(userId = it) })))
    }

    /** 成员页确认的赠送对象交给礼物面板 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyGiftUser(event: FamilyGiftUserEvent) {
        // filterIsInstance drops entries of any other type without notice.
        findViewById<FGiftPanel>(R.id.mGiftPanel)?.showSendUsers(event.list.filterIsInstance<FamilyGiftUser>())
    }

    /** 成员资料卡的送礼：以该成员为赠送对象打开礼物面板 */
    override fun onGiftClick(user: List<*>) {
        // Same filtering as onFamilyGiftUser, then the Int overload of onGiftClick runs with -1.
        findViewById<FGiftPanel>(R.id.mGiftPanel)?.showSendUsers(user.filterIsInstance<FamilyGiftUser>())
        onGiftClick(-1)
    }

    override fun onToolbarBackClick() {
        // release runs before finish on this toolbar back path.
        release()
        finish()
    }
}
