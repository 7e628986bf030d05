/*
 * Data holder for a client-log upload command: a type, a user id and an optional body.
 */
package zyxd.fish.chat.data.bean

data class SystemCMDUploadClientLog(
    val type: String,
    val uid: String,
    val body: SystemCMDUploadClientLogBody?
)
