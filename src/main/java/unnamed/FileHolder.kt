/*
 * Private mutable holder for an optional File, null by default.
 */
package unnamed

import java.io.File

private class FileHolder(var file: File? = null)
