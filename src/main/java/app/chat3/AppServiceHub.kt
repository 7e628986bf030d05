package app.chat3

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.audio.SoftKeyboardManager
import app.media.AppDataCache
import app.media.AppLog
import app.media.AppUtil2
import app.media.NetworkChecker
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.eventbus.FEventDynamicUnReadCount
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import org.greenrobot.eventbus.EventBus
import callback.ResultCallback
import zyxd.ycm.live.R.id
import zyxd.ycm.live.ui.activity.DynamicNotifyImpl
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil

open class AppServiceHub private constructor() : DynamicNotifyImpl {


    companion object AppServiceHolder {
        private var instance: AppServiceHub? = null

        /**
         * Creates the shared instance on the first call and returns the same one afterwards.
         */
        fun getInstance(): AppServiceHub? {
            if (instance == null) {
                synchronized(AppServiceHub::class.java) {
                    instance = AppServiceHub()
                }
            }
            return instance
        }
    }

    /**
     * Returns an empty string when there is no activity. Mode 0 is likes, 1 comments, 2 mentions,
     * and any other value falls back to the energy text.
     */
    private fun getEmptyTip(activity: Activity?, mode: Int): String {
        if (activity == null)
            return ""
        return when (mode) {
            0 -> AppUtil2.getStringById(R.string.notify_like_null)
            1 -> AppUtil2.getStringById(R.string.notify_comment_null)
            2 -> AppUtil2.getStringById(R.string.notify_ait_null)
            else -> AppUtil2.getStringById(R.string.dynamic_energy_null)
        }
    }

    /**
     * Compares by field n against a snapshot of allList taken before the loop, so duplicates
     * inside newList itself are all kept. Appends to allList in place and returns that same list.
     */
    override fun getDedList(
        allList: MutableList<DynamicNotifyMsg>,
        newList: MutableList<DynamicNotifyMsg>
    ): MutableList<DynamicNotifyMsg> {
        val new = ArrayList(allList)
        AppLog.logInfo("DynamicNotifyManager_去重__总列表= " + allList.size)
        AppLog.logInfo("DynamicNotifyManager_去重__加载新增的列表= " + newList.size + "__列表= " + newList)
        AppLog.logInfo("DynamicNotifyManager_去重__new的列表= " + new.size)
        for (add in newList) {
            var addFlag = true
            for (o in new) {
                if (TextUtils.equals(add.tag, o.tag)) {
                    addFlag = false
                    AppLog.logInfo("DynamicNotifyManager_去重__id相同= " + add.tag + "原数据id= " + o.tag)
                    break
                }
            }
            if (addFlag) {
                allList.add(add)
            }
        }
        AppLog.logInfo("DynamicNotifyManager_去重__最终得到的列表= " + allList.size)
        return allList
    }

    override fun getPackage(
        callback: CallbackObjectStrIntInt?
    ) {
        ApiRequests.requestUserPackage(
            null,
            object : LoginCallbackAdapter() {
                override fun onSuccess(result: Any?, msg: String, status: Int, index: Int) {
                    super.onSuccess(result, msg, status, index)
                    if (result != null) {
                        AppLog.logFlow("DynamicNotifyManager_互动通知红点= $result")
                        val userMoney: UserMoney? = result as? UserMoney
                        if (userMoney != null) {
                            // The unread badge count is the sum of m, n and o. For example, 2 + 3
                            // + 0 gives 3.
                            val count: Long =
                                userMoney.frozenBalance + userMoney.totalIncome + userMoney.totalExpense
                            val event = FEventDynamicUnReadCount()
                            event.count = count
                            EventBus.getDefault().post(event)

                            setUserMoney(userMoney)

                            AppDataCache.setMyGold(userMoney.balance)
                        }
                        // Called only when result is non-null, and always with 0 as the last
                        // argument whatever index was received.
                        callback?.onCallback(result, msg, status, 0)
                    }
                }
            })
    }

    private var money: UserMoney? = null

    /** The last package info with the unread counts, read as a property by Kotlin pages. */
    val userMoney: UserMoney?
        @JvmName("currentUserMoney") get() = money

    open fun getUserMoney(): UserMoney? {
        return money
    }

    open fun setUserMoney(
        userMoney: UserMoney
    ) {
        this.money = userMoney
    }

