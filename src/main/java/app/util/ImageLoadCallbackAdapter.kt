/*
 * Abstract ImageLoadListener with a do-nothing onFail, so subclasses need override only the
 * remaining callbacks.
 */
package app.util

//可选实现的回调
abstract class ImageLoadCallbackAdapter : ImageLoadListener {
    override fun onFail(msg: String) {
    }
}
