/*
 * Shows a medal-achieved dialog for the GetMedal passed to the constructor. The background is a
 * blurred screenshot of the host activity taken when the content is ready. The text switches
 * between a chat-achievement variant when medalAchieveNum is above 0 and an ownership-ratio
 * variant otherwise. The share button uses the same branch to pick share text, then captures the
 * dialog's own view, saves it as an image, and opens SendActivity with the content and image path.
 */
package app.dialog2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.media.ViewUtil
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import app.util.loadImage
import app.util.loadTransformedImage
import com.blankj.utilcode.util.ActivityUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GetMedal
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.chat2.BlurUtil
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 徽章达成成功弹窗
 */
class MedalSuccessDialog(activity: Activity, private val medal: GetMedal) : BaseDialog(activity) {

    /**
     * The activity is kept so updateUi can screenshot its root view, which is what sits behind the
     * dialog.
     */
    private val hostActivity = activity

    override val layoutId: Int get() = R.layout.fjsl_dialog_medal_success

    override fun onContentReady() {
        super.onContentReady()

        // 绑定关闭按钮
        findViewById<View>(R.id.closeIv).setOnClickListener { onCloseClick(it) }

        val lightView = findViewById<View>(R.id.medalLightIv)
        // The rotation starts before updateUi and runs independently of the medal data.
        ChatUiHelper.startRotateAnimation(lightView)

        // 更新UI数据
        updateUi()

    }

    /** 关闭点击 */
    private fun onCloseClick(v: View) {
        dismiss()
    }

    /** 更新UI数据 */
    private fun updateUi() {
        // 1. 背景模糊 (使用 BlurHelper 高斯模糊)
        val shotView: Bitmap? = BusinessHelper.shotView(ViewUtil.getRootView(hostActivity))
        // If the screenshot fails and returns null, the background image view keeps its layout
        // default.
        val bitmap: Bitmap? = shotView
        bitmap?.let { bmp ->
            val blurredBmp = BlurUtil.blur(bmp, 25f)
            val backgroundIv = findViewById<ImageView>(LiveR.id.backgroundIv)
            backgroundIv.setImageBitmap(blurredBmp)
        }

        // 2. 加载图标
        val medalIconIv = findViewById<ImageView>(LiveR.id.medalIconIv)
        medalIconIv.loadImage(medal.img)

        // 3. 设置基础信息
        ViewUtils.setTextSafely(findViewById<TextView>(LiveR.id.contentTitleTv), medal.name)
        ViewUtils.setTextSafely(findViewById<TextView>(LiveR.id.medalDescTv), medal.desc)

        // 4. 设置状态特定信息
        if (medal.medalAchieveNum > 0) {
            ViewUtils.setTextSafely(findViewById<TextView>(LiveR.id.titleTv), "达成新私聊成就")

            val achieveNumTv = findViewById<RoundTextView>(LiveR.id.medalAchieveNumTv)
            ViewUtils.setTextSafely(achieveNumTv, "成就值+${medal.medalAchieveNum}")
            ViewUtils.show(achieveNumTv)
        } else {
            ViewUtils.setTextSafely(findViewById<TextView>(LiveR.id.titleTv), "达成新成就")

            val ownNumberTv = findViewById<TextView>(LiveR.id.ownNumberTv)
            ViewUtils.setTextSafely(ownNumberTv, "${medal.ownershipRatio}%的人拥有该勋章")
            ViewUtils.show(ownNumberTv)
        }

        // 5. 处理标签用户 (tagUserLayout)
        if (medal.tagUser != null) {
            findViewById<ImageView>(LiveR.id.backgroundIv2).setBackgroundColor(ViewUtils.getDimenPx(R.color.translucent_black_40))
            ViewUtils.show(findViewById<LinearLayout>(LiveR.id.tagUserLayout))
            ViewUtils.setInvisible(findViewById<TextView>(LiveR.id.lightenTv))

            ViewUtils.setTextSafely(findViewById<TextView>(LiveR.id.userNameTv), medal.tagUser?.userName)

            val avatarIv = findViewById<ImageView>(LiveR.id.avatarIv)
            // The tag user's icon is drawn with a 1dp white border.
            avatarIv.loadTransformedImage(medal.tagUser?.userIcon, borderSize = ViewUtils.dpToPx(1), borderColor = Color.WHITE)
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(LiveR.id.tagUserLayout))
            ViewUtils.show(findViewById<TextView>(LiveR.id.lightenTv))
        }

        // 6. 绑定分享按钮
        findViewById<RoundTextView>(LiveR.id.shareTv).setOnClickListener { onShareClick(it) }
    }

    /** 分享点击 */
    private fun onShareClick(v: View) {
        if (medal.medalAchieveNum > 0) {
            // Share text for the chat variant uses the tag user's name, which is null when there
            // is no tag user.
            val content = BusinessHelper.getMedalShareContentChat(medal.name, medal.tagUser?.userName)
            shareMedal(content)
        } else {
            val content = BusinessHelper.getMedalShareContent(medal.name, medal.ownershipRatio)
            shareMedal(content)
        }
    }

    /** 截取当前弹窗图像并跳转分享页面 */
    private fun shareMedal(content: String) {
        // 1. 截图
        val shotView = BusinessHelper.shotView(contentView)

        shotView?.let { bmp ->
            // 2. 保存并获取路径
            BusinessHelper.saveBitmap(bmp) { path, isSuccess ->
                if (isSuccess) {
                    // 3. 跳转分享页
                    val bundle = Bundle().apply {
                        putString("key_content", content)
                        putString("key_image", path)
                    }
                    // SendActivity reads the text under "key_content" and the saved file path
                    // under "key_image". The dialog is not dismissed when the share page opens.
                    ActivityUtils.startActivity(bundle, SendActivity::class.java)
                }
            }
        }
    }
}
