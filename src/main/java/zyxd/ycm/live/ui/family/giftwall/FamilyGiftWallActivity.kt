/*
 * Shows a user's gift wall as a four-column grid, with a header holding the avatar and a count of
 * lit gifts. initViews wires the views, adds the header once, shows the loading placeholder and
 * calls loadData. The placeholder's retry listener also calls loadData. loadData observes the view
 * model's request, fills the grid and header, then hides the placeholder on success or shows the
 * error message. Tapping a gift hands that item to the send dialog.
 */
package zyxd.ycm.live.ui.family.giftwall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.viewmodel.BaseVMActivity
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.util.singleClick
import app.util.buildHighlightedText
import app.util.setTextSafely
import app.util.loadImage
import app.media.ImageLoader
import app.media.ImageOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.ycm.live.utils.showToast
import recycler.LayoutManagerFactory
import app.util.fitStatusBarHeight
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 家族模块/礼物墙
 */
class FamilyGiftWallActivity : BaseVMActivity<FamilyGiftWallViewModel>() {

    private val adapter = GiftWallAdapter()
    private var headerView: View? = null

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_family_gift_wall

    override fun barForegroundColorIsBlack(): Boolean = false

    override fun getViewModelClass(): Class<FamilyGiftWallViewModel> = FamilyGiftWallViewModel::class.java

    override fun initViews() {
        super.initViews()

        fitStatusBarHeight(findViewById<View>(R.id.stateBar))

        findViewById<ImageView>(R.id.backIv).singleClick { _ ->
            finish()
        }

        findViewById<RecyclerView>(R.id.giftWallListView).layoutManager =
            LayoutManagerFactory.gridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.giftWallListView).adapter = adapter
        findViewById<RecyclerView>(R.id.giftWallListView).isNestedScrollingEnabled = false

        // The header is inflated only while the adapter has none, and headerView is set only here,
        // so the avatar and lit-count lookups below depend on this step having run.
        if (adapter.headerLayoutCount == 0) {
            val inflater = layoutInflater.inflate(R.layout.fjsl_include_family_gift_wall_head, null)
            headerView = inflater
            adapter.addHeaderView(inflater)
        }

        // The lambda's own parameter is named adapter, so this.adapter is needed to reach the
        // activity's GiftWallAdapter.
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val item = this.adapter.getItem(position)
            BusinessHelper.showMemorialGiftSendDialog(item)
        }

        val avatarUrl = intent.getStringExtra(KEY_AVATAR)
        // The avatar view is looked up inside the header, not the activity layout.
        ImageLoader.loadCircle(headerView?.findViewById<ImageView>(R.id.avatarIv), avatarUrl, ImageOptions.defaultAvatar())

        findViewById<PlaceholderView>(R.id.mPlaceholderView)
            .setOnPlaceholderListener {
                loadData()
            }
        findViewById<PlaceholderView>(R.id.mPlaceholderView).showLoading()

        loadData()
    }

    private fun loadData() {
        // Without a KEY_USER_ID extra, the cached current user's wall is loaded.
        val userId = intent.getLongExtra(KEY_USER_ID, CacheData.mUserId)
        viewModel.fetchGiftWall(userId).observe(this) { result: HttpResult<*> ->
            val data = result.data as List<GiftWallVOList>?
            adapter.setList(data)
            // A null list still clears the grid through setList, but the header text is only
            // updated when a list arrives.
            if (data != null) {
                // A gift counts as lit when its status is 1; for example, 12 gifts with 5 at
                // status 1 give "已点亮 5/12", with "5" passed as the part to highlight in white,
                // bold, size 18.
                val lightenCount = data.filter { it.status == 1 }.size
                val total = data.size
                val lightenStr = "已点亮 $lightenCount/$total"
                headerView?.findViewById<TextView>(R.id.lightenTv).setTextSafely(
                    lightenStr.buildHighlightedText(
                        arrayOf<String?>(lightenCount.toString()),
                        color = R.color.white,
                        bold = true,
                        textSize = 18
                    )
                )
            }
            // The placeholder follows the success flag alone, whether or not any data came back.
            if (result.isSuccess()) {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideAllLayouts()
            } else {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(result.msg)
            }
        }
    }

    /** The user's gifts, four a row: icon, name and the count received. */
    inner class GiftWallAdapter : BaseQuickAdapter<GiftWallVOList, BaseViewHolder>(R.layout.fjsl_holder_item_family_gift_wall_panel) {

        override fun convert(holder: BaseViewHolder, item: GiftWallVOList) {
            holder.getView<ImageView>(R.id.avatarIv).loadImage(item.giftIcon, 5f, R.mipmap.fjsl_lib_iv_bg_gift)
            holder.setText(R.id.titleTv, item.giftName)
            holder.setText(R.id.countTv, "x${item.num}")
            // The count label is hidden when num is zero or below, so no "x0" is shown.
            holder.setVisible(R.id.countTv, item.num > 0)
        }
    }

    companion object {
        /**
         * Intent extra keys read by initViews and loadData.
         */
        private const val KEY_AVATAR = "key_avatar"
        private const val KEY_USER_ID = "key_user_id"
    }

}
