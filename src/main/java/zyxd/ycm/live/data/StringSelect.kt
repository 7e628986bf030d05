/*
 * Pairs a string with a select flag that can be toggled in place, since it is a var.
 */
package zyxd.ycm.live.data

data class StringSelect(val string: String, var select: Boolean)
