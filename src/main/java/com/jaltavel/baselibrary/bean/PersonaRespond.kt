package com.jaltavel.baselibrary.bean

import app.count.format
import app.util.textOrDefault
import g7.e_2
import java.util.LinkedHashMap

/**
 * Each property's key in e_2 matches its own name, so a renamed property must keep its e_2 name.
 * Only medalList, myFamilyGroup, videoData and imgData have defaults, so every other argument must
 * be passed. q3, s1, userCoverIcon and ipLocation may be null.
 */
data class PersonaRespond(
    @e_2(name = "a")
    var a: String,
    @e_2(name = "b")
    var b: Int,
    @e_2(name = "c")
    var c: Int,
    @e_2(name = "d")
    var d: Int,
    @e_2(name = "e")
    var e: String,
    @e_2(name = "f")
    var f: String,
    @e_2(name = "i")
    var i: String,
    @e_2(name = "l")
    var l: String,
    @e_2(name = "m")
    var m: Int,
    @e_2(name = "n")
    var n: Int,
    @e_2(name = "o")
    var o: String,
    @e_2(name = "p")
    var p: MutableList<String>,
    @e_2(name = "q")
    var q: MutableList<DynamicInfo>,
    @e_2(name = "q3")
    var q3: MutableList<PersonaDynamicSimpleRespond>?,
    @e_2(name = "r")
    var r: Int,
    @e_2(name = "s")
    var s: Long,
    @e_2(name = "u")
    var u: Int,
    @e_2(name = "v")
    var v: Int,
    @e_2(name = "w")
    var w: String,
    @e_2(name = "y")
    var y: Int,
    @e_2(name = "z")
    var z: Int,

    @e_2(name = "newTag")
    var newTag: Int,

    @e_2(name = "hideLev")
    var hideLev: Int,

    @e_2(name = "sta")
    val sta: Int,
    @e_2(name = "charmLev")
    var charmLev: Int,
    @e_2(name = "base")
    var base: EditUserBaseInfo,
    @e_2(name = "ban")
    var ban: Int,
    @e_2(name = "vip")
    var vip: String,
    @e_2(name = "isVip")
    var isVip: Boolean,
    @e_2(name = "showLocation")
    var showLocation: Int,
    @e_2(name = "dynamicInOff")
    var dynamicInOff: Boolean,
    @e_2(name = "videoCover")
    var videoCover: String,
    @e_2(name = "voiceSign")
    var voiceSign: String,
    @e_2(name = "voiceTime")
    var voiceTime: Int,

    @e_2(name = "voicePlay")
    var voicePlay: Int,
    @e_2(name = "telStatus")
    var telStatus: Int,
    @e_2(name = "isSuperUser")
    var isSuperUser: Boolean,
    @e_2(name = "connectPrice")
    var connectPrice: Int,
    @e_2(name = "connectTel")
    var connectTel: String,
    @e_2(name = "showTag")
    var showTag: Int,
    @e_2(name = "isSvip")
    var isSvip: Boolean,
    @e_2(name = "x")
    var x: String,
    @e_2(name = "hasBaseInfo")
    var hasBaseInfo: Boolean,
    @e_2(name = "reportH5")
    var reportH5: String,
    @e_2(name = "guardInfo")
    var guardInfo: GuardInfo,
    @e_2(name = "guardDays")
    var guardDays: Int,
    @e_2(name = "guardSurplusDays")
    var guardSurplusDays: Int,
    @e_2(name = "rechargeGold")
    var rechargeGold: Int,
    @e_2(name = "giveGold")
    var giveGold: Int,
    @e_2(name = "callGiveGold")
    var callGiveGold: Int,
    @e_2(name = "accost")
    var accost: Boolean,
    @e_2(name = "mixedFlow")
    var mixedFlow: Boolean,
    @e_2(name = "payUserId")
    var payUserId: Long,
    @e_2(name = "logout")
    var logout: Int,
    @e_2(name = "intimacyLev")
    var intimacyLev: Int,
    @e_2(name = "guardNum")
    var guardNum: Int,
    @e_2(name = "a1")
    var a1: Long,
    @e_2(name = "b1")
    var b1: Long,
    @e_2(name = "c1")
    var c1: Boolean,
    @e_2(name = "d1")
    var d1: String,
    @e_2(name = "e1")
    var e1: Long,
    @e_2(name = "f1")
    var f1: Long,
    @e_2(name = "g1")
    val g1: Int,
    @e_2(name = "h1")
    var h1: Int,
    @e_2(name = "i1")
    val i1: Int,
    @e_2(name = "j1")
    val j1: Boolean,
    @e_2(name = "k1")
    val k1: Boolean,
    @e_2(name = "l1")
    val l1: Int,
    @e_2(name = "m1")
    val m1: Int,
    @e_2(name = "n1")
    val n1: String,
    @e_2(name = "o1")
    val o1: String,
    @e_2(name = "p1")
    val p1: String,
    @e_2(name = "q1")
    val q1: String,
    @e_2(name = "r1")
    val r1: Boolean,
    @e_2(name = "s1")
    var s1: MutableList<String>?,
    @e_2(name = "videoCoverThumb")
    val videoCoverThumb: String,
    @e_2(name = "t1")
    val t1: String,
    @e_2(name = "u1")
    val u1: Int,
    @e_2(name = "v1")
    val v1: Int,
    @e_2(name = "v5")
    val v5: Int,
    @e_2(name = "v6")
    val v6: Int,
    @e_2(name = "quickMatchPrice")
    val quickMatchPrice: Int,
    @e_2(name = "remark")
    val remark: String,
    @e_2(name = "ic")
    val ic: String,
    @e_2(name = "im")
    val im: String,
    @e_2(name = "userCoverIcon")
    val userCoverIcon: String?,
    @e_2(name = "ipLocation")
    val ipLocation: String?,
    //勋章列表
    @e_2(name = "medalList")
    val medalList: List<MedalBean>? = null,
    @e_2(name = "myFamilyGroup")
    val myFamilyGroup: MyFamilyGroup? = null,

    @e_2(name = "homepageLike")
    var homepageLike: Int,

    @e_2(name="homepageCanLike")
    var homepageCanLike: Boolean,
    //语音签名点赞
    @e_2(name = "voiceLike")
    var voiceLike: Int,
    @e_2(name="voiceCanLike")
    var voiceCanLike:Boolean,

    @e_2(name = "videoData")
    val videoData: VideoImageLikeInfo? = null,

    @e_2(name = "imgData")
    val imgData: List<VideoImageLikeInfo> = emptyList(),

    @e_2(name = "likeReward")
    val likeReward: String
) {
    // Maps each simple dynamic, keyed by its first entry of d, to its full form
    fun getDynamicInfo(): LinkedHashMap<DynamicInfo, PersonaDynamicRespond> {
        // LinkedHashMap keeps the entries in q3's order. If two entries give equal keys, the later
        // value replaces the earlier one but keeps the earlier position.
        val dynamicMap = LinkedHashMap<DynamicInfo, PersonaDynamicRespond>()
        // A null q3 leaves the map empty instead of failing.
        q3?.forEach {
            val key = DynamicInfo(
                it.b,
                it.d?.getOrNull(0).textOrDefault()
            )
            // Every entry is built with this response's f1, so all values share the same f1.
            dynamicMap[key] = it.create(f1)
        }
        return dynamicMap
    }

    fun getLikeCount(): String {
        return format(homepageLike)
    }

    fun getVoiceLikeCount():String{
        return format(voiceLike)
    }

    // This updates the like locally. The count goes up by one, for example 12 to 13, and
    // homepageCanLike becomes false. homepageCanLike is not checked first.
    fun updateHomeLikeCount() {
        homepageLike++
        homepageCanLike = false
    }

    // Works like updateHomeLikeCount but for the voice signature. For example, voiceLike goes from
    // 4 to 5 and voiceCanLike becomes false.
    fun updateVoiceLikeCount(){
        voiceLike++
        voiceCanLike = false
    }
}
