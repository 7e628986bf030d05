/*
 * Static entry points for showing images with Glide. Each display method takes the application
 * context from ApplicationHolder, passes canLoad, and then hands the request to an ImageLoader2 or
 * PlaceholderImageLoader method that does the actual loading and transformation. The remaining
 * methods call Glide directly: they clear its disk and memory caches, read an image's decoded
 * size, and preload single URLs or a list of user avatars into the disk cache. Nothing here checks
 * the url argument for null or empty.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 在ImageLoader2的基础上添加了：Context是否空、ImageView是否空、Activity是否销毁等判断逻辑
 */
public abstract class ImageLoader3 {

    private static HashMap preloadCache = new HashMap();

    /**
     * 清理缓存（内存+硬盘）
     */
    public static void trimMemory(final Context context) {
        // A null context makes this a no-op.
        if (context == null) return;
        try {
            //子线程中清理磁盘缓存
            new Thread(() -> clearDiskCache(context)).start();
            //主线程中清理内存缓存
            ActivityStack.mainHandler.post(() -> clearMemoryCache(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否可以加载图片
     */
    private static boolean canLoad(Context context, ImageView imageView, String url) {
        // The url is never examined. The destroyed or finishing test only applies when the context
        // is an Activity.
        if (null == imageView) return false;
        if (null == context) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) return false;
        }
        return true;
    }




    /**
     * 清理硬盘缓存
     */
    private static void clearDiskCache(Context context) {
        AppLog.logFlow("清理图片缓存1");
        // Using the application context targets the app-wide Glide instance.
        Glide.get(context.getApplicationContext()).clearDiskCache();
    }

    /**
     * 清理内存缓存
     */
    private static void clearMemoryCache(Context context) {
        AppLog.logFlow("清理图片缓存2");
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    /**
     * 加载显示
     */
    public static void load(ImageView imageView, String url) {
        // The application context is used instead of the view's context, so the load is not tied
        // to an activity's lifecycle.
        Context applicationContext = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(applicationContext, imageView, url)) return;
        ImageLoader2.getInstance().display(applicationContext, imageView, url);
    }

    /**
     * 加载显示（指定占位图）
     */
    public static void loadWithPlaceholder(ImageView imageView, String url, int placeholderId) {
        Context applicationContext = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(applicationContext, imageView, url)) return;
        // Like load, but shows the given drawable id while the image loads.
        ImageLoader2.getInstance().displayWithPlaceholder(applicationContext, imageView, url, placeholderId);
    }

    /**
     * 加载本地资源
     */
    public static void loadResource(ImageView targetView, int resId) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        // An empty url is passed because canLoad does not use it; the resource is loaded with a
        // circle crop.
        if (!canLoad(context, targetView, "")) return;
        PlaceholderImageLoader.getInstance().loadResource(context, targetView, resId);
    }

    /*-----------------------------------------------裁剪圆形------------开始--------------------------------*/

