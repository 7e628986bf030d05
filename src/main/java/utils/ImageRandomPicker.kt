/*
 * Reads the device's MediaStore image list in the background and hands it once to an
 * ImageListCallback on the main thread. loadImages builds an RxJava chain that runs queryImages on
 * the io scheduler and delivers on the Android main thread. It keeps the chain's Disposable in
 * task, and cancel disposes it. Because task is one field of a singleton, only the newest request
 * stays live.
 */
package utils

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import zyxd.fish.chat.data.bean.Image

/**
 * Reads the pictures of the device album (MediaStore, newest first) in the background and hands
 * them to the callback on the main thread; cancel drops a read still running.
 */
object ImageRandomPicker {

    /**
     * Subscription of the latest loadImages call; null before the first call and after cancel.
     */
    private var task: Disposable? = null

    fun loadImages(context: Context, callback: ImageListCallback) {
        // Disposing any earlier read first means a second call replaces the first, so only the
        // newest callback gets a list.
        cancel()
        // Only the application context reaches the background query, so an Activity passed in is
        // not held by the running read.
        val appContext = context.applicationContext
        // Any exception thrown by the query, such as a missing column in getColumnIndexOrThrow,
        // reaches the callback as an empty ArrayList rather than as an error.
        task = Observable.fromCallable { queryImages(appContext) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onImagesLoaded(it) }, { callback.onImagesLoaded(ArrayList()) })
    }

    fun cancel() {
        task?.dispose()
        task = null
    }

    private fun queryImages(context: Context): MutableList<Image> {
        val images = ArrayList<Image>()
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.RELATIVE_PATH
        )
        // A null cursor leaves the list empty; use closes the cursor even when reading a row
        // throws.
        context.contentResolver.query(
            collection, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC"
        )?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
            val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            // getColumnIndex gives -1 instead of throwing when the column is absent, and then
            // every image gets an empty relative path.
            val pathCol = cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idCol)
                images.add(
                    Image(
                        id,
                        cursor.getString(nameCol) ?: "",
                        ContentUris.withAppendedId(collection, id),
                        cursor.getLong(dateCol),
                        cursor.getLong(sizeCol),
                        if (pathCol >= 0) cursor.getString(pathCol) ?: "" else ""
                    )
                )
            }
        }
        return images
    }
}
