/*
 * Binds topic square rows, cast to TopicSquareData, into a name, a description, two counters with
 * fixed suffixes and a corner-rounded image, and routes taps on the whole item to the adapter's
 * child-click listener.
 */
package ui.adapter

import android.widget.ImageView
import app.media.CornerPosition
import app.media.imageLoadWithCallbackTransform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.TopicSquareData

class TopicSquareAdapter(data: List<Any?>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_holder_item_topic_square, data as MutableList<Any>?) {

    protected fun bindTopic(holder: BaseViewHolder, item: TopicSquareData) {
        // Counters are plain number-plus-suffix strings, e.g. e = 8 shows 8条动态.
        holder.setText(R.id.topicName, item.b) .setText(R.id.topicDes, item.c)
            .setText(R.id.topicNumber, item.e.toString()+"条动态")
            .setText(R.id.topicJoinNumber,item.f.toString()+"人参与")
        holder.getView<ImageView>(R.id.topicSquareIv).imageLoadWithCallbackTransform(url = item.d, position = CornerPosition.ALL, radius = 10)
        // Registers layout_item as a child-click view and wires this holder so its taps reach the
        // adapter's child-click listener.
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder,R.id.layout_item)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindTopic(holder,item as TopicSquareData)
    }
}
