/*
 * Adds two helpers to the refresh library's classic footer that recolor its inherited title text
 * white or show and hide it.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class WhiteClassicsFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassicsFooter(context, attrs) {

    /**
     * 应用白色样式主题
     */
    fun applyWhiteTheme() {
        mTitleText?.apply {
            setTextColor(Color.WHITE)        // 文字颜色白色
            // Resolves to the footer's own setAccentColor, since the text view has none.
            setAccentColor(Color.WHITE)    // 设置进度图标为白色
        }
    }

    /**
     * 动态控制文字显示
     */
    fun setVisible(visible: Boolean) {
        mTitleText?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
