/*
 * Keeps chat background drawables in an in-memory map keyed by URL and fills that map through
 * Glide preloads. loadBackground returns a cached drawable at once. On a miss it starts a
 * width-by-width preload and returns null. BackgroundLoadListener later stores the loaded drawable
 * and hands it to the caller's callback. The map is private to this singleton, and no entry is
 * ever removed from it.
 */
package app.chat2

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.media.ApplicationHolder
import app.media.ImageLoader3
import app.media.AppLog
import java.util.HashMap

/**
 * 聊天背景缓存管理器
 */
object ChatBackgroundCache {

  /**
   * Keyed by the exact URL string and written only by BackgroundLoadListener after a successful
   * load.
   */
  private val cache = HashMap<String, Drawable>()

  fun loadBackground(
    url: String?,
    width: Int,
    forceReload: Boolean = false,
    callback: ImageLoader3.DrawableCallback?
  ): Drawable? {
    // A null or empty URL returns null and never calls the callback.
    if (url.isNullOrEmpty()) return null

    AppLog.logPrint("聊天提示背景加载 " + cache.size)
    AppLog.logPrint("聊天提示背景加载 $url")

    if (cache.containsKey(url)) {
      AppLog.logPrint("聊天提示背景加载 获取")
      val drawable = cache[url]
      // On a cache hit the callback runs only when forceReload is set; otherwise the caller has to
      // use the returned drawable.
      if (forceReload && callback != null) {
        callback.onLoaded(drawable)
      }
      return drawable
    }

    // Without an application context nothing is requested and null is returned.
    val context = ApplicationHolder.applicationProperty.applicationContext ?: return null

    // The square override sizes the request to width by width, and the DATA strategy keeps the
    // source bytes on disk. Since this is a preload, the result reaches the caller only through
    // the listener.
    Glide.with(context)
      .load(url)
      .skipMemoryCache(false)
      .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
      .override(width, width)
      .listener(BackgroundLoadListener(url, callback))
      .preload()

    // A miss always returns null; the drawable arrives later through the callback, or never if
    // loading fails.
    return null
  }

  /**
   * 自定义 RequestListener，处理背景加载完成/失败后的回调逻辑
   */
  private class BackgroundLoadListener(
    private val url: String,
    private val callback: ImageLoader3.DrawableCallback?
  ) : RequestListener<Drawable> {

    /**
     * Returning true marks the event as handled, so Glide does not pass the resource on to the
     * preload target.
     */
    override fun onResourceReady(
      resource: Drawable?,
      model: Any,
      target: Target<Drawable>,
      dataSource: DataSource,
      firstResource: Boolean
    ): Boolean {
      AppLog.logPrint("加载成功动态一张图")
      handleResource(resource, model, target, dataSource, firstResource)
      return true
    }

    /**
     * A failure is only logged, so the callback is not invoked in that case.
     */
    override fun onLoadFailed(
      e: GlideException?,
      model: Any,
      target: Target<Drawable>,
      isFirst: Boolean
    ): Boolean {
      AppLog.logPrint("聊天提示背景加载 失败")
      return true
    }

    /**
     * The drawable is stored under this listener's URL before the callback runs, so a later
     * loadBackground for the same URL hits the cache. A null drawable is ignored.
     */
    fun handleResource(
      drawable: Drawable?,
      model: Any?,
      target: Target<Drawable>?,
      dataSource: DataSource?,
      isFirst: Boolean
    ): Boolean {
      if (drawable != null) {
        AppLog.logPrint("聊天提示背景加载 成功")
        cache[url] = drawable
        callback?.onLoaded(drawable)
      }
      return true
    }
  }
}
