/*
 * Only title and defaultValue can change; effect and defaultValue have defaults.
 */
package com.jaltavel.baselibrary.bean

data class BeautyBean(val type: Int, var title: String, val res: Int, val effect: String = "", var defaultValue: Int = 0)
