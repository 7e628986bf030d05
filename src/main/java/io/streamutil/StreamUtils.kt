/*
 * Copies one stream into another in fixed-size chunks, and reads a whole stream into a byte array
 * on top of that copy.
 */
package io.streamutil

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

internal fun InputStream.copyStream(out:OutputStream,bufferSize:Int = DEFAULT_BUFFER_SIZE):Long {
    var bytesRead = 0L
    val buffer = ByteArray(bufferSize)
    var byte = read(buffer)
    // read returns -1 only at end of stream, so the loop stops there.
    while (byte >= 0) {
        out.write(buffer,0,byte)
        bytesRead+=byte
        byte = read(buffer)
    }
    return bytesRead

}


fun InputStream.readAllBytes():ByteArray{
    val currentBytes = available()
    // available() only sizes the initial capacity; the buffer still grows as needed.
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, currentBytes))
    copyStream(buffer)
    return buffer.toByteArray()

}
