/*
 * Thin extension helpers that set view colors, backgrounds and images by forwarding to the
 * matching Android setter.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The inner call reaches View's own member method, since Kotlin prefers a member over an extension
 * with the same signature.
 */
fun View.setBackgroundColor(color: Int) {
  this.setBackgroundColor(color)
}

fun View.setBackgroundResource(resId: Int) {
  this.setBackgroundResource(resId)
}

fun ImageView.setImageResource(resId: Int) {
  this.setImageResource(resId)
}

fun TextView.setTextColor(color: Int) {
  this.setTextColor(color)
}

fun TextView.setTextColorInt(color: Int) {
  setTextColor(color)
}

fun ImageView.setImageRes(resId: Int) {
  setImageResource(resId)
}

fun ImageView.loadImageResource(resId: Int) {
  setImageResource(resId)
}

