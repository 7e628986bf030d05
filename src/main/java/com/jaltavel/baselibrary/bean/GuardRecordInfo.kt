/*
 * Carries one entry of a guard record list as Moshi reads it from JSON: a user's profile fields
 * plus the start time, end time and day counts of a guard period.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class GuardRecordInfo (
    @Json(name = "age")                                   val age:Int,
    @Json(name = "city")                                  val city:String,
    @Json(name = "endTime")                               val endTime:String,
    @Json(name = "guardDays")                             val guardDays:Int,
    @Json(name = "guardSurplusDays")                      val guardSurplusDays:String,
    @Json(name = "icon")                                  val icon:String,
    @Json(name = "job")                                   val job:String,
    @Json(name = "name")                                  val name:String,
    @Json(name = "startTime")                             val startTime:String,
    @Json(name = "userId")                                val userId:Long,
    @Json(name = "birthDay")                              val birthDay:String)
