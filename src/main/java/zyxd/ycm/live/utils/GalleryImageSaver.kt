package zyxd.ycm.live.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Saves a picture into the phone's album (Pictures), where the gallery shows it.
 */
object GalleryImageSaver {

    /**
     * Writes the bitmap as a JPEG named fileName and gives its album uri, or null when it could not
     * be written. A quality of null or 0 keeps the full quality.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context, fileName: String, quality: Int? = null): Uri? {
        val jpegQuality = if (quality == null || quality <= 0) 100 else quality
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        } else {
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            dir.mkdirs()
            @Suppress("DEPRECATION")
            values.put(MediaStore.Images.Media.DATA, File(dir, fileName).absolutePath)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            val saved = resolver.openOutputStream(uri)?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, it)
            } ?: false
            if (saved) uri else {
                resolver.delete(uri, null, null)
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resolver.delete(uri, null, null)
            null
        }
    }
}
