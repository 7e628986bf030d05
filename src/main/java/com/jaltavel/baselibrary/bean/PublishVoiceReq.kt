package com.jaltavel.baselibrary.bean

//发布语音
data class PublishVoiceReq(
    val voice:String,
    val voiceDuration:Int,
    val configId:Long,
    val userId:Long,
    val ip:String,
    val voiceSignSet:Int,
)
