/*
 * Lazily created singleton that logs the app's heap limits and the device's total and available
 * memory in megabytes.
 */
package app.chat3;

import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import app.media.AppLog;

/**
 * 内存管理类
 */
public class MemoryManager {
    private static MemoryManager instance;

    public static MemoryManager getInstance() {
        if (instance == null) {
            synchronized (MemoryManager.class) {
                instance = new MemoryManager();
            }
        }
        return instance;
    }

    private MemoryManager() {
    }

    // 内存情况
    public void logMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryClass and getLargeMemoryClass both report heap limits in megabytes, so they are
        // logged as is.
        int minSpace = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int largerSpace = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        AppLog.logFlow("CacheSpaceManager_当前可用最大内存：" + minSpace + "_largerSpace:" + largerSpace);
        // Byte counts are divided by 1048576; for example, a totalMem of 4294967296 is logged as
        // 4096. lowMemory is the system's low-memory flag.
        AppLog.logFlow("CacheSpaceManager_当前可用最大内存 memoryInfo：" + (memoryInfo.totalMem / (1024 * 1024)) + "_:" + (memoryInfo.availMem / (1024 * 1024)) + "_" + memoryInfo.lowMemory);

        new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                // 内存告警
            }
        };
    }
}
