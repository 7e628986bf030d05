/*
 * Envelope with a nullable body, so readers must null-check before using it.
 */
package com.jaltavel.baselibrary.bean

data class IntimacyWarmUpMessage(
    val body: IntimacyWarmUpMessageBody?
)
