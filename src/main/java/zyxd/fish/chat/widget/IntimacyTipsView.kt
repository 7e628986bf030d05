/*
 * Inflates a tips overlay into itself and starts hidden; on detach it disposes any held
 * subscription and hides itself again.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.ViewUtils
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R

/**
 * 亲密度Tips浮层
 */
class IntimacyTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_intimacy_tips, this, true)
        ViewUtils.gone(this)
    }

    private var disposable: Disposable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        ViewUtils.gone(this)
    }
}
