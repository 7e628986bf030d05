/*
 * Click event carrying one flag that defaults to false; as a plain class, its equality is by
 * identity.
 */
package zyxd.fish.chat.data.bean

class CydevexBuyStarClickEvent(val isClick : Boolean = false)
