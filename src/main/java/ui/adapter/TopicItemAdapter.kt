/*
 * Binds topic rows for a selection list. The flag d switches the tick image and picks main_color
 * or main_color2 for the topic text. b is shown through textOrDefault, and c is followed by the
 * suffix 条动态. convert only delegates to bindItem.
 */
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

    /**
     * Every row is inflated from fjsl_send_topic_adapter, and the given list becomes the adapter's
     * data.
     */
    constructor(data: MutableList<TopicListdata>) : super(R.layout.fjsl_send_topic_adapter, data)

    protected fun bindItem(holder: BaseViewHolder, item: TopicListdata) {
        // Unchecked (d false) applies for the tick image and for the text colour.
        holder.getView<android.view.View>(R.id.topic_item_selected_img).switchVisible(item.d)
        if (item.d) {
            holder.getView<TextView>(R.id.topic_item_check).setTextColor(ActivityStack.getApplication().getColor(R.color.main_color))
        } else {
            holder.getView<TextView>(R.id.topic_item_check).setTextColor(ActivityStack.getApplication().getColor(R.color.main_color2))
        }
        holder.getView<TextView>(R.id.topic_item_check).text = item.b.textOrDefault()
        // A c of 8 shows as 8条动态.
        holder.getView<TextView>(R.id.topic_item_text).text = item.c.toString() + "条动态"

    }

    /**
     * Every bind sets the image, the colour and both texts, so a recycled row keeps nothing from
     * its previous item.
     */
    override fun convert(holder: BaseViewHolder, item: TopicListdata) {
        bindItem(holder, item)
    }

}
