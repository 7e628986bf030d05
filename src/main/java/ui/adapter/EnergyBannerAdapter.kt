/*
 * Shows banners as image rows; tapping an image opens that banner's url in an in-app web page.
 * convert hands each item to bindBanner, which loads the image and attaches a click listener that
 * calls onBannerClick with the bound item.
 */
package ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.media.ActivityStack
import app.media.AppLog
import app.media.ImageLoader3
import app.media.CornerPosition as ImageScaleType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.BannerBean
import zyxd.ycm.live.utils.AppUtil

class EnergyBannerAdapter(data: MutableList<BannerBean>) : BaseQuickAdapter<BannerBean,
        BaseViewHolder>(R.layout.fjsl_holder_item_dynamic_energy, data) {
    private fun onBannerClick(item: BannerBean, view: View) {
        AppLog.logFlow("正能量--" + item.url)
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the fixed
        // default title and the page never opens untitled.
        val title = if (!TextUtils.isEmpty(item.title)) item.title else "正能量"
        AppUtil.jumpToMyWebPage(ActivityStack.getCurrentActivity(), item.url, title, false)
    }

    protected fun bindBanner(helper: BaseViewHolder, item: BannerBean) {
        AppLog.logFlow("正能量--item内容= $item")
        val image = helper.getView<ImageView>(R.id.dynamic_energy_img)
        // When no image view is found, both image loading and the click listener are skipped for
        // this row.
        if (image != null) {
            ImageLoader3.loadWithCallback(image, item.img, ImageScaleType.ALL, 6)
            // The listener captures this item, so a recycled row is re-pointed at its new banner
            // on every convert.
            helper.getView<ImageView>(R.id.dynamic_energy_img)
                .setOnClickListener { v -> onBannerClick(item, v) }
        }
    }

    override fun convert(helper: BaseViewHolder, item: BannerBean) {
        bindBanner(helper, item)
    }
}
