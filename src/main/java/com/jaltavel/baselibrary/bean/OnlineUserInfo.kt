package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import json.JsonName

/**
 * JSON keys come from each JsonName attribute, mostly single letters, while later fields keep full
 * names; renaming a property leaves its key unchanged, but editing a name attribute changes what
 * is parsed.
 */
data class OnlineUserInfo(
    @JsonName(name = "a") val uid: Long,
    @JsonName(name = "b") val nickname: String,
    @JsonName(name = "c") val avatar: String,
    @JsonName(name = "d") val age: Int,
    @JsonName(name = "e") val sex: Int,
    @JsonName(name = "f") val city: String,
    @JsonName(name = "g") val signature: String,
    @JsonName(name = "h") val level: Int,
    @JsonName(name = "i") val birthday: String,
    @JsonName(name = "j") val status: Int,
    @JsonName(name = "k") val vip: Boolean,
    @JsonName(name = "l") val intro: String,
    @JsonName(name = "m") val followCount: Int,
    @JsonName(name = "m") var remark: String,
    @JsonName(name = "n") var location: String,
    @JsonName(name = "o") var school: String,
    @JsonName(name = "q") val photo: String,
    @JsonName(name = "r") val video: String,
    @JsonName(name = "s") val tags: List<String>?,
    @JsonName(name = "t") val dynamics:  List<DynamicInfo>?,
    @JsonName(name = "u") val distance: Int,
    @JsonName(name = "v") val voiceUrl: String,
    @JsonName(name = "w") val verified: Boolean,
    @JsonName(name = "x") val muted: Boolean,
    @JsonName(name = "province") val province: String,
    @JsonName(name = "accost") var accost: Boolean,
    @JsonName(name = "isHaveGold") val isHaveGold: Boolean,
    @JsonName(name = "height") var height: Int,
    @JsonName(name = "income") var income: String,
    @JsonName(name = "job") var job: String,
    @JsonName(name = "userCoverIcon") var userCoverIcon: String
): MultiItemEntity{
    // Always 1, so every entry maps to the same view type in a multi-item adapter list.
    override val itemType: Int
        get() = 1;
}
