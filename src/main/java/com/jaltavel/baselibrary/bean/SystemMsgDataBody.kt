package com.jaltavel.baselibrary.bean

/**
 * 系统消息实体
 */
data class SystemMsgDataBody(
    var unReadState:Int = 0,//消息状态
    val timeStamp: Long = 0,
    var msgId:String = "",//消息id
    val desc:String = "",
    val content:String = "",
    val imgUrl:String = "",
    val imgJumpUrl:String = "",
    val contentHrefList:List<TipsHrefListBean>? = null,
    val bannerHrefList:List<TipsHrefListBean>? = null,
    val pushTitle:String = "",
    val pushContent:String = "",
    val reportContent:ReportContent?= null
)
