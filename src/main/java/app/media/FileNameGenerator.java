package app.media;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;

public class FileNameGenerator implements com.danikula.videocache.file.FileNameGenerator {
    /**
     * Takes an extension only when the last dot follows the last slash with at most four
     * characters after it: b.jpeg gives jpeg, b.webp2 gives none.
     */
    private String extractExtension(String originalPath) {
        String fileType = "";
        int index = originalPath.lastIndexOf('.');
        int slash = originalPath.lastIndexOf('/');
        if (index != -1 && index > slash && index + 2 + 4 > originalPath.length()) {
            fileType = originalPath.substring(index + 1);
        }
        return fileType;
    }

    @Override
    public String generate(String originalPath) {
        String fileType = extractExtension(originalPath);

        int index = originalPath.lastIndexOf('.');
        // A dot past index 18 prefixes the path hash to the 18 characters before it plus the tail,
        // with slashes replaced. Otherwise the path is hashed.
        if (originalPath.length() > 18 && index > 18) {
            return ProxyCacheUtils.computeMD5(originalPath) + "_"
                    + originalPath.substring(index - 18).replace('/', '_');
        }
        String hash = ProxyCacheUtils.computeMD5(originalPath);
        return !TextUtils.isEmpty(fileType) ? hash + "." + fileType : hash;
    }
}
