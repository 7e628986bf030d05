/*
 * Pairs a media path with a flag telling whether it is a video.
 */
package zyxd.fish.chat.data.bean

data class MediaBean(
    val path: String,
    val isVideo: Boolean
)
