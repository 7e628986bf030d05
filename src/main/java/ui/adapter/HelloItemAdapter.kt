/*
 * Renders greeting entries as list rows and lets each voice entry be played or stopped from its
 * row. The library calls convert for each row, and convert hands the row to bindItem. bindItem
 * sets the texts, the enabled or grey look from d, the text or voice layout from b and the check
 * image from check. It then calls bindVoiceClick on the voice image, which resets that view's tag
 * and installs the click handler. onVoiceClick keeps play state only in the view's tag: 1 means
 * the next click plays, 0 means the next click stops.
 */
package ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.ActivityStack
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVo
import app.audio.SoundPlayer
import app.media.PrefDelegate
/**
 * App 打招呼 适配器
 */
class HelloItemAdapter : BaseQuickAdapter<UserHelloContentVo, BaseViewHolder> {

    /**
     * Path prefix read through PrefDelegate under key "oss_path". Each play request appends the
     * item's c to it to form the sound source.
     */
    protected val mOssPath: String by PrefDelegate("oss_path", "")

    /**
     * Every row is inflated from fjsl_holder_item_dialog_hello, and the given list becomes the
     * adapter's data.
     */
    constructor(data: MutableList<UserHelloContentVo>) : super(R.layout.fjsl_holder_item_dialog_hello, data)

    /**
     * Called on every bind, so a recycled row always starts with tag 1, whatever state its
     * previous item left it in, and its first click plays.
     */
    private fun bindVoiceClick(vo: UserHelloContentVo, view: ImageView) {
        view.tag = 1
        view.setOnClickListener { onVoiceClick(view, this, vo, it) }
    }

    /**
     * voiceIv and view are the same ImageView, because bindVoiceClick passes that view in and the
     * listener receives it as it. The tag is flipped before play or stop is called, so alternate
     * clicks alternate between playing and stopping.
     */
    private fun onVoiceClick(voiceIv: ImageView, adapter: HelloItemAdapter, item: UserHelloContentVo, view: View) {
        if (view.tag == 1) {
            view.tag = 0
            // Sends the current activity, the image view, two image resources, mOssPath + item.c
            // and a null final argument to SoundPlayer.
            SoundPlayer.playSoundOnView(
                ActivityStack.getCurrentActivity(),
                voiceIv, R.mipmap.app_fjsl_icon_sound_hello_gif, R.mipmap.app_fjsl_icon_sound_hello_img,
                adapter.mOssPath + item.c, null
            )
        } else {
            view.tag = 1
            // Puts the view back on the same image resource that the play call receives.
            SoundPlayer.stopAndResetView(voiceIv, R.mipmap.app_fjsl_icon_sound_hello_img)
        }
    }

    /**
     * firstNumber 为 2：文字，其他：语音
     */
    protected fun bindItem(holder: BaseViewHolder, item: UserHelloContentVo) {
        // d == 1 gives an enabled row with #333333 text and text3 hidden. Any other d gives a
        // disabled #999999 row with text3 shown. The text and voice layout beneath is the same in
        // both branches.
        if (item.d == 1) {
            holder.getView<TextView>(R.id.cust_hello_text1).isEnabled = true
            holder.getView<TextView>(R.id.cust_hello_text1).setTextColor(Color.parseColor("#333333"))
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.GONE
            if (item.b == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.c
                holder.getView<View>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                // The duration field e gets a closing quote mark appended, so e = 12 shows as 12”.
                holder.getView<TextView>(R.id.cust_hello_text2).text = item.e.toString() + "”"
                // The number comes from the row position, not from a count of voice entries. If
                // row 0 is text and row 1 is voice, the voice row reads 语音打招呼2.
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼${holder.position + 1}"
                holder.getView<View>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        } else {
            holder.getView<TextView>(R.id.cust_hello_text1).isEnabled = false
            holder.getView<TextView>(R.id.cust_hello_text1).setTextColor(Color.parseColor("#999999"))
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.VISIBLE
            if (item.b == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.c
                holder.getView<View>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.cust_hello_text2).text = item.e.toString() + "”"
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼${holder.position + 1}"
                holder.getView<View>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        }
        // Comparing with == true means a null check shows the unchosen image.
        if (item.check == true) {
            holder.getView<ImageView>(R.id.dialog_checkimg).setImageResource(R.mipmap.fjsl_lib_icon_hello_chose)
        } else {
            holder.getView<ImageView>(R.id.dialog_checkimg).setImageResource(R.mipmap.fjsl_lib_icon_hello_unchose)
        }
        bindVoiceClick(item, holder.getView<ImageView>(R.id.helloVoiceBg))
    }

    /**
     * Rebinding a row fully resets its look and its click state.
     */
    override fun convert(holder: BaseViewHolder, item: UserHelloContentVo) {
        bindItem(holder, item)
    }

}
