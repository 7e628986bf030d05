package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One post (dynamic) of the feed, the family feed and a profile: a is its id, b its kind (2 images,
 * 3 video), d the media paths, p the author's id, z and a1 the video's width and height, a3 its
 * topics. h (likes) and n (liked) change when the user likes it. View type 2 of the feed adapters.
 */
@Parcelize
data class PersonaDynamicRespond(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: String?,
    @Json(name = "d") val d: List<String>?,
    @Json(name = "e") val e: String?,
    @Json(name = "f") val f: Int,
    @Json(name = "g") val g: List<String>?,
    @Json(name = "h") var h: String,
    @Json(name = "i") val i: String?,
    @Json(name = "j") var j: Int,
    @Json(name = "k") val k: String?,
    @Json(name = "l") val l: String?,
    @Json(name = "m") val m: String?,
    @Json(name = "n") var n: Boolean,
    @Json(name = "o") val o: String?,
    @Json(name = "p") val p: Long,
    @Json(name = "q") val q: Boolean,
    @Json(name = "r") val r: Boolean,
    @Json(name = "s") val s: Boolean,
    @Json(name = "t") val t: Boolean,
    @Json(name = "u") val u: Boolean,
    var accost: Boolean,
    @Json(name = "v") val v: String,
    @Json(name = "w") val w: Int,
    @Json(name = "x") val x: Boolean,
    @Json(name = "y") val y: String,
    @Json(name = "z") val z: Int,
    @Json(name = "a1") val a1: Int,
    @Json(name = "a2") val a2: String?,
    @Json(name = "a3") val a3: @RawValue List<TopicSquareData>?,
    @Json(name = "a4") val a4: Int,
    @Json(name = "a5") val a5: String,
    val userCoverIcon: String?,
    val sex: Int,
    @Json(name = "a6") val a6: Int,
) : Parcelable, MultiItemEntity {

    /** The post's id, under the name the id lists use. */
    val dynamicId: String
        get() = a

    override val itemType: Int
        get() = 2
}
