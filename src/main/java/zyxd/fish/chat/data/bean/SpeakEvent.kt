/*
 * Value holding float x and y coordinates together with an integer action.
 */
package zyxd.fish.chat.data.bean

data class SpeakEvent (
    val x:Float,
    val y:Float,
    val action:Int
)
