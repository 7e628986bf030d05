package fileutil;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

/**
 * 文件常量类
 * <ol>
 * <li>{@linkplain FileConstants#ZETTA_BYTES}
 * <li>{@linkplain FileConstants#YOTTA_BYTES}
 * <li>{@linkplain FileConstants#EMPTY_FILE_ARRAY}
 * </ol>
 */

public abstract class FileConstants {

    /**
     * 1024 * 2^60 字节
     */
    public static final BigInteger ZETTA_BYTES = BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L));

    /**
     * {@link #ZETTA_BYTES} * 1024 字节
     */
    public static final BigInteger YOTTA_BYTES = ZETTA_BYTES.multiply(BigInteger.valueOf(1024L));

    /**
     * An empty array of type {@code File}.
     */
    public static final File[] EMPTY_FILE_ARRAY = new File[0];

    // -----------------------------------------------------------------------
    /**
     * Makes sure the directory exists, creating it if needed.
     *
     * @param directory  the directory to check
     * @throws IOException if the path is a file or the directory cannot be created
     */
    public static void ensureDirectory(File directory) throws IOException {
        // A null directory throws NullPointerException here. An existing plain file is reported,
        // not replaced.
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                String message =
                        "File " + directory + " exists and is " +
                                "not a directory. Unable to create directory.";
                throw new IOException(message);
            }
        } else {
            if (!directory.mkdirs()) {
                // mkdirs also returns false when another thread or process created the directory
                // in the meantime. Only a path that is still not a directory counts as failure.
                if (!directory.isDirectory()) {
                    String message =
                            "Unable to create directory " + directory;
                    throw new IOException(message);
                }
            }
        }
    }

}
