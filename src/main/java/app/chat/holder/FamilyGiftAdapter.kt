/*
 * Binds each FamilyGiftUser row of the family gift list by loading the user's avatar into
 * userGiftAvatarIv. convert passes every row to convertGift, which does all of the binding.
 */
package app.chat.holder

import app.util.loadTransformedImage
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import zyxd.fish.chat.R

/**
 * 家族的送礼列表
 */
class FamilyGiftAdapter : BaseQuickAdapter<FamilyGiftUser, BaseViewHolder>(R.layout.holder_item_family_user_gift) {

    override fun convert(holder: BaseViewHolder, item: FamilyGiftUser) {
        convertGift(holder, item)
    }

    protected fun convertGift(helper: BaseViewHolder, item: FamilyGiftUser) {

        helper.getView<ImageView>(R.id.userGiftAvatarIv).loadTransformedImage(item.avatar)

    }

}
