/*
 * Builds a three-column grid of VIP privilege tags and reports how many there are. Each load, from
 * lazyLoad or from assigning cid, rebuilds the list from CacheData.mSex, the "vipTag" argument and
 * the ServerConfig flags, picking entries out of AppUtil.tagListVip by index. updateTagList
 * refills vipTagList in place, and the lazily built adapter holds that same list, so the grid set
 * up in initView refreshes without rebinding. For the male and female lists, the count is also
 * written into the tip text and passed to the listener registered through setVipDataLoadListener.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.VipTagAdapter
import com.fjshanlian.yikuo.R as AppR
import decoration2.SpaceItemDecoration
import app.home.DataLoadListener
import app.media.AppLog
import app.chat3.ServerConfig
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * VIP会员特权标签列表 页面
 */
class FSVipTagFragment : BaseFragment(){

    private val TAG = "TSVipTagFragment 特权 ："
    /**
     * Shared with the adapter as its data source. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current tags.
     */
    private val vipTagList: MutableList<Any> = ArrayList()

    /**
     * Assigning cid triggers a full reload even before the view exists. The stored value itself is
     * not read by init(), and newInstance puts "cid" only into the arguments, not into this
     * property.
     */
    var cid = 1
        set(value) {
            //value是传递过来的值，赋值给field
            AppLog.logInfoWithKey(TAG, "接受 Activity 传值-- $value")
            field = value
            lazyLoad()
        }
    /**
     * Receives the tag count after male or female lists are built, never after the "person" list.
     */
    private var vipDataLoadListener: DataLoadListener? = null
    /**
     * Fallback used by init() only when the arguments carry no "vipTag" string.
     */
    private var vipTag: String = ""

    fun setVipDataLoadListener(vipDataLoadListener: DataLoadListener) {
        this.vipDataLoadListener = vipDataLoadListener
    }

    companion object {
        /**
         * fSex is stored under "cid" and fPerson under "vipTag" (and in the field). Only the exact
         * value "person" selects the profile list.
         */
        fun newInstance(fSex: Int, fPerson: String): FSVipTagFragment {
            val fTagFragment = FSVipTagFragment()
            val args = Bundle()
            args.putInt("cid", fSex)
            args.putString("vipTag", fPerson)
            fTagFragment.arguments = args
            // The field is also set, but the Bundle is what survives when the system recreates the
            // fragment, which is why init() reads the argument first.
            fTagFragment.vipTag = fPerson
            return fTagFragment
        }
    }

    /**
     * Created on first access, which may be in initView or in updateTagList, whichever runs first;
     * both see the same vipTagList instance.
     */
    private val adapter by lazy { VipTagAdapter(vipTagList) }
    override fun attachLayoutRes(): Int {
        return AppR.layout.fjsl_fragment_vip_member_tag
    }

