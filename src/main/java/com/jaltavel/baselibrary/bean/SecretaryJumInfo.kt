package com.jaltavel.baselibrary.bean

//秘书跳转数据bean
data class SecretaryJumInfo(
    var type:Int,           //跳转类型 1 web 页面，2 指定页面 （0 null, 1-隐私设置页面 2-聊天功能关闭页面）
    var jumpUrl:String,     //跳转地址 type==1时，跳转url，type==2时的字段含义是传参（ 1-隐私设置页面 2-聊天功能关闭页面）
    var jumPage:String,     //页面标题，标题含义是 1-隐私设置页面 2-聊天功能关闭页面
    var userId:Long         //被操作人  秘书身份用户 Id

)
