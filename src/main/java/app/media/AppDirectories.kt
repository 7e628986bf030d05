/*
 * Maps each DirType to a named folder under the app's internal files directory and creates that
 * folder on first request. The base path is read once, when the single lazily built instance is
 * constructed, and ensureDir joins it with the type's folder name.
 */
package app.media

import app.util.ViewUtils
import java.io.File

/**
 * 应用内部目录管理
 */
class AppDirectories {
    private var basePath = ""

    constructor() {
        basePath = ViewUtils.getAppContext().filesDir.absolutePath // 获取应用的内部存储空间
    }

    /**
     * 使用伴生对象来实现单例
     */
    companion object {
        val instance: AppDirectories
            get() = InstanceHolder.instance
    }

    /**
     * 单例持有者
     */
    private object InstanceHolder {
        /**
         * Built on first access of instance, so the app context must be ready by then, and
         * basePath stays fixed afterwards.
         */
        val instance = AppDirectories()
    }

    /**
     * 指定文件类型枚举
     */
    enum class DirType(private val path: String) {
        images("appimages"),
        gift("gift"),
        audio("audio"),
        videos("videos"),
        files("files"),
        error("error"),
        cache("cache");

        fun getPath(): String = path
    }

    /**
     * 获取目录（不存在时创建）
     */
    fun ensureDir(dirEnum: DirType): String {
        val dir = File(basePath, dirEnum.getPath())
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir.getPath()
    }
}
