/*
 * Five required non-null fields: four strings and an integer type.
 */
package zyxd.fish.chat.data.bean

data class SameCityBody(
    val content: String,
    val manHead: String,
    val shortTips: String,
    val type: Int,
    val womanHead: String)
