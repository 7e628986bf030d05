package oe

import com.jaltavel.baselibrary.bean.MyDressInfoData

/** Told which dress item the user picked in a dress list. */
interface DressSelectListener {
    fun onDressSelected(data: MyDressInfoData)
}
