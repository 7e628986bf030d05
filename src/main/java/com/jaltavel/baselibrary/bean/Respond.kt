package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * A single non-null Boolean, so the response has no null or unknown state.
 */
data class Respond(@e_2(name = "a") val a:Boolean)
