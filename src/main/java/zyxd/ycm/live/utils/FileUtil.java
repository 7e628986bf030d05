package zyxd.ycm.live.utils;

import java.io.File;

/** Sizes of files and folders, in the unit its callers name (1 = B, 2 = KB, 3 = MB, 4 = GB). */
public class FileUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** Size of a file, or of every file under a folder, in the given unit; 0 when the path is missing. */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null || filePath.isEmpty()) return 0;
        File file = new File(filePath);
        if (!file.exists()) return 0;
        long bytes = file.isDirectory() ? folderSize(file) : file.length();
        switch (sizeType) {
            case SIZETYPE_KB:
                return bytes / 1024.0;
            case SIZETYPE_MB:
                return bytes / 1048576.0;
            case SIZETYPE_GB:
                return bytes / 1073741824.0;
            default:
                return bytes;
        }
    }

    private static long folderSize(File dir) {
        long total = 0;
        File[] children = dir.listFiles();
        if (children == null) return 0;
        for (File child : children) {
            total += child.isDirectory() ? folderSize(child) : child.length();
        }
        return total;
    }
}
