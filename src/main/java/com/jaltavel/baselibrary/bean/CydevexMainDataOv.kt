/*
 * Flat item record built only from Long, Int and String fields, so Java serialization can write
 * the whole object when it is passed around as Serializable.
 */
package com.jaltavel.baselibrary.bean

import java.io.Serializable

data class CydevexMainDataOv(
    val id: Long,
    val receiveId: Long,
    val tag: Int,
    val sex: Int,
    val age: Int,
    val status: Int,
    val showStatus: Int,
    val costStar: Int,
    val authStatus: Int,
    val chatStatus: Int,
    val userId: Long,
    val content: String,
    val icon: String,
    val name: String
):Serializable
