/*
 * Immutable holder for one report: a date string, three optional level entries, counts and a
 * reward value, a promotion flag with optional icon and link strings, and optional tips.
 */
package com.jaltavel.baselibrary.bean

data class ReportContent(
    val dateStr:String,
    val levelInfo1: LevelInfo?,
    val levelInfo2: LevelInfo?,
    val levelInfo3: LevelInfo?,
    val online:Int,
    val videoTime:Int,
    val yesterdayAward:Double,
    val promote:Boolean,
    val replyRateShow:String?,
    val promoteIcon:String?,
    val promoteUrl:String?,
    val videoPromoteIcon:String?,
    val systemReplyRate:Float,
    val systemVideoAvgTime:Int,
    val tipList:List<String>?,
    val userId:Long,
)
