/*
 * Prepares the file with FileUtil.prepareFile and then, on the given coroutine context (IO by
 * default), applies the CompressConfig's constraints in list order, returning the last file
 * produced.
 */
package app.storage

import android.content.Context
import app.compress.CompressConfig
import app.compress.applyDefault
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * <pre>
 *     desc   : 文件管理迁移工具
 * </pre>
 */
object FileMigrator {

    /**
     * 执行文件迁移
     */
    suspend fun migrateFile(
        context: Context,
        file: File,
        coroutineContext: CoroutineContext = Dispatchers.IO,
        configure: CompressConfig.() -> Unit = { applyDefault() }
    ): File = withContext(coroutineContext) {
        // 构建配置
        val saveConfig = CompressConfig().apply(configure)

        // 1. 准备待处理的文件
        var tempFile = FileUtil.prepareFile(context, file)

        // 2. 依次处理，直到每个约束都满足
        val constraints = saveConfig.constraints

        // Each constraint is reapplied until isSatisfied returns true; earlier constraints are not
        // rechecked after later ones change the file.
        for (constraint in constraints) {
            while (!tempFile.let(constraint::isSatisfied)) {
                tempFile = tempFile.let(constraint::satisfy)
            }
        }

        return@withContext tempFile
    }
}
