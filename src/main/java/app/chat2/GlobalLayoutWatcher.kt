/*
 * Measures how much of the window the soft keyboard covers on each global layout pass of a content
 * view, and turns that into opened and closed events. Nothing fires until attachTo or attachView
 * registers the listener. release unregisters the listener from that same stored view and drops
 * the callbacks. A baseline offset in the companion object is shared by every instance and is
 * subtracted from each reading before it is reported.
 */
package app.chat2

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.media.StatusBarHelper
import app.media.ViewUtil
import com.youth.banner.util.LogUtils
import kotlin.math.abs
import kotlin.math.min

// 得到软键盘高度\是否显示
class GlobalLayoutWatcher(private var activity: Activity?) :
    ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        /**
         * Baseline offset in pixels, shared by all watchers; after each layout pass its magnitude
         * is at most 100.
         */
        private var keyboardHeight = 0
    }

    // 是否弹出软件盘
    private var keyboardOpen = false
    private var contentView: View? = null
    private var onHeightChanged: ((Int) -> Unit)? = null
    private var onOpened: ((Int) -> Unit)? = null
    private var onClosed: (() -> Unit)? = null

    fun attachTo(acti: Activity): GlobalLayoutWatcher {
        return attachView(acti.window.decorView.findViewById<View>(android.R.id.content))
    }

    /**
     * With a null view nothing is registered, so no callback can fire.
     */
    fun attachView(contentView: View?): GlobalLayoutWatcher {
        this.contentView = contentView
        if (contentView != null) {
            contentView.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
        return this
    }

    fun release() {
        try {
            removeLayoutListener()
            onOpened = null
            onClosed = null
            onHeightChanged = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setOnClosed(listener: () -> Unit): GlobalLayoutWatcher {
        onClosed = listener
        return this
    }

    fun setOnOpened(listener: (Int) -> Unit): GlobalLayoutWatcher {
        onOpened = listener
        return this
    }

    fun removeLayoutListener() {
        // Acts only on the view stored by the last attachView call.
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        contentView?.let {
            // 判断窗口可见区域大小
            val rect = Rect()
            it.getWindowVisibleDisplayFrame(rect)
            // 获取状态栏高度
            val statusBarHight = StatusBarHelper.getStatusBarHeight()
            val navBarHeight = ViewUtil.getNavigationBarHeight(activity?.window)
            // 屏幕高度-可见区域-状态栏-导航栏
            val rootInvisibleHeight =
                it.rootView.height - (rect.bottom - rect.top) - statusBarHight - navBarHeight
            // The smallest non-zero difference seen is kept as a baseline offset
            if (keyboardHeight == 0) {
                keyboardHeight = rootInvisibleHeight
            }

            if (rootInvisibleHeight != 0) {
                if (abs(rootInvisibleHeight) < abs(keyboardHeight)) keyboardHeight = rootInvisibleHeight
            }

            if (abs(keyboardHeight) > 100) {
                // A large first reading, such as 1000 from a keyboard that is already open, is
                // rejected here, so only small offsets become the baseline.
                keyboardHeight = 0
            }

            // Example: root 2400, visible frame 1200, status bar 80 and navigation bar 120 give
            // 1000; with a baseline of 40 the reported bottom is 960.
            val bottom = rootInvisibleHeight - keyboardHeight
            onHeightChanged?.invoke(bottom)

            LogUtils.e("====>onSoftKeyboardChanged")
            // A reading of exactly 300 keeps the current state, so values at the threshold do not
            // toggle. Opened receives the baseline-adjusted height and closed receives nothing.
            if (!keyboardOpen && rootInvisibleHeight > 300) {
                keyboardOpen = true
                onOpened?.invoke(bottom)
                LogUtils.e("====>onSoftKeyboardOpened$rootInvisibleHeight")
            } else if (keyboardOpen && rootInvisibleHeight < 300) {
                keyboardOpen = false
                onClosed?.invoke()
                LogUtils.e("====>onSoftKeyboardClosed")
            }
        }
    }
}
