/*
 * Turns emoji tokens in text into inline image spans, using bitmaps decoded from asset files.
 * initEmojiResources reads the emoji names from a string array and then decodes each
 * emoji/<name>.webp asset on an IO thread into a shared map guarded by synchronized blocks.
 * toEmojiSpannable finds tokens with a regular expression and looks up each matched text in that
 * map. A token therefore becomes an image only when its text equals a name and that bitmap has
 * finished loading. ensureFilterWords starts loading when no names are present yet.
 */
package app.chat2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import app.util.ViewUtils
import app.util.runOnIoThread
import zyxd.fish.chat.R
import java.util.HashMap
import java.util.regex.Pattern

object EmojiManager {

  // Emoji 表达式正则表达式（支持各种 Unicode 类型）
  private val emojiPattern = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]")

  // 过滤词和表情资源
  private var filterWords: Array<String>? = null
  /**
   * The map is written from the IO thread and read by callers, so every access locks it.
   */
  private val emojiCache = HashMap<String, Bitmap>()

  /**
   * 创建 ImageSpan
   */
  private fun createImageSpan(emoji: Bitmap, emojiSize: Int): ImageSpan {
    // Spans are 1.3 times the requested size, rounded down by integer division; for example, 40
    // becomes 52.
    val size = scaleEmojiSize(emojiSize)
    // A new scaled bitmap is made for each match, and the cached bitmap is left as it is.
    val scaledEmoji = Bitmap.createScaledBitmap(emoji, size, size, true)
    val drawable = BitmapDrawable(ViewUtils.appContext.resources, scaledEmoji)
    // Bounds use the intrinsic size, with zero used when a dimension is not positive.
    drawable.setBounds(0, 0, if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 0,
      if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 0)
    return ImageSpan(drawable)
  }

  /**
   * 构建表情路径
   */
  private fun buildEmojiPath(word: String): String {
    return "emoji/$word.webp"
  }

  /**
   * 缩放表情尺寸
   */
  private fun scaleEmojiSize(size: Int): Int {
    return size * 13 / 10
  }

  /**
   * 获取缓存的表情图片
   */
  private fun getCachedBitmap(word: String): Bitmap? {
    return synchronized(emojiCache) { emojiCache[word] }
  }

  /**
   * 从 Assets 解码表情图片
   */
  private fun decodeAssetBitmap(path: String): Bitmap? {
    return try {
      val context = ViewUtils.appContext
      val res = context.resources
      val displayMetrics = res.displayMetrics

      val opts = BitmapFactory.Options().apply {
        // The asset is treated as drawn for 480 dpi, so decoding scales it to the device density.
        inDensity = 480
        inScreenDensity = displayMetrics.densityDpi
        inTargetDensity = displayMetrics.densityDpi
      }

      context.assets.open(path).use { inputStream ->
        val targetSize = ViewUtils.dpToPx(32)
        val destinationRect = Rect(0, 0, targetSize, targetSize)
        BitmapFactory.decodeStream(inputStream, destinationRect, opts)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  /**
   * 将文本中的表达式转换为 Spannable
   */
  fun toEmojiSpannable(text: String, emojiSize: Int): Spannable {
    val matcher = emojiPattern.matcher(text)
    val stringBuilder = SpannableString(text)

    // Only matches with a cached bitmap get a span; all other matches stay as plain text.
    while (matcher.find()) {
      val key: String = matcher.group()
      val emoji = getCachedBitmap(key)
      if (emoji != null) {
        // 使用 ImageSpan 替换文本
        val start = matcher.start()
        // This equals the match end, because key is the whole match.
        val end = start + key.length
        stringBuilder.setSpan(createImageSpan(emoji, emojiSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
    }

    return stringBuilder
  }

  /**
   * 确保过滤词和表情资源已加载
   */
  fun ensureFilterWords(): Array<String>? {
    // Loading is triggered when the array is null or empty. The array is set synchronously, but
    // its bitmaps may still be decoding when it is returned.
    if (filterWords.isNullOrEmpty()) {
      initEmojiResources()
    }
    return filterWords
  }

  /**
   * 初始化 Emoji 资源
   */
  fun initEmojiResources() {
    val context = ViewUtils.appContext
    filterWords = context.resources.getStringArray(R.array.emoji_filter)
    // Decoding runs in the background, so this returns before the cache is filled. Calling it
    // again decodes every asset again and overwrites the existing entries.
    runOnIoThread {
      filterWords?.forEach { word ->
        val bitmap = decodeAssetBitmap(buildEmojiPath(word))
        bitmap?.let { synchronized(emojiCache) { emojiCache[word] = it } }
      }
    }
  }
}
