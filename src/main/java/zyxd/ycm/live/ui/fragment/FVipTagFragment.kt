/*
 * Builds a fixed privilege list from entries of AppUtil.tagListVip and shows it in a three-column
 * grid. loadData runs getTagList, which picks one of three builders by CacheData.mSex and the
 * "vipTag" value. Each builder replaces dataList and refreshes the adapter, and the two
 * ServerConfig checks decide which entries are included. Afterwards the tip text shows the count
 * and the listener set through setVipDataLoadListener receives it, except on the "person" path.
 * setActivityValue stores a value and reloads the list at once.
 */
package zyxd.ycm.live.ui.fragment

import ui.adapter.VipTagAdapter
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fjshanlian.yikuo.R
import app.media.AppLog
import app.chat3.ServerConfig
import decoration2.SpaceItemDecoration
import app.home.DataLoadListener
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/*
* 特权列表
* */
class FVipTagFragment : BaseFragment() {

    companion object {
        fun newInstance(cid: Int, vipTag: String): FVipTagFragment {
            val fragment = FVipTagFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            bundle.putString("vipTag", vipTag)
            fragment.arguments = bundle
            // vipTag is set on the instance field and also kept in the arguments bundle with cid.
            fragment.vipTag = vipTag
            return fragment
        }
    }

    private val TAG = "TVipTagFragment：特权 "
    /**
     * Assigned in init before the lazy adapter can read it, so the adapter is built from this same
     * list object.
     */
    private lateinit var dataList: MutableList<Any>
    private var loadListener: DataLoadListener? = null
    private var activityValue = 1
    private var vipTag = ""
    private val adapter: VipTagAdapter by lazy {
        VipTagAdapter(dataList)
    }

    init {
        dataList = mutableListOf()
    }

    fun setVipDataLoadListener(vipDataLoadListener: DataLoadListener) {
        this.loadListener = vipDataLoadListener
    }

    fun setActivityValue(activityValue: Int) {
        AppLog.logInfoWithKey(TAG, "接受 Activity 传值-- $activityValue")
        this.activityValue = activityValue
        // Reloading works whether or not the view exists: the builders never touch the view, and
        // the tip lookup is null-safe.
        loadData()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_vip_member_tag
    }

