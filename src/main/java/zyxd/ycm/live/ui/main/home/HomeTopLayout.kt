/*
 * Builds the home screen's top area by inflating a fixed layout into this frame, then lets the
 * host fill three parts: a menu grid, a gallery-style banner whose clicks go to a caller-supplied
 * callback, and a banner that opens VideoActivity. The single menuAdapter is shared by setMenuList
 * and hasMenuData, so hasMenuData reflects only the most recent list passed in.
 */
package zyxd.ycm.live.ui.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.youth.banner.Banner
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

import zyxd.ycm.live.ui.main.video.VideoActivity
import zyxd.ycm.live.utils.OverlappingMarginPageTransformer

class HomeTopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Remembers views by id so repeated lookups skip findViewById; only setMenuVisible reads
     * through it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        // attachToRoot is true, so the inflated children sit directly under this frame and the id
        // lookups below search this tree.
        LayoutInflater.from(context).inflate(R.layout.fjsl_include_layout_home_top_ui10, this, true)
    }

    /**
     * A miss is not stored, so an absent id is searched again on every call.
     */
    private fun <T : View> findCache(id: Int): T? {
        viewCache[id]?.let { return it as T }
        val result = findViewById<T>(id)
        return if (result != null) {
            viewCache[id] = result
            result
        } else null
    }

    /**功能菜单**/
    private val menuAdapter = MenuAdapter()

    fun setMenuList(list: MutableList<HomeMenuRes>?, itemClickListener: OnItemClickListener) {
        val menuListView = findViewById<RecyclerView>(R.id.menuListView)
        // Layout manager and adapter are set again on every call rather than once.
        menuListView?.layoutManager = LayoutManagers.createHorizontalGridLayoutManager(context, 2)
        menuListView?.adapter = menuAdapter
        // Items with configType 1 are dropped, so types [1, 2, 3] show two items.
        menuAdapter.setList(list?.filter { it.configType != 1 })
        menuAdapter.setOnItemClickListener(itemClickListener)
    }

    /**
     * Stays false until setMenuList supplies at least one item whose type is not 1.
     */
    fun hasMenuData() = menuAdapter.data.isNotEmpty()

    fun setMenuVisible(isVisible: Boolean) {
        ViewUtils.switchVisible(findCache<RoundFrameLayout>(zyxd.ycm.live.R.id.homeMenuLayout1), isVisible)
    }

    /**选择广告**/
    fun bindMatingBanner(list: List<String>?, bannerClick: () -> Unit) {
        // A null list leaves the banner as it was.
        if (list == null) return
        val matingBanner = findViewById<Banner<String, ImageBannerAdapter>>(R.id.matingBanner)
        val matingAdapter = ImageBannerAdapter(list.toMutableList(), 2)
        matingBanner.setBannerGalleryEffect(28, 28, 0, 1f)
        matingBanner.addPageTransformer(OverlappingMarginPageTransformer(ViewUtils.dpToPx(10)))
        matingBanner.setAdapter(matingAdapter)
        // Data and position are ignored, so every page fires the same callback.
        matingBanner.setOnBannerListener { data, position ->
            bannerClick.invoke()
        }
    }

    /**视频广告**/
    fun bindVideoBanner(activity: Activity?, list: List<String>) {
        val videoBanner = findViewById<Banner<String, ImageBannerAdapter>>(R.id.videoBanner)
        val videoAdapter = ImageBannerAdapter(list.toMutableList(), 1)
        // Every page opens VideoActivity; with a null activity a click does nothing.
        videoAdapter.setOnBannerListener { data, position ->
            activity?.startActivity(Intent(activity, VideoActivity::class.java))
        }
        videoBanner.setAdapter(videoAdapter)
    }

    inner class MenuAdapter :
        BaseQuickAdapter<HomeMenuRes, BaseViewHolder>(R.layout.ui10_holder_item_home_menu) {
        override fun convert(holder: BaseViewHolder, item: HomeMenuRes) {
            holder.getView<View>(R.id.rootMenuLayout)
                .setBackgroundResource(getMenuBackground(item.configType))
            holder.setText(R.id.menuTitleTv, item.name)
            holder.setText(R.id.menuDescTv, item.getContent())
        }

        /**
         * Types without a case map to 0, which setBackgroundResource treats as no background, so
         * type 5 gets none.
         */
        private fun getMenuBackground(configType: Int): Int {
            return when (configType) {
                2 -> R.mipmap.ui10_app_ic_home_menu_bg_3
                3 -> R.mipmap.ui10_app_ic_home_menu_bg_1
                4 -> R.mipmap.ui10_app_ic_home_menu_bg_2
                6 -> R.mipmap.ui10_app_ic_home_menu_bg_4
                else -> 0
            }
        }
    }
}
