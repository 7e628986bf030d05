package zyxd.ycm.live.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import fileutil.FileUtils;

/**
 * Files under a download folder (HttpDownloader): the folder, whether a file is there, and
 * writing a stream into it.
 */
public class FFileUtils {

    public File createSDDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public boolean isFileExist(String fileName, String dirPath) {
        return new File(dirPath, fileName).exists();
    }

    /** Null when the stream is missing or the write fails; a partly written file is removed. */
    public File write2SDFromInput(String fileName, String dirPath, InputStream input) {
        if (input == null) return null;
        File file = new File(createSDDir(dirPath), fileName);
        try {
            FileUtils.copyToFile(input, file);
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }
}
