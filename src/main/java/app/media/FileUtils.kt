/*
 * File helpers that convert a path to a File, mapping blank paths to null, and delete files,
 * treating a missing file as success. They also hold one shared minute-precision timestamp format,
 * read an asset into a single string, and write decoded Base64 to a timestamped file on an IO
 * thread.
 */
package app.media

import android.content.Context
import android.util.Base64
import app.util.runOnIoThread
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

object FileUtils {
    // True for null or a string made only of whitespace characters
    private fun isSpace(s: String?): Boolean {
        if (s == null) {
            return true
        }
        for (c in s) {
            if (!Character.isWhitespace(c)) {
                return false
            }
        }
        return true
    }

    fun deleteFile(file: File?): Boolean {
        // Trace: null gives false, a missing path gives true, an existing directory gives false
        // because isFile is false, and an existing file gives the result of delete.
        return file != null && (!file.exists() || file.isFile && file.delete())
    }

    fun deleteFile(srcFilePath: String): Boolean {
        return deleteFile(toFile(srcFilePath))
    }

    fun toFile(filePath: String): File? {
        // Both "" and "   " map to null, so deleteFile("") returns false.
        return if (isSpace(filePath)) null else File(filePath)
    }

    /**
     * The pattern produces 12 digits, from year down to minute, with no separators.
     */
    private val dateFormat = SimpleDateFormat(
        "yyyyMMddHHmm", Locale.SIMPLIFIED_CHINESE
    )

    @JvmStatic
    fun getDateFormat(): SimpleDateFormat {
        return dateFormat
    }

    fun readAssetText(context: Context, fileName: String): String {
        return try {
            // Joining with "" drops the line breaks, so the lines "a" and "b" become "ab".
            context.assets.open(fileName)
                .bufferedReader()
                .useLines { lines ->
                    lines.joinToString("")
                }
        } catch (e: Exception) {
            // Any failure, such as a missing asset, yields an empty string.
            e.printStackTrace()
            ""
        }
    }

    fun saveBase64(base64: String, suffix: String, callback: (File) -> Unit) {
        runOnIoThread {
            try {
                val decodeBytes = Base64.decode(base64, Base64.DEFAULT)
                // With no current activity, filePath is null, and the template below renders it as
                // the text "null".
                val filePath = ActivityUtils.getCurrentActivity()?.filesDir?.absolutePath
                val directoryPath = "$filePath/zyxd/files"
                val directoryFile = File(directoryPath)
                if (!directoryFile.exists()) {
                    directoryFile.mkdirs()
                }
                // The suffix is appended as given, so it must carry its own dot, for example
                // ".png". Two saves in the same minute with the same suffix produce the same path,
                // and the later save overwrites the earlier one.
                val path = directoryPath + "/" + AppUtil2.formatTime(System.currentTimeMillis(), getDateFormat()) +suffix
                val file = File(path)
                FileOutputStream(file).use { fos ->
                    fos.write(decodeBytes)
                    fos.flush()
                    // The callback runs on the IO thread while the stream is still open.
                    callback(file)
                }
            } catch (e: Exception) {
                // On a decode or write error the callback is never invoked.
                e.printStackTrace()
            }
        }
    }

}
