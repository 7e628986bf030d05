/*
 * Declares a sink for byte ranges that can fail with ZipException and that reports a ZipShort
 * version.
 */
package app.zip;

import java.util.zip.ZipException;

public interface ZipEntryWriter {
    void writeBytes(byte[] buffer, int offset, int length) throws ZipException;

    ZipShort getVersion();
}
