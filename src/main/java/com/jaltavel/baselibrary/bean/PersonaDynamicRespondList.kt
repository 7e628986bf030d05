/*
 * Moshi model: a nullable PersonaDynamicRespond list under a, plus two Ints and one Long.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class PersonaDynamicRespondList(
    @Json(name = "a") val a: List<PersonaDynamicRespond>?,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: Long,
)
