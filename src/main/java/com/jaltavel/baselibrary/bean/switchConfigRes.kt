/*
 * Holds a switch configuration that Moshi parses from JSON keys a to p plus several named keys.
 * Most switches are Booleans, but c, h and pageEntry are nullable, so callers must handle null.
 * weChatPay and familySwitch are Int codes that the two helper methods turn into Booleans.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class switchConfigRes(
    @Json(name = "a") var a: Boolean,//活期储蓄
    @Json(name = "b") var b: Boolean,//活期贷款
    @Json(name = "c") var c: NewRewardTaskRes?,//新手三日任务
    @Json(name = "d") var d: Boolean,//幸运膜拜 (邀请好友)
    @Json(name = "e") var e: Boolean,//转盘
    @Json(name = "f") var f: Boolean,//背包
    @Json(name = "g") var g: Boolean,//聊天 我的页面 入口
    @Json(name = "h") var h: MutableList<BannerBean>?,//banner
    @Json(name = "i") var i: Boolean,// 是否开启视频
    @Json(name = "j") var j: Boolean,// 是否是微信审核
    @Json(name = "k") var k: Boolean,// 是否开启通话
    @Json(name = "l") var l: Boolean,// 是否开启小游戏
    @Json(name = "m") var m: Boolean,// 微信登录
    @Json(name = "n") var n: Boolean,// 幸运膜拜首页banner位置展示
    @Json(name = "o") var o: Boolean,// 是否开启一键解锁
    @Json(name = "p") var p: Boolean,// top3 跳转二维码
    @Json(name = "weChatPay") var weChatPay: Int, // 微信是否屏蔽
    @Json(name = "loveStoryTextLengthLess") var loveStoryTextLengthLess: Int,
    @Json(name = "loveStoryPicNumLess") var loveStoryPicNumLess: Int,
    @Json(name = "familySwitch") var familySwitch: Int,
    @Json(name = "pageEntry") var pageEntry: MutableList<ConfigPage>?,//普通弹窗入口
) {
    /**
     * Returns true only when familySwitch is exactly 1; 0, 2 or any other code reads as false.
     */
    fun showFamily(): Boolean {
        return familySwitch == 1
    }


    /**
     * Returns true only when weChatPay equals 1, which matches its blocked-flag comment; any other
     * code returns false.
     */
    fun weChatPayGone(): Boolean {
        return weChatPay == 1
    }

}
