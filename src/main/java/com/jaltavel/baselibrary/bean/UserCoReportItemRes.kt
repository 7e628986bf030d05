/*
 * Holds one scored dimension of a user-to-user report. characterType, expected 1 to 4, picks the
 * display colors and a left/right trait label pair through parallel when switches. Any other value
 * makes every getter return an empty string.
 */
package com.jaltavel.baselibrary.bean

data class UserCoReportItemRes (
    val characterType:Int, //能量类型，1-4
    val dimension:String, //问题维度
    val name:String,    //维度名称
    val label:String,   //维度标签
    val backColor:String, //卡片底色
    val speedColor: String,  //速度条颜色
    val level:Int,  //契合度
    val coScore: Int

){
    /**
     * The card background tint depends on characterType alone; this getter does not read the
     * backColor field.
     */
    fun getBackgroundColor(): String {
        return when (characterType) {
            1 -> "#FEE8E8"
            2 -> "#FEFCE8"
            3 -> "#F4FEE8"
            4 -> "#EAFBFF"
            else -> ""

        }
    }

    fun getItemColor(): String {
        return when (characterType) {
            1 -> "#FF5858"
            2 -> "#FFE800"
            3 -> "#A2EA4D"
            4 -> "#6AD6F0"
            else -> ""

        }
    }

    fun getItemTxtColor(): String {
        return when (characterType) {
            1 -> "#FF5858"
            2 -> "#D0BE02"
            3 -> "#72BE17"
            4 -> "#41C4E4"
            else -> ""

        }
    }

    /**
     * The left and right labels form one pair per type. For example, type 1 gives 外向 here and 内向
     * from getTypeRightStr.
     */
    fun getTypeLeftStr(): String {
        return when (characterType) {
            1 -> "外向"
            2 -> "感性"
            3 -> "实际"
            4 -> "随性"
            else -> ""

        }
    }

    fun getTypeRightStr(): String {
        return when (characterType) {
            1 -> "内向"
            2 -> "理性"
            3 -> "想象"
            4 -> "计划"
            else -> ""

        }
    }

}
