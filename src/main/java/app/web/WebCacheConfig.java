/*
 * Configures an Android WebView for one of two modes: cache-first loading with an on-disk H5
 * application cache, or network-only loading after wiping the view. A lazily created singleton
 * provides the methods, and the static strings are shared key names for web page parameters.
 * configureOnlineMode calls clearWebView first, so the page, history and cache are reset before
 * the no-cache settings apply.
 */
package app.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.BuildUtils;

/**
 *   @desc   : 网页缓存配置
 */
public class WebCacheConfig {

    private static WebCacheConfig instance;
    public static String URL_KEY = "myWebUrl";//网页url对应key
    public static String REFRESH_KEY = "myWebRefresh";//网页刷新对应key
    public static String RIGHT_TEXT_KEY = "myWebRightText";//标题右侧文字
    public static String NO_TITLE_KEY = "web_no_title";//不显示标题栏
    public static String TITLE_KEY = "myWebTitle";//web 标题

    private WebCacheConfig(){}

    /**
     * Double-checked locking. The outer null test avoids taking the lock once the instance exists.
     * The inner test stops two threads that both passed the outer test from creating two
     * instances.
     */
    public static WebCacheConfig getInstance(){
        if(instance==null){
            synchronized (WebCacheConfig.class){
                if(instance==null){
                    instance = new WebCacheConfig();
                }
            }
        }
        return instance;
    }


    public void enableAppCache(WebView webView) {
        WebSettings settings = webView.getSettings();
        // 启用javascript支持
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached responses even when they have expired, and goes to
        // the network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);//开启DOM storage API功能
        settings.setDatabaseEnabled(true);
        // The cache directory comes from the application context, not from the WebView, so every
        // view configured here shares the same folder.
        String cacheDir = AppUtil2.getBaseDirPath(ApplicationHolder.Companion.getContextProperty());
        String cacheFile = createCachePath(cacheDir);
        settings.setAppCachePath(cacheFile); // 设置H5缓存的路径
        settings.setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
    }

    /**
     * 正常请求，没有缓存
     * @param webView
     */

    public void configureOnlineMode(WebView webView) {
        clearWebView(webView);
        WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE sends every request to the network. Database storage and app cache are
        // turned off, while DOM storage stays on.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true); //加载图片
        settings.setDomStorageEnabled(true);//开启DOM storage API功能
        settings.setDatabaseEnabled(false);
        settings.setAppCacheEnabled(false); //关闭H5(APPCache)缓存功能
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Compatibility mode lets an HTTPS page load some insecure content, such as images, that
        // the strict mode would block.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * 网页视图清除
     * @param webView
     */

    public void clearWebView(WebView webView) {
        try {
            if (webView != null) {
                // Loading an empty document first blanks the visible page. clearCache(true) also
                // deletes disk cache files, not only the memory cache.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                webView.clearCache(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError("CommonWeb_ ERROR:" + e.getMessage());
        }
    }


    private static String createCachePath(String cacheDir) {
        // The folder name is appended with no separator, so the result lies inside cacheDir only
        // if cacheDir ends with one. For example, "/data/x/" gives "/data/x/loveStoryWebCache".
        String targetPath = cacheDir + "loveStoryWebCache";
        File dirFile = new File(targetPath);
        try {
            if (!dirFile.exists()) {
                // The mkdirs result is not checked, so the path is returned even if the folder
                // could not be made.
                dirFile.mkdirs(); //目录不存在则创建
            }
            AppLog.logPrint("当前的缓存路径爱情故事：" + dirFile.exists() + "_" + targetPath);
            if (BuildUtils.isDebug()) {
                File wf = new File(targetPath);
                if (wf.exists()) {
                    AppLog.logInfo("");
                } else {
                    AppLog.logInfo("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetPath;
    }


}
