package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
/**
 * 通话记录视频
 */
data class CallRecord(
    @Json(name = "a") val recordId: Long,
    @Json(name = "b") val userId: Long,
    @Json(name = "c") val avatar: String,   //头像
    @Json(name = "d") val nickname: String, //昵称
    @Json(name = "e") val location: String, //国家信息
    @Json(name = "f") val isVideo: Boolean, //是否视频 true为视频
    @Json(name = "g") val duration: Int,    //通话时长
    @Json(name = "h") val status: Int, //通话状态
    @Json(name = "i") val startTime: Long,  //开始时间
    @Json(name = "j") val isMissed: Boolean,//是否未接 true为未接
    @Json(name = "k") val isIncoming: Boolean,    //是否呼入 true为呼入
    @Json(name = "l") val note: String      //通话记录描述
) {

}
