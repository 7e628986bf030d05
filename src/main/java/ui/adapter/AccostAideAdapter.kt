/*
 * Shows each quick-accost user as a single text row with that user's nickname; tapping the text
 * opens a one-to-one chat with that user through ChatUiHelper, and convert casts every item to
 * QuickAccostUserbean before binding.
 */
package ui.adapter

import android.view.View
import android.widget.TextView
import app.chat2.ChatUiHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.QuickAccostUserbean

class AccostAideAdapter(data: List<Any?>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_accost_aide_adapter_text, data as MutableList<Any>?) {

    protected fun bindItem(holder: BaseViewHolder, item: QuickAccostUserbean) {

        holder.getView<TextView>(R.id.accost_aide_text).text = item.nickname

        holder.getView<TextView>(R.id.accost_aide_text).setOnClickListener {
            onAccostClick(item, it)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as QuickAccostUserbean)
    }

    private fun onAccostClick(item: QuickAccostUserbean, v: View) {
        ChatUiHelper.openSingleChat(item.userId, null)
    }
}
