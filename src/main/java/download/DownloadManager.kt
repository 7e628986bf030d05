/*
 * Downloads a batch of URLs into the app's files directory with FileDownloader and treats any
 * non-empty file already at a URL's expected path as cached. Object initialization sets up the
 * downloader and its default save root before any download runs.
 */
package download

import android.text.TextUtils
import app.media.AppDirectories
import app.media.AppLog
import app.util.ViewUtils
import java.io.File
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils

object DownloadManager {
    /**
     * Declared before init, so it already holds the directory path when init passes it as the save
     * root.
     */
    private val cacheDir = AppDirectories.instance.ensureDir(AppDirectories.DirType.files)

    init {
        // 初始化下载器
        FileDownloader.setup(ViewUtils.getAppContext())
        // 设置缓存目录
        FileDownloadUtils.setDefaultSaveRootPath(cacheDir)
    }

    private val listener = DownloadListener()

    fun download(urls: List<String>, downloadListener: DownloadListener = listener) {
        if (urls.isEmpty()) {
            return
        }
        try {
            val queueTarget = FileDownloadQueueSet(downloadListener)
            val tasks = mutableListOf<BaseDownloadTask>()
            // Empty strings are dropped and duplicates collapse; for [a, "", a, b] only a and b
            // remain.
            val uniqueUrls = HashSet<String>()
            urls.forEach {
                if (!TextUtils.isEmpty(it)) {
                    uniqueUrls.add(it)
                }
            }
            uniqueUrls.forEachIndexed { index, url ->
                if (!isCached(url)) {
                    // Tags count over the set's iteration order, not the caller's list, and cached
                    // URLs still use up their number.
                    tasks.add(FileDownloader.getImpl().create(url).setTag(index + 1))
                }
            }

            // When every URL is already cached, nothing starts and the listener receives no
            // callbacks.
            if (tasks.size < 1) {
                AppLog.logError("下载完成")
                // 已经加载完成了
                return
            }

            // Progress callbacks are turned off, the whole batch runs in parallel, and each failed
            // task is retried once.
            queueTarget.disableCallbackProgressTimes()
            queueTarget.setAutoRetryTimes(1)
            queueTarget.downloadTogether(tasks)
            queueTarget.start()
        } catch (e: Exception) {
            // Failures while building or starting the batch are only printed.
            e.printStackTrace()
        }
    }

    fun getCacheFile(url: String): File {
        val filename = FileDownloadUtils.generateFileName(url)
        val path = cacheDir + File.separator + filename
        return File(path)
    }

    /**
     * A zero-length file counts as not cached and is downloaded again.
     */
    fun isCached(url: String): Boolean {
        val destFile = getCacheFile(url)
        return destFile.exists() && destFile.length() > 0L
    }
}
