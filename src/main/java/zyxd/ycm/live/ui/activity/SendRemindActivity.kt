/*
 * Shows the friend list passed in the launching intent and lets the user tick friends to remind,
 * up to remindMax. Each tap flips isChose on the shared mRemindUsers list, and the selection is
 * recomputed through DynamicPublisher.getSelectedUsers to drive the finish-button count and the
 * limit check. The done button sends that selection back as the activity result, while cancel and
 * back finish without one. An empty list shows a placeholder whose text depends on whether the
 * network was reported missing.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.sendRemind

import java.io.Serializable

import app.media.AppLog
import app.media.NetworkChecker
import app.chat3.DynamicPublisher
import ui.adapter.RemindAdapter

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.ToastUtil

/** 提醒谁看的页面 */
class SendRemindActivity : BaseActivity() {
    private val TAG = "提醒谁看页面_"//日志tag

    private var mRemindUsers: MutableList<sendRemind> = ArrayList()// 好友列表的数据-原
    private val mAdapter: RemindAdapter by lazy { RemindAdapter(mRemindUsers) }
    private val uploadManager: DynamicPublisher by lazy { DynamicPublisher() }
    /**
     * Upper bound on chosen friends, used both in the limit check and in the finish-button count
     * text.
     */
    var remindMax = 3//可提醒的好友人数

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_send_remind
    }

    override fun start() {
    }

    override fun initData() {
        //判断有无网络来显示对应的布局
        if (!NetworkChecker.helper.isNetworkAvailable(this)) {
            showErrorView(0)
        }
    }

    override fun initView() {
        mRemindUsers.clear()
        // Assigned before mAdapter is first touched, so the lazily built adapter wraps this intent
        // list rather than the empty initial one; the list is read from the Friend_list extra.
        mRemindUsers =
            this.intent?.getSerializableExtra("Friend_list") as MutableList<sendRemind>
        mAdapter.notifyDataSetChanged()
        // Called with 1 regardless of network state, so an empty list gets the empty-friends
        // placeholder.
        showErrorView(1)

        initTopBack()
        initRemindRl()
    }

    // 顶部返回事件-左-右
    private fun initTopBack() {
        //返回
        findViewById<TextView>(id.remindCancel).setOnClickListener {
            backClick(false)
        }
        //完成
        // 更新完成按钮的状态
        @Suppress("UNCHECKED_CAST")
        val choseList = uploadManager.getSelectedUsers(mRemindUsers) as List<sendRemind>
        // With isFirst true this seeds the button text, e.g. "完成(1/3)" when the selection holds
        // one user and remindMax is 3.
        updateFishView(choseList, true)
        findViewById<TextView>(id.remindFinishBtn).setOnClickListener {
            backClick(true)
        }
    }

    //数据列表-事件
    private fun initRemindRl() {
        val sendRemindRl = findViewById<RecyclerView>(id.sendRemindRl)
        sendRemindRl.isNestedScrollingEnabled = true
        sendRemindRl.adapter = mAdapter
        sendRemindRl.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sendRemindRl.setHasFixedSize(true)

        //item点击事件
        mAdapter.setOnItemClickListener { _, _, position ->
            mRemindUsers[position].isChose = !mRemindUsers[position].isChose
            //每次点击选中列表都会刷新
            @Suppress("UNCHECKED_CAST")
        val choseList = uploadManager.getSelectedUsers(mRemindUsers) as List<sendRemind>

            AppLog.logInfo(TAG + "选中的提醒用户列表= " + choseList + "__size= " + choseList?.size)
            updateFishView(choseList, false)
            // The flip above is undone when it overshoots: with remindMax 3 and three chosen,
            // tapping a fourth gives a selection of 4, so that friend's isChose goes back to
            // false, a toast shows, and the handler returns before the count text is updated.
            if (choseList.size > remindMax) {
                //点击选中不成功，重置ischose状态
                mRemindUsers[position].isChose = false
                ToastUtil.showToast("最多只能提醒" + remindMax + "个好友哦")
                return@setOnItemClickListener
            }
            // A successful toggle refreshes the count, e.g. two chosen gives "完成(2/3)", and
            // redraws the list to show the new check state.
            findViewById<TextView>(id.remindFinishBtn).text =
                "完成(" + choseList.size + "/" + remindMax + ")"
            mAdapter.notifyDataSetChanged()
        }
    }

    // 完成的回传
    private fun backClick(isPass: Boolean) {
        //数据回传过滤【非选中状态用户】-列表
        @Suppress("UNCHECKED_CAST")
        val choseList = uploadManager.getSelectedUsers(mRemindUsers) as List<sendRemind>
        AppLog.logInfo(TAG + "回传值列表= " + choseList.size)
        // Only the done button passes true; cancel and back finish without setting a result, so
        // the caller gets no remind_list.
        if (isPass) {
            // 数据回传点击完成的-只回传过滤掉的-选中状态
            setResult(choseList)
            finish()
        } else {
            finish()
        }
    }

    /**
     *
     * 回传数据给主页面
     */
    private fun setResult(choseList: List<sendRemind>) {
        //put进去的是对象，则需要将类实现为序列化类后再接收

        val intent = Intent()
        // The cast requires the selection's runtime type to be Serializable, or a
        // ClassCastException is thrown here; the caller receives the list under remind_list with
        // result code 20001.
        intent.putExtra("remind_list", choseList as Serializable)
        setResult(20001, intent)
        AppLog.logInfo(TAG + "回传值= " + choseList.size)
    }

    //刷新完成按钮
    @SuppressLint("SetTextI18n")
    private fun updateFishView(choseList: List<sendRemind>, isFirst: Boolean) {
        if (isFirst) {
            //初始化展示人数的
            findViewById<TextView>(id.remindFinishBtn).text =
                "完成(" + choseList.size + "/" + remindMax + ")"

        }
    }

    /**
     * 更新空布局
     * @param type 0无网   1有网
     */
    private fun showErrorView(type: Int) {
        // Any type other than 1 takes the no-network branch; in both branches a non-empty list
        // only hides the placeholder.
        when (type) {
            1 -> {
                // 有网
                if (mRemindUsers.size <= 0) {
                    // 好友列表数据为空
                    findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                    findViewById<TextView>(id.nullTip)?.text = getString(R.string.remind_null)
                    findViewById<ImageView>(id.nullIcon)?.setImageResource(R.mipmap.fjsl_lib_icon_null_chat_friend)
                    findViewById<TextView>(id.nullBtn)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(id.nullLl)?.visibility = View.GONE
                }
            }
            else -> {
                // 无网
                if (mRemindUsers.size <= 0) {
                    AppLog.logInfo(TAG + "网络情况--无网--列表没数据= " + mRemindUsers.size)
                    findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                    findViewById<TextView>(id.nullTip)?.text = getString(R.string.error_null)
                    findViewById<ImageView>(id.nullIcon)?.setImageResource(R.mipmap.fjsl_lib_icon_null_chat_friend)
                    findViewById<TextView>(id.nullBtn).visibility = View.VISIBLE
                    findViewById<TextView>(id.nullBtn)?.text = getString(R.string.error_btn)
                    // Retry reloads nothing: with the network back it asks the user to return and
                    // redo the step from the previous page, otherwise it repeats the no-network
                    // toast.
                    findViewById<TextView>(id.nullBtn)?.setOnClickListener {
                        AppLog.logInfo(TAG + "点击重试")
                        //点击网络情况--无网--重试按钮，判断此时有无网络
                        if (NetworkChecker.helper.isNetworkAvailable(this)) {
                            ToastUtil.showToast("数据异常，请返回上一页面重新操作")
                        } else {
                            //展示无网的toast
                            ToastUtil.showToast(getString(R.string.no_network_toast))
                        }
                    }
                } else {
                    findViewById<LinearLayout>(id.nullLl)?.visibility = View.GONE
                }
            }
        }
    }

    //返回键
    override fun onBackPressed() {
        super.onBackPressed()
        // Back ends through the same no-result path as the cancel button.
        backClick(false)
    }

    //监听手机的网络情况
    override fun onNetChange(netMobile: Boolean) {
        AppLog.logInfo(TAG + "网络情况= " + netMobile)
        // Only a loss of network changes the view; regaining it leaves whatever placeholder is
        // showing.
        if (netMobile) {
            AppLog.logInfo(TAG + "网络情况--有网= " + netMobile)
            //有网的情况
        } else {
            AppLog.logInfo(TAG + "网络情况--无网= " + netMobile)
            //无网的情况
            showErrorView(0)
        }
    }
}
