package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

// headDressList -> 头饰列表
data class MyDressInfoResponse(
    val chatDressId: String? = null,////佩戴中的气泡装饰
    val chatDressList: List<MyDressInfoData>? = null,//全部聊天气泡装饰列表
    val familyDressId: String? = null,//佩戴中的家族勋章
    val familyDressList:List<MyDressInfoData>? = null,//全部家族勋章列表
    val headDressId: String? = null, //佩戴中的头饰
    val headDressList: List<MyDressInfoData>? = null,//全部头饰列表

    @Json(name = "userId")
    val userId: Long
)
