/*
 * Compresses selected images with Luban and reports each result to the selector's callback, keyed
 * by source path. Files of 100 KB or less are not compressed. Output files are named with a CMP_
 * prefix plus the source's extension. The filter decides which paths are compressed at all. A
 * failed compression reports a null output path for that source, so the listener hears about every
 * path that reaches a success or error callback.
 */
package app.media;

import android.content.Context;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class PictureEngine implements CompressFileEngine {
    /**
     * Keeps the dot, so "photo.png" gives ".png". A path with no dot falls back to ".jpg".
     */
    private static String getExtSuffix(String path) {
        int pos = path.lastIndexOf(".");
        return pos != -1 ? path.substring(pos) : ".jpg";
    }

    /**
     * Builds the name from DateUtils.getCreateFileName with the CMP_ prefix, so two sources with
     * one extension still get distinct names when created at different times.
     */
    private static String getOutPath(String path) {
        return DateUtils.getCreateFileName("CMP_") + getExtSuffix(path);
    }

    /**
     * Passed to filter() below. When the path names an image that is not an http url, the answer
     * is true without the gif check.
     */
    private static boolean computeSize(String srcPath) {
        if (PictureMimeType.isUrlHasImage(srcPath) && !PictureMimeType.isHasHttp(srcPath)) return true;
        // Otherwise only gif paths return false, and a false result keeps Luban from compressing
        // that path.
        return !PictureMimeType.isUrlHasGif(srcPath);
    }

    @Override
    public void onStartCompress(Context context, ArrayList list, final OnKeyValueResultCallbackListener listener) {
        Luban.with(context).load(list).ignoreBy(100)
                .setRenameListener(PictureEngine::getOutPath)
                .filter(PictureEngine::computeSize)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String srcPath, File compressFile) {
                        // The listener may be null, in which case results are dropped.
                        if (listener != null) {
                            listener.onCallback(srcPath, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String srcPath, Throwable e) {
                        if (listener != null) {
                            listener.onCallback(srcPath, null);
                        }
                    }
                }).launch();
    }
}
