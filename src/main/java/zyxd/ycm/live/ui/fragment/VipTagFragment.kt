/*
 * Shows a three-column grid of VIP privileges. It picks which entries of AppUtil.tagListVip to
 * show from CacheData.mSex, the vipTag string and two ServerConfig checks. newInstance puts cid
 * into the arguments bundle but sets vipTag straight on the instance. initView binds the shared
 * adapter to the RecyclerView, and lazyLoad or setCid rebuild tagList through loadTags and then
 * updateTags. Except for the "person" page, loadTags also writes the entry count into a tip
 * TextView and reports it to the listener.
 */
package zyxd.ycm.live.ui.fragment

import app.chat3.ServerConfig
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import ui.adapter.VipTagAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration2.SpaceItemDecoration
import app.home.DataLoadListener
import app.media.AppLog
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/* VIP会员特权列表 */
class VipTagFragment : BaseFragment() {

    private val tag = "TVipTagFragment：特权 "
    private val tagList: MutableList<Any> = ArrayList()    //特权列表
    /**
     * The adapter is built once over tagList itself, so it only ever sees changes made to that
     * same list object.
     */
    private val adapter: VipTagAdapter by lazy { VipTagAdapter(tagList) }
    private var cid = 1
    private var dataLoadListener: DataLoadListener? = null
    /**
     * loadTags compares this with "person" to choose the home-page ordering for non-female users.
     */
    private var vipTag = ""

    companion object {
        fun newInstance(cid: Int, vipTag: String): VipTagFragment {
            val args = Bundle()
            val fragment = VipTagFragment()
            args.putInt("cid", cid)
            fragment.arguments = args
            // Unlike cid, this value is set as a field and is not stored in the arguments bundle.
            fragment.vipTag = vipTag
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_fragment_vip_member_tag
    }

    /**
     * 获取特权列表数量
     * */
    fun getTagCount(): Int {
        // This is 0 before the first load, and afterwards it is the size of whichever list was
        // loaded last.
        return tagList.size
    }

    /**
     *设置加载监听
     * */
    fun setDataLoadListener(listener: DataLoadListener) {
        dataLoadListener = listener
    }

    /**
     *Activity 传值
     * */
    fun setCid(cid: Int) {
        AppLog.debug(tag, "接受 Activity 传值-- $cid")
        this.cid = cid
        // Each call rebuilds the list, so it updates the tip and fires the listener again unless
        // the "person" branch returns early.
        lazyLoad()
    }

    override fun initView() {
        AppLog.debug(tag, "initView")
        //布局
        val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val topOffset = AppUtil.dip2px(context, 15f)
        val bottomOffset = AppUtil.dip2px(context, 15f)

        requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl).apply {
            isNestedScrollingEnabled = false
            this.layoutManager = layoutManager
            adapter = this@VipTagFragment.adapter
            setHasFixedSize(true)
            // This guard stops a second SpaceItemDecoration from being added when initView runs
            // again on the same RecyclerView, which would double the spacing.
            if (this.itemDecorationCount == 0) {
                this.addItemDecoration(
                    SpaceItemDecoration(
                        topOffset,
                        bottomOffset
                    )
                )
            }
        }
    }

    override fun lazyLoad() {
        AppLog.debug(tag, "懒加载特权列表")
        loadTags()
    }

    /**
     * 加载特权列表
     * */
    private fun loadTags() {
        // A value of 0 selects the female list whatever vipTag holds.
        if (CacheData.mSex == 0) {
            val list = getFemaleTagList()
            updateTags(list)
        } else {
            if (TextUtils.equals("person", vipTag)) {
                val list = getHomeMaleTagList()
                updateTags(list)
                // 主页列表不更新提示文字，也不回调监听
                return
            } else {
                val list = getMaleTagList()
                updateTags(list)
            }
        }
        // For example, the female list with both ServerConfig checks false has 7 entries, so the
        // tip reads "VIP尊享7大特权" and the listener gets 7. Otherwise it has 6 entries.
        val count = getTagCount()
        val tip = "VIP尊享${count}大特权"
        // If the view does not exist yet, the tip is skipped but the listener below is still
        // called.
        view?.findViewById<TextView>(R.id.vip_center_tag_tip)?.text = tip
        dataLoadListener?.loadDataFinish(count)
    }

