/*
 * Serializable Moshi model used as the element of TopicSquareList.a; keys a to h map to same-named
 * fields, only g and h nullable.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import com.squareup.moshi.Json

import java.io.Serializable

data class TopicSquareData(
    @Json(name = "a")
    val a:Int,
    @Json(name = "b")
    val b:String,
    @Json(name = "c")
    val c:String,
    @Json(name = "d")
    val d:String,
    @Json(name = "e")
    val e:Long,
    @Json(name = "f")
    val f:Long,
    @Json(name = "g")
    val g:String?,
    @Json(name = "h")
    val h:Int?,
) : Serializable,MultiItemEntity {
    /**
     * Constant 2, unlike TopicSquareList's 1.
     */
    override val itemType: Int
        get() = 2
}