    override fun hideInputView(context: Activity?) {
        if (context == null)
            return
        // Any failure here, including a missing input view, is caught and only printed.
        try {
            val inputparent: LinearLayout =
                context.findViewById<LinearLayout>(R.id.dynamicCommentInputParent)
            val edit: EditText =
                context.findViewById<EditText>(R.id.dynamicCommentInput)
            if (SoftKeyboardManager.isKeyboardRequested()) {
                SoftKeyboardManager.hideKeyboard(context, edit)
            }
            inputparent.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun jumpToDynamicDetailAt(activity: Activity?, list: MutableList<DynamicNotifyMsg>
    ,position: Int) {
        // Deleted entries (flag j) show a toast instead of opening the detail page. The position
        // must be within the list.
        if (list[position].read) {
            ToastUtil.showToast("该动态已被删除")
            return
        }
        AppLog.logInfo("DynamicNotifyManager_跳转动态详情页：pos= $position" + "__数据= " + list[position])
        MFGT.gotoDynamicDetailAt(
            activity,
            list[position].extra,
            list[position].timestamp
        )
    }


    override fun showErrorView(
        activity: Activity?,
        status: Int,
        dataList: MutableList<DynamicNotifyMsg>
        , mode: Int,
        callback: ResultCallback?
    ) {
        if (activity == null)
            return
        // Status 1 means the load finished, and any other status is shown as no network. In both
        // cases the empty view appears only when the list is empty and is hidden otherwise.
        if (status == 1) {
            // 列表数据为空
            if (dataList.size <= 0) {
                AppLog.logInfo("DynamicNotifyManager_互动通知列表数据为空：--${dataList.size}")

                val tip: TextView? = activity.findViewById(id.nullTip)
                if (tip != null) tip.text = getEmptyTip(activity, mode)

                val img: ImageView? = activity.findViewById(id.nullIcon)
                if (img != null) img.setImageResource(R.mipmap.fjsl_lib_icon_null_home)

                val nullContainer: LinearLayout? = activity.findViewById(id.nullLl)
                if (nullContainer != null) nullContainer.visibility = View.VISIBLE

                val btn: TextView? = activity.findViewById(id.nullBtn)
                if (btn != null) btn.visibility = View.GONE
            } else {
                val nullContainer: LinearLayout? = activity.findViewById(id.nullLl)
                if (nullContainer != null) nullContainer.visibility = View.GONE
            }
        } else {
            // 无网
            // 列表数据为空
            if (dataList.size <= 0) {
                AppLog.logInfo("DynamicNotifyManager_互动通--网络情况--无网--列表没数据= ${dataList.size}")

                val nullContainer: LinearLayout? = activity.findViewById(id.nullLl)
                if (nullContainer != null) nullContainer.visibility = View.VISIBLE

                val tip: TextView? = activity.findViewById(id.nullTip)
                if (tip != null) tip.text = AppUtil2.getStringById(R.string.error_null)

                val img: ImageView? = activity.findViewById(id.nullIcon)
                if (img != null) img.setImageResource(R.mipmap.fjsl_lib_icon_null_home)

                // The retry button is shown only in the no-network state.
                activity.findViewById<TextView>(id.nullBtn)?.visibility = View.VISIBLE

                activity.findViewById<TextView>(id.nullBtn)?.text = AppUtil2.getStringById(R.string.error_btn)

                activity.findViewById<TextView>(id.nullBtn)
                    ?.setOnClickListener { view ->
                        retryLoad(callback, view)
                    }
            } else {
                val nullContainer: LinearLayout? = activity.findViewById(id.nullLl)
                if (nullContainer != null) nullContainer.visibility = View.GONE
            }
        }
    }

    private fun retryLoad(callback: ResultCallback?, view: View?) {
        val noNetWork = !NetworkChecker.helper.hasInternetCapability()
        AppLog.logInfo("DynamicNotifyManager_点击重试--网络情况--${noNetWork}")
        // Connectivity is checked again on each click, and the callback receives 1 only when
        // internet is available.
        if (!NetworkChecker.helper.hasInternetCapability()) {
            ToastUtil.showToast(AppUtil2.getStringById(R.string.no_network_toast))
        } else {
            if (callback != null)
                callback.onResult(1)
        }
    }
}
