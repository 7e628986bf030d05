package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.bean.UserCoReportRes

/**
 * The profile's personality card: the user's personality type and its short description from the
 * test report, and, for a report not made yet, a button that invites the user to the test (the
 * listener gets the test page, h5Url).
 */
class MyLoveCharacterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Receives the test page the invitation sends. */
    fun interface OnTestInviteListener {
        fun onInvite(msg: String)
    }

    private val titleView = TextView(context)
    private val descView = TextView(context)
    private val inviteView = TextView(context)
    private var listener: OnTestInviteListener? = null
    private var testPage: String = ""

    init {
        orientation = VERTICAL
        titleView.textSize = 16f
        descView.textSize = 13f
        inviteView.textSize = 14f
        inviteView.gravity = Gravity.CENTER
        inviteView.text = "邀请TA测试"
        inviteView.setOnClickListener { listener?.onInvite(testPage) }
        addView(titleView)
        addView(descView)
        addView(inviteView)
    }

    fun setOnTestInviteListener(listener: OnTestInviteListener?) {
        this.listener = listener
    }

    /** Shows the report; without one (or a null answer) only the invitation shows. */
    fun bindData(data: UserCoReportRes?) {
        testPage = data?.h5Url ?: ""
        val top = data?.userCharacterReport?.characterTop
        if (top == null) {
            titleView.visibility = View.GONE
            descView.visibility = View.GONE
            inviteView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.VISIBLE
            descView.visibility = View.VISIBLE
            inviteView.visibility = View.GONE
            titleView.text = top.type
            descView.text = top.brieflyDesc
        }
    }
}
