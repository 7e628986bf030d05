package zyxd.ycm.live.ui.family.giftwall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.GiftWallAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.viewmodel.BaseVMActivity
import com.jaltavel.baselibrary.widget.PlaceholderView
import ext.clickTrim
import ext.highlightKeys
import ext.loadAvatar
import ext.setSpanText
import zyxd.ycm.live.utils.showToast
import recycler.LayoutManagerFactory
import app.media.StatusBarHelper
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

        StatusBarHelper.fitStatusBarHeight(findViewById<View>(R.id.stateBar))

        findViewById<ImageView>(R.id.backIv).clickTrim { _ ->
            finish()
        }

        findViewById<RecyclerView>(R.id.giftWallListView).layoutManager =
            LayoutManagerFactory.gridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.giftWallListView).adapter = adapter
        findViewById<RecyclerView>(R.id.giftWallListView).isNestedScrollingEnabled = false

        // The header is added only when none exists yet, so a second initViews call on the same
        // adapter does not stack two headers.
        if (adapter.headerLayoutCount == 0) {
            val inflater = layoutInflater.inflate(R.layout.fjsl_include_family_gift_wall_head, null)
            headerView = inflater
            adapter.addHeaderView(inflater)
        }

        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val item = this.adapter.getItem(position) as GiftWallVOList
            BusinessHelper.showMemorialGiftSendDialog(
                friendGiftWall = item,
                onSendSuccess = {
                    showToast(this, "前往家族中赠送")
                }
            )
        }

        val avatarUrl = intent.getStringExtra(KEY_AVATAR)
        headerView?.findViewById<ImageView>(R.id.avatarIv).loadAvatar(avatarUrl)

        findViewById<PlaceholderView>(R.id.mPlaceholderView)
            .setOnPlaceholderListener {
                // Retrying from the placeholder observes a new request, and each response then
                // refills the list and header.
                loadData()
            }
        findViewById<PlaceholderView>(R.id.mPlaceholderView).showLoading()

        loadData()
    }

    private fun loadData() {
        // Without a user id extra, the cached current user's wall is loaded.
        val userId = intent.getLongExtra(KEY_USER_ID, CacheData.mUserId)
        viewModel.fetchGiftWall(userId).observe(this) { result: HttpResult<*> ->
            val data = result.data as List<GiftWallVOList>?
            adapter.setList(data)
            // A null list clears the adapter but leaves the previous lit count in the header
            // unchanged.
            if (data != null) {
                // Items with status 1 count as lit. For example, 3 of 10 gifts with status 1 give
                // the text "已点亮 3/10", with the 3 drawn bold and white at size 18.
                val lightenCount = data.filter { it.status == 1 }.size
                val total = data.size
                val lightenStr = "已点亮 $lightenCount/$total"
                headerView?.findViewById<TextView>(R.id.lightenTv).setSpanText(
                    lightenStr.highlightKeys(
                        arrayOf(lightenCount.toString()),
                        colorRes = R.color.white,
                        bold = true,
                        textSize = 18
                    )
                )
            }
            // The list and header are filled before this check, so a failed result still shows any
            // data it carries, behind the error placeholder.
            if (result.isSuccess) {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hide()
            } else {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(result.msg)
            }
        }
    }

    companion object {
        private const val KEY_AVATAR = "key_avatar"
        private const val KEY_USER_ID = "key_user_id"
    }

}
