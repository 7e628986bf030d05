/*
 * Moshi model for one entry of GuardianRespond, with a user id, name, icon, a guard Int and a
 * description, each read from a single-letter JSON key.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json
data class GuardianInfo (
    @Json(name = "a")                                      val userId: Long,
    @Json(name = "b")                                      val name: String,
    @Json(name = "c")                                      val icon: String,
    @Json(name = "d")                                      val guard: Int,
    @Json(name = "e")                                      val desc: String)
