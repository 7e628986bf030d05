/*
 * Binds rows of a picker for choosing whom to remind. Each row takes its avatar from content and
 * its nickname from title or a remark name. It also shows a signature from extra, an intimacy
 * value from remindTime and a selected state from isChose. Each item is logged before binding, and
 * taps anywhere on the row reach the host through the adapter's child-click callback.
 */
package ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import app.media.CornerPosition
import app.media.ImageLoader3
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.sendRemind
import zyxd.ycm.live.utils.AppUtil

class RemindAdapter(data: MutableList<sendRemind>) :
    BaseQuickAdapter<sendRemind, BaseViewHolder>(R.layout.fjsl_holder_item_send_remind,data) {

    protected fun bindRemind(holder: BaseViewHolder, item: sendRemind) {
        AppLog.logInfo("提醒谁看用户参数 = $item")
        // When content is empty the avatar load is skipped, so a reused row keeps the previous
        // item's image.
        if (!TextUtils.isEmpty(item.content)) {
            ImageLoader3.loadWithCallbackTransform(
                holder.getView<ImageView>(R.id.remindAvatar), item.content,
                CornerPosition.ALL, 8
            )
        }
        holder.setText(R.id.remindNick, item.title)
        // The title is set first so the row shows a name at once. The callback replaces it only
        // with a non-null remark that differs from the title.
        AppUtil.getRemarkName(
            item.remindId, item.title
        ) { remarkName: Any? ->
            if (remarkName != null && item.title != remarkName) {
                holder.setText(R.id.remindNick, remarkName as String?)
            }
        } // 签名
        if (!TextUtils.isEmpty(item.extra)) {
            holder.getView<TextView>(R.id.remindSign).visibility = View.VISIBLE
            holder.setText(R.id.remindSign, item.extra)
        } else {
            // INVISIBLE rather than GONE keeps the signature's space in the layout when there is
            // no signature.
            holder.getView<TextView>(R.id.remindSign).visibility = View.INVISIBLE
        } // 亲密度
        // Only positive values are shown, with ℃ appended, so 36 becomes 36℃. Zero or less hides
        // the text but keeps its space.
        if (item.remindTime > 0) {
            holder.getView<TextView>(R.id.remindIntimacy).visibility = View.VISIBLE
            holder.setText(R.id.remindIntimacy, item.remindTime.toString() + "℃")
        } else {
            holder.getView<TextView>(R.id.remindIntimacy).visibility = View.INVISIBLE
        } // 是否被选中
        // isChose both shows the check image and tints the row background; unselected rows get a
        // transparent background.
        ViewUtils.switchVisible(holder.getView<View>(R.id.remind_item_selected_img),item.isChose)
        if (item.isChose) {
            holder.getView<View>(R.id.remindItem).setBackgroundColor(ViewUtils.getDimenPx(R.color.color_FFEAEE))
        } else {
            holder.getView<View>(R.id.remindItem).setBackgroundColor(Color.TRANSPARENT)
        }

        addChildClickViewIds(R.id.remindItem)
        bindViewClickListener(holder, R.id.remindItem)
    }

    override fun convert(holder: BaseViewHolder, data: sendRemind) {
        bindRemind(holder, data)
    }
}
