/*
 * Shows a wish list in a RecyclerView and reports user actions through WishListener. setWishes
 * adds a placeholder entry flagged isEmpty while there are fewer than three wishes, and tapping
 * that placeholder asks the listener to add one. Tapping an item's delete icon opens a
 * confirmation dialog, and only dialog position 1 calls onDelete with the wish id. Views are
 * looked up once through findCachedView and kept in viewCache.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.WishListAdapter
import app.audio.LayoutManagers
import app.dialog3.ConfirmDialogManager
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.bean.WishListResponse
import zyxd.fish.chat.R

class FWishListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    interface WishListener {
        fun onClose()
        fun onAdd()
        fun onDelete(wishId: String)
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val wishAdapter: WishListAdapter = WishListAdapter()
    private var listener: WishListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_wish_list, this, true)
        (findCachedView(R.id.wishListView) as RecyclerView).layoutManager = LayoutManagers.createVerticalLayoutManager(context)
        (findCachedView(R.id.wishListView) as RecyclerView).adapter = wishAdapter
        (findCachedView(R.id.closeIv) as ImageView).setOnClickListener { onCloseClick(it) }
        // Taps on real wishes are ignored; only the placeholder row reacts.
        wishAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        // The delete icon must be registered as a child click view, or the child click listener
        // below never fires for it.
        wishAdapter.addChildClickViewIds(R.id.deleteIv)
        wishAdapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
    }

    private fun onCloseClick(view: View) {
        listener?.onClose()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (wishAdapter.getItem(position).isEmpty) {
            listener?.onAdd()
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val wish = wishAdapter.getItem(position)
        confirmDelete(wish)
    }

    private fun confirmDelete(wish: WishListResponse) {
        // The dialog is shown on the top activity, not on this view's context.
        val activity = ActivityUtils.getTopActivity()
        ConfirmDialogManager.getInstance().showTriple(
            activity,
            "确认删除心愿单吗？",
            "删除后进行中的心愿将会失效",
            "取消",
            "确认删除"
        ) { position: Int -> onDeleteConfirmed(wish, position) }
    }

    private fun onDeleteConfirmed(wish: WishListResponse, position: Int) {
        // Any dialog position other than 1 closes without touching the list or the listener.
        if (position == 1) {
            listener?.onDelete(wish.wishId)
        }
    }

    /**
     * Only lookups that find a view are cached, so an id that is missing is searched again on each
     * call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.findViewById(id)
            if (null != view) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun setWishes(list: List<WishListResponse>?) {
        val filteredList = mutableListOf<WishListResponse>()
        if (list != null) {
            filteredList.addAll(list)
        }
        // Example: two wishes give three rows, the last being the placeholder. A null list gives
        // only the placeholder, and three or more wishes give no placeholder.
        if ((list?.size ?: 0) < 3) {
            filteredList.add(WishListResponse(isEmpty = true))
        }
        // setList replaces the adapter's rows, so each call shows only the latest list.
        wishAdapter.setList(filteredList)
    }

    fun setOnWishListener(onWishListener: WishListener) {
        listener = onWishListener
    }
}
