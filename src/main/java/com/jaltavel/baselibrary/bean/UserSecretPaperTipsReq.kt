/*
 * Request pair of userId and secretPaperId, without @Json key renaming.
 */
package com.jaltavel.baselibrary.bean

data class UserSecretPaperTipsReq(
    val userId: Long,
    val secretPaperId: Long,
)
