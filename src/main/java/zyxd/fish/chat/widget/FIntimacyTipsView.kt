/*
 * Inflates a tips layout into itself and starts hidden. When detached, it disposes tipsTask and
 * hides again.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.hide
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R

class FIntimacyTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private var tipsTask: Disposable? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_intimacy_tips, this, true)
        hide()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tipsTask?.dispose()
        hide()
    }
}
