package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * body is var and can be replaced after construction, but type cannot.
 */
data class CustomGifBody(@e_2(name = "body") var body: CustomGifdata, @e_2(name = "type") val type: String)