    override fun initView() {
        AppLog.logInfoWithKey(TAG, "initView")
        val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        val marginTopPx = AppUtil.dip2px(context, 15f)
        val marginBottomPx = AppUtil.dip2px(context, 15f)
        with(requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl)) {
            isNestedScrollingEnabled = false
            this.layoutManager = layoutManager
            adapter = this@FVipTagFragment.adapter
            setHasFixedSize(true)
            // The check keeps repeated initView calls on the same RecyclerView from stacking the
            // 15 dp spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(marginTopPx, marginBottomPx))
            }
        }

    }

    override fun loadData() {
        AppLog.logInfoWithKey(TAG, "懒加载特权列表")
        getTagList()
    }

    /*
   * 获取用户特权列表*/
    private fun getTagList() {
        // An mSex of 0 selects getFMT; any other value chooses between getTXP and getTFM by the
        // tag.
        if (CacheData.mSex == 0) {
            getFMT()
        } else {
            // The arguments value wins; the field set in newInstance is used only when the
            // arguments or the key are missing.
            if (TextUtils.equals("person", arguments?.getString("vipTag") ?: vipTag)) {
                getTXP()
                // This early return skips the tip text and loadDataFinish, so on the "person" path
                // both keep their earlier values.
                return
            } else {
                getTFM()
            }
        }
        // The text comes from the list just built; for example, 7 entries give "VIP尊享7大特权".
        val tag = "VIP尊享" + getTagCount() + "大特权"

        view?.findViewById<TextView>(R.id.vip_center_tag_tip)?.text = tag

        if (loadListener != null) {
            loadListener!!.loadDataFinish(getTagCount())
        }
    }

    //男用户特权列表
    private fun getTFM() {
        AppLog.logInfoWithKey(TAG, "获取男用户特权列表-- POS == 0")
        val lt = mutableListOf<Any>()
        val tag1 = mutableListOf<Any>()
        tag1.clear()
        // Three entries always come first. With either ServerConfig check true, four more follow
        // (7 in total); otherwise entry 4 comes before those four (8). Index 13 is the highest
        // read, so tagListVip needs at least 14 entries or an index error is thrown.
        tag1.add(AppUtil.tagListVip[0])
        tag1.add(AppUtil.tagListVip[2])
        tag1.add(AppUtil.tagListVip[9])
        if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) {
            tag1.add(AppUtil.tagListVip[13])
            tag1.add(AppUtil.tagListVip[1])
            tag1.add(AppUtil.tagListVip[5])
            tag1.add(AppUtil.tagListVip[6])
        } else {
            tag1.add(AppUtil.tagListVip[4])
            tag1.add(AppUtil.tagListVip[13])
            tag1.add(AppUtil.tagListVip[1])
            tag1.add(AppUtil.tagListVip[5])
            tag1.add(AppUtil.tagListVip[6])
        }
        lt.addAll(tag1)
        AppLog.logInfoWithKey(TAG, "获取用户特权列表成功，赋值--$lt")

        // The list is cleared and refilled in place rather than replaced, because the adapter was
        // built from this list object.
        dataList.clear()
        dataList.addAll(lt)
        adapter.notifyDataSetChanged()
    }

    //添加主页男用户特权列表
    private fun getTXP() {
        AppLog.logInfoWithKey(TAG, "获取主页男用户特权列表-- POS == 0")
        val lt = mutableListOf<Any>()
        val tag1 = mutableListOf<Any>()
        tag1.clear()
        if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) {
            // Each add inserts at the current size, so the indexes simply append in order. This
            // gives 7 entries when a check is true, and 8 otherwise with entry 4 first.
            tag1.add(0, AppUtil.tagListVip[2])
            tag1.add(1, AppUtil.tagListVip[9])
            tag1.add(2, AppUtil.tagListVip[0])
            tag1.add(3, AppUtil.tagListVip[13])
            tag1.add(4, AppUtil.tagListVip[1])
            tag1.add(5, AppUtil.tagListVip[5])
            tag1.add(6, AppUtil.tagListVip[6])
        } else {
            tag1.add(0, AppUtil.tagListVip[4])
            tag1.add(1, AppUtil.tagListVip[2])
            tag1.add(2, AppUtil.tagListVip[9])
            tag1.add(3, AppUtil.tagListVip[0])
            tag1.add(4, AppUtil.tagListVip[13])
            tag1.add(5, AppUtil.tagListVip[1])
            tag1.add(6, AppUtil.tagListVip[5])
            tag1.add(7, AppUtil.tagListVip[6])
        }
        lt.addAll(tag1)
        AppLog.logInfoWithKey(TAG, "获取用户特权列表成功，赋值--$lt")

        dataList.clear()
        dataList.addAll(lt)
        adapter.notifyDataSetChanged()
    }

    /*
* 女用户特权列表
* */
    private fun getFMT() {
        AppLog.logInfoWithKey(TAG, "获取女用户特权列表-- POS == 0")
        val lt = mutableListOf<Any>()

        val tag = mutableListOf<Any>()
        tag.clear()
        // Four fixed entries come first, followed by 5 and 6 when a check is true (6 in total), or
        // by 3, 5 and 6 otherwise (7).
        tag.add(0, AppUtil.tagListVip[0])
        tag.add(1, AppUtil.tagListVip[13])
        tag.add(2, AppUtil.tagListVip[1])
        tag.add(3, AppUtil.tagListVip[2])
        if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) {
            tag.add(4, AppUtil.tagListVip[5])
            tag.add(5, AppUtil.tagListVip[6])
        } else {
            tag.add(4, AppUtil.tagListVip[3])
            tag.add(5, AppUtil.tagListVip[5])
            tag.add(6, AppUtil.tagListVip[6])
        }
        lt.addAll(tag)
        AppLog.logInfoWithKey(TAG, "获取用户特权列表成功，赋值--$lt")

        dataList.clear()
        dataList.addAll(lt)
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the number of entries now in dataList, which is 0 before any load.
     */
    fun getTagCount(): Int {
        return dataList.size
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
