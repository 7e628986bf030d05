/*
 * Binds each greeting row in a list: text greetings show their content, and voice greetings show a
 * numbered label, the e value and a playback control. convert hands each item to bindItem.
 * bindItem first uses d to choose between the text3 label and the edit icon, then fills the row
 * from b, then wires voice playback and the edit tap. Playback state lives in the voice view's
 * tag, which flips between 1 and 0 under a click listener that replaces itself on the first tap.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.audio.SoundPlayer
import app.media.ActivityStack
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVo
import eventmodel.OffsetHolder
import org.greenrobot.eventbus.EventBus
import app.media.PrefDelegate
class CustomHelloAdapter(data: MutableList<UserHelloContentVo>) :
    BaseQuickAdapter<UserHelloContentVo, BaseViewHolder>(
        R.layout.fjsl_holder_item_cust_hello,
        data,
    ) {

    /**
     * mOssPath is read through this delegate under the oss_path key, and it is the prefix joined
     * to vo.c when a voice greeting plays.
     */
    private val ossPathPref = PrefDelegate("oss_path", "")
    protected val mOssPath: String
            by ossPathPref

    override fun convert(holder: BaseViewHolder, data: UserHelloContentVo) {
        bindItem(holder, data)
    }

    /**
     * The edit tap posts an OffsetHolder carrying holder.getPosition() as read when the tap
     * happens, so the receiver gets the row's position at that moment rather than at bind time.
     */
    protected fun bindItem(holder: BaseViewHolder, data: UserHelloContentVo) {
        // Only d == 1 shows the edit icon; any other value, including 0, shows text3 instead. The
        // inner b check is the same in both branches.
        if (data.d == 1) {
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.GONE
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.VISIBLE
            if (data.b == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = data.c
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                // A closing quote is appended to e, so e = 15 displays as 15”.
                holder.getView<TextView>(R.id.cust_hello_text2).text =
                    data.e.toString() + "”"
                // The label number is the holder position plus one, so the first row reads 语音打招呼1.
                holder.getView<TextView>(R.id.cust_hello_text1).text =
                    "语音打招呼" + (holder.getPosition() + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        } else {
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.GONE
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.VISIBLE
            if (data.b == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = data.c
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.cust_hello_text2).text =
                    data.e.toString() + "”"
                holder.getView<TextView>(R.id.cust_hello_text1).text =
                    "语音打招呼" + (holder.getPosition() + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        }
        // 语音播放
        bindVoiceClick(data, holder.getView<ImageView>(R.id.helloVoiceBg))

        // 点编辑按钮 - 跳转编辑页表面 eventBus
        holder.getView<ImageView>(R.id.cust_hello_bianji).setOnClickListener { v: View? ->
            EventBus.getDefault().post(OffsetHolder(holder.getPosition() ))
        }
    }

    /**
     * The first tap sets tag 1, installs the toggle listener and passes the tap on to it, so it
     * plays. Taps then keep alternating between stop and play.
     */
    private fun bindVoiceClick(vo: UserHelloContentVo, voiceView: ImageView) {
        // Each bind replaces whatever listener the view had, so a reused row starts over with this
        // first-tap listener.
        voiceView.setOnClickListener { v: View ->
            voiceView.setTag(1)
            voiceView.setOnClickListener { v1: View? ->
                if (voiceView.getTag() == 1) { // tag 为 1 时播放语音
                    voiceView.setTag(0)
                    // The audio address is mOssPath followed directly by vo.c with no separator
                    // added, so any slash that is needed must already be in one of them.
                    SoundPlayer.playSoundOnView(
                        ActivityStack.getCurrentActivity(),
                        voiceView,
                        R.mipmap.app_fjsl_icon_sound_hello_gif,
                        R.mipmap.app_fjsl_icon_sound_hello_img,
                        mOssPath + vo.c,
                        null
                    )
                } else { // 当此条语音在播放时，点击暂停并将图标变回默认图标并将tag置为1 再点恢复
                    // Resetting to 1 sends the next tap to the play branch again.
                    voiceView.setTag(1 as Int?)
                    SoundPlayer.stopAndResetView(voiceView, R.mipmap.app_fjsl_icon_sound_hello_img)
                }
            }
            // The view's listener is now the inner one set just above, so this call runs it while
            // the tag is 1.
            v.performClick()
        }
    }
}
