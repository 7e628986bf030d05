package com.jaltavel.baselibrary.bean

/**
 * voiceSign, interact, likeNum and canLike are var, so an item can change in place.
 */
data class VoiceVoRes(
    val id: String,//声音Id
    val name: String,
    val icon: String,
    val userAuth: Boolean,//是否实名认证
    var voiceSign: Boolean,//是否签约
    var interact: Boolean,//是否可交互
    val userId: Long,//用户id
    val color: Int,//颜色标识
    val voiceConfigType: Int,//类型
    val voiceConfigName: String?,//艺术作品/歌曲 名
    val voiceConfigSigner: String?,//作者
    val voiceUrl: String?,
    val voiceDuration: Int,//时长
    var likeNum: Int,//点赞数量
    val age: Int,
    var canLike: Boolean,//是否可以点赞
    val checkStatus: Int,//审核状态
    val sex: Int,
    val voiceConfigId: Int,
){
    /**
     * Any type other than 1 or 2 gives an empty label, never null.
     */
    val voiceType: String get() = when(voiceConfigType){
        1 -> "唱一段"
        2 -> "自由发挥"
        else -> ""
    }
}
