/*
 * Immutable notice holding two content texts, a target page and a button, whose kinds are given by
 * integer codes.
 */
package zyxd.ycm.live.data

data class PushNoticeResponse(
    val content1: String,
    val content2: String,
    val pageType: Int,
    val pageUrl: String,
    val pageParam: String,
    val buttonName: String,
    val buttonType: Int,
    val buttonApiType: Int
)
