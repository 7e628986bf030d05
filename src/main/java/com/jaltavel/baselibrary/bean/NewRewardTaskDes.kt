package com.jaltavel.baselibrary.bean

/**
 * All nine fields are var with no defaults, so every one must be supplied.
 */
data class NewRewardTaskDes(var a:String,// title
                    var b:String,// description
                    var c:String,// image
                    var d:String,// link
                    var e:Int,// type
                    var f:String,// button text
                    var g:Int,// reward count
                    var h:Int,// progress
                    var i:Int)// total count
