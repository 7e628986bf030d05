/*
 * Wraps a single integer progress, with no Moshi key renaming.
 */
package com.jaltavel.baselibrary.bean

data class PersonInfoCompletion(
    val progress: Int,
)
