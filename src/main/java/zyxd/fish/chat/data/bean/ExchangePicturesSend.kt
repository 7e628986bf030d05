/*
 * Wraps one file path as an immutable value with data-class equality.
 */
package zyxd.fish.chat.data.bean

data class ExchangePicturesSend(val path: String)
