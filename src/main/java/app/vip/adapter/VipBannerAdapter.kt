/*
 * Renders VIP membership banner pages that combine the current user with one VipBanner item.
 * onCreateHolder inflates a page that fills the banner. onBindView fills it, and skips null
 * holders or items. The nickname and avatar come from the shared UserConfig instance, while the
 * icon, expiry status and vipType-based colors and background come from the item.
 */
package app.vip.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.media.UserConfig
import app.util.dpToPx
import app.util.getDimenPx
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.loadTransformedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.VipBanner

class VipBannerAdapter(data: MutableList<VipBanner>) : BannerAdapter<VipBanner, BaseViewHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view =
            View.inflate(parent?.context, R.layout.fjsl_holder_item_vip_banner, null)
        // Inflation had no parent, so params are set here; -1 is MATCH_PARENT both ways.
        view?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        return BaseViewHolder(view)
    }

    override fun onBindView(holder: BaseViewHolder?, data: VipBanner?, position: Int, size: Int) {
        if (holder != null && data != null) {
            // User data is read from the global config, not from the banner item, so every page
            // shows the same nickname and avatar.
            val homeUserBean = UserConfig.instance
            holder.setText(R.id.nicknameTv, homeUserBean.userNick)
            val iconSrc = data.icon
            //用户头像
            val avatarIv = holder.getView<ImageView>(R.id.vipAvatarIv)
            //会员图标
            val vipIconIv = holder.getView<ImageView>(R.id.vipIconIv)
            // The avatar gets a 1dp border; borderColor -1 is 0xFFFFFFFF, opaque white.
            avatarIv.loadTransformedImage(
                url = homeUserBean.userAvatar,
                borderSize = dpToPx(1),
                borderColor = -1
            )
            vipIconIv.loadImage(iconSrc)
            val expireTime = data.expireTime
            // A null or empty expireTime shows the not-activated text; any other value is shown
            // unformatted after the prefix.
            if (isEmptyOrNull(expireTime)) {
                holder.setText(R.id.vipStatusTv, "尚未开通")
            } else {
                holder.setText(R.id.vipStatusTv, "有效期至:${data.expireTime}")
            }
            val bannerBackgroundIv = holder.getView<ImageView>(R.id.bannerBackgroundIv)
            // Only vipType 1 and 2 restyle the page; any other value leaves the text colors and
            // background the layout or a recycled holder already had.
            if (data.vipType == 1) {
                //vip
                holder.setTextColor(
                    R.id.nicknameTv,
                    getDimenPx(R.color.color_C05705)
                )
                holder.setTextColor(
                    R.id.vipStatusTv,
                    getDimenPx(R.color.color_C2916B)
                )
                bannerBackgroundIv.setImageResource(R.mipmap.app_fjsl_ic_vip_banner)
            } else if (data.vipType == 2) {
                //svip
                holder.setTextColor(
                    R.id.nicknameTv,
                    getDimenPx(R.color.color_FEBD87)
                )
                holder.setTextColor(
                    R.id.vipStatusTv,
                    getDimenPx(R.color.color_80FEBD87)
                )
                bannerBackgroundIv.setImageResource(R.mipmap.app_fjsl_ic_svip_banner)
            }
        }

    }
}
