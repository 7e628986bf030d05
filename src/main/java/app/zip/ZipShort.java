/*
 * Wraps an int as an immutable value compared by value, read from two bytes low byte first.
 */
package app.zip;

public final class ZipShort implements Cloneable {

    private final int value;

    public ZipShort(int value) {
        this.value = value;
    }

    /**
     * Masks each byte so signed bytes add as 0 to 255: bytes 0x34 0x12 give 0x1234, which is 4660,
     * and bytes FF FF give 65535 rather than a negative number.
     */
    public static int readShort(byte[] buffer, int offset) {
        return (((buffer[offset + 1] << 8) & 0xFF00) + (buffer[offset] & 0xFF));
    }

    public int getValue() {
        return value;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnfe) {
            throw new RuntimeException(cnfe);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ZipShort)) {
            return false;
        }
        return value == ((ZipShort) o).getValue();
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "ZipShort value: " + value;
    }

    /**
     * Reads two bytes at offset, which means offset + 1 must lie within bytes.
     */
    public ZipShort(byte[] bytes, int offset) {
        value = readShort(bytes, offset);
    }
}
