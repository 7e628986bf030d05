/*
 * Binds guard-purchase options, each given as a colon-separated string. The third part is the day
 * count and the fourth is the price. guardType selects between guard and extend-guard wording, and
 * CacheData.mSex picks both the wording and the currency word.
 */
package ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import app.media.AppLog
import app.media.AppUtil2
import zyxd.ycm.live.data.CacheData

class GuardMoneyAdapter(data: List<Any?>?, private val guardType: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_dialog_guard_money_item_view, data as MutableList<Any>?) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast gives the argument the static type String, so this call resolves to the String
        // overload below rather than calling itself again.
        convert(holder, item as String)
    }

    protected fun convert(holder: BaseViewHolder, item: String) {
        AppLog.logInfo("守护金额：convert " + item + "--守护类型--" + guardType)
        val data = AppUtil2.splitString(item, ":")
        // When splitString returns null, nothing is bound and the option's click is not
        // registered. Otherwise at least four parts are read. For example, "a:b:30:520" with
        // guardType 1 and mSex 0 shows "邀请守护30天" and "520钻石".
        if (data != null) {
            val money: String?
            when (guardType) {
                1 -> {
                    money = if (CacheData.mSex == 0) "邀请守护${data[2]}天" else "守护她${data[2]}天"
                }

                2 -> {
                    money = if (CacheData.mSex == 0) "邀请延长守护${data[2]}天" else "延长守护她${data[2]}天"
                }

                else -> {
                    money = ""
                }
            }
            holder.setText(R.id.guardItemDay, money)
            // mSex 0 labels the price in 钻石 and any other value labels it in 金币.
            val times: String = if (CacheData.mSex == 0) data[3] + "钻石" else data[3] + "金币"
            holder.setText(R.id.guardItemMoney, times)
            addChildClickViewIds(R.id.guardItemLayout)
            bindViewClickListener(holder, R.id.guardItemLayout)
        }
    }
}
