/*
 * Shows greeting options whose display depends on a mode fixed at construction. Mode 1 shows
 * item.extra with the voice icon, and other modes show item.tag without it. bindSelectState then
 * lets item.enabled drive both the select mark and the text color. Both come from the item on
 * every bind, so a change to enabled appears only after the row is rebound.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.media.ApplicationHolder
import app.util.ViewUtils
import app.media.PrefDelegate
class HelloContentAdapter(data: MutableList<UserHelloContentVoV3>, private var mode: Int) :
    BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.fjsl_hello_dialog_hi_item, data) {

    private var mOssPath: String by PrefDelegate("oss_path", "")

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        bindHelloDialogHi(holder, item)
    }

    private fun bindHelloDialogHi(helper: BaseViewHolder, item: UserHelloContentVoV3) {
        val yuanVoiceImg = helper.getView<ImageView>(R.id.yuanVoiceImg)
        val selectIv = helper.getView<ImageView>(R.id.selectIv)
        val yuanHiTxt = helper.getView<TextView>(R.id.yuanHiTxt)

        // Only mode exactly 1 counts as voice mode; 0, 2 or any other value takes the text branch.
        if (mode == 1) {
            yuanHiTxt.text = item.extra
            yuanVoiceImg.visibility = View.VISIBLE
        } else {
            yuanHiTxt.text = item.tag
            yuanVoiceImg.visibility = View.GONE
        }

        bindSelectState(item, selectIv, yuanHiTxt)

    }

    private fun bindSelectState(
        v: UserHelloContentVoV3,
        selectIv: ImageView,
        yuanHiTxt: TextView
    ) {
        // One flag drives both outputs: enabled shows the select mark with main_color text, and
        // disabled gives main_color2 text. Setting the color in both branches keeps recycled rows
        // from keeping the previous color.
        ViewUtils.switchVisible(selectIv, v.enabled)
        if (v.enabled) {
            yuanHiTxt.setTextColor(
                ApplicationHolder.getApplicationProperty().getColor(R.color.main_color)
            )
        } else {
            yuanHiTxt.setTextColor(
                ApplicationHolder.getApplicationProperty().getColor(R.color.main_color2)
            )
        }
    }
}
