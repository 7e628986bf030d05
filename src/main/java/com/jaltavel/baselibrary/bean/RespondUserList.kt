/*
 * Holds a nullable OnlineUserInfo list with page size, page number and user count; the JSON keys
 * follow the property names.
 */
package com.jaltavel.baselibrary.bean

data class RespondUserList(val userList:MutableList<OnlineUserInfo>?, val pageSize:Int, val pageNo:Int, val userSize: Int) {

    override fun toString(): String {
        return "RespondUserList(userList=$userList, pageSize=$pageSize, pageNo=$pageNo, userSize=$userSize)"
    }
}