    /**
     * 加载后裁剪圆形
     */
    public static void loadCircle(ImageView targetView, String url) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, targetView, url)) return;
        // Delegates to ImageLoader2.displayCircle after the null checks.
        ImageLoader2.getInstance().displayCircle(context, targetView, url);
    }

    /**
     * 加载后裁剪圆形（指定资源id）
     */
    public static void loadCircleWithPlaceholder(ImageView targetView, String url, int resId) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, targetView, url)) return;
        // Circle crop with the given resource as placeholder.
        ImageLoader2.getInstance().displayCircleWithPlaceholder(context, targetView, url, resId);
    }


    public static void loadRound(ImageView targetView, String url) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, targetView, url)) return;
        // Delegates to ImageLoader2.displayCircleForBoy after the usual checks.
        ImageLoader2.getInstance().displayCircleForBoy(context, targetView, url);
    }
    /*-----------------------------------------------裁剪圆形------------结束--------------------------------*/


    /*---------------------------------------------裁剪圆角矩形------开始-----------------------------------*/

    public static void loadRect(ImageView targetView, String url) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, targetView, url)) return;
        // Delegates to ImageLoader2.displayCircleForGirl after the usual checks.
        ImageLoader2.getInstance().displayCircleForGirl(context, targetView, url);
    }

    public static void loadBlur(ImageView targetView, String url) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, targetView, url)) return;
        // Delegates to ImageLoader2.displayRectForGender after the usual checks.
        ImageLoader2.getInstance().displayRectForGender(context, targetView, url);
    }

    public static void loadAvatar(ImageView targetView, String url) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, targetView, url)) return;
        // Delegates to ImageLoader2.displayWithoutPlaceholder after the usual checks.
        ImageLoader2.getInstance().displayWithoutPlaceholder(context, targetView, url);
    }

    /**
     * 预加载图片（获取图片尺寸）
     */
    public static void preloadImageSize(String url, final CallbackStringIntInt callback) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();//取项目上下文
        // No ImageView is involved here, so only the context is checked.
        if (context == null) return;
        // The given url is turned into the final address before loading.
        String fullUrl = AppUtil2.buildFullUrl(url);//获取最终的图片url地址
        // The no-argument CustomTarget asks for the original size, so the reported width and
        // height are the full decoded bitmap's; the memory cache may serve it.
        Glide.with(context).asBitmap().load(fullUrl).skipMemoryCache(false).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                AppLog.logFlow("预加载动态图片成功：" + bitmap.getWidth() + "_" + bitmap.getHeight());
                // For a 1080 by 1920 image the callback receives ("", 1080, 1920). Without an
                // onLoadFailed override, a failed load never calls the callback.
                if (null != callback) callback.onCallback("", bitmap.getWidth(), bitmap.getHeight());
            }
        });
    }

    /**
     * 裁剪圆角矩形
     */
    public static void loadWithCallback(ImageView imageView, String url, CornerPosition type, int dp) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, imageView, url)) return;
        // Rounds the corners chosen by type with a radius of dp.
        ImageLoader2.getInstance().displayCorner(context, imageView, url, type, dp);
    }

    /**
     * 裁剪圆角矩形 + 占位图
     */
    public static void loadWithCallbackSize(ImageView imageView, String url, CornerPosition type, int dp, int placeholderId) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, imageView, url)) return;
        // Same as loadWithCallback, with a placeholder shown while loading.
        ImageLoader2.getInstance().displayCornerWithPlaceholder(context, imageView, url, type, dp, placeholderId);
    }
    /*--------------------------------------------裁剪圆角矩形------结束------------------------------------*/


    /**
     * 裁剪圆角矩形（区分性别）
     */
    public static void loadWithCallbackTransform(ImageView targetView, String url, CornerPosition type, int roundingDp) {
        Context context = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        if (!canLoad(context, targetView, url)) return;
        // Corner rounding through ImageLoader2.displayCornerByGender.
        ImageLoader2.getInstance().displayCornerByGender(context, targetView, url, type, roundingDp);
    }


    /**
     * 图片预加载
     */
    public static void preload(String url) {
        Context applicationContext = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
        AppLog.logFlow("图片预加载 准备:" + url);
        // DiskCacheStrategy.DATA keeps the original downloaded data on disk, so a later display of
        // this url can skip the network.
        Glide.with(applicationContext).load(url).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)//设置硬盘缓存级别
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        AppLog.logFlow("图片预加载 成功:" + url);
                        // Returning true marks the event as handled, so the preload target is not
                        // notified; the listener only logs.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        AppLog.logFlow("图片预加载 失败:" + url);
                        return true;
                    }
                }).preload();
    }

    /**
     * 预加载用户列表中的头像
     */
    public static void preloadList(final List<OnlineUserInfo> list, final int count) {
        // Requests are issued from a new background thread. count is only logged: every item in
        // the list is preloaded whatever its value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context applicationContext = ApplicationHolder.instance.getApplicationProperty().getApplicationContext();
                AppLog.logFlow("图片预加载 准备:" + count);
                Iterator<OnlineUserInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    OnlineUserInfo next = iterator.next();
                    String url = next.getAvatar();
                    // Same disk-cache preload as preload(url), applied to each user's avatar URL.
                    Glide.with(applicationContext).load(url).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)//设置硬盘缓存级别
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    AppLog.logFlow("图片预加载 成功");
                                    return true;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    AppLog.logFlow("图片预加载 失败");
                                    return true;
                                }
                            }).preload();
                }
            }
        }).start();
    }

    /**
     * Callback for receiving a loaded Drawable.
     */
    public interface DrawableCallback {
        void onLoaded(Drawable d);
    }






}
