package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import g7.e_2

/**
 * Both fields are nullable, so readers must handle a missing list or story.
 */
data class TopicSquareList(
    @e_2(name = "a")
    var a: List<TopicSquareData>?,
    @e_2(name = "b")
    val b: TopicLoveStory?,
) : MultiItemEntity {
    override val itemType: Int
        get() = 1
}
