/*
 * Holds one nullable CommonPropBody, so readers must check for null first.
 */
package com.jaltavel.baselibrary.bean

data class CommonProp(
    val body: CommonPropBody?
)
