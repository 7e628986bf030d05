package ui.adapter

import app.media.TimeUtils
import app.util.getResColor
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

/**
 * Base provider for displaying dress item information.
 * Provides common functionality for displaying dress name, status, and expiration time.
 */
abstract class DressItemProvider : BaseItemProvider<Any?>() {
    /** Every item of DressMultiAdapter's content types is a MyDressInfoData. */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindDressInfo(helper, item as MyDressInfoData)
    }

    /**
     * Binds dress item data to the ViewHolder.
     * Displays name, selection state, status, and expiration information.
     * @param helper The ViewHolder to bind data to
     * @param item The dress item information
     */
    open fun bindDressInfo(helper: BaseViewHolder, item: MyDressInfoData) {
        helper.setText(R.id.tvName, item.name)
        helper.setVisible(R.id.usingBorder, item.isSelected)
        // The in-use tag shows only for userStatus 2; the border follows isSelected independently.
        helper.setVisible(R.id.usingTag, item.userStatus == 2)
        // userStatus 0 shows getMode in blue; any other status shows expiry text instead.
        if (item.userStatus == 0) {
            helper.setTextColor(
                R.id.tvSubName,
                getResColor(R.color.color_19A3FE)
            )
            helper.setText(R.id.tvSubName, item.getMode)
        } else {
            // expireTimestamp -1 means permanent and shows "永久" in grey; any other value shows
            // days left in orange, e.g. "剩余3天" when formatDaysLeft returns 3.
            if (item.expireTimestamp == -1L) {
                helper.setTextColor(R.id.tvSubName, getResColor(R.color.color_666666))
                helper.setText(R.id.tvSubName, "永久")
            } else {
                helper.setTextColor(
                    R.id.tvSubName,
                    getResColor(R.color.color_FE9319)
                )
                helper.setText(
                    R.id.tvSubName,
                    "剩余" + TimeUtils.formatDaysLeft(item.expireTimestamp) + "天"
                )
            }
        }
    }
}
