/*
 * Holds a non-null list of message id strings, which may be empty.
 */
package com.jaltavel.baselibrary.bean

data class PictureStatusReq(
    val msgIdList: List<String>
)
