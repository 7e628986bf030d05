package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * select carries no e_2 annotation and starts false unless passed explicitly.
 */
data class SiftInfo(@e_2(name = "a") val a:Int,@e_2(name = "b") val b:String,var select:Boolean=false,)
