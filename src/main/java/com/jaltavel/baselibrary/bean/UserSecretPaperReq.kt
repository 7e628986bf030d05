/*
 * Request pair of userId and id, with no @Json key renaming.
 */
package com.jaltavel.baselibrary.bean

data class UserSecretPaperReq(
    val userId: Long,
    val id: Long
)
