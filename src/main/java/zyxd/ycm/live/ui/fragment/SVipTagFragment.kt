/*
 * Shows a three-column grid of SVIP privilege tags picked from AppUtil.tagListVip, chosen by
 * CacheData.mSex, the vipTag given to create and several ServerConfig flags. The fragment is built
 * through create; initView then binds the RecyclerView to the lazily built adapter, which reads
 * the shared tagList. lazyLoad and setPosition both run loadTags, which picks one builder and
 * copies its result into tagList through updateTags. Afterwards it writes the count into the tip
 * view and reports it to the listener, except on the "person" path.
 */
package zyxd.ycm.live.ui.fragment

import app.chat3.ServerConfig
import ui.adapter.VipTagAdapter
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration2.SpaceItemDecoration
import app.home.DataLoadListener
import app.media.AppLog
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class SVipTagFragment : BaseFragment() {
    private val logTag = "TSVipTagFragment 特权 ："
    private var position = 1
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and never
     * reassigned; getTagCount reads its size.
     */
    private val tagList: MutableList<Any> = ArrayList()
    private val adapter: VipTagAdapter by lazy {
        VipTagAdapter(tagList)
    }
    private var loadListener: DataLoadListener? = null
    /**
     * Held as a field rather than in the arguments Bundle, so it is set only when the fragment is
     * built through create; otherwise it stays "" and the non-home male list is used.
     */
    private var vipTag: String = ""

    /**
     * Reports the size of the last loaded list, or 0 before any load.
     */
    fun getTagCount(): Int = tagList.size

    /**
     * Stores the value and reloads at once through lazyLoad, so each call rebuilds the list and,
     * off the "person" path, fires the listener again.
     */
    fun setPosition(position: Int) {
        AppLog.d(logTag, "接受 Activity 传值-- $position")
        this.position = position
        lazyLoad()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setLoadListener(loadListener: DataLoadListener) {
        this.loadListener = loadListener
    }

    override fun initView() {
        AppLog.d(logTag, "initView")
        val gm = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val hgap = AppUtil.dip2px(context, 15.0f)
        val vgap = AppUtil.dip2px(context, 15.0f)
        val vipMemberTagRl: RecyclerView = requireView().findViewById(R.id.vip_member_tag_rl)
        // Turns off the grid's own nested scrolling.
        vipMemberTagRl.isNestedScrollingEnabled = false
        vipMemberTagRl.layoutManager = gm
        vipMemberTagRl.adapter = adapter
        vipMemberTagRl.setHasFixedSize(true) // 保持大小不变
        // Guards against stacking a second spacing decoration, which would double the gaps, if
        // initView runs again on the same RecyclerView.
        if (vipMemberTagRl.itemDecorationCount == 0) {
            vipMemberTagRl.addItemDecoration(SpaceItemDecoration(hgap, vgap))
        }
    }

    override fun lazyLoad() {
        AppLog.d(logTag, "懒加载特权列表")
        loadTags()
    }

    private fun loadTags() {
        // A mSex of 0 takes the female list whatever vipTag holds; every other value takes one of
        // the male lists.
        if (CacheData.mSex == 0) {
            updateTags(buildFemaleTagList())
        } else {
            if (TextUtils.equals("person", vipTag)) {
                // the home page list neither updates the tip nor notifies the listener
                updateTags(buildHomeMaleTagList())
                return
            } else {
                updateTags(buildMaleTagList())
            }
        }
        // Example: a female user with neither isOppoPair nor isAlwaysEnabled true gets 7 tags, so
        // the tip shows 7 and loadDataFinish receives 7.
        val tagCount = getTagCount()
        val tipText = "SVIP尊享${tagCount}大特权"
        // The view may not exist yet when setPosition is called early; the safe calls then skip
        // the tip, while tagList and the listener are still updated.
        view?.findViewById<TextView>(R.id.vip_center_tag_tip)?.text = tipText
        loadListener?.loadDataFinish(tagCount)
    }

    private fun buildFemaleTagList(): List<Any> {
        AppLog.d(logTag, "获取女用户特权列表-- POS == 1")
        val mList: MutableList<Any> = ArrayList()
        var mAdd: MutableList<Any> = ArrayList()
        mAdd.clear()
        mAdd.add(AppUtil.tagListVip[0])
        mAdd.add(AppUtil.tagListVip[13])
        mAdd.add(AppUtil.tagListVip[1])
        mAdd.add(AppUtil.tagListVip[2])
        // Only when both flags are false is index 3 added, giving 7 tags instead of 6.
        if (!ServerConfig.isOppoPair() && !ServerConfig.isAlwaysEnabled()) {
            mAdd.add(AppUtil.tagListVip[3])
            mAdd.add(AppUtil.tagListVip[5])
            mAdd.add(AppUtil.tagListVip[6])
            ServerConfig.isBaiduDisabled()
        } else {
            mAdd.add(AppUtil.tagListVip[5])
            mAdd.add(AppUtil.tagListVip[6])
        }
        mList.addAll(mAdd)
        return mList
    }

    private fun buildMaleTagList(): List<Any> {
        AppLog.d(logTag, "获取男用户特权列表-- POS == 1")
        val mList: MutableList<Any> = ArrayList()
        var mAdd: MutableList<Any> = ArrayList()
        mAdd.clear()
        mAdd.add(AppUtil.tagListVip[0])
        mAdd.add(AppUtil.tagListVip[2])
        mAdd.add(AppUtil.tagListVip[10])
        mAdd.add(AppUtil.tagListVip[11])
        mAdd.add(AppUtil.tagListVip[12])
        // Each branch appends its entries after the same five leading entries, so the result has
        // 10 tags, or 9 when the last branch leaves out index 4.
        if (ServerConfig.isBaiduDisabled()) {
            mAdd.add(AppUtil.tagListVip[4])
            mAdd.add(AppUtil.tagListVip[13])
            mAdd.add(AppUtil.tagListVip[1])
            mAdd.add(AppUtil.tagListVip[5])
            mAdd.add(AppUtil.tagListVip[6])
        } else {
            if (!ServerConfig.isOppoPair() && !ServerConfig.isAlwaysEnabled()) {
                mAdd.add(AppUtil.tagListVip[4])
                mAdd.add(AppUtil.tagListVip[13])
                mAdd.add(AppUtil.tagListVip[1])
                mAdd.add(AppUtil.tagListVip[5])
                mAdd.add(AppUtil.tagListVip[6])
            } else {
                mAdd.add(AppUtil.tagListVip[13])
                mAdd.add(AppUtil.tagListVip[1])
                mAdd.add(AppUtil.tagListVip[5])
                mAdd.add(AppUtil.tagListVip[6])
            }
        }

        mList.addAll(mAdd)
        return mList
    }

    private fun buildHomeMaleTagList(): List<Any> {
        AppLog.d(logTag, "获取主页男用户特权列表-- POS == 1")
        val mList: MutableList<Any> = ArrayList()
        var mAdd: MutableList<Any> = ArrayList()
        mAdd.clear()
        // When either flag is true, index 4 is left out and index 0 moves after 12, giving 9 tags;
        // otherwise index 4 leads and the list has 10.
        if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) {
            mAdd.add(AppUtil.tagListVip[2])
            mAdd.add(AppUtil.tagListVip[10])
            mAdd.add(AppUtil.tagListVip[11])
            mAdd.add(AppUtil.tagListVip[12])
            mAdd.add(AppUtil.tagListVip[0])
            mAdd.add(AppUtil.tagListVip[13])
            mAdd.add(AppUtil.tagListVip[1])
            mAdd.add(AppUtil.tagListVip[5])
            mAdd.add(AppUtil.tagListVip[6])
        } else {
            mAdd.add(AppUtil.tagListVip[4])
            mAdd.add(AppUtil.tagListVip[2])
            mAdd.add(AppUtil.tagListVip[10])
            mAdd.add(AppUtil.tagListVip[11])
            mAdd.add(AppUtil.tagListVip[12])
            if (ServerConfig.isBaiduDisabled()) {
                mAdd.add(AppUtil.tagListVip[0])
                mAdd.add(AppUtil.tagListVip[13])
                mAdd.add(AppUtil.tagListVip[1])
                mAdd.add(AppUtil.tagListVip[5])
                mAdd.add(AppUtil.tagListVip[6])
            } else {
                mAdd.add(AppUtil.tagListVip[0])
                mAdd.add(AppUtil.tagListVip[13])
                mAdd.add(AppUtil.tagListVip[1])
                mAdd.add(AppUtil.tagListVip[5])
                mAdd.add(AppUtil.tagListVip[6])
            }
        }

        mList.addAll(mAdd)
        return mList
    }

    /**
     * Replaces the whole content and then refreshes every row; clearing first keeps repeated loads
     * from appending duplicates.
     */
    private fun updateTags(tags: List<Any>) {
        AppLog.d(logTag, "获取用户特权列表成功，赋值--$tags")
        tagList.clear()
        tagList.addAll(tags)
        adapter.notifyDataSetChanged()
    }

    companion object Factory {
        /**
         * Only cid goes into the arguments Bundle; vipTag is set directly on the new instance.
         */
        fun create(cid: Int, vipTag: String): SVipTagFragment {
            val fragment = SVipTagFragment()
            val tag = Bundle()
            tag.putInt("cid", cid)
            fragment.arguments = tag
            fragment.vipTag = vipTag
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_fragment_vip_member_tag
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
