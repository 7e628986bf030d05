/*
 * Lists greeting texts in one of two modes fixed at construction. When selectable, each row's
 * check icon comes from comparing selectedPosition with the holder's position. Tags ending in
 * "系统随机" get a refresh icon and a different text color. When not selectable, the check icon is
 * gone and count chooses between the review and edit views. Every row shows item.tag, and
 * helloHiEdit is registered as a child click view.
 */
package ui.adapter

import android.widget.TextView
import app.util.ViewUtils
import app.util.otherwise
import app.util.ifTrue as someTo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

class HelloHiAdapter(data: MutableList<UserHelloContentVoV3>, private val selectable: Boolean) :
    BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.fjsl_hello_hi_item, data) {

    /**
     * -1 matches no adapter position, so no row is checked until setSelectedPosition is called.
     */
    private var selectedPosition = -1;

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        bindHelloHi(holder, item)
    }

    /**
     * This only stores the index and triggers no rebind. Rows already on screen keep their check
     * icon until the caller notifies them, for example the old and new positions.
     */
    fun setSelectedPosition(index: Int) {
        selectedPosition = index
    }

    private fun bindHelloHi(helper: BaseViewHolder, item: UserHelloContentVoV3) {
        // setGone hides checkIv with GONE when the list is not selectable and makes it VISIBLE
        // otherwise.
        helper.setGone(R.id.checkIv, !selectable)

        item.run {
            if (selectable) {
                // absoluteAdapterPosition is the position in the adapter bound to the
                // RecyclerView. If the adapter adds header views, they shift this number, so
                // setSelectedPosition must use the same numbering.
                val isSelected = selectedPosition == helper.absoluteAdapterPosition
                val checkIcon =
                    isSelected someTo { R.mipmap.app_fjsl_conversation_manager_icon_check } otherwise { R.mipmap.app_fjsl_conversation_manager_icon_un_check }
                helper.setImageResource(
                    R.id.checkIv,
                    checkIcon
                )
                // Example: a tag ending in "系统随机" makes isRefresh true, shows refreshIv and uses
                // color_FF994F. Any other tag hides refreshIv and uses main_color2.
                val isRefresh = tag.endsWith("系统随机")
                helper.setGone(R.id.refreshIv, !isRefresh)
                isRefresh someTo {
                    helper.setTextColor(
                        R.id.helloHiTxt, ViewUtils.getDimenPx(R.color.color_FF994F)
                    )
                } otherwise {
                    helper.setTextColor(
                        R.id.helloHiTxt, ViewUtils.getDimenPx(R.color.main_color2)
                    )
                }
            } else {
                // count 1 hides review and shows edit; any other count, including 0, shows review
                // and hides edit.
                if (item.count == 1) {
                    ViewUtils.hide(helper.getView(R.id.helloHiReview))
                    ViewUtils.show(helper.getView(R.id.helloHiEdit))
                } else {
                    ViewUtils.show(helper.getView(R.id.helloHiReview))
                    ViewUtils.hide(helper.getView(R.id.helloHiEdit))
                }
            }
        }

        // This is set after both branches, so every mode displays item.tag.
        helper.getView<TextView>(R.id.helloHiTxt).text = item.tag


        addChildClickViewIds(R.id.helloHiEdit)
        bindViewClickListener(helper, R.id.helloHiEdit)
    }

}
