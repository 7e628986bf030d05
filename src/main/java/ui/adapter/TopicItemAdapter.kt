package ui.adapter

import android.widget.TextView
import app.media.ActivityStack
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.TopicListdata
import app.util.switchVisible
import app.util.textOrDefault
class TopicItemAdapter : BaseQuickAdapter<TopicListdata, BaseViewHolder> {

    constructor(data: MutableList<TopicListdata>) : super(R.layout.fjsl_send_topic_adapter, data)

    protected fun bindItem(holder: BaseViewHolder, item: TopicListdata) {
        // A null checked counts as unchecked, both for the tick image and for the text colour.
        switchVisible(holder.getView(R.id.topic_item_selected_img), item.checked == true)
        if (item.checked == true) {
            holder.getView<TextView>(R.id.topic_item_check).setTextColor(ActivityStack.getApplication().getColor(R.color.main_color))
        } else {
            holder.getView<TextView>(R.id.topic_item_check).setTextColor(ActivityStack.getApplication().getColor(R.color.main_color2))
        }
        holder.getView<TextView>(R.id.topic_item_check).text = item.text.textOrDefault()
        // For count 12, this shows "12条动态".
        holder.getView<TextView>(R.id.topic_item_text).text = item.count.toString() + "条动态"

    }

    override fun convert(holder: BaseViewHolder, item: TopicListdata) {
        bindItem(holder, item)
    }

}
