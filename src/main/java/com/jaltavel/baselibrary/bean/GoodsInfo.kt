package com.jaltavel.baselibrary.bean

// Single-letter property names are the JSON keys of the goods data.
data class GoodsInfo(val a:Int,  val b:Int,
                     val c:Int,
                     val d:String,
                     val e:Boolean,  val f:Int?,
                     val g:Int,  val h:String,
                     var i:Int,
                     val j:String, val k:String,
                     val l:Boolean, val n:Boolean, val realPrice:String, val discountPrice:Int,
                     val discountTip:String?,
                     val isDiscount:Boolean, val icon:String,val notDiscountTip:List<String>?,val activityTip:String,
                     val activityUrl:String,val giveItemStrList:List<String>?) {
    /** 1 marks the goods selected by default (i). */
    var stock: Int
        get() = i
        set(value) { i = value }
}
