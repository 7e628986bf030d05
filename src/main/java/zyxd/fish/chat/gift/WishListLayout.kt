/*
 * Shows the user's wish entries in a vertical list that has a close button and ends in an "add"
 * placeholder row. setWishes copies the given list and adds a placeholder while there are fewer
 * than three entries. Tapping the placeholder asks the listener to add a wish. The delete icon on
 * an entry opens a confirm dialog, and only the confirm result forwards that entry's wishId to the
 * listener.
 */
package zyxd.fish.chat.gift

import de.WishListAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.WishListResponse
import app.dialog3.ConfirmDialogManager
import kotlinx.android.synthetic.main.fjsl_layout_wish_list.view.*
import app.audio.LayoutManagers
import zyxd.fish.chat.R

class WishListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val wishAdapter = WishListAdapter()
    private var listener: OnWishListener? = null

    init {
        // The layout must be inflated before the lines below, because the synthetic view
        // references such as wishListView and closeIv look up these inflated children.
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_wish_list, this, true)
        wishListView.apply {
            layoutManager = LayoutManagers.createVerticalLayoutManager(context)
            adapter = wishAdapter
        }
        closeIv.setOnClickListener { listener?.onClose() }
        wishAdapter.setOnItemClickListener { _, _, position ->
            if (wishAdapter.getItem(position).isEmpty) {
                listener?.onAdd()
            }
        }
        wishAdapter.addChildClickViewIds(R.id.deleteIv)
        wishAdapter.setOnItemChildClickListener { _, _, position ->
            confirmDelete(wishAdapter.getItem(position))
        }
    }

    /**
     * 弹出删除确认对话框
     */
    private fun confirmDelete(wish: WishListResponse) {
        val activity = ActivityUtils.getTopActivity()
        // The dialog is shown on the top activity, not on this view's own context.
        ConfirmDialogManager.getInstance().showTriple(activity, "确认删除心愿单吗？", "删除后进行中的心愿将会失效", "取消", "确认删除") { result: Int ->
            when (result) {
                // Only result 1 deletes. Any other result closes the dialog and leaves the list as
                // it is.
                1 -> listener?.onDelete(wish.wishId)
                else -> {}
            }
        }
    }

    /**
     * 心愿单操作回调
     */
    interface OnWishListener {
        fun onClose()
        fun onAdd()
        fun onDelete(idStr: String?)
    }

    /**
     * 设置数据
     */
    fun setWishes(list: MutableList<WishListResponse>?) {
        val newList = mutableListOf<WishListResponse>()
        if (list != null) {
            newList.addAll(list)
        }
        (list?.size ?: 0) < 3 && newList.add(WishListResponse(isEmpty = true))
        wishAdapter.setList(newList)
    }

    fun setOnWishListener(listener: OnWishListener) {
        this.listener = listener
    }
}
