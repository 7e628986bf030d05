/*
 * Video call record: caller and callee ids, an Int status and a channel name, keyed a to d.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class VideoCall(
    @Json(name = "a") val callerId: Long,
    @Json(name = "b") val calleeId: Long,
    @Json(name = "c") val status: Int,
    @Json(name = "d") val channelName: String
) {
    override fun toString(): String = "VideoCall(a=$callerId, b=$calleeId, c=$status, d=$channelName)"
}
