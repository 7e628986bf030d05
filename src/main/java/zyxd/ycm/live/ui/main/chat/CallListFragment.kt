/*
 * Shows a paged list of call records, where each row opens a one-to-one chat and a call icon on
 * the row starts a video call through VideoCallChecker. The list fills from loadCallRecords, which
 * runs on pull-to-refresh, on load-more and from the placeholder, and also from onResume after the
 * page is reset. Because of that, every time the fragment resumes it fetches page 1 again. The
 * paging state lives in mIRecyclerView and is read when each request is sent, and the response
 * callback either replaces the adapter data or appends to it.
 */
package zyxd.ycm.live.ui.main.chat

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat3.VideoCallChecker
import app.chat2.ChatUiHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CallRecord
import com.jaltavel.baselibrary.bean.CallRecordList
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.fjsl_fragment_recycler_list.*
import app.media.AppLog
import app.media.ImageOptions
import app.media.ViewUtil
import app.model.GoToHomeIndexEvent
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.buildHighlightedText
import app.util.loadImage
import app.util.textOrDefault
import zyxd.ycm.live.utils.AppUtil

class CallListFragment : BaseSimpleFragment() {


    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_recycler_list
    }


    //通话记录适配器
    private val adapter = CallRecordAdapter()

    /**
     * The listeners and placeholder only show the loading state here and do not send a request;
     * the first fetch comes from onResume.
     */
    override fun initViews(view: View) {
        mIRecyclerView.setOnLoadMoreListener {
            loadCallRecords()
        }

        mIRecyclerView.setOnRefreshListener {
            // The page is reset before loading so the response comes back as page 1 and replaces
            // the list instead of appending to it.
            mIRecyclerView.resetPage()
            loadCallRecords()
        }
        mIRecyclerView.getPlaceholderView()?.setOnPlaceholderListener { loadCallRecords() }
        mIRecyclerView?.getPlaceholderView()?.showLoading()
        mIRecyclerView.setupDefaults()
        mIRecyclerView.setAdapter(adapter)

        adapter.setOnItemClickListener { _, _, position ->
            //去聊天页面
            val item = adapter.getItem(position)
            ChatUiHelper.openSingleChat(item.userId, item.nickname)
        }

        //再次通话
        adapter.addChildClickViewIds(R.id.toCallIv)
        // Only views registered through addChildClickViewIds reach this listener, which is why
        // toCallIv is added just above.
        adapter.setOnItemChildClickListener { _, v, position ->
            if (v.id == R.id.toCallIv) {
                val item = adapter.getItem(position)
                //再一次通话
                callPresenter.callVideo(activity,item.userId)
            }
        }
    }

    private val callPresenter = VideoCallChecker()


    //加载通话记录
    private fun loadCallRecords() {
        ApiRequests.getCallRecords(mIRecyclerView.getPage(),null, object : LoginCallbackAdapter() {
            override fun onSuccess(result: Any, msg: String, code: Int, arg: Int) {
                super.onSuccess(result, msg, code, arg)
                val records = (result as CallRecordList)

                // Page 1 replaces the whole list and later pages append, so a refresh never
                // duplicates rows that are already shown.
                if (records.page == 1) {
                    adapter.setList(records.records)
                } else {
                    records.records?.let { adapter.addData(it) }
                }

                // This passes whether more pages remain, along with the next page number to
                // request; for example page 2 of a total of 3 passes true and 3, while page 3 of 3
                // passes false.
                mIRecyclerView?.stopLoading(records.page < records.total, records.page + 1)

                // This is checked after the data is merged, so the empty placeholder appears only
                // when nothing at all has loaded, not when a later page comes back empty.
                if (adapter.data.isEmpty()) {
                    mIRecyclerView?.getPlaceholderView()?.showEmpty(R.mipmap.fjsl_lib_icon_null_chat_call,
                        "暂时没有通话记录哦 去撩一撩小伙伴吧～", "立即撩一下", {
                            // The empty-state button posts GoToHomeIndexEvent(0) on EventBus and
                            // leaves it to subscribers to switch tabs.
                            EventBus.getDefault().post(GoToHomeIndexEvent(0))
                        })
                } else {
                    mIRecyclerView?.getPlaceholderView()?.hideAllLayouts()
                }
            }

            override fun onFail(msg: String, code: Int, arg: Int) {
                super.onFail(msg, code, arg)
                // A failure shows the error placeholder only on the first page, so a failed
                // load-more leaves the rows already loaded on screen.
                if (mIRecyclerView.getPage() == 1) {
                    mIRecyclerView?.getPlaceholderView()?.showError(msg)
                }
            }
        })
    }


    inner class CallRecordAdapter : BaseQuickAdapter<CallRecord, BaseViewHolder>
        (R.layout.fjsl_holder_item_call_list) {
        override fun convert(holder: BaseViewHolder, item: CallRecord) {

            holder.getView<ImageView>(R.id.avatarIv).loadImage(item.nickname, 8.0f, ImageOptions.getHeadIconOption())
            holder.setText(R.id.idTv, "ID:" + item.userId)
            val note = item.note
            AppUtil.setNickName(
                if (TextUtils.isEmpty(note)) {
                    item.avatar
                } else {
                    note
                }, holder.getView(R.id.nicknameTv), item.isMissed, item.isIncoming
            )

            // The onlineTv view is hidden for records that are not video calls.
            holder.setGone(R.id.onlineTv, !item.isVideo)

            val statusView = holder.getView<TextView>(R.id.callStatusTv)
            // The value of duration is used as a status code; values 3 and 4 show the call length
            // only when startTime is positive, and any other value sets nothing on statusView.
            when (item.duration) {
                1 -> {
                    ViewUtil.setTextDrawable(statusView, R.mipmap.app_fjsl_call_records_missed_my_icon)
                    statusView.text = item.note
                }

                2 -> {
                    ViewUtil.setTextDrawable(statusView, R.mipmap.app_fjsl_call_records_missed_icon)
                    // The text "未接来电" is passed as the string to highlight, so only that prefix is
                    // coloured and the note that follows keeps the default colour.
                    statusView.text =
                        "未接来电 ${item.note.textOrDefault()}".buildHighlightedText(
                            value = arrayOf<String?>("未接来电"),
                            color = R.color.color_FF6C59
                        )
                }

                3 -> {
                    ViewUtil.setTextDrawable(statusView, R.mipmap.app_fjsl_call_records_missed_my_icon)
                    if (item.startTime > 0){
                        statusView.text = "时长:${formatDuration(item.startTime)} ${ item.note.textOrDefault()}"
                    }
                }

                4 -> {
                    ViewUtil.setTextDrawable(statusView, R.mipmap.app_fjsl_call_records_missed_my_icon)
                    if (item.startTime > 0){
                        statusView.text = "时长:${formatDuration(item.startTime)} ${ item.note.textOrDefault()}"
                    }
                }
            }
        }
    }

    /**
     * Converts a count of seconds into Chinese units, dropping the larger units when they are
     * zero: 45 gives "45秒", 125 gives "2分5秒", and 3725 gives "1时2分5秒" (3725/3600=1,
     * (3725%3600)/60=2, 3725%60=5).
     */
    fun formatDuration(seconds: Long): String {
        AppLog.logInfo("通话转换秒：${seconds}秒")
        val secondsInMinute = 60L
        val secondsInHour = 3600L

        val minutes = seconds / secondsInMinute

        return if (minutes < 1) {
            AppLog.logInfo("通话秒：${seconds}秒--转换分钟--${minutes}")
            "${seconds}秒"
        } else if (seconds / secondsInHour < 1) {
            val remainingSeconds = seconds % secondsInMinute
            AppLog.logInfo("通话分秒：${minutes}分${remainingSeconds}秒")
            "${minutes}分${remainingSeconds}秒"
        } else {
            val hours = seconds / secondsInHour
            // The minutes are taken from the remainder after whole hours; using the total minutes
            // would give 62 instead of 2 for 3725.
            val remainingMinutes = (seconds % secondsInHour) / secondsInMinute
            val remainingSeconds = seconds % secondsInMinute
            AppLog.logInfo("通话时分秒：${hours}时${remainingMinutes}分${remainingSeconds}秒")
            "${hours}时${remainingMinutes}分${remainingSeconds}秒"
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        mIRecyclerView.resetPage()
        loadCallRecords()
    }


}
