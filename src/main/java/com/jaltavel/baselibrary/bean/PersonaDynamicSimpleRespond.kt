/*
 * Moshi model of a short record; create expands it into a PersonaDynamicRespond, filling the
 * fields this model lacks with null, false, zero or empty text.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class PersonaDynamicSimpleRespond(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: String?,
    @Json(name = "d") val d: List<String>?,
    @Json(name = "e") val e: String?,
    @Json(name = "f") val f: Int,
    @Json(name = "g") val g: List<String>?,
    @Json(name = "h") var h: String,
    @Json(name = "i") var i: Boolean,
    @Json(name = "j") var j: String,
    @Json(name = "k") val k: String,
    @Json(name = "l") val l: Int,
    @Json(name = "m") val m: Int,
    @Json(name = "n") val n: Int
){
    // Builds a full PersonaDynamicRespond from these fields; the rest stay empty (v, the place, is "")
    fun create(createAt: Long): PersonaDynamicRespond{
        // Arguments are positional, so reordering this list or that constructor shifts values
        // wherever the types still match; j fills the eighth slot, i the fourteenth, createAt the
        // sixteenth and h the twenty-sixth.
        return PersonaDynamicRespond(
            a, b, c, d, e, f, g, j, null, l, null,
            null, null, i, null, createAt, false, false, false, false,
            false, false, "", 0,false,h,m, n, null,
            null,0, k, null, 0, 0
        )
    }
}
