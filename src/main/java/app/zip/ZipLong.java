/*
 * Wraps a long as an immutable value with equality by value. It reads four bytes low-byte-first
 * into a long, and offers fixed constants for comparison through equals.
 */
package app.zip;

public final class ZipLong implements Cloneable {

    public static final ZipLong CFH_SIG = new ZipLong(33639248L);
    public static final ZipLong LFH_SIG = new ZipLong(67324752L);
    public static final ZipLong DD_SIG = new ZipLong(134695760L);
    static final ZipLong ZIP64_MAGIC = new ZipLong(4294967295L);
    private final long value;

    public ZipLong(long value) {
        this.value = value;
    }

    /**
     * Reads four bytes low byte first; each byte is masked so a negative byte counts as 0 to 255.
     * Bytes 01 02 03 04 give 0x04030201, which is 67305985.
     */
    public static long readLong(byte[] buffer, int offset) {
        long result = (((long) buffer[offset + 3] << 24) & 0xFF000000L) +
                (((long) buffer[offset + 2] << 16) & 0xFF0000L) +
                (((long) buffer[offset + 1] << 8) & 0xFF00L) +
                (((long) buffer[offset]) & 0xFFL);
        return result;
    }

    public long getValue() {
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
        if (o == null || !(o instanceof ZipLong)) {
            return false;
        }
        return value == ((ZipLong) o).getValue();
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits, so equal values always hash equally.
        return (int) value;
    }

    @Override
    public String toString() {
        return "ZipLong value: " + value;
    }
}
