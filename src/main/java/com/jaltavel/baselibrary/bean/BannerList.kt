package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
/**
 * Keys a to l are mapped through Json. The two hyphenated keys cannot be Kotlin names, so they
 * use Gson's SerializedName instead. h is a single object, not a list.
 */
data class BannerList
    (@Json(name = "a") val a : List<BannerBean>,
     @Json(name = "b") val b : List<BannerBean>,
     @Json(name = "c") val c : List<BannerBean>,
     @Json(name = "d") val d : List<BannerBean>,
     @Json(name = "e") val e : List<BannerBean>,
     @Json(name = "f") val f : List<BannerBean>,
     @Json(name = "g") val g : List<BannerBean>,
     @Json(name = "h") val h: chatRedBadBanner,
     @Json(name = "i") val i : List<BannerBean>,
     @Json(name = "j") val j : List<BannerBean>,
     @Json(name = "k") val k : List<BannerBean>,
     @Json(name = "l") val l : List<BannerBean>,
     @SerializedName("home-banner")val homeBanner: List<BannerBean>,
     @SerializedName("task-banner") val taskBanner: List<BannerBean>,
     @Json(name = "n") val n: List<BannerBean>? = null
    )
