package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import g7.e_2

import java.io.Serializable

/**
 * Serializable, so any type added as a field must be serializable too.
 */
data class TopicSquareData(
    @e_2(name = "a")
    val a:Int,
    @e_2(name = "b")
    val b:String,
    @e_2(name = "c")
    val c:String,
    @e_2(name = "d")
    val d:String,
    @e_2(name = "e")
    val e:Long,
    @e_2(name = "f")
    val f:Long,
    @e_2(name = "g")
    val g:String?,
    @e_2(name = "h")
    val h:Int?,
) : Serializable,MultiItemEntity {
    /**
     * Type 2 keeps these items separate from the type 1 entries.
     */
    override val itemType: Int
        get() = 2
}
