package fileutil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作工具类
 */

public abstract class FileUtils extends FileConstants {

    // -----------------------------------------------------------------------
    /**
     * Copies bytes from an <code>InputStream</code> to a file.
     * <p>
     * The output is buffered; the input stream is not closed.
     *
     * @param source  the <code>InputStream</code> to read from
     * @param destination  the <code>File</code> to write to
     * @throws IOException if an I/O error occurs
     */
    public static void copyToFile(InputStream source, File destination) throws IOException {
        // The parent directory must already exist or FileOutputStream throws. An existing file is
        // truncated.
        BufferedOutputStream output =  new BufferedOutputStream(new FileOutputStream(destination));
        try {
            IoUtils.copyStreamInt(source, output);
            output.close();
        } finally {
            // Closing flushes the buffer; a failure on the close above is thrown, while this
            // quiet close only releases the file after an earlier error. The caller still
            // owns and closes source.
            IoUtils.closeOutputStream(output);
        }
    }

}
