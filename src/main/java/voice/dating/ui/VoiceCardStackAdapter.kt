/*
 * Binds VoiceConfig entries onto stacked StackLayout cards: onCreateViewHolder inflates the card
 * into a VoiceRecordCardHolder, and onBindViewHolder casts the holder and passes it to bindCard to
 * fill text, background and the next-card button.
 */
package voice.dating.ui

import android.app.Activity
import android.view.ViewGroup
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout
import app.util.ViewUtils
import zyxd.ycm.live.utils.BusinessHelper

class VoiceCardStackAdapter(
    private val activity: Activity,
    private val list: List<*>,
    private val mode: Int,
    private val onNextClickListener: CardRemoveListener
) : StackLayout.Adapter() {

    override fun getDataList(): List<*> {
        return list
    }

    override fun onBindViewHolder(holder: StackLayout.ViewHolder?, position: Int) {
        bindCard(holder as VoiceRecordCardHolder?, position)
    }

    /**
     * A null holder is skipped, and each list element must be a VoiceConfig or the cast throws.
     */
    fun bindCard(holder: VoiceRecordCardHolder?, position: Int) {
        holder?.also { vh ->

            ViewUtils.setRoundedCorners(vh.itemView, 16f)
            val item = getItem(position) as VoiceConfig
            val voiceBg = BusinessHelper.getVoiceCardBackground(item.color)
            // Breaks the line after every Chinese full stop.
            ViewUtils.setTextSafely(vh.content, item.content.replace("。", "。\n"))
            ViewUtils.setTextSafely(vh.name, item.title)
            vh.backgroundImage?.setImageResource(voiceBg)

            // Mode 2 hides the title and shows a fixed prompt in place of the singer.
            val isFree = mode == 2

            ViewUtils.switchVisible(vh.name, !isFree)

            if (isFree) {
                ViewUtils.setTextSafely(vh.singer, "你可以自由发挥或试试这么说")
            } else {
                ViewUtils.setTextSafely(vh.singer, "-  ${item.singer}")
            }

            ViewUtils.setClickListener(vh.changeNextText, {

                // Sends the position captured at bind time to the listener.
                onNextClickListener.onItemRemoved(position)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceRecordCardHolder {
        val itemView = activity.layoutInflater.inflate(R.layout.holder_item_voice_record_card, parent, false)
        return VoiceRecordCardHolder(itemView)
    }

}
