package zyxd.ycm.live.utils;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;

import com.danikula.videocache.file.FileNameGenerator;

public class MyFileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    private String getExtension(String url) {
        int dotPos = url.lastIndexOf('.');
        int lastSlashPos = url.lastIndexOf('/');

        String ext = "";
        if (dotPos != -1 && dotPos > lastSlashPos) {
            // Keeps the text after the dot only when it is at most MAX_EXTENSION_LENGTH
            // characters, since dotPos + 2 + 4 > length means at most 4 remain; "a/b.jpeg" gives
            // "jpeg".
            if (dotPos + 2 + MAX_EXTENSION_LENGTH > url.length()) {
                ext = url.substring(dotPos + 1);
            }
        }

        return ext;
    }

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        int dotPos = url.lastIndexOf('.');
        // With a dot past index 18 and no slash or query in the resulting name, the name is the
        // 18 characters before the last dot plus everything after it; otherwise a hash of the
        // url is used.
        if (url.length() > 18 && dotPos > 18
                && url.indexOf('/', dotPos - 18) == -1 && url.indexOf('?', dotPos - 18) == -1) {
            return url.substring(dotPos - 18);
        } else {
            String hash = ProxyCacheUtils.computeMD5(url);
            return !TextUtils.isEmpty(extension) ? hash + "." + extension : hash;
        }
    }
}
