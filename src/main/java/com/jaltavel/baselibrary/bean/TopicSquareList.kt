/*
 * Moshi model holding a reassignable, nullable TopicSquareData list and optional TopicLoveStory.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import com.squareup.moshi.Json

data class TopicSquareList(
    @Json(name = "a")
    var a: List<TopicSquareData>?,
    @Json(name = "b")
    val b: TopicLoveStory?,
) : MultiItemEntity {
    /**
     * Same type 1 as TopicLoveStory.
     */
    override val itemType: Int
        get() = 1
}
