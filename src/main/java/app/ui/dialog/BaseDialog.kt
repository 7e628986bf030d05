/*
 * Shows a dialog whose window fills the screen by default. onCreate sets a shared frame layout,
 * inflates the subclass layout from layoutId into its contentParent container and then calls
 * onContentReady. show applies gravity, size, dimming and a transparent background each time the
 * dialog appears, and subclasses pick layout, size, placement and dimming by overriding the open
 * members.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.jaltavel.baselibrary.R

/**
 * 通用Dialog基类，统一设置全屏、背景等
 */
abstract class BaseDialog(private val activity: Activity, themeResId: Int = R.style.FullScreenDialogTheme) : Dialog(activity, themeResId) {

    open val dialogWidth: Int
        get() = WindowManager.LayoutParams.MATCH_PARENT
    open val dialogHeight: Int
        get() = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * Because inflate is called with attachToRoot true, it returns the contentParent container, so
     * this holds that container with the subclass layout inside it; it stays null until onCreate
     * has run.
     */
    var contentView: View? = null
        private set

    abstract val layoutId: Int

    /** 点击外部是否关闭对话框 */
    open fun isCanceledOnTouchOutside(): Boolean = false

    /** 是否底部弹出样式 */
    open val isBottomSheet: Boolean
        get() = false

    /** 是否顶部弹出样式 */
    open val isTopSheet: Boolean
        get() = false

    /** 是否透明背景 */
    open val isTransparentBackground: Boolean
        get() = false

    /** Dialog 内容加载后回调 */
    open fun onContentReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = activity.layoutInflater
        setContentView(R.layout.fjsl_base_dialog)
        contentView = inflater.inflate(layoutId, findViewById<ViewGroup>(R.id.contentParent), true)
        setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        // Called last so subclass code can already find the views of layoutId.
        onContentReady()
    }

    override fun show() {
        // Skips showing while the activity is finishing or destroyed, since a window cannot be
        // added for such an activity.
        if (activity.isDestroyed || activity.isFinishing) return
        super.show()
        val window = window
        val params = window?.attributes
        // isBottomSheet wins when both sheet flags are true, and only the bottom style gets a
        // slide animation.
        when {
            this.isBottomSheet -> {
                params?.gravity = Gravity.BOTTOM
                window?.setWindowAnimations(R.style.dialog_from_bottom_anim)
            }

            this.isTopSheet -> {
                params?.gravity = Gravity.TOP
            }

            else -> {
                params?.gravity = Gravity.CENTER
            }
        }
        window?.apply {
            setLayout(dialogWidth, dialogHeight)
            decorView.setPadding(0, 0, 0, 0)
            attributes = params
            // Dims the content behind to 0.4 unless the transparent background flag is set.
            attributes.dimAmount = if (isTransparentBackground) 0f else 0.4f
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setBackgroundDrawable(ColorDrawable(0))
            statusBarColor = Color.TRANSPARENT
        }
    }
}
