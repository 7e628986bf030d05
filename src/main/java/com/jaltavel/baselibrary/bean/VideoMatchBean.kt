package com.jaltavel.baselibrary.bean

//视频匹配界面需要的数据对象
data class VideoMatchBean(val orderId: String, //订单id
                          val headImage: String, //头像
                          val nickname: String, //昵称
                          val userId: Long, //用户ID
                          val price: Long, //价格
                          val age: Int) //年龄
