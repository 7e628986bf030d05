package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.media.ImageOptions
import app.media.UserConfig
import app.ui.dialog.BaseDialog
import app.util.ViewUtils
import app.util.loadTransformedImage
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.LevCharmLevUpgradeBody
import com.jaltavel.baselibrary.widget.round.RoundTextView

/**
 * 等级提升弹窗
 */
class LevelUpDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * This field is read only in onContentReady, so setData must be called before the content is
     * built, or the level views keep their layout defaults.
     */
    private var levelUpData: LevCharmLevUpgradeBody? = null

    override val layoutId: Int get() = R.layout.fjsl_dialog_level_up

    /**
     * Styles a level-up announcement from the stored data: a type of 0 chooses the wealth look and
     * any other value the charm look. The level number fills two labels, and ChatUiHelper supplies
     * the icon, name colour and background colours for the level and type. The rotating light
     * animation starts whether or not data was set.
     */
    override fun onContentReady() {
        super.onContentReady()

        // 绑定关闭按钮
        ViewUtils.setClickListener(findViewById(R.id.closeIv)) {
            onCloseClick(it)
        }

        val lightView = findViewById<View>(R.id.lightIv)

        levelUpData?.let { data ->
            val tvLevelNumber = findViewById<TextView>(R.id.levelTv)
            val tvLevelName = findViewById<RoundTextView>(R.id.levelTv2)
            val tvLevelType = findViewById<TextView>(R.id.leveTypeTv)

            val containerBg = findViewById<View>(R.id.levelContentLayout)

            // Any type other than 0, including unexpected values, falls through to the charm
            // styling.
            val isTreasure = data.type == 0
            val typeName = if (isTreasure) "财富" else "魅力"

            // 1. 设置头像
            findViewById<ImageView>(R.id.avatarIv).loadTransformedImage(
                UserConfig.mAvatar,
                ImageOptions.getPlaceholderRes(),
                ViewUtils.dpToPx(2),
                ViewUtils.getDimenPx(if (isTreasure) R.color.color_FFD067 else R.color.color_A28EFE)
            )

            // 2. 设置背景图
            containerBg.setBackgroundResource(
                if (isTreasure) R.mipmap.app_fjsl_bg_level_up_treasure else R.mipmap.app_fjsl_bg_level_up_charm
            )

            // 3. 设置文本
            ViewUtils.setTextSafely(tvLevelType, "${typeName}等级已升至")
            // For lev 5 this shows "Lv.5", and the next line builds the type name followed by
            // "级5".
            ViewUtils.setTextSafely(tvLevelNumber, "Lv.${data.lev}")
            ViewUtils.setTextSafely(tvLevelName, "${typeName}级${data.lev}")

            // 4. 设置图标和颜色 (使用 ChatUiHelper)
            findViewById<ImageView>(R.id.levelIconIv)?.setImageResource(
                ChatUiHelper.getMinLevelIcon(data.lev, data.type)
            )

            // A colour resource is resolved through ViewUtils.getDimenPx here, as in the other
            // dialogs in this package.
            tvLevelName.setTextColor(ViewUtils.getDimenPx(ChatUiHelper.getLevelNameColor(data.lev, data.type)))
            tvLevelName.delegate.setBackgroundColors(ChatUiHelper.getLevelBackgroundColors(data.lev, data.type))
        }

        // 启动光效动画
        ChatUiHelper.startRotateAnimation(lightView)

    }

    /** 关闭点击 */
    private fun onCloseClick(v: View) {
        dismiss()
    }

    /** 设置数据并构建 */
    fun setData(data: LevCharmLevUpgradeBody?): LevelUpDialog {
        // Returns this for chaining; passing null leaves only the close button and the light
        // animation active.
        this.levelUpData = data
        return this
    }
}
