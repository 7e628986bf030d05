package com.jaltavel.baselibrary.utils.http.rx.scheduler

import mainthread.MainScheduler
import schedulers.IoScheduler

class IoMainScheduler<T> : BaseScheduler<T>(IoScheduler.io(), MainScheduler.mainThread())
