package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * c, h and pageEntry are nullable and may be absent, so check them before use. The Int switches
 * are read through the helpers below.
 */
data class switchConfigRes(
    @e_2(name = "a") var a: Boolean,//活期储蓄
    @e_2(name = "b") var b: Boolean,//活期贷款
    @e_2(name = "c") var c: NewRewardTaskRes?,//新手三日任务
    @e_2(name = "d") var d: Boolean,//幸运膜拜 (邀请好友)
    @e_2(name = "e") var e: Boolean,//转盘
    @e_2(name = "f") var f: Boolean,//背包
    @e_2(name = "g") var g: Boolean,//聊天 我的页面 入口
    @e_2(name = "h") var h: MutableList<BannerBean>?,//banner
    @e_2(name = "i") var i: Boolean,// 是否开启视频
    @e_2(name = "j") var j: Boolean,// 是否是微信审核
    @e_2(name = "k") var k: Boolean,// 是否开启通话
    @e_2(name = "l") var l: Boolean,// 是否开启小游戏
    @e_2(name = "m") var m: Boolean,// 微信登录
    @e_2(name = "n") var n: Boolean,// 幸运膜拜首页banner位置展示
    @e_2(name = "o") var o: Boolean,// 是否开启一键解锁
    @e_2(name = "p") var p: Boolean,// top3 跳转二维码
    @e_2(name = "weChatPay") var weChatPay: Int, // 微信是否屏蔽
    @e_2(name = "loveStoryTextLengthLess") var loveStoryTextLengthLess: Int,
    @e_2(name = "loveStoryPicNumLess") var loveStoryPicNumLess: Int,
    @e_2(name = "familySwitch") var familySwitch: Int,
    @e_2(name = "pageEntry") var pageEntry: MutableList<ConfigPage>?,//普通弹窗入口
) {
    /**
     * Only the exact value 1 shows the family entry. 0, 2 or a negative value all hide it.
     */
    fun showFamily(): Boolean {
        return familySwitch == 1
    }


    /**
     * True only when weChatPay is 1. Any other value keeps WeChat pay visible.
     */
    fun weChatPayGone(): Boolean {
        return weChatPay == 1
    }

}
