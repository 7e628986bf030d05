package com.jaltavel.baselibrary.bean

import g7.e_2
import java.io.Serializable

/**
 * Java serialization throws NotSerializableException unless the TopicListdata and sendRemind
 * elements are Serializable too.
 */
data class publishDynamicPageResult(
    @e_2(name = "a") var a: List<TopicListdata>,
    @e_2(name = "b") val b: List<sendRemind>,
    @e_2(name = "c") val c: Boolean,
    @e_2(name = "d") val d: String
):Serializable {
}
