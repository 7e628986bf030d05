/*
 * Describes one granted prop: its picture, name, title and count, secret-phrase text in content
 * and contentV1, and a numeric source type whose codes run from -2 to 39. Every field is non-null
 * except hrefs, the optional list of TipsHrefListBean links.
 */
package com.jaltavel.baselibrary.bean

data class CommonPropBody(
    val picUrl: String,//图片
    val name: String,//名字
    val content: String,//暗号内容
    val contentV1: String,//二次暗号内容
    val title: String,//标题
    val num: Int,//个数
    val type: Int,//获取来源：1商城、-2战败奖励、2分享、3档案馆、4VIP免费赠送、5开日报赠送、6激励视频、7微信公众号、8系统邮件、9充值赠送、10福利社、11主页新手引导、12拓客诊所(凌源公园)赠送、13食堂兑换、14世纪广场兑换、15万道门兑换、16带话埋点奖励、17突围战-易电甄贴纸赠送、18突围战-秦淮灯贴纸赠送、19突围战-易阴阳贴纸赠送、20万千势力赠送、21凌源公园兑换、22问道阁兑换、23四年后-娱乐圈贴纸赠送、24三体-魔镜贴纸赠送、25卧底主题-2022广交会贴纸兑换、26沉淀池-装修页奖励、27挖宝-城市图鉴-x1.5倍数奖励、28挖宝-三囚牢-x3倍数奖励、29挖宝-挑疯药水-x1.5倍数奖励、30挖宝-市场(南城站交换所)-x5倍数奖励、31挖宝-市场(西城站交换所)-x5倍数奖励、32挖宝-市场(北城站交换所)-x5倍数奖励、33挖宝-市场（中央站交换所）-x5倍数奖励、34首次商城购买得精美代餐，35档案馆-挖宝成功奖励、36背包 周常赠送篇,37.电影拉人,38.《成就》,39.成就未领取的接受模板
    val hrefs: List<TipsHrefListBean>?
)
