/*
 * Shows a guide dialog for the intimacy space. When the content is ready, it logs an analytics
 * event and renders the HTML guide text. It also loads two bordered avatars from IntimacyBean,
 * with tagUser on the left and user on the right. A caller can set a click listener for the guide
 * text through setOnSpaceClickListener. The field is read once in onContentReady, so the listener
 * must be set before the content becomes ready. The OK button only dismisses.
 */
package app.dialog

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.media.Analytics
import app.media.ImageOptions
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.loadTransformedImage
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

/**
 * 甜蜜空间引导对话框
 *
 * 功能：展示甜蜜空间的引导信息，包含双方头像、引导内容
 */
class IntimacyGuideDialog(
    activity: AppCompatActivity,
    private val intimacy: IntimacyBean?
) : BaseDialog(activity) {

    /**
     * Null until setOnSpaceClickListener is called, and read only in onContentReady.
     */
    private var spaceClickListener: View.OnClickListener? = null

    override val layoutId: Int get() = R.layout.fjsl_dialog_sweet_space_guidance

    override fun onContentReady() {
        super.onContentReady()
        // Logged each time the content is ready, even when intimacy is null.
        Analytics.trackEventWithUserInfo("load_Guide_InIntimatePage")
        // 设置确定按钮
        ViewUtils.setClickListener(findViewById<RoundTextView>(R.id.okTv)) { onOkClick(it) }

        // 空值防护：确保intimacy和关联对象存在
        intimacy?.let { intimacyData ->
            // 设置引导内容
            if (intimacyData.guideContent.isNotEmptyOrNull()) {
                // Only non-empty guide content is applied, parsed as HTML; otherwise the layout's
                // own text stays.
                ViewUtils.setTextSafely(
                    findViewById<TextView>(R.id.guidanceContentTv),
                    Html.fromHtml(intimacyData.guideContent)
                )
            }

            // 加载双方头像
            intimacyData.tagUser?.let { tagUser ->
                findViewById<ImageView>(R.id.leftAvatarIv).loadTransformedImage(
                    url = tagUser.icon,
                    defaultImage = ImageOptions.instance.placeholderForTag(),
                    borderSize = ViewUtils.dpToPx(2)
                )
            }

            // Each avatar is loaded on its own, so a missing user leaves only that ImageView
            // untouched; the 2 dp border is converted to pixels.
            intimacyData.user?.let { user ->
                findViewById<ImageView>(R.id.rightAvatarIv).loadTransformedImage(
                    url = user.icon,
                    defaultImage = ImageOptions.instance.placeholderForUser(),
                    borderSize = ViewUtils.dpToPx(2)
                )
            }

        }
        // Runs even when intimacy is null; a null field clears any listener, and a later
        // setOnSpaceClickListener call is never attached.
        findViewById<TextView>(R.id.guidanceContentTv).setOnClickListener(spaceClickListener)
    }

    private fun onOkClick(view: View) {
        dismiss()
    }

    fun setOnSpaceClickListener(onSpaceListener: View.OnClickListener) {
        spaceClickListener = onSpaceListener
    }
}
