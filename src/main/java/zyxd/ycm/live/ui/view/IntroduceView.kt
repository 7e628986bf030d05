/*
 * Shows a user's self-introduction, a text plus up to two comma-separated images, with an empty
 * placeholder and a review-status label. Callers feed it through bindIntroduce for profile data
 * and through updateState for the review state, and both end in refreshViews. refreshViews picks
 * between the content layout and the empty layout and starts the image loads. The content and
 * imagePath fields are the shared copy that refreshViews, openPreview and onClick all read, so a
 * later call that brings empty values keeps what an earlier call stored. Taps go through onClick,
 * which checks the state's userAuthStatus and review status before opening MyIntroduceActivity.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.media.Analytics
import app.media.AppUtil2
import app.media.SettingsNavigator
import app.util.ImageLoadCallbackAdapter
import app.util.getResColor
import app.util.dpToPx
import app.util.hide
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.loadBitmapOriginal
import app.util.selectByCondition
import app.util.setRoundedCorners
import app.util.setTextSafely
import app.util.show
import app.util.switchVisible
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.IntroduceState

import app.ui.dialog.DialogBuilder
import app.ui.dialog.DialogResult

import zyxd.ycm.live.ui.activity.MyIntroduceActivity
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.ToastUtil

/**
 * layoutId lets subclasses inflate another layout. That layout must carry the ids looked up in
 * init and refreshViews, or those lookups return null and the matching step is skipped.
 */
