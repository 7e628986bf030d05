/*
 * Pairs a gift count with its text description, compared by value.
 */
package com.jaltavel.baselibrary.bean

data class GiftNumBean(val num: Int, val desc: String)
