package com.jaltavel.baselibrary.utils.http.rx

import com.jaltavel.baselibrary.utils.http.rx.scheduler.IoMainScheduler

/**
 * Work on the io thread, results on the main thread: `.compose(SchedulerUtils.ioToMain())`.
 */
object SchedulerUtils {

    @JvmStatic
    fun <T> ioToMain(): IoMainScheduler<T> = IoMainScheduler()
}
