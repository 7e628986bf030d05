/*
 * Pairs a user id with the head image string for that user.
 */
package com.jaltavel.baselibrary.bean

data class UserDTO(
    val userId:Long,
    val headImg:String
)