open class IntroduceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = R.layout.fjsl_layout_introduce
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Last review state from updateState. It is null until then, and onClick ignores every tap
     * while it is null.
     */
    protected var state: IntroduceState? = null
    private var content: String? = null
    private var imagePath: String? = null
    /**
     * True when the introduction belongs to the viewing user. It decides whether openPreview sends
     * analytics and whether refreshViews shows the empty layout.
     */
    private var showSelf = false
    /**
     * ic and im are protected accessors for content and imagePath, so subclasses can read and
     * replace the stored copy.
     */
    protected var ic: String?
        get() = content
        set(value) { content = value }
    protected var im: String?
        get() = imagePath
        set(value) { imagePath = value }
    /**
     * Maps a view id to the view found for it. Ids with no view are never stored, so they are
     * searched again on each call.
     */
    val viewCache = mutableMapOf<Int, View>()
    
    /**
     * Reveals an ImageView once its bitmap loads and resizes it to fit the screen width. padded
     * chooses the wider of the two limits, because it skips the extra 16dp margins.
     */
    class ImageSizeCallback(
        private val view: ImageView?,
        private val padded: Boolean
    ) : ImageLoadCallbackAdapter() {
        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap != null) {
                try {
                    view?.show()
                    view?.setImageBitmap(bitmap)
                    // Two 12dp margins always come off ScreenUtils.getScreenWidth(), and two more 16dp margins when not
                    // padded. At 3x density that is 72px, or 72 + 96 = 168px in total.
                    var maxWidth = ScreenUtils.getScreenWidth() - dpToPx(12) * 2f
                    if (!padded) {
                        maxWidth -= dpToPx(16) * 2f
                    }
                    // The first two entries of the result are used as the pixel width and height.
                    val size = SettingsNavigator.computeScaledSize(bitmap.width.toFloat(), bitmap.height.toFloat(), maxWidth)
                    val params = view?.layoutParams as? LinearLayout.LayoutParams
                    params?.width = size[0]
                    params?.height = size[1]
                    view?.layoutParams = params
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    
    init {
        // Inflates into this view before any lookup, because findCachedView only searches this
        // view's children.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        findCachedView<ConstraintLayout>(R.id.introduceEmptyLayout)?.let { layout ->
            layout.setOnClickListener(this)
        }
        findCachedView<TextView>(R.id.introduceStatusTv)?.setOnClickListener(this)
        findCachedView<LinearLayout>(R.id.introduceContentLayout)?.setOnClickListener(this)
        // The two thumbnails open the preview at their own position instead of going through
        // onClick.
        findCachedView<ImageView>(R.id.image1)?.setOnClickListener { view ->
            openPreview(0)
        }
        findCachedView<ImageView>(R.id.image2)?.setOnClickListener { view ->
            openPreview(1)
        }
    }

    private val dialogBuilder = DialogBuilder()

    /**
     * Shown when the user has not passed real-person auth. Confirming launches the auth flow from
     * whatever activity is on top.
     */
    private fun showRealAuthDialog() {
        dialogBuilder.setCancelable(false)
        dialogBuilder.setShowCancelButton(true)
        dialogBuilder.setCanceledOnTouchOutside(false)
        dialogBuilder.setResultListener { result ->
            if (result == DialogResult.CONFIRM) {
                AppLaunchHelper.launchRealAuth(ActivityUtils.getTopActivity())
            }
        }
        dialogBuilder.showDialog(R.layout.fjsl_dialog_style_9_layout, "温馨提示", "需要进行真人认证才能填写哦~", "去认证", "取消")
    }

    /**
     * Rounds the corners before the load starts. The callback then sizes the view and makes it
     * visible.
     */
    private fun loadImage(view: ImageView?, url: String?, padded: Boolean) {
        view?.setRoundedCorners(10f)
        val fullUrl = AppUtil2.buildFullUrl(url)
        loadBitmapOriginal(context, fullUrl, ImageSizeCallback(view, padded))
    }

    /**
     * When findViewById finds nothing, the lambda returns null from the whole method, so getOrPut
     * never stores an entry for that id.
     */
    open fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as? T
    }

    /**
     * For another user's introduction the values always apply. For the owner they apply only once
     * state reports status 1, so they are ignored until updateState has run.
     */
    fun bindIntroduce(newContent: String?, newImagePath: String?, isVip: Boolean, isSelf: Boolean) {
        if (isSelf) {
            findCachedView<ImageView>(R.id.introduceMoreIv)?.setOnClickListener(this)
        } else {
            findCachedView<ImageView>(R.id.introduceMoreIv)?.hide()
            // Another user's empty introduction hides the whole view; a later answer that has one
            // (the full profile after the home card's cached one) shows it again.
            if (newContent.isEmptyOrNull() && newImagePath.isEmptyOrNull()) {
                hide()
            } else {
                show()
            }
        }
        
        if (isVip) {
            findCachedView<ImageView>(R.id.introduceMoreIv)?.setImageResource(R.mipmap.app_fjsl_back_black_right_one2)
        }
        
        // Store whether this is self
        this.showSelf = isSelf
        
        // Non-empty values replace the stored ones and empty values leave them, so an earlier text
        // survives a later call that brings only images.
        if (state?.status == 1 || !isSelf) {
            if (newContent.isNotEmptyOrNull()) {
                content = newContent
            }
            if (newImagePath.isNotEmptyOrNull()) {
                imagePath = newImagePath
            }
            refreshViews(isVip)
        }
    }
    
    /**
     * Shows content when either stored field is non-empty. Otherwise it changes the empty-state
     * views, but only for VIP.
     */
    protected fun refreshViews(isVip: Boolean) {
        if (content.isNotEmptyOrNull() || imagePath.isNotEmptyOrNull()) {
            // Has content
            findCachedView<ConstraintLayout>(R.id.introduceEmptyLayout)?.hide()
            findCachedView<LinearLayout>(R.id.introduceContentLayout)?.show()
            findCachedView<TextView>(R.id.introduceTv)?.setTextSafely(content)
            
            // Only the first two comma-separated paths are used. For "a.jpg,,c.jpg", image1 loads
            // a.jpg and image2 is hidden because its entry is empty.
            val paths = imagePath?.split(",")
            val path1 = paths?.getOrNull(0)
            val path2 = paths?.getOrNull(1)
            if (path1.isNotEmptyOrNull()) {
                // isVip is passed as padded, so VIP layouts get the wider limit that subtracts
                // only the 12dp margins.
                loadImage(findCachedView<ImageView>(R.id.image1), path1, isVip)
            } else {
                findCachedView<ImageView>(R.id.image1)?.hide()
            }
            if (path2.isNotEmptyOrNull()) {
                loadImage(findCachedView<ImageView>(R.id.image2), path2, isVip)
            } else {
                findCachedView<ImageView>(R.id.image2)?.hide()
            }
        } else {
            // Empty state
            if (isVip) {
                findCachedView<TextView>(R.id.introduceStatusTv)?.show()
                findCachedView<TextView>(R.id.introduceStatusTv)?.setTextColor(getResColor(R.color.color_FF2B4D))
                findCachedView<ConstraintLayout>(R.id.introduceEmptyLayout)?.switchVisible(showSelf)
            }
        }
    }
    
    /**
     * index counts only non-empty paths. With "a.jpg,b.jpg", tapping image2 passes 1 and opens
     * b.jpg.
     */
    protected fun openPreview(index: Int) {
        val urls = mutableListOf<String>()
        imagePath?.split(",")?.forEach {
            if (it.isNotEmptyOrNull()) {
                urls.add(AppUtil2.buildFullUrl(it))
            }
        }
        AppUtil2.previewImages(urls, index)
        if (!showSelf) {
            Analytics.trackEventWithUserInfo("click_Self_Introduction_Picture")
        }
    }
    
    /**
     * Text and images from the state are copied only when both are non-empty; otherwise the view
     * keeps its own copy. Statuses 0, 2 and -1 each show the label with their own text. Statuses 0
     * and 2 also recolour it, while -1 keeps the current colour, and any other status hides it.
     */
    open fun updateState(newState: IntroduceState?, isVip: Boolean, isSelf: Boolean) {
        state = newState
        showSelf = isSelf
        newState?.let {
            if (it.content.isNotEmptyOrNull() && it.imagePath.isNotEmptyOrNull()) {
                ic = it.content
                im = it.imagePath
            }
            refreshViews(isVip)
            
            when (it.status) {
                0 -> {
                    findCachedView<TextView>(R.id.introduceStatusTv)?.show()
                    findCachedView<TextView>(R.id.introduceStatusTv)?.setTextSafely("审核中")
                    findCachedView<TextView>(R.id.introduceStatusTv)?.setTextColor(getResColor(R.color.color_FF9500))
                }
                2 -> {
                    findCachedView<TextView>(R.id.introduceStatusTv)?.show()
                    findCachedView<TextView>(R.id.introduceStatusTv)?.setTextSafely("审核不通过")
                    findCachedView<TextView>(R.id.introduceStatusTv)?.setTextColor(getResColor(R.color.color_FF2B4D))
                }
                -1 -> {
                    findCachedView<TextView>(R.id.introduceStatusTv)?.show()
                    findCachedView<TextView>(R.id.introduceStatusTv)?.setTextSafely("去完善")
                }
                else -> findCachedView<TextView>(R.id.introduceStatusTv)?.hide()
            }
        }
    }

    /**
     * Every view registered in init and bindIntroduce shares this handler. userAuthStatus 0 asks
     * for real-person auth, 2 shows a toast, and 1 opens the editor unless the review status is 0.
     * Any other value does nothing.
     */
    override fun onClick(v: View?) {
        val current = state ?: return
        when (current.userAuthStatus) {
            0 -> showRealAuthDialog()
            1 -> {
                if (current.status == 0) {
                    ToastUtil.showToast("内容审核中")
                    return
                }
                val activity: Activity = ActivityUtils.getTopActivity()
                val bundle = Bundle()
                // For each extra, the view's own copy is paired with the state's copy as a
                // fallback, chosen by whether the view's copy is empty.
                bundle.putString("key_introduce_ic", selectByCondition(content.isEmptyOrNull(), current.content, content))
                bundle.putString("key_introduce_im", selectByCondition(imagePath.isEmptyOrNull(), current.imagePath, imagePath))
                activity.startActivity(Intent(activity, MyIntroduceActivity::class.java).putExtras(bundle))
            }
            2 -> ToastUtil.showToast("真人认证审核中")
        }
    }

    /**
     * Lets subclasses set ownership without rebinding. It takes effect on the next refreshViews or
     * openPreview.
     */
    protected fun setMe(isSelf: Boolean) {
        this.showSelf = isSelf
    }
}
