package fileutil;

import java.io.Serializable;
import java.io.Writer;

/**
 * A {@link Writer} that writes into a {@link StringBuilder}.
 */
public class StringBuilderWriter extends Writer
        implements Serializable {

    /** The buffer the written characters go to. */
    private final StringBuilder buffer;

    /**
     * Create a new StringBuilderWriter using the supplied initial string-builder capacity.
     *
     * @param capacity sets the starting size of the underlying string-builder
     */
    public StringBuilderWriter(final int capacity) {
        // A negative capacity throws NegativeArraySizeException. The writes below take no lock, so
        // an instance shared across threads needs outside synchronization.
        buffer = new StringBuilder(capacity);
    }

    //-----------------------------------------------------------------------
    /**
     * Write a portion of a character array to the string-builder; null is ignored.
     *
     * @param value the value to write to the string-builder
     * @param offset the index of the first character to write
     * @param length the number of characters to write
     * @see java.io.Writer#write(char[], int, int)
     */
    @Override
    public void write(final char[] value, final int offset, final int length) {
        // A null array is skipped. A non-null array with an offset or length outside it throws
        // IndexOutOfBoundsException. Writer.write(int) and write(String, int, int) route through
        // this method.
        if (value != null) {
            buffer.append(value, offset, length);
        }
    }

    /**
     * Write a string to the string-builder; null is ignored.
     *
     * @param value the value to write to the string-builder
     * @see java.io.Writer#write(java.lang.String)
     */
    @Override
    public void write(final String value) {
        if (value != null) {
            buffer.append(value);
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Does nothing - this class is in memory.
     *
     * @see java.io.Writer#flush()
     */
    @Override
    public void flush() {
    }

    /**
     * Does nothing - this class is in memory.
     *
     * @see java.io.Writer#close()
     */
    @Override
    public void close() {
    }

    //-----------------------------------------------------------------------
    /**
     * Return the written content as a string.
     *
     * @return The content of the underlying string-builder
     */
    @Override
    public String toString() {
        // Returns a snapshot that later writes do not change. Because close does nothing, writing
        // and reading still work after close.
        return buffer.toString();
    }

    /**
     * Appends a character to the string-builder.
     * @param value the character to append
     * @return this writer instance
     * @see java.io.Writer#append(char)
     */
    @Override
    public Writer append(final char value) {
        buffer.append(value);
        return this;
    }

    /**
     * Appends a character sequence to the string-builder.
     * @param value the character sequence to append
     * @return this writer instance
     * @see java.io.Writer#append(CharSequence)
     */
    @Override
    public Writer append(final CharSequence value) {
        // Unlike write(String), a null sequence is not skipped: StringBuilder appends the four
        // characters "null".
        buffer.append(value);
        return this;
    }

    /**
     * Appends a portion of a character sequence to the {@link StringBuilder}.
     *
     * @param value The character sequence to append
     * @param start The index of the first character
     * @param end The index of the last character + 1
     *
     * @return This writer instance
     * @see java.io.Writer#append(CharSequence, int, int)
     */
    @Override
    public Writer append(final CharSequence value, final int start, final int end) {
        // end is exclusive. A null value is treated as "null", so start 0 and end 2 append "nu".
        buffer.append(value, start, end);
        return this;
    }
}
