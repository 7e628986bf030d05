package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The chat page's data about the other user (getImpageinfo): profile (z avatar, k age, l city, job,
 * height, topics, media), intimacy (r current, u needed to send images, r1 needed for video calls,
 * nextIntimacy, intimacyLevel), relation (followState, hideState, blacklisted, guard), avatar frames and bubbles (headboxA/qipaoA own, headboxB/qipaoB the other's) and medals (userCoverIcon own, tagUserCoverIcon the other's) and the page's
 * switches (e free chances, h ads, q blacklisted by the other, n1/o1/p1 verifications, j1 the
 * question card). Every value has a default, so a partial answer still builds.
 */
data class ImPageInfo(
    @Json(name = "e") var e: Long = 0,
    @Json(name = "g") var g: String? = null,
    @Json(name = "h") var h: Int = 0,
    @Json(name = "h1") var h1: String? = null,
    @Json(name = "i1") var i1: Int = 0,
    @Json(name = "j1") var j1: QuestionCard? = null,
    @Json(name = "k") var k: Int = 0,
    @Json(name = "l") var l: String? = null,
    @Json(name = "n1") var n1: Boolean = false,
    @Json(name = "o1") var o1: Boolean = false,
    @Json(name = "p1") var p1: Boolean = false,
    @Json(name = "q") var q: Boolean = false,
    @Json(name = "r") var r: Long = 0,
    @Json(name = "r1") var r1: Long = 0,
    @Json(name = "u") var u: Int = 0,
    /** The check-cheat switch the chat page turns on or off (kept in UserConfig.checkCheatSwitch). */
    @Json(name = "v1") var v1: Boolean = false,
    @Json(name = "z") var z: String? = null,
    var tName: String? = null,
    /** The other user's app version (the chat page hides features their version lacks). */
    var tagVersion: String? = null,
    var targetUserId: Long = 0,
    var payUserId: Long = 0,
    var guardInfo: GuardInfo? = null,
    var guardLogo: Boolean = false,
    var isSvipA: Boolean = false,
    var vipA: Boolean = false,
    var isOnline: Boolean = false,
    var reportH5: String? = null,
    var h5Url: String? = null,
    var refutesRumors: String? = null,
    var bubbleTip: String? = null,
    var followState: Int = 0,
    var hideState: Int = 0,
    var blacklisted: Boolean = false,
    var intimacyLevel: Int = 0,
    var nextIntimacy: Long = 0,
    var job: String? = null,
    var height: Int = 0,
    var topicList: List<String>? = null,
    var quickReplyTextList: List<String>? = null,
    var dynamicOrImageOrVideoCover: ChatInformation? = null,
    var headboxA: String? = null,
    var headboxB: String? = null,
    var userCoverIcon: String? = null,
    var tagUserCoverIcon: String? = null,
    var guardNum: Int = 0,
    var riskTipsUrl: String? = null,
    var qipaoA: String? = null,
    var qipaoB: String? = null,
)
