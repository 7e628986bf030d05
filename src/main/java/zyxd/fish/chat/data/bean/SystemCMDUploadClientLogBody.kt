/*
 * Body of the client-log upload command, holding only a day count.
 */
package zyxd.fish.chat.data.bean

data class SystemCMDUploadClientLogBody(
    val day: Int,
)
