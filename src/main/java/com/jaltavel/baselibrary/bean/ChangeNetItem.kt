/*
 * Holds a named domain entry with mutable flags, an IP list and header text.
 */
package com.jaltavel.baselibrary.bean

data class ChangeNetItem(
    val name: String,
    val domain: String,
    var isUseful: Boolean,
    var isCheck: Boolean ,
    var legal_ip: List<String>,
    var https_protocol_header: String,
    var formalDomain: String
) {

}
