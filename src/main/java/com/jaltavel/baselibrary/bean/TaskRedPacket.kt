/*
 * Plain data holder pairing a TaskRedPacketBody with a String type.
 */
package com.jaltavel.baselibrary.bean

data class TaskRedPacket(
    val body: TaskRedPacketBody,
    val type: String
)
