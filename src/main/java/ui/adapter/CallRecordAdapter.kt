/*
 * Binds call-history rows: avatar, ID label, a video marker, a display name styled by the missed
 * and incoming flags, a status icon with either a status text or a call length, and a location
 * line. convert casts each item to CallRecord and hands it to bindItem. The name is drawn from the
 * record first and may later be replaced when AppUtil.getRemarkName reports a different remark.
 * formatDuration turns a second count into the length label, and taps on the video button reach
 * the adapter's child-click listener.
 */
package ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.CallRecord
import app.media.AppLog
import app.media.AppUtil2
import app.media.CornerPosition
import app.media.ImageLoader3
import zyxd.ycm.live.utils.AppUtil

class CallRecordAdapter(data: List<Any?>?) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.fjsl_holder_item_call_records_user, data as MutableList<Any>?
) {


    protected fun bindItem(holder: BaseViewHolder, item: CallRecord) {
        AppLog.logInfoWithKey("通话记录 adapter：", item.toString())

        ImageLoader3.loadWithCallbackTransform(
            holder.getView<ImageView>(R.id.call_records_iv_avatar),
            item.nickname,
            CornerPosition.ALL,
            3
        )

        holder.setText(R.id.call_records_id, "ID：${item.userId}")

        // The marker is set explicitly in both branches so a recycled holder never keeps the
        // previous row's visibility.
        val stateView = holder.getView<View>(R.id.call_records_user_state)
        if (item.isVideo) {
            stateView.visibility = View.VISIBLE
        } else {
            stateView.visibility = View.GONE
        }
        var nickName = item.avatar
        // A non-empty note takes priority as the shown name; only when the note is empty is a
        // remark lookup started below.
        if (item.note.isNotEmpty()) {
            nickName = item.note
        }
        AppUtil2.setTextWithStyleDefault(
            nickName,
            holder.getView<TextView>(R.id.call_records_tv_nick),
            item.isMissed,
            item.isIncoming
        )
        if (item.note.isEmpty()) {
            // The callback redraws the name only if the returned remark is non-empty and differs
            // from the name already shown, so an identical remark causes no second styling pass.
            AppUtil.getRemarkName(item.userId, nickName, {
                if (it != null) {
                    if (!TextUtils.isEmpty(it as CharSequence) && nickName != (it as String)) {
                        AppLog.logInfo(
                            "通话记录昵称" + nickName + "--备注昵称= " + it + "--列表昵称= " + nickName
                        )
                        AppUtil2.setTextWithStyleDefault(
                            it,
                            holder.getView<TextView>(R.id.call_records_tv_nick),
                            item.isMissed,
                            item.isIncoming
                        )
                    }
                }
            })
        }


        // The value of duration picks the status icon and which of the status text and the length
        // line is visible. Cases 3 and 4 show the length line, case 2 shows the status text, case
        // 1 hides both, and any other value leaves the icon and both lines as the recycled holder
        // had them.
        when (item.duration) {
            1 -> {
                holder.setImageResource(
                    R.id.call_records_status_img, R.mipmap.app_fjsl_call_records_missed_my_icon
                )
                holder.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                holder.getView<TextView>(R.id.call_records_all_time).visibility = View.GONE
            }

            2 -> {
                holder.setImageResource(
                    R.id.call_records_status_img, R.mipmap.app_fjsl_call_records_missed_icon
                )
                holder.getView<TextView>(R.id.call_records_status_txt).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.call_records_all_time).visibility = View.GONE
            }

            3 -> {
                holder.setImageResource(
                    R.id.call_records_status_img, R.mipmap.fjsl_tccl_call_records_pass_icon
                )
                holder.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                holder.getView<TextView>(R.id.call_records_all_time).visibility = View.VISIBLE
                // A startTime of zero or less leaves the length text untouched, so formatDuration
                // only ever receives positive counts.
                if (item.startTime > 0) {
                    holder.setText(R.id.call_records_all_time, "时长:" + formatDuration(item.startTime))
                }
            }

            4 -> {
                holder.setImageResource(
                    R.id.call_records_status_img, R.mipmap.app_fjsl_call_records_missed_my_icon
                )
                holder.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                holder.getView<TextView>(R.id.call_records_all_time).visibility = View.VISIBLE
                if (item.startTime > 0) {
                    holder.setText(R.id.call_records_all_time, "时长:" + formatDuration(item.startTime))
                }
            }

        }
        // A null or blank location leaves the date line's existing text in place.
        if (!item.location.isNullOrBlank()) {
            holder.setText(R.id.call_records_date, item.location)
        }

        // Registers the video button so taps on it are delivered to the adapter's child-click
        // listener rather than handled here.
        addChildClickViewIds(R.id.call_records_video)
        bindViewClickListener(holder, R.id.call_records_video)
    }


    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as CallRecord)
    }

    /**
     * Picks one of three label shapes by size. For example, 45 gives "45秒", 75 gives "1分15秒", and
     * 3725 gives "1时2分5秒".
     */
    fun formatDuration(seconds: Long): String {
        AppLog.logInfo("通话转换秒：" + seconds + "秒")
        val SECOND = 1L // 1秒
        val MINUTE = 60L // 60秒
        val HOUR = 3600L // 3600秒
        val minute = seconds / MINUTE
        // Because SECOND is 1, this test means the count is under 60, so the whole count is shown
        // as seconds.
        if (minute < SECOND) {

            AppLog.logInfo("通话秒：" + seconds + "秒" + "--转换分钟--" + minute)
            return "${seconds}秒"
        } else {
            val hour = seconds / HOUR
            // hour below 1 means under 3600 seconds, so the minutes from integer division and the
            // remainder seconds are shown.
            if (hour < SECOND) {
                val second = seconds % MINUTE
                AppLog.logInfo("通话分秒：" + minute + "分" + second + "秒")
                return "${minute}分${second}秒"
            } else {
                // This shadows the outer minute with the minutes left over after whole hours. For
                // 3725 that is 125 / 60 = 2 rather than 62.
                val minute = seconds % HOUR / MINUTE
                val second = seconds % MINUTE
                AppLog.logInfo("通话时分秒：" + hour + "时" + minute + "分" + second + "秒")
                return "${hour}时${minute}分${second}秒"
            }
        }
    }
}
