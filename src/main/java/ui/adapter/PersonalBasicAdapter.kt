/*
 * Shows each string item as the text of a single TextView row.
 */
package ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R

class PersonalBasicAdapter(data: List<Any?>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_personal_basic_item, data as MutableList<Any>?) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Casting to String makes the call resolve to the String overload instead of recursing
        // into this override.
        convert(holder, item as String)
    }

    protected fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.personalBasicTxt).setText(item)
    }

}
