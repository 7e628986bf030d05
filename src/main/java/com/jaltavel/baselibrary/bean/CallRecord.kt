package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * 通话记录视频
 */
data class CallRecord(
    @JsonName(name = "a") val recordId: Long,
    @JsonName(name = "b") val userId: Long,
    @JsonName(name = "c") val avatar: String,   //头像
    @JsonName(name = "d") val nickname: String, //昵称
    @JsonName(name = "e") val location: String, //国家信息
    @JsonName(name = "f") val isVideo: Boolean, //是否视频 true为视频
    @JsonName(name = "g") val duration: Int,    //通话时长
    @JsonName(name = "h") val status: Int, //通话状态
    @JsonName(name = "i") val startTime: Long,  //开始时间
    @JsonName(name = "j") val isMissed: Boolean,//是否未接 true为未接
    @JsonName(name = "k") val isIncoming: Boolean,    //是否呼入 true为呼入
    @JsonName(name = "l") val note: String      //通话记录描述
) {

}
