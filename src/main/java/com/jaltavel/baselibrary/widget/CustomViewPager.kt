/*
 * ViewPager whose swipe paging is off until setCanScroll(true), and whose one-argument
 * setCurrentItem animates only when showChangeAnim is set; both flags start false, while page
 * changes made in code still work.
 */
package com.jaltavel.baselibrary.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {
    private var canScroll = false
    private var showChangeAnim: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        // Returning false from both handlers while disabled leaves touches to the child pages and
        // parents, so swipes never change the page.
        return if (canScroll) {
            super.onInterceptTouchEvent(motionEvent)
        } else {
            false
        }
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        return if (canScroll) {
            super.onTouchEvent(motionEvent)
        } else {
            false
        }
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    // 根据 showChangeAnim 决定是否平滑切换
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, showChangeAnim)
    }

    fun setShowChangeAnim(showChangeAnim: Boolean) {
        this.showChangeAnim = showChangeAnim
    }
}
