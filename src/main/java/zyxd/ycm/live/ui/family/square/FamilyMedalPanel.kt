/*
 * Horizontal strip of family medals in which the RecyclerView and its MedalAdapter are wired once
 * at construction, so setMedals only replaces the adapter's data. Each row shows the medal title
 * on a RoundTextView, which BusinessHelper styles from the item's backColor.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.util.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MedalListItem
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R.id as LiveIds
import zyxd.ycm.live.utils.BusinessHelper

class FamilyMedalPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val adapter = MedalAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_family_medal, this, true)
        findViewById<RecyclerView>(LiveIds.medalListView).apply {
            layoutManager = LayoutManagers.createHorizontalLayoutManager(context)
            // Inside apply, adapter refers to the RecyclerView's own property, so the right side
            // names the panel's field through this@FamilyMedalPanel.
            adapter = this@FamilyMedalPanel.adapter
        }
    }

    fun setMedals(medals: List<MedalListItem>?) {
        adapter.setList(medals)
    }

    inner class MedalAdapter :
        BaseQuickAdapter<MedalListItem, BaseViewHolder>(R.layout.holder_item_family_medal) {
        protected fun bindItem(holder: BaseViewHolder, item: MedalListItem) {
            holder.getView<RoundTextView>(R.id.medalTv).let {
                it.setTextSafely(item.title)
                BusinessHelper.updateFamilyMedalView(it, item.backColor)
            }
        }

        /**
         * BaseQuickAdapter calls convert for each row it binds, and the work is passed on to
         * bindItem.
         */
        override fun convert(holder: BaseViewHolder, item: MedalListItem) {
            bindItem(holder, item)
        }
    }
}
