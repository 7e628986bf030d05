/*
 * Reward dialog that shows a prop's icon, title, description and a button. The prop must be set
 * with setProp before the content is built. The button closes the dialog and dispatches the prop's
 * first link, if there is one.
 */
package app.dialog2

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.AppRouter
import app.ui.dialog.BaseDialog
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.setClickListener
import app.util.setTextSafely
import app.util.textOrDefault
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.CommonPropBody

class PropDialog(activity: Activity) : BaseDialog(activity) {

    private var commonProp: CommonPropBody? = null

    override val layoutId: Int get() {
        return R.layout.fjsl_dialog_prop
    }

    override fun onContentReady() {
        super.onContentReady()
        val iconIv = findViewById<ImageView>(R.id.propIv)
        val titleTv = findViewById<TextView>(R.id.titleTv)
        val contentTv = findViewById<TextView>(R.id.propNameTv)

        // With no prop set, only the default title and button text are applied.
        commonProp?.also { common: CommonPropBody ->
            if (isNotEmptyOrNull(common.contentV1)) {
                contentTv.text = Html.fromHtml(common.contentV1)
            } else {
                contentTv.setTextSafely(common.name + "x" + common.num)
            }
            iconIv.loadImage(common.picUrl, radius = 10f)
        }

        titleTv.setTextSafely(commonProp?.title.textOrDefault("恭喜获得"))
        findViewById<View>(R.id.closeIv).setClickListener { dismiss() }

        val getBut = findViewById<TextView>(R.id.propGetButton)
        getBut.setTextSafely(commonProp?.content.textOrDefault("开心收下"))
        getBut.setClickListener {
            dismiss()
            val hrefs = commonProp?.hrefs
            // Only the first href is used; a null or empty list leaves the button as a plain
            // close.
            val href = if (hrefs != null) hrefs.getOrNull(0) else null
            if (href != null) {
                AppRouter.dispatchAction(
                    href.page,
                    href.url,
                    href.userId,
                    href.secondPage,
                    href.id
                )
            }
        }
    }

    /**
     * Returns this so the call can be chained before the dialog is shown.
     */
    fun setProp(prop: CommonPropBody?): PropDialog {
        commonProp = prop
        return this
    }
}
