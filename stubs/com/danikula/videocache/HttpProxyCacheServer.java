// Stand-in for AndroidVideoCache (not served): runs no local proxy; a url whose file is already in the cache folder
// plays from that file, any other url plays from the network as given.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    /**
     * Never applied here, since nothing trims the folder, unlike the library, which evicts
     * least-recently-used files past this size.
     */
    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder b) {
        this.cacheRoot = b.cacheRoot;
        this.fileNameGenerator = b.fileNameGenerator;
        this.maxCacheSize = b.maxCacheSize;
    }

    public String getProxyUrl(String url) {
        File f = cacheFile(url);
        return f != null && f.exists() ? Uri.fromFile(f).toString() : url;
    }

    public boolean isCached(String url) {
        File f = cacheFile(url);
        return f != null && f.exists();
    }

    private File cacheFile(String url) {
        if (url == null) return null;
        if (url.startsWith("file://")) return new File(Uri.parse(url).getPath());
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new FileNameGenerator() {
            @Override
            public String generate(String url) {
                // The library's default generator appends the url's file extension to this MD5, so
                // files it named are not found under this bare name.
                return ProxyCacheUtils.computeMD5(url);
            }
        };
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRoot = new File(base, "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
