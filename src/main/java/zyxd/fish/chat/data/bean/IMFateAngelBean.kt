/*
 * Holds one chat message payload as mutable fields: a type string plus a nested body with an icon,
 * separate sender and receiver tips, link lists, timing values and bottom buttons.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.TipsHrefListBean

class IMFateAngelBean {

    var type: String? = null
    @JvmField
    var body: BodyBean? = null

    class BodyBean {

        @JvmField
        var icon: String? = null
        var senderTips: String? = null// 发送者顶部公告
        var receiverTips: String? = null// 接受者顶部公告
        var senderShortTip: String? = null// 发送者短tips
        var receiverShortTip: String? = null// 接受者短tips
        @JvmField
        var shortTips: String? = null// 短tips
        var tips: String? = null// 长tips
        var tipsHrefList: List<TipsHrefListBean>? = null// 长tips
        var senderTipsHrefList: List<TipsHrefListBean>? = null// 发送者长tips
        var receiverTipsHrefList: List<TipsHrefListBean>? = null// 接受者长tips
        @JvmField
        var expireTime: Int = 0
        @JvmField
        var startTime: Long = 0L
        @JvmField
        var textContent: String? = null// text类型文案
        @JvmField
        var ttlIcon: String? = null// 倒计时ICon
        @JvmField
        var type: Int = 0
        var bottomButtonList: List<BottomButtonList>? = null
    }

    /**
     * Each instance describes a single button despite the plural name; all three values are
     * non-null and must be given at construction.
     */
    data class BottomButtonList(
        val content: String,
        val page: Int,
        val type: Int
    )

}
