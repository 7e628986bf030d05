/*
 * Separates single from double taps using only the view's touch stream. On each ACTION_UP the
 * handler either schedules a single click after 300 ms or, if one is pending, cancels it and fires
 * a double click. The ready flag and pendingDisposable belong to one instance and carry state from
 * one tap to the next.
 */
package app.media

import android.view.MotionEvent
import android.view.View
import app.util.runDelayed
import com.jaltavel.baselibrary.callback.CallbackClick
import io.reactivex.disposables.Disposable

class DoubleClickListener {
    companion object {
        private fun setReady(doubleClickListener: DoubleClickListener, ready: Boolean) {
            doubleClickListener.ready = ready
        }

        private fun handleTouch(
            click: CallbackClick?,
            v: View,
            event: MotionEvent,
            doubleClickListener: DoubleClickListener
        ): Boolean {
            // performClick is called for every event (down, move and up), not only when a tap
            // completes.
            v.performClick()
            if (event.action == MotionEvent.ACTION_UP) {
                // Trace: the first UP finds ready true, clears it and schedules the single click.
                // A second UP within 300 ms disposes that task here, finds ready false, resets it
                // and fires onDoubleClick. With no second UP, the task restores ready and fires
                // onSingleClick.
                doubleClickListener.pendingDisposable?.dispose()
                if (doubleClickListener.ready) {
                    doubleClickListener.ready = false
                    doubleClickListener.pendingDisposable = runDelayed(doubleClickListener.delay) {
                        setReady(doubleClickListener, true)
                        click?.onSingleClick()
                    }
                } else {
                    doubleClickListener.ready = true
                    click?.onDoubleClick()
                }
            }
            // Returning true consumes every event, so the view's own onTouchEvent does not receive
            // them.
            return true
        }
    }

    private val delay: Long = 300
    private var ready = true
    private var pendingDisposable: Disposable? = null

    fun setClickListener(view: View?, click: CallbackClick?) {
        view?.setOnTouchListener { v, event ->
            handleTouch(click, v, event, this@DoubleClickListener)
        }
    }

}
