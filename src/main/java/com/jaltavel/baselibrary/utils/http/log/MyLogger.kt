/*
 * Logger for HttpLoggingInterceptor that drops every message, so no HTTP log output is produced.
 */
package com.jaltavel.baselibrary.utils.http.log

import android.text.TextUtils
import okhttp3.logging.HttpLoggingInterceptor

class MyLogger : HttpLoggingInterceptor.Logger{
     override fun log(message: String) {
        // 不输出任何日志
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }
}
