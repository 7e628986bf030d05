/*
 * Makes a region a WheelItem whose shown text is its label, with child regions nested below.
 */
package com.jaltavel.baselibrary.bean

import wheel.WheelItem

data class Region(val value:Long,val label:String,val children:List<ChildRegion>):WheelItem {
    override val showText: String
        get() = label
}
