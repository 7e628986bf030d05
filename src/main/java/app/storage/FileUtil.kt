package app.storage

import android.content.Context
import java.io.File

/** Working copies for FileMigrator: the source file is never changed. */
object FileUtil {
    /** Copies file into the app cache (compressor/), replacing an earlier copy of the same name. */
    fun prepareFile(context: Context, file: File): File {
        val dir = File(context.cacheDir, "compressor").apply { mkdirs() }
        return file.copyTo(File(dir, file.name), overwrite = true)
    }
}
