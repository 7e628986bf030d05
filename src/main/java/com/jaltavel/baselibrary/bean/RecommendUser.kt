/*
 * Carries a recommended-user query: current user, page cursor, ages, and optional city and
 * province.
 */
package com.jaltavel.baselibrary.bean

data class RecommendUser(
    //当前用户ID
    val userId : Long,
    /*游标点*/
    val pageNo : Int,
    val ageList : List<Int>,
    /*城市*/
    val city : String?,
    /*省*/
    val province : String?
)
