/*
 * Holds an integer version and a URL string, both read-only.
 */
package com.jaltavel.baselibrary.bean

data class AppDownloadLicense (
    val version : Int,
    val url : String
)
