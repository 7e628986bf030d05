package videocard

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.loadImage
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

/**
 * The swipe cards of the video page (VideoDetailsFragment): one VideoPreferenceBean a card, with
 * its cover, name and price, a video slot (videoLayout) and a call button (callLayout). Clicks
 * on the video slot and the call button go to the listener with the card's position.
 */
class VideoCardAdapter(
    private val activity: Activity,
    private val list: List<VideoPreferenceBean>
) : StackLayout.Adapter() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private var itemWidth = 0
    private var itemHeight = 0
    private var listener: OnItemClickListener? = null

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun getItemWidth(): Int = itemWidth

    fun setItemHeight(height: Int) {
        itemHeight = height
    }

    fun getItemHeight(): Int = itemHeight

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getDataList(): List<*> = list

    override fun getItem(position: Int): VideoPreferenceBean? = list.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StackLayout.ViewHolder {
        val itemView = activity.layoutInflater.inflate(R.layout.fjsl_holder_item_video_card, parent, false)
        // A size of 0 (not set) keeps the layout's own size.
        if (itemWidth > 0 && itemHeight > 0) {
            itemView.layoutParams = itemView.layoutParams.apply {
                width = itemWidth
                height = itemHeight
            }
        }
        return CardHolder(itemView)
    }

    override fun onBindViewHolder(holder: StackLayout.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val itemView = holder.itemView
        itemView.findViewById<ImageView>(R.id.coverIv)?.loadImage(item.thumb)
        itemView.findViewById<TextView>(R.id.nicknameTv)?.text = item.name
        itemView.findViewById<TextView>(R.id.vipDayTv)?.text = "${item.price}金币/分钟"
        itemView.findViewById<View>(R.id.freeTv)?.visibility = if (item.free) View.VISIBLE else View.GONE
        listOf(R.id.videoLayout, R.id.callLayout).forEach { id ->
            itemView.findViewById<View>(id)?.setOnClickListener { listener?.onItemClick(it, position) }
        }
    }

    private class CardHolder(itemView: View) : StackLayout.ViewHolder(itemView)
}
