package manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import callback.UserInfoRefreshView
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.conversation.IntimacyTaskManager

/**
 * Loads the profile and intimacy data of the users behind conversation rows (core/batchUserInfo
 * through IntimacyTaskManager) for a [UserInfoRefreshView].
 */
class UserInfoPresenter(private val activity: Activity?, private val view: UserInfoRefreshView) {

    private val handler = Handler(Looper.getMainLooper())

    // Every row handed to loadUserInfos so far, in order, for refresh
    private val rows = ArrayList<Any?>()

    fun postDelayed(delayMillis: Long, task: () -> Unit) {
        handler.postDelayed({
            if (activity?.isFinishing != true) {
                task()
            }
        }, delayMillis)
    }

    /** Rows are Conversation or IMConversation items; group rows have no user and are skipped. */
    fun loadUserInfos(list: List<*>) {
        list.forEach {
            if (!rows.contains(it)) {
                rows.add(it)
            }
        }
        request(list)
    }

    /** Has the view refresh [pageCount] pages of PAGE_SIZE known rows, starting at 1-based [page]. */
    fun refresh(page: Int, pageCount: Int) {
        val from = ((page - 1) * PAGE_SIZE).coerceIn(0, rows.size)
        val to = (from + pageCount * PAGE_SIZE).coerceAtMost(rows.size)
        if (from < to) {
            view.refreshUserInfos(ArrayList(rows.subList(from, to)))
        }
    }

    private fun request(list: List<*>) {
        val conversations = list.mapNotNull {
            when (it) {
                is Conversation -> it
                is IMConversation -> it.conversation
                else -> null
            }
        }.filter { !it.c2cUserID.isNullOrEmpty() }
        if (conversations.isNotEmpty()) {
            IntimacyTaskManager.getInstance().update(conversations)
        }
    }

    companion object {
        private const val PAGE_SIZE = 100
    }
}
