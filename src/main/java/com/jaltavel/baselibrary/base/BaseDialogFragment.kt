package com.jaltavel.baselibrary.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment shown at the bottom of the screen, full width: subclasses give the layout
 * ([layoutId]), its height ([getDialogHeight]) and fill it in [onContentViewCreated].
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract val layoutId: Int

    /** Height of the dialog window in px; wrap content by default. */
    open fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    /** Whether a touch outside the dialog closes it from the start. */
    open fun isCanceledOnTouchOutside(): Boolean = true

    open fun onContentViewCreated(view: View) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        onContentViewCreated(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getDialogHeight())
            window.setGravity(Gravity.BOTTOM)
        }
    }
}
