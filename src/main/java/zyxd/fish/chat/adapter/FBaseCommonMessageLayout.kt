/*
 * Builds one chat message bubble inside this frame. bindMessage inflates the matching shell
 * layout, which is left or right for the sender and plain or family for the chat type. It then
 * fills the avatar and diamond income, and for family chats also the role tag, nickname, level and
 * sex views. inflateContent then replaces the message-specific body inside msgContentLayout, and
 * updateSendState toggles the sending and failed markers. Views are looked up by id on every call,
 * so ids missing from the chosen shell resolve to null and are skipped by the null checks.
 */
package zyxd.fish.chat.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import app.chat2.ChatUiHelper
import app.media.AppUtil2
import app.util.hide
import app.util.isEmptyOrNull
import app.util.selectByCondition
import app.util.show
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.widget.AvatarView
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.widget.FamilyTagView
import zyxd.fish.chat.widget.LevelView
import zyxd.fish.chat.widget.SexView

/**
 * 存放“消息内容主体”，如：文本、图片、语音等内容布局
 *
 */
class FBaseCommonMessageLayout(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Returns null when the id is absent from the currently inflated layout, which is why callers
     * cast to nullable types.
     */
    fun <T : View> findChildView(@IdRes viewId: Int): T? {
        return findViewById(viewId)
    }

    fun bindMessage(item: IMMsgBean) {
        val imMessage = item.imMessage
        // isSelf chooses the right-hand shell for own messages and the left-hand one otherwise;
        // isFamily then picks the guild variant on either side.
        val layoutId = when {
            imMessage.isSelf -> {
                if (item.isFamily) {
                    //公会
                    R.layout.holder_item_chat_message_right_family
                } else {
                    R.layout.fjsl_holder_item_chat_message_right
                }
            }
            else -> {
                if (item.isFamily) {
                    //公会
                    R.layout.holder_item_chat_message_left_family
                } else {
                    R.layout.fjsl_holder_item_chat_message_left
                }
            }
        }
        // The shell is appended to this frame and existing children are not cleared, so calling
        // bindMessage twice stacks two shells, and lookups then return the first match.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        val msgCustomInfoBean = item.msgCustomInfoBean

        //用户头像
        ChatUiHelper.bindAvatar(
            avatarView = findChildView(R.id.chatAvatarIv) as AvatarView?,
            avatarDecor = findChildView(R.id.chatCoverIv) as ImageView?,
            svgaAvatarDecor = findChildView(R.id.chatCoverSvga) as SVGAImageView?,
            item = imMessage,
            userId = imMessage.sender,
            custom = msgCustomInfoBean,
            showAt = item.isFamily
        )
        ChatUiHelper.showDiamondIncome(
            imBean = item,
            tvIncome = findChildView(R.id.chatDiamondCountTv) as TextView?,
            tvRefund = findChildView(R.id.tipsTv) as TextView?
        )
        if (item.isFamily) {
            // 画像
            val tagView = findChildView(R.id.tagView) as FamilyTagView?
            val treasureView = findChildView(R.id.treasureView) as LevelView?
            val charmView = findChildView(R.id.charmView) as LevelView?
            val sexView = findChildView(R.id.sexView) as SexView?
            val userNameTv = findChildView(R.id.userNameTv) as TextView?
            if (null != tagView) {
                tagView.setRole(msgCustomInfoBean.role)
            }
            // The nickname source depends on direction. For own messages the custom nickname is
            // preferred, with the SDK nickname as the fallback. For other senders the SDK nickname
            // is preferred, with the custom one as the fallback. Example: an own message whose
            // custom nickName is empty shows imMessage.nickName.
            var nickname: String?
            if (imMessage.isSelf) {
               //空取imsdk，否则取自定义
               nickname = selectByCondition(
                   msgCustomInfoBean.nickName.isEmptyOrNull(),
                   imMessage.nickName,
                   msgCustomInfoBean.nickName
               )
            } else {
                //空取自定义，否则取imsdk
                nickname = selectByCondition(
                    imMessage.nickName.isEmptyOrNull(),
                    msgCustomInfoBean.nickName,
                    imMessage.nickName
                )
            }

            AppUtil2.setTextWithStyle(
                nickname,
                userNameTv,
                msgCustomInfoBean.isVip,
                msgCustomInfoBean.isSvip,
                false
            )

            if (null != treasureView) {
                treasureView.updateLevel(
                    msgCustomInfoBean.treasure,
                    0,
                    msgCustomInfoBean.sex == 1,
                    msgCustomInfoBean.hideLev
                )
            }

            if (null != charmView) {
                charmView.updateLevel(
                    msgCustomInfoBean.charm, 1, msgCustomInfoBean.sex == 1, msgCustomInfoBean.hideLev
                )
            }

            if (null != sexView) {
                sexView.setSex(msgCustomInfoBean.sex, msgCustomInfoBean.age)
            }
            // The level and sex badges are dimmed to 80% opacity after they are updated.
            treasureView?.alpha = .8f
            charmView?.alpha = .8f
            sexView?.alpha = .8f
        }
    }

    /**
     * 根据消息构造的样式加载具体内容布局
     *
     * @param layoutId 内容布局
     */
    fun inflateContent(layoutId: Int) {
        // The body container is emptied first, so each call leaves exactly one content layout in
        // it.
        val msgContentLayout = findChildView(R.id.msgContentLayout) as LinearLayout?
        msgContentLayout?.removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, msgContentLayout, true)
    }

    fun setTextById(@IdRes viewId: Int, text: CharSequence) {
        (findChildView(viewId) as TextView?)?.text = text
    }

    fun updateSendState(sendState: Int) {

        val sendProgress = findChildView<View>(R.id.chatMsgSendStateProgress)
        val sendFail = findChildView<View>(R.id.chatMsgSendStateFail)

        // 0/1: 发送中，2: 发送成功，3: 发送失败
        when (sendState) {
            // States 0 and 1 only hide the failure marker and never show the progress view, which
            // keeps whatever visibility it had. Values outside 0 to 3 change nothing.
            0, 1 -> {
                sendFail.hide()
            }
            3 -> {
                sendProgress.hide()
                sendFail.show()
            }
            2 -> {
                sendProgress.hide()
                sendFail.hide()
            }
        }
    }

}
