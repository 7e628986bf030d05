package app.vip.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.util.loadImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.VipEquityInfo

class PrivilegeBannerAdapter(data: MutableList<VipEquityInfo>) : BannerAdapter<VipEquityInfo, BaseViewHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view =
            View.inflate(parent?.context, R.layout.fjsl_holder_item_privilege_banner, null)
        // Inflated without a parent, so MATCH_PARENT (-1) params are set here to fill the banner
        // page.
        view?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        return BaseViewHolder(view)
    }

    override fun onBindView(holder: BaseViewHolder?, data: VipEquityInfo?, position: Int, size: Int) {
       if(holder!=null){
           // A null item still binds, passing nulls to the image and text calls instead of
           // skipping the page. The icon comes from iconDesc, not icon.
           holder.getView<ImageView>(R.id.privilegeIcon).loadImage(data?.iconDesc, defaultImage = 0)
           holder.setText(R.id.privilegeTitleTv,data?.title)
           holder.setText(R.id.privilegeDescTv,data?.content)
       }
    }
}
