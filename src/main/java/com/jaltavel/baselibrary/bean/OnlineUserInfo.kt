/*
 * Holds one online user's profile as Moshi parses it from JSON, and marks it as a list item of
 * type 1 so a multi-type list can show it. Most fields are read-only, but a few (remark, location,
 * school, accost, height, income, job, userCoverIcon) are var and can be changed after parsing.
 * Only tags and dynamics may be null.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Json
/**
 * JSON keys come from each Json attribute, mostly single letters, while later fields keep full
 * names; renaming a property leaves its key unchanged, but editing a name attribute changes what
 * is parsed.
 */
data class OnlineUserInfo(
    @Json(name = "a") val uid: Long,
    @Json(name = "b") val nickname: String,
    @Json(name = "c") val avatar: String,
    @Json(name = "d") val age: Int,
    @Json(name = "e") val sex: Int,
    @Json(name = "f") val city: String,
    @Json(name = "g") val signature: String,
    @Json(name = "h") val level: Int,
    @Json(name = "i") val birthday: String,
    @Json(name = "j") val status: Int,
    @Json(name = "k") val vip: Boolean,
    @Json(name = "l") val intro: String,
    @Json(name = "m") val followCount: Int,
    @Json(name = "m") var remark: String,
    @Json(name = "n") var location: String,
    @Json(name = "o") var school: String,
    @Json(name = "q") val photo: String,
    @Json(name = "r") val video: String,
    @Json(name = "s") val tags: List<String>?,
    @Json(name = "t") val dynamics:  List<DynamicInfo>?,
    @Json(name = "u") val distance: Int,
    @Json(name = "v") val voiceUrl: String,
    @Json(name = "w") val verified: Boolean,
    @Json(name = "x") val muted: Boolean,
    @Json(name = "province") val province: String,
    @Json(name = "accost") var accost: Boolean,
    @Json(name = "isHaveGold") val isHaveGold: Boolean,
    @Json(name = "height") var height: Int,
    @Json(name = "income") var income: String,
    @Json(name = "job") var job: String,
    @Json(name = "userCoverIcon") var userCoverIcon: String
): MultiItemEntity{
    /**
     * Every instance returns the same constant 1, so a multi-type list adapter treats all users as
     * one view type and gives them one layout. Changing this value changes which layout a user row
     * gets.
     */
    override val itemType: Int
        get() = 1;
}
