/*
 * Builds the exception message for FileSystemException: the file, then " -> other" and ": reason"
 * when present, e.g. "a -> b: denied".
 */
package io.streamutil

import java.io.File

internal fun formatMessage(
    file:File,
    other: File?,
    reason:String?
):String = buildMessage(file, other, reason)

private fun buildMessage(
    file:File,
    other: File?,
    reason: String?
):String{
    return StringBuilder(file.toString()).apply {
        if (other != null) {
            append(" -> $other")
        }
        if (reason != null) {
            append(": $reason")
        }
    }.toString()
}
