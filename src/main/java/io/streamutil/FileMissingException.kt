/*
 * Declares a FileSystemException subtype whose other file and reason default to null.
 */
package io.streamutil

import java.io.File

class FileMissingException(
    file:File,
    other:File? = null,
    reason:String? = null
):FileSystemException(file, other, reason)
