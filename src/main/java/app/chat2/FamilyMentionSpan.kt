/*
 * Marks a family @-mention in message text; a span built with mention info and clickable set posts
 * the mentioned user's ID on EventBus when tapped and drops the underline, while spans built any
 * other way leave both the click and the paint untouched.
 */
package app.chat2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.model.MessageEvent
import app.util.None
import app.util.Some
import app.util.ViewUtils
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R

/**
 * 家族 @ 提及 Span
 */
class FamilyMentionSpan : ClickableSpan {
    
    var mentionInfo: FamilyMentionInfo? = null
        private set
    
    // 是否可点击（可点击时同时使用特殊颜色）
    private var clickable = false
    // 是否高亮显示
    private var highlighted = false
    
    /**
     * Clickable defaults to false, so a span built only from mention info is inert.
     */
    constructor(mentionInfo: FamilyMentionInfo, clickable: Boolean = false) : super() {
        this.mentionInfo = mentionInfo
        this.clickable = clickable
    }
    
    /**
     * 不带提及信息，不可点击
     */
    constructor(highlighted: Boolean) : super() {
        this.highlighted = highlighted
    }
    
    override fun onClick(widget: View) {
        if (clickable && mentionInfo != null) {
            // 通过 EventBus 发送被提及用户的 ID
            EventBus.getDefault().post(MessageEvent(mentionInfo!!.userId))
            Some(Unit)
        } else {
            None
        }
    }
    
    override fun updateDrawState(ds: TextPaint) {
        // With no super call, non-clickable spans keep the text's current paint instead of the
        // usual link style.
        if (clickable) {
            // 移除下划线并使用特殊颜色
            ds.isUnderlineText = false
            ds.color = ViewUtils.getDimenPx(R.color.color_99B2FF)
        }
    }
}
