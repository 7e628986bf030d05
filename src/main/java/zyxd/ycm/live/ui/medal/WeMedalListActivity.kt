/*
 * Shows the medals shared between two users as rows of up to three, with both avatars on top.
 * Initial data comes from intent extras: a medal list plus a left and a right user. When a
 * MedalInviteData extra is present, it also requests the wall for the invite's user and rebinds
 * everything from the response through bindWall. bindMedalList splits the flat list into
 * three-medal rows for WeMedalAdapter, which draws three fixed slots per row. A tap on a slot is
 * mapped back to its medal, which opens MedalDetailsActivity.
 */
package zyxd.ycm.live.ui.medal

import app.util.fitStatusBarHeight
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.audio.LayoutManagers
import app.media.Analytics
import app.media.CornerPosition
import app.media.ImageLoader3
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.runDelayed
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.bean.MemorialWallList
import com.jaltavel.baselibrary.bean.MemorialWallUser
import app.util.CollectionUtils
import com.jaltavel.baselibrary.bean.WishListRequest
import kotlinx.android.synthetic.main.fjsl_activity_we_medal_list.*
import zyxd.fish.chat.data.bean.MedalInviteData
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

class WeMedalListActivity : BaseSimpleActivity() {

    /**
     * Each adapter item is one MemorialWallList holding up to three medals, built by
     * bindMedalList.
     */
    private val adapter = WeMedalAdapter()

    /**
     * Starts as the left user's id and is replaced by the invite's userId when that extra exists.
     * It is passed to the detail screen and to the request.
     */
    private var userId: Long = 0L

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_we_medal_list

