/*
 * Lists service type names and highlights the one currently in use. The row whose position equals
 * ServerConfig.serverType gets main_color and every other row gets color_333333. The colour is
 * chosen as an Option and then unwrapped.
 */
package ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import app.chat3.ServerConfig
import app.util.Option
import app.util.None
import app.util.Some
import app.util.dimenPx as px

class ServiceTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_service_type_change) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.typeTv, item)
        // 当前服务类型使用主题色
        val colorOption: Option<Int> = if (ServerConfig.serverType == holder.absoluteAdapterPosition) {
            Some(R.color.main_color)
        } else {
            None
        }
        val color = when (colorOption) {
            is Some -> colorOption.value
            None -> R.color.color_333333
        }
        holder.setTextColor(R.id.typeTv, color.px)
    }
}
