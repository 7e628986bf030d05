package com.jaltavel.baselibrary.bean

// a: task id, b: task name, c: icon, d: count, a1: detail
data class NewRewardTaskRes(var a:Int,var b:String,var c:String,var d:Int,var a1:NewRewardTaskDes?)
