package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.SystemMsgAdapter
import anim.SystemMsgStore
import app.media.AppUtil2
import app.media.CacheStore
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.conversation.ConversationUtil
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.SystemConversationManager
import com.jaltavel.baselibrary.bean.SystemMsg
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

class SystemInfoActivity : BasePage() {

    /**
     * Filled once, by loadData, which runs only from onCreate through initView.
     */
    private val mData = ArrayList<SystemMsg>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fjsl_activity_system_info_layout)
        initView()
    }

    /**
     * Unread markers are cleared before loading, so the red dot and the conversation unread count
     * reset even when no messages are found.
     */
    private fun loadData() {
        // 进入系统消息：清除未读红点
        CacheStore.removeKey("key_system_msg_count")

        // 清除会话未读
        SystemConversationManager.getInstance().updateAllRead()

        // 标记全部已读
        SystemMsgStore.markAllRead()

        ConversationUtil.cleanConversationUnreadMessageCount("administrator")
        val asc = SystemMsgStore.loadFromStorage()
        mData.addAll(asc.filterNotNull())

        // An empty list returns before isChatIng is set to true.
        if (mData.isEmpty()) {
            showToast(this, "没有消息")
            showNullView()
            return
        }
        findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
        // Stays true while the list is shown. Back press, the title-bar back action and onDestroy
        // each set it to false.
        IMAgent.isChatIng = true
        // setRead is skipped when the system conversation reports no unread messages.
        if (SystemConversationManager.getInstance().unreadCount > 0) {
            IMAgent.setRead("administrator", 3)
        }
        val systemList = findViewById<RecyclerView>(R.id.system_list)
        systemList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val myAdapter = SystemMsgAdapter(this, mData)
        systemList.adapter = myAdapter
        if (mData.size > 0) {
            systemList.scrollToPosition(mData.size - 1)
        }
    }

    private fun showNullView() {
        findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.nullIcon)
            .setImageResource(R.mipmap.fjsl_lib_icon_null_chat_close)
        findViewById<TextView>(R.id.nullTip).text = getString(R.string.system_null)
        findViewById<TextView>(R.id.nullBtn).visibility = View.GONE
    }

    fun initView() {
        loadData()
        AppUtil.initBackView(this, "系统消息", 0, false) {
            AppUtil2.setPendingMediaList(null)
            IMAgent.isChatIng = false
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        IMAgent.isChatIng = false
        AppUtil2.setPendingMediaList(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        IMAgent.isChatIng = false
        // The count key is removed again on exit, not only on entry.
        CacheStore.removeKey("key_system_msg_count")
    }

}
