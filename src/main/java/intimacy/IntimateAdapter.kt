/*
 * Binds IntimateBean items into one row layout: convert casts each item and passes it to
 * bindIntimateItem. When relation is present, its fields fill avatarIv, nicknameTv, intimacyTv
 * (with a ℃ suffix), the heart view mode and two visibility flags. Otherwise those views keep what
 * the layout or an earlier bind left in them. itemType 5 puts the row in conversation mode. That
 * mode hides intimacyTv and the heart view, takes contentTv from the conversation's loaded content
 * and can show the unread count.
 */
package intimacy

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.media.AppUtil2
import app.media.ImageOptions
import app.util.loadTransformedImage
import app.util.selectByCondition
import app.util.textOrDefault
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.conversation.ConversationAdapterManager
import zyxd.ycm.live.data.IntimateBean
import zyxd.ycm.live.ui.view.HeartLikeView2

class IntimateAdapter(
    private val itemType: Int,
    private val hideUnreadCount: Boolean
) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.fjsl_holder_item_intimate,
    null
) {

    protected fun bindIntimateItem(holder: BaseViewHolder, item: IntimateBean) {
        val r = item.relation
        if (r != null) {
            val ivIcon = holder.getView<ImageView>(R.id.avatarIv)
            ivIcon.loadTransformedImage(r.c, ImageOptions.defaultOptions())

            val nickname = r.b
            val tag = r.g
            // The name shown is r.g when that is non-empty, otherwise r.b.
            AppUtil2.setTextWithStyleDefault(
                if (TextUtils.isEmpty(tag)) nickname else tag,
                holder.getView<TextView>(R.id.nicknameTv),
                r.i,
                r.j
            )

            val intimacyValue = r.h
            holder.setText(R.id.intimacyTv, "${intimacyValue}℃")

            val likeView = holder.getView<HeartLikeView2>(R.id.heartLikeView)
            // When r.d is 0 the mode comes from r.k; any other value takes r.l.
            if (r.d == 0) {
                likeView.setLikeMode(r.k)
            } else {
                likeView.setLikeMode(r.l)
            }

            // setGone with true hides the view, so onlineIv shows only when r.m is true and
            // chatHideTag only when r.e is not 0.
            holder.setGone(R.id.onlineIv, !r.m)
            holder.setGone(R.id.chatHideTag, r.e == 0)
        }
        // 类型5为会话列表
        val isConversation = itemType == 5
        // setVisible keeps the heart view's space while it is invisible, whereas intimacyTv is
        // removed from the layout with setGone.
        holder.setVisible(R.id.heartLikeView, !isConversation)
        holder.setGone(R.id.intimacyTv, !isConversation)
        if (isConversation) {
            val content = ConversationAdapterManager.loadContent(item.conversation)
            holder.setText(
                R.id.contentTv,
                selectByCondition(content.isEmpty(), item.relation?.n, content)
            )
        } else {
            holder.setText(
                R.id.contentTv,
                item.relation?.n.textOrDefault()
            )
        }
        // A null conversation counts as 0, and a count of 0 or less hides the badge. When
        // hideUnreadCount is set, the view is not touched at all.
        if (!hideUnreadCount && isConversation) {
            val unReadCount = item.conversation?.unreadCount ?: 0L
            holder.setText(R.id.unReadCountTv, unReadCount.toString())
            holder.setGone(R.id.unReadCountTv, unReadCount <= 0)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Every item in the list must be an IntimateBean, or this cast throws ClassCastException.
        val data = item as IntimateBean
        bindIntimateItem(holder, data)
    }
}
