/*
 * Binds topic-square entries and love-story entries into equal-size grid cells that share one
 * layout. The cells are sized from the screen width so that three fit per row.
 */
package app.ui.topic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.media.UserConfig
import app.util.dpToPx
import app.util.loadImage
import app.util.switchGone
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.TopicLoveStory
import com.jaltavel.baselibrary.bean.TopicSquareData

class TopicAdapter() : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    init {
        // Both item types use the same layout; bindItem tells them apart by class.
        addItemType(1, R.layout.fjsl_holder_item_dynamic_topic_home)
        addItemType(2, R.layout.fjsl_holder_item_dynamic_topic_home)
    }

    /**
     * Width is the screen width minus 75dp, split three ways, and height keeps a 100:75 ratio. For
     * example, a 1080 px screen where dpToPx(75) is 225 and dpToPx(100) is 300 gives a width of
     * 285 and a height of 213.75.
     */
    private val itemWidth: Float = (UserConfig.instance.screenWidth.toFloat() - dpToPx(75)) / 3
    val itemHeight: Float = dpToPx(75) * (itemWidth / dpToPx(100))

    protected fun bindItem(holder: BaseViewHolder, item: MultiItemEntity) {
        val rootLayout = holder.getView<RelativeLayout>(R.id.root_layout)
        // When the width is not positive, the layout's own size is kept.
        if (itemWidth > 0) {
            val layoutParams = rootLayout.layoutParams
            layoutParams.width = itemWidth.toInt()
            layoutParams.height = itemHeight.toInt()
        }

        when (item) {
            is TopicSquareData -> {
                val topicIv = holder.getView<ImageView>(R.id.topicIv)
                // Cover images load with a radius of 10, while the logo loads without one.
                topicIv.loadImage(item.d, radius = 10f)

                val logoIv = holder.getView<ImageView>(R.id.topicLogoIv)
                logoIv.loadImage(item.g)

                holder.setText(R.id.topicNameTv, "#" + item.b)
                holder.setText(R.id.topicNumberTv, item.f.toString() + "人参与")
            }

            is TopicLoveStory -> {
                val topicIv = holder.getView<ImageView>(R.id.topicIv)
                topicIv.loadImage(item.leftImg, radius = 10f)

                // Love stories call switchGone(true) on the mask and the logo and use black text,
                // which square items do not.
                holder.getView<View>(R.id.topicMask).switchGone(true)
                holder.getView<View>(R.id.topicLogoIv).switchGone(true)

                val nameTv = holder.getView<TextView>(R.id.topicNameTv)
                nameTv.setTextColor(Color.BLACK)
                nameTv.text = "#" + item.title

                val numberTv = holder.getView<TextView>(R.id.topicNumberTv)
                numberTv.setTextColor(Color.BLACK)
                numberTv.text = "${item.subTitle}"
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindItem(holder, item)
    }
}
