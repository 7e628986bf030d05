/*
 * A started service that fetches one advert picture per start request on its own thread and
 * reports nothing back to the caller; its only outputs are the file on external storage and the
 * two CacheData values. The bytes go to a .part file first and replace the old picture by rename,
 * and CacheData is written only after that rename succeeds, so a stored URL follows a complete
 * download.
 */
package zyxd.ycm.live.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.media.AppLog;
import zyxd.ycm.live.data.CacheData;

/**
 * Downloads the splash advert picture (extra "advUrl") to app_splash/advertise.jpg, where
 * SplashManager looks for it, and records its URL and expiry time ("advExceptionTime") once the
 * file is complete.
 */
public class AdvertiseService extends Service {

    /**
     * Binding is not offered; callers can only start the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String advUrl = intent == null ? null : intent.getStringExtra("advUrl");
        final String advExceptionTime = intent == null ? null : intent.getStringExtra("advExceptionTime");
        if (TextUtils.isEmpty(advUrl)) {
            // stopSelf with the start id stops the service only if no newer start has arrived, so
            // one finished request cannot end another that is still downloading.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // onStartCommand runs on the main thread, where Android forbids network access, hence the
        // worker thread.
        new Thread(() -> {
            if (download(advUrl)) {
                CacheData.INSTANCE.setAdvertisePictureUrl(advUrl);
                CacheData.INSTANCE.setAdvertiseExpirationTime(advExceptionTime == null ? "" : advExceptionTime);
            }
            stopSelf(startId);
        }, "advertise-download").start();
        return START_NOT_STICKY;
    }

    private boolean download(String advUrl) {
        File dir = new File(Environment.getExternalStorageDirectory(), "app_splash");
        File target = new File(dir, "advertise.jpg");
        // Writing to the .part file keeps the previous picture readable until the new one is
        // complete.
        File part = new File(dir, "advertise.jpg.part");
        HttpURLConnection connection = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            connection = (HttpURLConnection) new URL(advUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppLog.logInfo("广告图下载失败---" + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // If the old picture cannot be deleted, false is returned and the old picture stays in
            // place.
            if (target.exists() && !target.delete()) {
                return false;
            }
            boolean done = part.renameTo(target);
            AppLog.logInfo("广告图下载完成---" + target.getAbsolutePath() + "---" + done);
            return done;
        } catch (Exception e) {
            AppLog.logInfo("广告图下载异常---" + e);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
