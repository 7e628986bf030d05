// Stand-in for the SVGA player (not served): reads an SVGA file's frame rate and frame count (the zlib-packed
// protobuf of SVGA 2.x; other files get one second at 20 fps) and hands the entity back on the main thread.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.InputStream
import java.net.URL
import java.util.zip.InflaterInputStream

class SVGAParser(context: Context?) {
    private var context: Context? = context?.applicationContext

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    companion object {
        private val shared = SVGAParser(null)
        private val main = Handler(Looper.getMainLooper())

        fun shareParser(): SVGAParser = shared
    }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * The asset is read on the calling thread, while the SVGA player decodes on a background
     * thread pool; only the callback is posted to the main thread.
     */
    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        val ctx = context
        val entity = try {
            ctx?.assets?.open(name)?.use { read(it) }
        } catch (e: Exception) {
            null
        }
        deliver(entity, callback)
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?) {
        Thread {
            val entity = try {
                url.openStream().use { read(it) }
            } catch (e: Exception) {
                null
            }
            deliver(entity, callback)
        }.start()
    }

    /**
     * Here cacheKey is ignored and the stream is read on the calling thread, while the SVGA player
     * decodes in the background and caches the entity under that key.
     */
    fun decodeFromInputStream(inputStream: InputStream, cacheKey: String, callback: ParseCompletion?, closeInputStream: Boolean) {
        val entity = try {
            read(inputStream)
        } catch (e: Exception) {
            null
        } finally {
            if (closeInputStream) inputStream.close()
        }
        deliver(entity, callback)
    }

    private fun deliver(entity: SVGAVideoEntity?, callback: ParseCompletion?) {
        if (callback == null) return
        main.post { if (entity != null) callback.onComplete(entity) else callback.onError() }
    }

    private fun read(input: InputStream): SVGAVideoEntity {
        val bytes = input.readBytes()
        if (bytes.isEmpty()) throw IllegalArgumentException("empty svga")
        val movie = try {
            InflaterInputStream(bytes.inputStream()).readBytes()
        } catch (e: Exception) {
            return SVGAVideoEntity(20, 20)
        }
        // MovieEntity: field 2 = params { 3: fps, 4: frames }
        val params = field(movie, 2) ?: return SVGAVideoEntity(20, 20)
        return SVGAVideoEntity(varint(params, 3), varint(params, 4))
    }

    /** Returns the bytes of length-delimited field [num] of a protobuf message, or null. */
    private fun field(msg: ByteArray, num: Int): ByteArray? {
        var i = 0
        while (i < msg.size) {
            val (key, k) = readVarint(msg, i); i = k
            val wire = (key and 7).toInt()
            when (wire) {
                0 -> i = readVarint(msg, i).second
                1 -> i += 8
                5 -> i += 4
                2 -> {
                    val (len, j) = readVarint(msg, i)
                    if ((key shr 3).toInt() == num) return msg.copyOfRange(j, j + len.toInt())
                    i = j + len.toInt()
                }
                else -> return null
            }
        }
        return null
    }

    private fun varint(msg: ByteArray, num: Int): Int {
        var i = 0
        while (i < msg.size) {
            val (key, k) = readVarint(msg, i); i = k
            when ((key and 7).toInt()) {
                0 -> {
                    val (v, j) = readVarint(msg, i)
                    if ((key shr 3).toInt() == num) return v.toInt()
                    i = j
                }
                1 -> i += 8
                5 -> i += 4
                2 -> { val (len, j) = readVarint(msg, i); i = j + len.toInt() }
                else -> return 0
            }
        }
        return 0
    }

    private fun readVarint(b: ByteArray, start: Int): Pair<Long, Int> {
        var result = 0L
        var shift = 0
        var i = start
        while (i < b.size) {
            val x = b[i].toInt() and 0xff
            i++
            result = result or ((x and 0x7f).toLong() shl shift)
            if (x and 0x80 == 0) break
            shift += 7
        }
        return Pair(result, i)
    }
}
