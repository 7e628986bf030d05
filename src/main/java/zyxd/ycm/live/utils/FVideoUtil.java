/*
 * Compresses a video into a "video" subfolder of the app cache directory and reports a usable file
 * path through a callback. Both compressVideo overloads build the output path and delete any old
 * file there. They then start VideoCompressor with a listener from getCompressListener. That
 * listener hands back the compressed path on success and the original path on failure. If starting
 * the compressor throws, the caller instead gets an empty string. Progress is forwarded only when
 * the overload with a CallbackFloat is used; otherwise it is just logged.
 */
package zyxd.ycm.live.utils;

import account.AppConfig;

import android.content.Context;

import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackFloat;
import com.jaltavel.baselibrary.videocompressor.VideoCompressor;

import java.io.File;

import app.media.AppLog;
import app.media.MediaFileUtils;
import log.StringUtils;

public class FVideoUtil {

    /**
     * 压缩视频
     * @param context 上下文
     * @param fileName 原视频文件名
     * @param videoPath 原视频路径
     * @param callBack 压缩结束后回调
     */
    public static void compressVideo(Context context, String fileName, String videoPath,
                                     final CallBackObj callBack){
        // For example, a cache dir "/c" and fileName "a" give "/c/video/a.mp4". The same fileName
        // always maps to the same output file.
        String outputCompressVideoPath = createCacheFolder(StringUtils.getCacheDir(context))
         + File.separator + fileName + ".mp4";

        ///压缩之前删除之前压缩留存下来的缓存
        deleteCacheCompressVideo(outputCompressVideoPath);

        if (AppConfig.isDebug){
            AppLog.info("\u89c6\u9891\u538b\u7f29\u524d\u5927\u5c0f:" + MediaFileUtils.getFormattedSize(videoPath, 3));
        }

        try {
            // Passing null for the progress callback makes onProgress only log.
            VideoCompressor.compressVideo(videoPath, outputCompressVideoPath, getCompressListener(callBack, outputCompressVideoPath, videoPath, null));
        } catch (Exception e){
            e.printStackTrace();
            // An empty string means compression never started, which differs from onFail, where
            // the caller gets the original path.
            if (callBack != null){
                callBack.onBack("");
            }
        }
    }

    /**
     * 创建缓存压缩视频文件夹
     * @param parentCacheDir 父缓存目录
     * @return 缓存文件夹
     */
    private static String createCacheFolder(String parentCacheDir){
        // This path is returned even if the folder could not be created; the debug branch only
        // logs whether it exists.
        String cacheFolderDir = parentCacheDir + File.separator + "video";
        File cacheFolder = new File(cacheFolderDir);

        try {
            if (!cacheFolder.exists()){
                // mkdirs also creates missing parent folders; its boolean result is ignored.
                cacheFolder.mkdirs();
            }
            if (AppConfig.isDebug){
                if (new File(cacheFolderDir).exists()){
                    AppLog.info("\u89c6\u9891\u538b\u7f29\uff1a\u521b\u5efa\u7f13\u5b58\u538b\u7f29\u89c6\u9891\u6587\u4ef6\u5939\u6210\u529f");
                } else {
                    AppLog.info("\u89c6\u9891\u538b\u7f29\uff1a\u521b\u5efa\u7f13\u5b58\u538b\u7f29\u89c6\u9891\u6587\u4ef6\u5939\u5931\u8d25");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return cacheFolderDir;
    }

    /**
     * 删除之前缓存的压缩过的视频
     * @param cachePath 缓存地址
     */
    private static void deleteCacheCompressVideo(String cachePath){
        File cachePathFile = new File(cachePath);

        try {
            if (cachePathFile.exists()){
                // The delete result is only logged, so if deletion fails the compressor is still
                // given a path where a file exists.
                AppLog.debug("\u89c6\u9891\u538b\u7f29 \u5220\u9664\u7f13\u5b58\uff1a" + cachePathFile.delete());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The returned callback captures both paths and both callbacks. On success or failure it calls
     * callBack.onBack exactly once when callBack is not null.
     */
    private static VideoCompressor.CompressCallback getCompressListener(CallBackObj callBack, String outputCompressVideoPath, String videoPath, CallbackFloat callbackFloat) {
        return new VideoCompressor.CompressCallback() {
            @Override
            public void onStart() {
                AppLog.info("\u89c6\u9891\u538b\u7f29\uff1aonStart");
            }

            @Override
            public void onSuccess() {
                AppLog.info("\u89c6\u9891\u538b\u7f29\uff1aonSuccess");
                if (AppConfig.isDebug){
                    AppLog.info("\u89c6\u9891\u538b\u7f29\u540e\u5927\u5c0f:" + MediaFileUtils.getFormattedSize(outputCompressVideoPath, 3));
                }
                if (callBack != null){
                    // The caller receives the path of the compressed file in the cache folder.
                    callBack.onBack(outputCompressVideoPath);
                }
            }

            @Override
            public void onFail() {
                AppLog.info("\u89c6\u9891\u538b\u7f29\uff1aonFail");
                if (callBack != null){
                    // On failure the caller gets the original video path, so it can still go on
                    // with the uncompressed file.
                    callBack.onBack(videoPath);
                }
            }

            @Override
            public void onProgress(float percent) {
                if (callbackFloat != null){
                    // The percent value is passed through unchanged; its range is whatever
                    // VideoCompressor reports.
                    callbackFloat.onBack(percent);
                }
                AppLog.info("\u89c6\u9891\u538b\u7f29\uff1a\u89c6\u9891\u538b\u7f29\u8fdb\u5ea6:" + percent);
            }
        };
    }

    /**
     * 压缩视频
     * @param context 上下文
     * @param fileName 原视频文件名
     * @param videoPath 原视频路径
     * @param callBack 压缩结束后回调
     * @param callbackFloat 压缩进度回调
     */
    public static void compressVideo(Context context, String fileName, String videoPath,
                                     final CallBackObj callBack, CallbackFloat callbackFloat){
        // The output path is built the same way as in the other overload; the only difference is
        // the progress callback.
        String outputCompressVideoPath = createCacheFolder(StringUtils.getCacheDir(context))
                + File.separator + fileName + ".mp4";

        ///压缩之前删除之前压缩留存下来的缓存
        deleteCacheCompressVideo(outputCompressVideoPath);

        if (AppConfig.isDebug){
            AppLog.info("\u89c6\u9891\u538b\u7f29\u524d\u5927\u5c0f:" + MediaFileUtils.getFormattedSize(videoPath, 3));
        }

        try {
            VideoCompressor.compressVideo(videoPath, outputCompressVideoPath, getCompressListener(callBack, outputCompressVideoPath, videoPath, callbackFloat));
        } catch (Exception e){
            e.printStackTrace();
            if (callBack != null){
                callBack.onBack("");
            }
        }
    }
}
