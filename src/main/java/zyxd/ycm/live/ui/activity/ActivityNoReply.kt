/*
 * Lists conversations with no reply, read once from the NewConversationTask singleton when the
 * view is built. When that list is null or empty, an empty-state block is shown instead. The
 * adapter is created lazily, so it binds whatever mConversations holds at first access.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.conversation.NewConversationTask
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.AppUtil

/**未回复消息*/
class ActivityNoReply : BaseActivity() {
    private var mConversations: List<IMConversation> = ArrayList()
    /**
     * The lazy block captures mConversations at first use. That first use is the RecyclerView
     * assignment, after initView has replaced the list, so reading mAdapter earlier would bind the
     * initial empty list.
     */
    private val mAdapter: ConversationFraAdapter by lazy {
        ConversationFraAdapter(this, mConversations, 2)
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun initView() {
        AppUtil.initBackView(this, "未回复消息", 0, true, null)
        // A null result and an empty list lead to the same empty-state view; the list is kept only
        // when non-null.
        if (NewConversationTask.getInstance().getUnReplyConversation() != null) {
            mConversations = NewConversationTask.getInstance().getUnReplyConversation()
            if (mConversations.size > 0) {
                findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.nullIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_null_chat_close)
                findViewById<TextView>(R.id.nullTip).text = "暂时还没有未回复的消息哦~"
                findViewById<TextView>(R.id.nullBtn).text = "去聊天"
            }
        } else {
            findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.nullIcon)
                .setImageResource(R.mipmap.fjsl_lib_icon_null_chat_close)
            findViewById<TextView>(R.id.nullTip).text = "暂时还没有未回复的消息哦~"
            findViewById<TextView>(R.id.nullBtn).text = "去聊天"
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView = findViewById<RecyclerView>(R.id.reply_list)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = layoutManager
        // The empty-state button only closes this screen.
        findViewById<TextView>(R.id.nullBtn).setOnClickListener { finish() }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_no_reply
    }
}
