/*
 * Binds each row of a quick-accost list, cast to QuickAccostUserResult, into a button, three text
 * fields and a nested three-column grid of that row's users. The button's label and background are
 * chosen at bind time from hasMore, and the click handler later reads that same label back to
 * decide whether to act. When the label is not 已搭讪, a click gathers every user's userId into the
 * shared selectedUserIds list and posts it on the default EventBus as a UidUserList with the row's
 * cursor.
 */
package ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.QuickAccostUserbean
import eventmodel.UidUserList
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.utils.AppUtil

class AccostAideAdapter2(data: List<Any?>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_accost_aide_adapter, data as MutableList<Any>?) {

    /**
     * Reused across clicks: it is cleared and refilled before each post, so it only holds the ids
     * of the last row acted on.
     */
    private val selectedUserIds = ArrayList<Long>()
    private var pageNumber = 1


    protected fun bindAccostUser(holder: BaseViewHolder, item: QuickAccostUserResult) {
        // hasMore true shows the 已搭讪 label, which onAccostClick treats as already done and so
        // posts nothing.
        if (item.hasMore) {
            holder.getView<TextView>(R.id.accost_aide_btn).text = "已搭讪"
            holder.getView<View>(R.id.accost_aide_btn)
                .setBackgroundResource(R.drawable.fjsl_ui1_radius40_d6d6d6_bg)
        } else {
            holder.getView<TextView>(R.id.accost_aide_btn).text = "一键搭讪"
            holder.getView<View>(R.id.accost_aide_btn)
                .setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
        }

        // The nested grid uses three columns and is rebuilt on every bind, with its own adapter
        // over this row's users.
        val glm = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        holder.getView<RecyclerView>(R.id.rcl_anchor).apply {
            isNestedScrollingEnabled = true
            adapter = AccostAideAdapter(ArrayList<QuickAccostUserbean>(item.users))
            layoutManager = glm
            setHasFixedSize(true)
        }

        holder.getView<TextView>(R.id.accost_aide_time).text = item.nextPage
        holder.getView<TextView>(R.id.accost_aide_title).text = item.requestId
        holder.getView<TextView>(R.id.accost_aide_title2).text = item.message


        holder.getView<TextView>(R.id.accost_aide_btn)
            .setOnClickListener { v ->
                onAccostClick(holder, item, v)
            }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindAccostUser(holder,item as QuickAccostUserResult)
    }

    private fun onAccostClick(holder: BaseViewHolder, item: QuickAccostUserResult, v: View) {
        // Example: a row whose users have ids 11 and 22 posts UidUserList(cursor, [11, 22]); the
        // tracking event below is recorded whether or not anything was posted.
        if (holder.getView<TextView>(R.id.accost_aide_btn).text != "已搭讪") {
            selectedUserIds.clear()
            for (userId in item.users) {
                selectedUserIds.add(userId.userId)
            }
            EventBus.getDefault()
                .post(UidUserList(item.cursor, selectedUserIds))
        }
        AppUtil.trackEvent(context, "click_HiAssistant_InOnlineNotificationPage")
    }
}
