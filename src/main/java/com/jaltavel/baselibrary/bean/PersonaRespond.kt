/*
 * Holds one profile response that Moshi decodes from JSON with mostly short keys. The constructor
 * properties carry the raw values. Named getters below re-expose some of them, and count also
 * writes back to d. getDynamicInfo turns the optional q3 list into an ordered map of full dynamic
 * objects, passing this response's f1 into each. The two like counters are shown through format,
 * and the update methods change the counter and its can-like flag together, so the getters show
 * the new count on the next read.
 */
package com.jaltavel.baselibrary.bean

import app.count.format
import app.util.textOrDefault
import com.squareup.moshi.Json
import java.util.LinkedHashMap

/**
 * Each property's key in @Json matches its own name, so a renamed property must keep its @Json name.
 * Only medalList, myFamilyGroup, videoData and imgData have defaults, so every other argument must
 * be passed. q3, s1, userCoverIcon and ipLocation may be null.
 */
data class PersonaRespond(
    @Json(name = "a")
    var a: String,
    @Json(name = "b")
    var b: Int,
    @Json(name = "c")
    var c: Int,
    @Json(name = "d")
    var d: Int,
    @Json(name = "e")
    var e: String,
    @Json(name = "f")
    var f: String,
    @Json(name = "i")
    var i: String,
    @Json(name = "l")
    var l: String,
    @Json(name = "m")
    var m: Int,
    @Json(name = "n")
    var n: Int,
    @Json(name = "o")
    var o: String,
    @Json(name = "p")
    var p: MutableList<String>,
    @Json(name = "q")
    var q: MutableList<DynamicInfo>,
    @Json(name = "q3")
    var q3: MutableList<PersonaDynamicSimpleRespond>?,
    @Json(name = "r")
    var r: Int,
    @Json(name = "s")
    var s: Long,
    @Json(name = "u")
    var u: Int,
    @Json(name = "v")
    var v: Int,
    @Json(name = "w")
    var w: String,
    @Json(name = "y")
    var y: Int,
    @Json(name = "z")
    var z: Int,

    @Json(name = "newTag")
    var newTag: Int,

    @Json(name = "hideLev")
    var hideLev: Int,

    @Json(name = "sta")
    val sta: Int,
    @Json(name = "charmLev")
    var charmLev: Int,
    @Json(name = "base")
    var base: EditUserBaseInfo,
    @Json(name = "ban")
    var ban: Int,
    @Json(name = "vip")
    var vip: String,
    @Json(name = "isVip")
    var isVip: Boolean,
    @Json(name = "showLocation")
    var showLocation: Int,
    @Json(name = "dynamicInOff")
    var dynamicInOff: Boolean,
    @Json(name = "videoCover")
    var videoCover: String,
    @Json(name = "voiceSign")
    var voiceSign: String,
    @Json(name = "voiceTime")
    var voiceTime: Int,

    @Json(name = "voicePlay")
    var voicePlay: Int,
    @Json(name = "telStatus")
    var telStatus: Int,
    @Json(name = "isSuperUser")
    var isSuperUser: Boolean,
    @Json(name = "connectPrice")
    var connectPrice: Int,
    @Json(name = "connectTel")
    var connectTel: String,
    @Json(name = "showTag")
    var showTag: Int,
    @Json(name = "isSvip")
    var isSvip: Boolean,
    @Json(name = "x")
    var x: String,
    @Json(name = "hasBaseInfo")
    var hasBaseInfo: Boolean,
    @Json(name = "reportH5")
    var reportH5: String,
    @Json(name = "guardInfo")
    var guardInfo: GuardInfo,
    @Json(name = "guardDays")
    var guardDays: Int,
    @Json(name = "guardSurplusDays")
    var guardSurplusDays: Int,
    @Json(name = "rechargeGold")
    var rechargeGold: Int,
    @Json(name = "giveGold")
    var giveGold: Int,
    @Json(name = "callGiveGold")
    var callGiveGold: Int,
    @Json(name = "accost")
    var accost: Boolean,
    @Json(name = "mixedFlow")
    var mixedFlow: Boolean,
    @Json(name = "payUserId")
    var payUserId: Long,
    @Json(name = "logout")
    var logout: Int,
    @Json(name = "intimacyLev")
    var intimacyLev: Int,
    @Json(name = "guardNum")
    var guardNum: Int,
    @Json(name = "a1")
    var a1: Long,
    @Json(name = "b1")
    var b1: Long,
    @Json(name = "c1")
    var c1: Boolean,
    @Json(name = "d1")
    var d1: String,
    @Json(name = "e1")
    var e1: Long,
    @Json(name = "f1")
    var f1: Long,
    @Json(name = "g1")
    val g1: Int,
    @Json(name = "h1")
    var h1: Int,
    @Json(name = "i1")
    val i1: Int,
    @Json(name = "j1")
    val j1: Boolean,
    @Json(name = "k1")
    val k1: Boolean,
    @Json(name = "l1")
    val l1: Int,
    @Json(name = "m1")
    val m1: Int,
    @Json(name = "n1")
    val n1: String,
    @Json(name = "o1")
    val o1: String,
    @Json(name = "p1")
    val p1: String,
    @Json(name = "q1")
    val q1: String,
    @Json(name = "r1")
    val r1: Boolean,
    @Json(name = "s1")
    var s1: MutableList<String>?,
    @Json(name = "videoCoverThumb")
    val videoCoverThumb: String,
    @Json(name = "t1")
    val t1: String,
    @Json(name = "u1")
    val u1: Int,
    @Json(name = "v1")
    val v1: Int,
    @Json(name = "v5")
    val v5: Int,
    @Json(name = "v6")
    val v6: Int,
    @Json(name = "quickMatchPrice")
    val quickMatchPrice: Int,
    @Json(name = "remark")
    val remark: String,
    @Json(name = "ic")
    val ic: String,
    @Json(name = "im")
    val im: String,
    @Json(name = "userCoverIcon")
    val userCoverIcon: String?,
    @Json(name = "ipLocation")
    val ipLocation: String?,
    //勋章列表
    @Json(name = "medalList")
    val medalList: List<MedalBean>? = null,
    @Json(name = "myFamilyGroup")
    val myFamilyGroup: MyFamilyGroup? = null,

    @Json(name = "homepageLike")
    var homepageLike: Int,

    @Json(name = "homepageCanLike")
    var homepageCanLike: Boolean,
    //语音签名点赞
    @Json(name = "voiceLike")
    var voiceLike: Int,
    @Json(name = "voiceCanLike")
    var voiceCanLike:Boolean,

    @Json(name = "videoData")
    val videoData: VideoImageLikeInfo? = null,

    @Json(name = "imgData")
    val imgData: List<VideoImageLikeInfo> = emptyList(),

    @Json(name = "likeReward")
    val likeReward: String
) {
    // Maps each simple dynamic, keyed by its first entry of d, to its full form
    fun getDynamicInfo(): LinkedHashMap<DynamicInfo, PersonaDynamicRespond> {
        // A LinkedHashMap keeps the q3 order for whoever iterates the result. If two entries build
        // equal keys, the later value replaces the earlier one, but the key keeps its first
        // position.
        val dynamicMap = LinkedHashMap<DynamicInfo, PersonaDynamicRespond>()
        // When q3 is null, the loop is skipped and an empty map is returned rather than an
        // exception.
        q3?.forEach {
            // A null d and an empty d both reach textOrDefault as null, through the safe call and
            // getOrNull(0) respectively.
            val key = DynamicInfo(
                it.b,
                it.d?.getOrNull(0).textOrDefault()
            )
            // Every value is built by create with the same f1 from this response, so two entries
            // differ only by their own fields.
            dynamicMap[key] = it.create(f1)
        }
        // A new map is built on each call, so adding to or removing from it leaves q3 untouched.
        return dynamicMap
    }

    // The profile page (PersonaHomeHelper) reads the keys by these names. Known from the other
    // readers: a the nickname, b the gender, l the avatar, p the photos, y the blacklist state;
    // the rest follow the page's use of them.
    val uid: String get() = a
    // Each alias is a getter with no backing field, so it reads the current value on every access,
    // and later writes to a var such as b show through at once.
    val age: Int get() = b
    val level: Int get() = c
    // This is the only alias with a setter. Assigning count writes d, so copy, equals and hashCode
    // see the change.
    var count: Int
        get() = d
        set(value) { d = value }
    val bio: String get() = e
    val cover: String get() = f
    val sticker: String get() = i
    val location: String get() = l
    val avatar: String get() = o
    val photos: List<String> get() = p
    val visits: Int get() = r
    val sortIndex: Int get() = u
    val shares: Int get() = v
    val mode: Int get() = z
    val blacklistState: Int get() = y
    // These aliases read val properties, so their values stay fixed for the life of the object.
    val priority: Int get() = l1
    val height: Int get() = m1
    val background: String get() = n1
    val frame: String get() = o1
    val description: String get() = t1
    // This returns the same list object as s1 under a read-only type, and it stays null when s1 is
    // null.
    val tags: List<String>? get() = s1
    val pinned: Boolean get() = r1

    // The text is formatted again on each read, so it follows homepageLike after
    // updateHomeLikeCount.
    val likeCount: String
        get() = format(homepageLike)

    // This works like likeCount but reads voiceLike, so it changes after updateVoiceLikeCount.
    val voiceLikeCount: String
        get() = format(voiceLike)

    // The method does not check homepageCanLike, so each call adds one. For example, homepageLike
    // 9 becomes 10, likeCount then returns format(10), and homepageCanLike is false.
    fun updateHomeLikeCount() {
        homepageLike++
        homepageCanLike = false
    }

    // This follows the same steps as updateHomeLikeCount for the voice counter: voiceLike goes up
    // by one and voiceCanLike becomes false, with no check first.
    fun updateVoiceLikeCount(){
        voiceLike++
        voiceCanLike = false
    }
}
