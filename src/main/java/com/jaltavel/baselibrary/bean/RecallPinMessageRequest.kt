package com.jaltavel.baselibrary.bean

/**
 * 取消置顶消息请求类
 **/
data class RecallPinMessageRequest(val family_group_id:Long,
                                   val withdrawPinnedMsg:Boolean=true
                                )
