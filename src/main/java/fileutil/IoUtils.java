package fileutil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * IO工具类。
 * <ol>
 * <li>{@linkplain IoUtils#closeQuietly(Closeable)}
 * <li>{@linkplain IoUtils#closeInputStream(InputStream)}
 * <li>{@linkplain IoUtils#closeOutputStream(OutputStream)}
 * <li>{@linkplain IoUtils#copyStreamInt(InputStream, OutputStream)}
 * <li>{@linkplain IoUtils#copyStreamLong(InputStream, OutputStream)}
 * <li>{@linkplain IoUtils#copyStreamWithBuffer(InputStream, OutputStream, byte[])}
 * </ol>
 */
public abstract class IoUtils {

    /**
     * The system line separator string.
     */
    public static final String LINE_SEPARATOR;

    static {
        // PrintWriter.println writes the platform line separator, such as "\n" or "\r\n". A
        // capacity of 4 covers either.
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
        out.close();
    }

    /**
     * The system directory separator character.
     */
    public static final char FILE_SEPARATOR        = File.separatorChar;

    //-----------------------------------------------------------------------

    /**
     * Unconditionally close a <code>Closeable</code>.
     * <p>
     * Equivalent to {@link Closeable#close()}, except any IOException will be ignored.
     *
     * @param closeable  the object to close, may be null or already closed
     */
    public static void closeQuietly(final Closeable closeable) {
        // Only IOException is swallowed. A RuntimeException from close still propagates.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
            // ignore
        }
    }

    /**
     * Unconditionally close an <code>InputStream</code>.
     *
     * @param input  the InputStream to close, may be null or already closed
     */
    public static void closeInputStream(final InputStream input) {
        closeQuietly(input);
    }

    /**
     * Unconditionally close an <code>OutputStream</code>.
     *
     * @param output  the OutputStream to close, may be null or already closed
     */
    public static void closeOutputStream(final OutputStream output) {
        closeQuietly(output);
    }

    //-----------------------------------------------------------------------

    /**
     * Copy bytes from an <code>InputStream</code> to an
     * <code>OutputStream</code> using an internal buffer.
     *
     * @param input the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @return the number of bytes copied, or -1 if it exceeds {@code Integer.MAX_VALUE}
     * @throws IOException if an I/O error occurs
     */
    public static int copyStreamInt(InputStream input, OutputStream output) throws IOException {
        // The copy completes either way, and -1 only marks a count beyond int range. For example,
        // a 3 GiB stream (3,221,225,472 bytes) returns -1 after every byte has been copied.
        long count = copyStreamLong(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Copy bytes from an <code>InputStream</code> to an <code>OutputStream</code> using a 4096 byte buffer.
     *
     * @param input the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws IOException if an I/O error occurs
     */
    public static long copyStreamLong(InputStream input, OutputStream output) throws IOException {
        // A fresh 4096-byte buffer per call, so concurrent copies never share one.
        return copyStreamWithBuffer(input, output, new byte[4096]);
    }

    /**
     * Copy bytes from an <code>InputStream</code> to an <code>OutputStream</code> using the
     * given buffer.
     *
     * @param input the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @param buffer the buffer to use for the copy
     * @return the number of bytes copied
     * @throws IOException if an I/O error occurs
     */
    public static long copyStreamWithBuffer(final InputStream input, final OutputStream output, final byte[] buffer) throws IOException {
        long count = 0;
        int n;
        // Loops until read returns -1. The buffer must be non-empty, because a zero-length read
        // returns 0 and the loop would never end. Neither stream is flushed or closed here.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            // The long total can hold counts past 2 GiB.
            count += n;
        }
        return count;
    }
}
