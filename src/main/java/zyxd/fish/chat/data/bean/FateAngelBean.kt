/*
 * Describes a typed message whose body carries tip texts for sender and receiver, their link
 * lists, bottom buttons, icons, list text and timing fields such as a start time and a countdown
 * expiry timestamp in seconds.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.TipsHrefListBean

class FateAngelBean {
    @JvmField
    var body //消息主体
            : BodyBean? = null
    var type: String? = null

    class BodyBean {
        var receiverTips //接收者-云通信后台 消息内容
                : String? = null
        var receiverTipsHrefList: List<TipsHrefListBean>? = null
        @JvmField
        var expireTime //倒计时对应的时间戳秒
                = 0
        @JvmField
        var icon //提示
                : String? = null
        @JvmField
        var shortTips: String? = null
        @JvmField
        var ttlIcon //列表icon
                : String? = null
        var tips: String? = null
        @JvmField
        var type //云通信后台定义
                = 0
        var bottomButtonList: List<BottomButtonList>? = null
        var tipsHrefList: List<TipsHrefListBean>? = null
        @JvmField
        var startTime //开始时间
                = 0L
        @JvmField
        var textContent //列表文案
                : String? = null
        var senderShortTip //发送方简短提示
                : String? = null
        var senderTips //发送方 云通信后台固定文字
                : String? = null
        var senderTipsHrefList //同
                : List<TipsHrefListBean>? = null
        var receiverShortTip //  接收方简短提示
                : String? = null
    }

    /**
     * Each bottom button pairs its non-null label with page and type codes, and as a data class it
     * gets equality and copy.
     */
    data class BottomButtonList(val content: String, val page: Int, val type: Int)
}
