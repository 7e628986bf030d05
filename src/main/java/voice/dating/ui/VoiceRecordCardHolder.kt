/*
 * Holds the views of one stacked voice card, looked up once in the constructor so
 * VoiceCardStackAdapter.bindCard can fill them on each bind.
 */
package voice.dating.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

class VoiceRecordCardHolder(itemView: View) : StackLayout.ViewHolder(itemView) {
    /**
     * Each field is nullable because findViewById returns null when the id is not in the inflated
     * layout.
     */
    val backgroundImage: ImageView?
    val name: TextView?
    val singer: TextView?
    val changeNextText: TextView?
    val content: TextView?

    init {
        name = itemView.findViewById(R.id.nameTv)
        singer = itemView.findViewById(R.id.singerTv)
        changeNextText = itemView.findViewById(R.id.changeNextTv)
        backgroundImage = itemView.findViewById(R.id.backgroundIv)
        content = itemView.findViewById(R.id.contentTv)
    }
}
