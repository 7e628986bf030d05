/*
 * Card content with no defaults and no nullable fields, so every value must be supplied at
 * construction, including contentHrefList of TipsHrefListBean entries.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.TipsHrefListBean

data class CardBodyBean(
    val content: String,
    val contentColor: String,
    val titleColor: String,
    val titleCenter: Boolean,
    val contentCenter: Boolean,
    val timeCenter: Boolean,
    val imgUrl: String,
    val subTitle: String,
    val title: String,
    val icon1: String,
    val icon2: String,
    val timeStr: String,
    val type: Int,
    val contentHrefList: List<TipsHrefListBean>
)
