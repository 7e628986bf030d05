package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fjshanlian.yikuo.R
import app.media.AppDataCache
import app.chat2.AppRouter
import app.util.ViewUtils
import zyxd.ycm.live.data.PushNoticeResponse

/**
 * The banner over the chat list that asks to turn on notifications (FConversationFragment): the
 * server's two lines and button. The button reports its buttonApiType and opens the page it names;
 * the close icon stores the push switch and hides the banner.
 */
class OpenPushView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_open_push, this, true)
        visibility = View.GONE
        findViewById<View>(R.id.closeTv)?.setOnClickListener {
            AppDataCache.setPushSwitch(true)
            ViewUtils.hide(this@OpenPushView)
        }
    }

    fun bindNotice(notice: PushNoticeResponse?, onButtonClick: (Int) -> Unit) {
        if (notice == null) {
            ViewUtils.hide(this)
            return
        }
        ViewUtils.show(this)
        ViewUtils.setTextSafely(findViewById<TextView>(R.id.contentTv1), notice.content1)
        ViewUtils.setTextSafely(findViewById<TextView>(R.id.contentTv2), notice.content2)
        val button = findViewById<TextView>(R.id.openTv)
        ViewUtils.setTextSafely(button, notice.buttonName)
        button?.setOnClickListener {
            onButtonClick(notice.buttonApiType)
            if (notice.pageType != 0) AppRouter.dispatchAction(notice.pageType, notice.pageUrl, notice.pageParam)
        }
    }
}