    override fun initViews() {
        Analytics.trackEventWithUserInfo("click_PrivateChatMedalPage_InMemorialWallPage")
        fitStatusBarHeight(stateBar)
        backIv.setOnClickListener { onBackClicked(it) }
        medalListView.layoutManager = LayoutManagers.createVerticalLayoutManager(this)
        medalListView.adapter = adapter

        val medalList = intent.getParcelableArrayListExtra<MedalTypeVOList>("key_bundle_data")
        val userLeft = intent.getParcelableExtra<MemorialWallUser?>("key_user_left")
        val userRight = intent.getParcelableExtra<MemorialWallUser?>("key_user_right")
        val medalInviteData = intent.getSerializableExtra("key_medal_invite") as? MedalInviteData
        avatarLayout?.bindAvatars(userLeft, userRight)
        // Falls back to 0 when no left user was passed.
        userId = userLeft?.userId ?: 0L
        // If the list extra is missing, bindMedalList returns at once, and the grid stays empty
        // unless loadData later supplies a wall.
        bindMedalList(medalList)

        // The placeholder and the network request are used only when an invite is passed.
        // Otherwise the screen shows just the intent data.
        if (medalInviteData != null) {
            userId = medalInviteData.userId
            mPlaceholderView?.showLoading(false)
            mPlaceholderView?.setOnPlaceholderListener { runDelayed(300) { loadData() } }
            loadData()
        }

        // Registering the three slot views makes the child click listener report which slot was
        // tapped, not just the row.
        adapter.addChildClickViewIds(R.id.layout1, R.id.layout2, R.id.layout3)
        // userLeft is captured here, so the name sent to the detail screen stays the intent's left
        // user even after bindWall replaces the avatars.
        adapter.setOnItemChildClickListener { baseAdapter, view, position -> onMedalChildClicked(userLeft, baseAdapter, view, position) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun bindMedalList(medalList: List<MedalTypeVOList>?) {
        if (medalList == null) return
        val size = medalList.size
        // Group the medals into rows of three
        val dataList: MutableList<MemorialWallList<MedalTypeVOList>> = ArrayList()
        // Example: with 7 medals, i takes the values 0, 3 and 6, giving rows of 3, 3 and 1. For
        // the last row, indexes past the end go to getItemAt, and only non-null results are added.
        for (i in 0 until size step 3) {
            val medals: MutableList<MedalTypeVOList> = ArrayList()
            CollectionUtils.getItemAt(medalList, i)?.let { medals.add(it) }
            CollectionUtils.getItemAt(medalList, i + 1)?.let { medals.add(it) }
            CollectionUtils.getItemAt(medalList, i + 2)?.let { medals.add(it) }
            dataList.add(MemorialWallList(medals))
        }
        adapter.setList(dataList)

        // Status 1 counts as lit, the same rule the adapter uses for name colour. For example, 2
        // lit out of 7 shows "已点亮 2/7".
        val lightenSize = medalList.filter { it.status == 1 }.size
        ViewUtils.setTextSafely(lightenTv, "已点亮 $lightenSize/$size")
    }

    private fun bindWall(wall: MemorialWall?) {
        if (wall == null) return
        // If the wall's list is null, bindMedalList returns early and the rows from the intent
        // remain while the avatars are still replaced.
        bindMedalList(wall.medalTypeVOList)
        avatarLayout?.bindAvatars(wall.tagUser, wall.user)
    }

    private fun onMedalChildClicked(currentUser: MemorialWallUser?, adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
        // layout2 maps to 1 and layout3 maps to 2. layout1, and any other id, maps to 0.
        val index = if (itemView.id == R.id.layout2) 1 else if (itemView.id == R.id.layout3) 2 else 0
        // A slot with no medal behind it, in a short last row, yields null and the click is
        // ignored.
        val data = CollectionUtils.getItemAt(((this.adapter.getItem(position) as MemorialWallList<MedalTypeVOList>).list), index) ?: return
        openMedalDetail(data, currentUser?.name)
    }

    /**
     * Unlike MedalListActivity, this sends the medal as a Parcelable and adds a name and a
     * position. Every call here leaves position at 0.
     */
    private fun openMedalDetail(data: MedalTypeVOList, name: String?, position: Int = 0) {
        val bundle = Bundle()
        bundle.putBoolean("key_medal_type", true)
        bundle.putParcelable("key_bundle_data", data)
        bundle.putLong("key_user_id", userId)
        bundle.putString("key_user_name", name)
        bundle.putInt("key_position", position)
        ActivityUtils.startActivity(bundle, MedalDetailsActivity::class.java)
    }

    private fun loadData() {
        // The request pairs the logged-in id with userId, which has already been replaced by the
        // invite's user id before this runs.
        addDisposable(ApiRequests.requestIntimacyMedal(WishListRequest(CacheData.mUserId, userId), object : LoginCallbackAdapter() {
            override fun onFail(error: String?, errorCode: Int, resultCode: Int) {
                super.onFail(error, errorCode, resultCode)
                mPlaceholderView?.showErrorCentered(error)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, resultCode: Int) {
                super.onSuccess(obj, msg, code, resultCode)
                // A payload of an unexpected type casts to null, so bindWall does nothing, but the
                // placeholder is still hidden.
                bindWall(obj as? MemorialWall)
                mPlaceholderView?.hideAllLayouts()
            }
        }))
    }

    /**
     * Items are typed Any, so convert casts each one to the row type that bindMedalList produces.
     */
    inner class WeMedalAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_holder_item_we_medal) {
        override fun convert(holder: BaseViewHolder, item: Any) {
            convertItem(holder, item as MemorialWallList<MedalTypeVOList>)
        }

        private fun convertItem(holder: BaseViewHolder, item: MemorialWallList<MedalTypeVOList>) {
            val ctx: Context = this@WeMedalListActivity
            val layout1 = holder.getView<View>(R.id.layout1)
            val layout2 = holder.getView<View>(R.id.layout2)
            val layout3 = holder.getView<View>(R.id.layout3)
            val nameView1: TextView = layout1.findViewById(R.id.medalNameTv)
            val nameView2: TextView = layout2.findViewById(R.id.medalNameTv)
            val nameView3: TextView = layout3.findViewById(R.id.medalNameTv)
            val iconIv1: ImageView = layout1.findViewById(R.id.medalIconIv)
            val iconIv2: ImageView = layout2.findViewById(R.id.medalIconIv)
            val iconIv3: ImageView = layout3.findViewById(R.id.medalIconIv)

            // Each row always binds all three slots. Missing positions yield null data, which
            // drives the visibility, colour, text and icon calls below.
            val data1 = CollectionUtils.getItemAt(item.list, 0)
            val data2 = CollectionUtils.getItemAt(item.list, 1)
            val data3 = CollectionUtils.getItemAt(item.list, 2)
            // Hiding follows only whether a medal exists for that slot. Because recycled holders
            // reset each slot here, a short last row cannot show stale medals.
            ViewUtils.switchInvisible(layout1, data1 == null)
            ViewUtils.switchInvisible(layout2, data2 == null)
            ViewUtils.switchInvisible(layout3, data3 == null)
            val lightenColor = ctx.getColor(R.color.main_color2)
            val unlightenColor = ctx.getColor(R.color.color_979797)
            // A lit medal (status 1) uses main_color2, and any other status, including a missing
            // medal, uses color_979797.
            nameView1.setTextColor(if (data1?.status == 1) lightenColor else unlightenColor)
            nameView2.setTextColor(if (data2?.status == 1) lightenColor else unlightenColor)
            nameView3.setTextColor(if (data3?.status == 1) lightenColor else unlightenColor)
            ViewUtils.setTextSafely(nameView1, data1?.medalTypeName)
            ViewUtils.setTextSafely(nameView2, data2?.medalTypeName)
            ViewUtils.setTextSafely(nameView3, data3?.medalTypeName)
            // Each icon loads with a radius of 5 on all corners and app_fjsl_ic_medal_def_icon as
            // the fallback resource, including for slots with no data.
            ImageLoader3.loadWithCallbackSize(iconIv1, data1?.medalTypeIcon, CornerPosition.ALL, 5, R.mipmap.app_fjsl_ic_medal_def_icon)
            ImageLoader3.loadWithCallbackSize(iconIv2, data2?.medalTypeIcon, CornerPosition.ALL, 5, R.mipmap.app_fjsl_ic_medal_def_icon)
            ImageLoader3.loadWithCallbackSize(iconIv3, data3?.medalTypeIcon, CornerPosition.ALL, 5, R.mipmap.app_fjsl_ic_medal_def_icon)
        }
    }
}
