/*
 * Pairs one integer status with one non-null message id string.
 */
package com.jaltavel.baselibrary.bean

data class PictureStatusRsp(
    val status: Int,
    val msgId: String,
)