    /**
     *更新特权列表
     * */
    private fun updateTags(list: List<Any>) {
        AppLog.debug(tag, "获取用户特权列表成功，赋值--$list")
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same list.
        tagList.clear()
        tagList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     *女用户特权列表
     * */
    private fun getFemaleTagList(): List<Any> {
        AppLog.debug(tag, "获取女用户特权列表-- POS == 0")
        val femaleTagList: MutableList<Any> = ArrayList()
        val tmList: MutableList<Any> = ArrayList()

        tmList.clear()
        // The order is entries 0, 13, 1 and 2, then 3, 5 and 6 or only 5 and 6. Each indexed add
        // targets the current end, so it works like an append.
        tmList.add(0, AppUtil.tagListVip[0])
        tmList.add(1, AppUtil.tagListVip[13])
        tmList.add(2, AppUtil.tagListVip[1])
        tmList.add(3, AppUtil.tagListVip[2])
        // Entry 3 is included only when both ServerConfig checks are false.
        if (!ServerConfig.isOppoPair() && !ServerConfig.isAlwaysEnabled()) {
            tmList.add(4, AppUtil.tagListVip[3])
            tmList.add(5, AppUtil.tagListVip[5])
            tmList.add(6, AppUtil.tagListVip[6])
        } else {
            tmList.add(4, AppUtil.tagListVip[5])
            tmList.add(5, AppUtil.tagListVip[6])
        }

        femaleTagList.addAll(tmList)
        return femaleTagList
    }

    /**
     *男用户特权列表
     * */
    private fun getMaleTagList(): List<Any> {
        AppLog.debug(tag, "获取男用户特权列表-- POS == 0")
        val maleTagList: MutableList<Any> = ArrayList()
        val tmList: MutableList<Any> = ArrayList()

        tmList.clear()
        // The order is entries 0, 2 and 9, then 4, 13, 1, 5 and 6 (8 in all), or the same without
        // 4 (7 in all).
        tmList.add(AppUtil.tagListVip[0])
        tmList.add(AppUtil.tagListVip[2])
        tmList.add(AppUtil.tagListVip[9])
        if (!ServerConfig.isOppoPair() && !ServerConfig.isAlwaysEnabled()) {
            tmList.add(AppUtil.tagListVip[4])
            tmList.add(AppUtil.tagListVip[13])
            tmList.add(AppUtil.tagListVip[1])
            tmList.add(AppUtil.tagListVip[5])
            tmList.add(AppUtil.tagListVip[6])
        } else {
            tmList.add(AppUtil.tagListVip[13])
            tmList.add(AppUtil.tagListVip[1])
            tmList.add(AppUtil.tagListVip[5])
            tmList.add(AppUtil.tagListVip[6])
        }

        maleTagList.addAll(tmList)
        return maleTagList
    }

    /**
     *主页男用户特权列表
     * */
    private fun getHomeMaleTagList(): List<Any> {
        AppLog.debug(tag, "获取主页男用户特权列表-- POS == 0")
        val maleTagList: MutableList<Any> = ArrayList()
        val tmList: MutableList<Any> = ArrayList()

        tmList.clear()
        // The set is the same as getMaleTagList, reordered so that 4 (when present) comes first,
        // followed by 2, 9, 0, 13, 1, 5 and 6.
        if (!ServerConfig.isOppoPair() && !ServerConfig.isAlwaysEnabled()) {
            tmList.add(0, AppUtil.tagListVip[4])
            tmList.add(1, AppUtil.tagListVip[2])
            tmList.add(2, AppUtil.tagListVip[9])
            tmList.add(3, AppUtil.tagListVip[0])
            tmList.add(4, AppUtil.tagListVip[13])
            tmList.add(5, AppUtil.tagListVip[1])
            tmList.add(6, AppUtil.tagListVip[5])
            tmList.add(7, AppUtil.tagListVip[6])
        } else {
            tmList.add(0, AppUtil.tagListVip[2])
            tmList.add(1, AppUtil.tagListVip[9])
            tmList.add(2, AppUtil.tagListVip[0])
            tmList.add(3, AppUtil.tagListVip[13])
            tmList.add(4, AppUtil.tagListVip[1])
            tmList.add(5, AppUtil.tagListVip[5])
            tmList.add(6, AppUtil.tagListVip[6])
        }

        maleTagList.addAll(tmList)
        return maleTagList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
