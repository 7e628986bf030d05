/*
 * Base IOException for file errors, whose message is built once from the file, the other file and
 * the reason.
 */
package io.streamutil

import java.io.File
import java.io.IOException

open class FileSystemException(
    private val file:File,
    private val other: File?,
    private val reason:String?
):IOException(formatMessage(file, other, reason))
