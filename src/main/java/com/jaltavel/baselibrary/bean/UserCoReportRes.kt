package com.jaltavel.baselibrary.bean

//匹配查看报告接口
data class UserCoReportRes(
     val userId:Long,//用户id
     val tagUserId:Long,//匹配用户id
//  我的匹配状态
     val userStatus:Int,
//     用户Co报告状态
     val coStatus:Int,
//  匹配用户状态
     val tagUserStatus:Int,
     val avgScore: Double,//平均匹配度
     val userIcon: String,//用户头像
     val tagUserIcon:String,//匹配头像
     val h5Url: String,
     val h5Url1: String,
     val userCharacterReport:UserCharacterReport?
)
