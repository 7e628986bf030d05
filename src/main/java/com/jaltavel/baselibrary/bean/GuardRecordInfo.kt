package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Every JSON key equals its property name, so renaming a property keeps its key. guardSurplusDays
 * is a String while guardDays is an Int.
 */
data class GuardRecordInfo (
    @JsonName(name = "age")                                   val age:Int,
    @JsonName(name = "city")                                  val city:String,
    @JsonName(name = "endTime")                               val endTime:String,
    @JsonName(name = "guardDays")                             val guardDays:Int,
    @JsonName(name = "guardSurplusDays")                      val guardSurplusDays:String,
    @JsonName(name = "icon")                                  val icon:String,
    @JsonName(name = "job")                                   val job:String,
    @JsonName(name = "name")                                  val name:String,
    @JsonName(name = "startTime")                             val startTime:String,
    @JsonName(name = "userId")                                val userId:Long,
    @JsonName(name = "birthDay")                              val birthDay:String)
