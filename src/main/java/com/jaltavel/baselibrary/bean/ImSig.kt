package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * Single immutable String; equals and hashCode depend only on a.
 */
data class ImSig(@e_2(name = "a") val a: String)
