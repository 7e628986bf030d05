package app.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** One condition a picture must meet before upload; satisfy rewrites the file until it does. */
interface Constraint {
    fun isSatisfied(imageFile: File): Boolean
    fun satisfy(imageFile: File): File
}

/** The constraints FileMigrator applies, in the order they were added. */
class CompressConfig {
    val constraints: MutableList<Constraint> = mutableListOf()

    fun constraint(constraint: Constraint) {
        constraints.add(constraint)
    }
}

/** Scales the picture down to fit width x height and re-encodes it once in format/quality. */
fun CompressConfig.applyDefault(
    width: Int = 612,
    height: Int = 816,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
) {
    constraint(DefaultConstraint(width, height, format, quality))
}

private class DefaultConstraint(
    private val width: Int,
    private val height: Int,
    private val format: Bitmap.CompressFormat,
    private val quality: Int
) : Constraint {
    private var done = false

    override fun isSatisfied(imageFile: File): Boolean = done

    override fun satisfy(imageFile: File): File {
        done = true
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, bounds)
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath,
            BitmapFactory.Options().apply { inSampleSize = sample }) ?: return imageFile
        val ext = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"
        val out = File(imageFile.parentFile, imageFile.nameWithoutExtension + "." + ext)
        FileOutputStream(out).use { bitmap.compress(format, quality, it) }
        bitmap.recycle()
        if (out.absolutePath != imageFile.absolutePath) imageFile.delete()
        return out
    }
}
