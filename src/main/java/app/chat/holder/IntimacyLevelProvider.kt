/*
 * Renders intimacy-level tip rows, view type 43, by parsing the message's local data and showing
 * its extra text in a single text view.
 */
package app.chat.holder

import app.chat.message.IMBeanParser
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

//亲密度等级提示
class IntimacyLevelProvider : BaseItemProvider<IMMsgBean>() {
    override fun convert(helper: BaseViewHolder, data: IMMsgBean) {
        bindIntimacyLevel(helper, data)
    }

    override val itemViewType: Int = 43

    override val layoutId: Int = R.layout.fjsl_holder_item_intimacy_level

    fun bindIntimacyLevel(helper: BaseViewHolder, item: IMMsgBean) {
        val msg = item.imMessage
        val parseLocalData = IMBeanParser.parseLocalData(msg)
        // Only the extra field of the parsed local data reaches the view.
        helper.setText(R.id.chatTipsIntimacyLvTv, parseLocalData.extra)
    }

}