    override fun initView() {
        AppLog.logInfoWithKey(TAG,"initView")
        val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        // Both the horizontal and bottom spacing are 15dp converted to pixels for the current
        // display.
        val dp2 = AppUtil.dip2px(context, 15f)
        val bottomOffset = AppUtil.dip2px(context, 15f)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // Each added decoration adds its offsets again, so this guard stops spacing from doubling
        // if initView runs again on the same RecyclerView.
        if (requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl).itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                SpaceItemDecoration(
                    dp2,
                    bottomOffset
                )
            )
        }
    }

    // 懒加载执行 init()
    override fun lazyLoad() {
        AppLog.logInfoWithKey(TAG,"懒加载特权列表")
        init()
    }

    private fun init(){
        // When mSex is 0 the female list is used regardless of vipTag; the "person" check applies
        // only otherwise.
        if (CacheData.mSex == 0) {// 获取女用户特权列表
            updateTagList(getFemaleVipTags())
        } else {
            // For example, newInstance(1, "person") with mSex 1 selects the profile list and
            // returns early, leaving the tip text and listener untouched.
            if (TextUtils.equals("person", arguments?.getString("vipTag") ?: vipTag)) {
                updateTagList(getPersonaVipTags())
                // 主页列表不更新特权数目，也不回调
                return
            } else {
                updateTagList(getMaleVipTags())
            }
        }
        // The count is the size of the list just set, so it follows the branch taken: the male
        // list yields 10 or 9, so the tip could read "SVIP尊享10大特权".
        val num = getVipCount()
        val uiText = "SVIP尊享"+ num +"大特权"
        // view is null when the cid setter fires before the view is created; the adapter is still
        // updated in that case.
        if (view!=null) // 特权公共的，更新数目
            requireView().findViewById<TextView>(R.id.vip_center_tag_tip)?.text = uiText
        vipDataLoadListener?.loadDataFinish(num)
    }

    // 获取男用户特权列表
    private fun getMaleVipTags(): List<Any> {
        // Five fixed entries come first, then a flag-dependent group. isBaiduDisabled is checked
        // first, so it wins over the other two flags. Only the middle branch omits index 4, giving
        // 9 tags instead of 10.
        AppLog.logInfoWithKey(TAG,"获取男用户特权列表-- POS == 1")
        val list: MutableList<Any> = ArrayList()
        val mList: MutableList<Any> = ArrayList()
        mList.clear()
        mList.add(AppUtil.tagListVip[0])
        mList.add(AppUtil.tagListVip[2])
        mList.add(AppUtil.tagListVip[10])
        mList.add(AppUtil.tagListVip[11])
        mList.add(AppUtil.tagListVip[12])

        if (ServerConfig.isBaiduDisabled()) {
            mList.add(AppUtil.tagListVip[4])
            mList.add(AppUtil.tagListVip[13])
            mList.add(AppUtil.tagListVip[1])
            mList.add(AppUtil.tagListVip[5])
            mList.add(AppUtil.tagListVip[6])
        } else if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) {
            mList.add(AppUtil.tagListVip[13])
            mList.add(AppUtil.tagListVip[1])
            mList.add(AppUtil.tagListVip[5])
            mList.add(AppUtil.tagListVip[6])
        } else {
            mList.add(AppUtil.tagListVip[4])
            mList.add(AppUtil.tagListVip[13])
            mList.add(AppUtil.tagListVip[1])
            mList.add(AppUtil.tagListVip[5])
            mList.add(AppUtil.tagListVip[6])
        }
        list.addAll(mList)
        return list
    }

    // 获取主页男用户特权列表
    private fun getPersonaVipTags(): List<Any> {
        AppLog.logInfoWithKey(TAG, "获取主页男用户特权列表-- POS == 1")
        val list: MutableList<Any> = ArrayList()
        val mList: MutableList<Any> = ArrayList()
        mList.clear()
        // Under these flags, index 4 is left out and the list has 9 entries; otherwise index 4
        // leads and there are 10.
        if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) {
            mList.add(AppUtil.tagListVip[2])
            mList.add(AppUtil.tagListVip[10])
            mList.add(AppUtil.tagListVip[11])
            mList.add(AppUtil.tagListVip[12])

            mList.add(AppUtil.tagListVip[0])
            mList.add(AppUtil.tagListVip[13])
            mList.add(AppUtil.tagListVip[1])
            mList.add(AppUtil.tagListVip[5])
            mList.add(AppUtil.tagListVip[6])
        } else {
            mList.add(AppUtil.tagListVip[4])
            mList.add(AppUtil.tagListVip[2])
            mList.add(AppUtil.tagListVip[10])
            mList.add(AppUtil.tagListVip[11])
            mList.add(AppUtil.tagListVip[12])
            if (ServerConfig.isBaiduDisabled()) {
                mList.add(AppUtil.tagListVip[0])
                mList.add(AppUtil.tagListVip[13])
                mList.add(AppUtil.tagListVip[1])
                mList.add(AppUtil.tagListVip[5])
                mList.add(AppUtil.tagListVip[6])
            } else {
                mList.add(AppUtil.tagListVip[0])
                mList.add(AppUtil.tagListVip[13])
                mList.add(AppUtil.tagListVip[1])
                mList.add(AppUtil.tagListVip[5])
                mList.add(AppUtil.tagListVip[6])

            }
        }
        list.addAll(mList)
        return list
    }

    // 获取女用户特权列表
    private fun getFemaleVipTags(): List<Any> {
        AppLog.logInfoWithKey(TAG, "获取女用户特权列表-- POS == 1")
        val list: MutableList<Any> = ArrayList()
        val mList: MutableList<Any> = ArrayList()
        mList.clear()
        // Four fixed entries, then 2 more under OppoPair/AlwaysEnabled or 3 otherwise (adding
        // index 3), so 6 or 7 tags in total.
        mList.add(AppUtil.tagListVip[0])
        mList.add(AppUtil.tagListVip[13])
        mList.add(AppUtil.tagListVip[1])
        mList.add(AppUtil.tagListVip[2])
        if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) {
            mList.add(AppUtil.tagListVip[5])
            mList.add(AppUtil.tagListVip[6])
        } else {
            mList.add(AppUtil.tagListVip[3])
            mList.add(AppUtil.tagListVip[5])
            mList.add(AppUtil.tagListVip[6])
            ServerConfig.isBaiduDisabled()
        }
        list.addAll(mList)
        return list
    }

    /**
     * Clears before adding so a reload replaces the previous tags instead of appending.
     * notifyDataSetChanged then rebinds the whole grid.
     */
    private fun updateTagList(list: List<Any>) {
        AppLog.logInfoWithKey(TAG,"获取用户特权列表成功，赋值--$list")
        vipTagList.clear()
        vipTagList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Reflects whatever list was last built, including the "person" list; it returns 0 before the
     * first load.
     */
    fun getVipCount(): Int {
        return vipTagList.size
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
