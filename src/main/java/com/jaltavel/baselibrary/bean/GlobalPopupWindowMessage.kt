/*
 * Wraps a nullable body, so callers must handle a missing one.
 */
package com.jaltavel.baselibrary.bean

data class GlobalPopupWindowMessage(
    val body: GlobalPopupWindowMessageBody?
)
