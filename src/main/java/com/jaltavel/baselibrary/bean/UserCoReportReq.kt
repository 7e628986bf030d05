/*
 * Request carrying both ids, userId and tagUserId, used to fetch a co report.
 */
package com.jaltavel.baselibrary.bean

data class UserCoReportReq(
    val userId: Long,
    val tagUserId:Long,
)
