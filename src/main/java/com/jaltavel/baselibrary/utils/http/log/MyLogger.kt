package com.jaltavel.baselibrary.utils.http.log

import android.text.TextUtils
import logging.LoggingInterceptor

class MyLogger : LoggingInterceptor.Logger{
     override fun log(message: String) {
        // 不输出任何日志
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }
}
