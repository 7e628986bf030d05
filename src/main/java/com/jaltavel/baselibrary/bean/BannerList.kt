package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName
import json.JsonName

/**
 * Keys a to l are mapped through JsonName. The two hyphenated keys cannot be Kotlin names, so they
 * use Gson's SerializedName instead. h is a single object, not a list.
 */
data class BannerList
    (@JsonName(name = "a") val a : List<BannerBean>,
     @JsonName(name = "b") val b : List<BannerBean>,
     @JsonName(name = "c") val c : List<BannerBean>,
     @JsonName(name = "d") val d : List<BannerBean>,
     @JsonName(name = "e") val e : List<BannerBean>,
     @JsonName(name = "f") val f : List<BannerBean>,
     @JsonName(name = "g") val g : List<BannerBean>,
     @JsonName(name = "h") val h: chatRedBadBanner,
     @JsonName(name = "i") val i : List<BannerBean>,
     @JsonName(name = "j") val j : List<BannerBean>,
     @JsonName(name = "k") val k : List<BannerBean>,
     @JsonName(name = "l") val l : List<BannerBean>,
     @SerializedName("home-banner")val homeBanner: List<BannerBean>,
     @SerializedName("task-banner") val taskBanner: List<BannerBean>
    )
