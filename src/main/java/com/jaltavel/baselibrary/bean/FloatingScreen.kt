/*
 * Wraps an optional FloatingScreenBody, so callers must handle a null body.
 */
package com.jaltavel.baselibrary.bean

data class FloatingScreen(
    val body: FloatingScreenBody?
)
