/*
 * Holds one image's id, display name, content Uri, date taken, byte size and relative path.
 */
package zyxd.fish.chat.data.bean

import android.net.Uri

class Image(
    val id: Long,
    val name: String,
    val uri: Uri,
    val dateTaken: Long,
    val size: Long, // 文件大小：字节
    val relativePath: String,
) {

}
