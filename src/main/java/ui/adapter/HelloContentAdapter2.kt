/*
 * Binds the same greeting items to a second layout. Mode 1 shows item.extra with chatVoiceImg
 * visible, and other modes show item.tag with it gone. item.enabled sets the visibility of the
 * selectIv view id and chooses between the select and normal icons on chatHiChose. Nothing is kept
 * across binds, so every visual state follows the item's fields at bind time.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.media.PrefDelegate
class HelloContentAdapter2(list: MutableList<UserHelloContentVoV3>?,  private var mode: Int) :
    BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.fjsl_hello_dialog_hi2_item, list) {

    private var mOssPath: String by PrefDelegate("oss_path", "")

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        bindHelloDialogHi2(holder, item)
    }

    private fun bindHelloDialogHi2(helper: BaseViewHolder, item: UserHelloContentVoV3) {
        val selectIv = helper.getView<ImageView>(R.id.chatHiChose)
        val chatVoiceImg = helper.getView<ImageView>(R.id.chatVoiceImg)
        val helloTxt = helper.getView<TextView>(R.id.chatHiTxt)

        // Only mode exactly 1 shows the voice icon and extra text; any other value shows tag with
        // the icon GONE.
        if (mode == 1) {
            chatVoiceImg.visibility = View.VISIBLE
            helloTxt.text = item.extra
        } else {
            chatVoiceImg.visibility = View.GONE
            helloTxt.text = item.tag
        }
        // This targets the view with id R.id.selectIv, not chatHiChose, which the local selectIv
        // holds. BaseViewHolder.setVisible uses INVISIBLE when false, so the view keeps its space.
        helper.setVisible(R.id.selectIv, item.enabled)

        // The chatHiChose icon switches between select and normal purely from item.enabled, so it
        // changes only when the item is rebound.
        if (item.enabled) {
            selectIv.setImageResource(R.mipmap.fjsl_lib_icon_send_remind_select)
        } else {
            selectIv.setImageResource(R.mipmap.fjsl_lib_icon_send_remind_normal)
        }


    }
}
