/*
 * Binds one SolsaNex entry to an invite row: a rounded avatar, the nickname, the age and the
 * intimacy value. The gender icon, the badge background and the age colour are all chosen by sex.
 * Taps on layout_item go to the adapter's child-click listener.
 */
package ui.adapter

import android.widget.ImageView
import android.widget.TextView
import app.media.CornerPosition
import app.media.ImageLoader3
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.SolsaNex
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import zyxd.ycm.live.utils.AppUtil

class SolsaNexAdapter(data: MutableList<SolsaNex>) : BaseQuickAdapter<SolsaNex, BaseViewHolder>(R.layout.holder_item_family_invite_friend, data) {


    override fun convert(holder: BaseViewHolder, item: SolsaNex) {
        convertInvite(holder, item)
    }

    protected fun convertInvite(holder: BaseViewHolder, item: SolsaNex){
        val iv = holder.getView<ImageView>(R.id.iv_avatar)
        ImageLoader3.loadWithCallbackTransform(iv, item.icon, CornerPosition.ALL, 8)

        val name = item.name
        holder.setText(R.id.tv_nick, name)
        // setText runs first, then AppUtil.setNickName receives the same name and view with both
        // flags set to false.
        AppUtil.setNickName(name, holder.getView<TextView>(R.id.tv_nick), false, false)

        // Only sex 1 picks the male icon and its colours. Any other value, 0 included, gets the
        // female icon and its colours, and the same test repeats for the background and the age
        // text.
        holder.setImageResource(R.id.iv_gender, if (item.sex == 1) R.mipmap.app_icon_male_new else R.mipmap.app_icon_female_new)

        val delegate = holder.getView<RoundLinearLayout>(R.id.gender_ll).delegate
        delegate.setBackgroundColor(context.getColor(if (item.sex == 1) R.color.color_E3F1FF else R.color.color_FFE7F0))

        val ageTv = holder.getView<TextView>(R.id.tv_age)
        val textColorId = if (item.sex == 1) ageTv.context.getColor(R.color.color_66B2FF) else ageTv.context.getColor(R.color.color_FF73A5)
        ageTv.setTextColor(textColorId)
        // The age gets a middle-dot prefix, so 22 is shown as "·22".
        ageTv.setText("·" + item.age)

        val intimacyTv = holder.getView<TextView>(R.id.intimacyTv)
        // Intimacy gets a ℃ suffix, so 36 is shown as "36℃".
        intimacyTv.setText(item.intimacy.toString() + "℃")

        bindViewClickListener(holder, R.id.layout_item)
    }
}
