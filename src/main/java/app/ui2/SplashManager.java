/*
 * Shows a splash background image loaded from the URL saved in AppPrefs, through one lazily
 * created shared instance.
 */
package app.ui2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fjshanlian.yikuo.R;

import app.media.AppLog;
import app.media.AppPrefs;
import app.media.ImageLoader3;

public class SplashManager {
    private static SplashManager instance;
    
    private SplashManager() {
    }
    
    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                instance = new SplashManager();
            }
        }
        return instance;
    }
    
    
    public void showSplash(Activity activity) {
        String url = AppPrefs.INSTANCE.getSplashUrl();
        // A null or empty saved URL leaves the splash view as it is and skips the log line.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView imageView = activity.findViewById(R.id.splash_img_bg);
        AppLog.logFlow("加载的开屏链接：" + url);
        
        // The image is loaded with the avatar loader into the splash background view.
        ImageLoader3.loadAvatar(imageView, url);
        
    }
    
}
