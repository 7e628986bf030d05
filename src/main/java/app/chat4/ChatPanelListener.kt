package app.chat4

import android.graphics.Bitmap
import android.view.View
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.MoreFunctionData
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SpeakEvent

/**
 * Every callback has an empty default body except onGiftSendSuccess, so implementers override only
 * what they handle but must always supply onGiftSendSuccess.
 */
interface ChatPanelListener {
    /**
     * 底部功能面板点击回调
     * @param panelIndex 对应功能的索引
     */
    fun onBottomPanelClick(panelIndex: Int) {}

    /**
     * When msg is left out, it is an empty string, not null.
     */
    fun sendChatPageEvent(type: Int, msg: String = "") {}

    /**
     * 显示输入
     */
    fun showInput() {}

    /**
     * 隐藏底部面板
     */
    fun hidePanel() {}

    /**
     * When left out, param and chatPageFamilyBean are null, index is 0 and extra is an empty
     * string.
     */
    fun launchPage(pageType: Int, param: String? = null, index: Int? = 0,
                   extra: String? = "", chatPageFamilyBean: String? = null,) {

    }

    /**
     * This overload takes a gift id; the one below takes a list of users.
     */
    fun onGiftClick(giftId: Int) {}

    fun onGiftClick(user: List<*>) {}

    fun onTruthSend() {}

    fun onMoreFuncSend(functionData: MoreFunctionData) {}

    fun onUserAvatarClick() {}

    fun onOperationClick() {}

    fun onInputChange(text: String, from: Int) {}

    fun onToolbarBackClick() {}

    fun onBlurBitmapLoadSuccess(output: Bitmap?) {}

    fun onListHeightDistanceSuccess(distance: Int) {}

    fun onUserOptClick(operation: Long, item: FamilyUserInfo?) {}

    fun onQuickHelloClick(text: String, from: Int) {}

    fun onMoreMessageLoad() {}

    fun onSendClick(text: String, mentionList: List<Long>) {}

    /**
     * A send from an input bar that can quote a message: the mentions as member infos, and the
     * quoted message when one is shown. A host that has no replies sends the text with the
     * mentioned user ids.
     */
    fun onSendClick(text: String, mentions: List<FamilyMentionInfo>, replyData: ReplyData?) {
        onSendClick(text, mentions.map { it.userId })
    }

    /** The input bar shows a quoted message above the text. */
    fun onShowMessageReply() {}

    /** The input bar's quoted message is cleared. */
    fun onHideMessageReply() {}

    fun onMorePersonalityTest(personality: String?) {}

    fun onFaceClick(face: String) {}

    fun onGiftPanelShow() {}

    fun onMoreClick() {}

    fun onGiftPanelHide() {}

    fun onFaceSearchClick() {}

    fun onFaceGifLongClick(faceStr: String?, view: View?) {}

    fun onQAClick() {}

    fun onFaceDelete() {}

    fun onCallClick() {}

    fun onFaceGifSend(chatGiftBean: EmoteHotImgData?) {}

    fun onImageClick() {}

    fun onRedPacketClick() {}

    fun onIntimacyClick() {}

    fun showMoreMenuBadge(message: List<String>?) {}

    fun onSolsaNexClick() {}

    fun onFamilyApplyClick() {}

    fun onMemorialWallClick() {}

    /**
     * sendUserList is a mutable ArrayList of user ids.
     */
    fun onFamilyUserSelect(sendUserList: ArrayList<Long>) {}

    fun onWishClick() {}

    fun onTaskEntranceClick() {}

    fun onWishListLoadSuccess(wishList: List<*>?) {}

    fun onNoticeClick() {}

    fun onUnreadMentionClick() {}

    fun onLikeClick(wishId: Long, isFabulous: Boolean) {}

    fun onVoiceTouch(isFinish: Boolean, event: SpeakEvent) {}

    fun gotoMentionFamilyMemberPage() {}

    fun onAtUserObject(mentionInfo: FamilyMentionInfo, isTruth: Boolean) {}

    /**
     * 礼物赠送成功
     */
    fun onGiftSendSuccess(
        senderInfo: Gold,
        metaGiftBean: Gift?,
        cnt: Int,
    )

}
