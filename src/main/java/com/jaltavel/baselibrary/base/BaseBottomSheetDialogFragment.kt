package com.jaltavel.baselibrary.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet: subclasses give the layout ([getLayoutRes]), the height of its content and the
 * height it opens at ([getPeekHeight]), and bind the views in [onPreShow], before it shows.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    abstract fun getLayoutRes(): Int

    /** Height of the content in px; wrap content by default. */
    open fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Height the sheet opens at, in px; the behaviour's own by default. */
    open fun getPeekHeight(): Int = BottomSheetBehavior.PEEK_HEIGHT_AUTO

    open fun onPreShow() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPreShow()
    }

    override fun onStart() {
        super.onStart()
        val sheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.setBackgroundColor(Color.TRANSPARENT)
        sheet.layoutParams = sheet.layoutParams.apply { height = getContentHeight() }
        BottomSheetBehavior.from(sheet).apply {
            peekHeight = this@BaseBottomSheetDialogFragment.getPeekHeight()
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
