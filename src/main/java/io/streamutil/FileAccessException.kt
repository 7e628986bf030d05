/*
 * Declares the access-failure subtype of FileSystemException, with no extra behaviour.
 */
package io.streamutil

import java.io.File

class FileAccessException(
    file:File,
    other:File?,
    reason:String?
):FileSystemException(file, other, reason)
