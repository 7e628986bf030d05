/*
 * Shows the gift wall shared between the current user and another user, lays it out as rows of
 * four cells, and lets the user send gifts from it. initViews wires the views, reads the other
 * user's id from the intent and then calls loadData. loadData fetches a MemorialWall that bindWall
 * groups into rows and turns into the lit and total counters. Tapping a cell opens a
 * GiftSendDialog that sends through the FGiftPanel, while the send button first fetches the gift
 * list to fill that panel. The panel reports success through onGiftSendSuccess, which sends the
 * chat message, plays the animation and reloads the wall a second later; userId and targetName are
 * the state these steps share.
 */
package zyxd.ycm.live.ui.memorial

import app.util.fitStatusBarHeight
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.audio.LayoutManagers
import app.chat.GiftMessageSender
import app.chat4.ChatPanelListener
import app.chat4.ExtendedResultCallback
import decoration2.ItemDivider
import app.dialog2.GiftSendDialog
import app.chat.RecvMessageDispatcher
import app.media.Analytics
import app.media.AppUtil2
import app.media.CornerPosition
import app.media.ImageLoader3
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.runDelayed
import app.util.textOrDefault
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftListInfo
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.MemorialWallList
import com.jaltavel.baselibrary.bean.WishListRequest
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundTextView

import zyxd.fish.chat.gift.FGiftPanel
import zyxd.fish.chat.widget.FGiftDisplayView
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

/**
 * 礼物墙
 */
class MemorialGiftWallActivity : BaseSimpleActivity(), ChatPanelListener {

    /**
     * Each adapter item is one row holding up to four wall entries, built by bindWall and drawn by
     * GiftWallAdapter.
     */
    private val adapter = GiftWallAdapter()
    /**
     * The other user's id, read from the "key_user_id" extra (0 if absent) and used by the wall
     * request, the gift list request, the panel and the outgoing gift message.
     */
    private var userId = 0L
    /**
     * Replaced by a new dialog on every cell tap; only the most recent one is kept.
     */
    private var giftSheet: GiftSendDialog? = null
    /**
     * Filled from the wall's tagUser name in bindWall and used as the recipient name in
     * onGiftSendSuccess, so it stays empty until the first load succeeds.
     */
    private var targetName = ""

    override fun initViews() {
        Analytics.trackEventWithUserInfo("click_GiftWall_InMemorialWallPage")
        fitStatusBarHeight(findViewById(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.medalListView).layoutManager =
            LayoutManagers.createVerticalLayoutManager(this)
        findViewById<RecyclerView>(R.id.medalListView).adapter = adapter
        findViewById<RecyclerView>(R.id.medalListView).addItemDecoration(
            ItemDivider(
                topSpacing = 0, bottomSpacing = ViewUtils.dpToPx(100)
            )
        )
        // The loading state is shown before the first request; the placeholder's retry action
        // reloads after a 300 ms delay.
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showLoading(false)
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.setOnPlaceholderListener {
            runDelayed(300) {
                loadData()
            }
        }
        findViewById<FGiftDisplayView>(R.id.mGiftDisplayView)?.setupViews()
        findViewById<RoundTextView>(R.id.sendGiftTv).setOnClickListener {
            loadGiftList()
        }
        // Registers this activity as the panel's listener, which is how onGiftSendSuccess gets
        // called after a send.
        findViewById<FGiftPanel>(R.id.mGiftPanel).setOnIChatHandle(this@MemorialGiftWallActivity)

        // Must be read before loadData at the end of initViews, since the request is built from
        // this id.
        userId = intent.getLongExtra("key_user_id", 0)

        // The four registered ids map to a slot inside the tapped row: layout1 is 0 and layout4 is
        // 3. For example, layout3 in row position 2 picks the row's entry 2, which was entry 10 of
        // the server list.
        adapter.addChildClickViewIds(R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4)
        adapter.setOnItemChildClickListener { _, view, position ->
            val pos = when (view.id) {
                R.id.layout2 -> 1
                R.id.layout3 -> 2
                R.id.layout4 -> 3
                else -> 0
            }
            val list = adapter.getItem(position)
            // Returns when the tapped slot has no entry, as can happen in a short last row.
            val item = list.list.getOrNull(pos) ?: return@setOnItemChildClickListener
            // Runs when the dialog confirms. It builds a Gift from the wall entry, using "0" when
            // the price is missing, and sends one of it through the panel.
            giftSheet = GiftSendDialog(this@MemorialGiftWallActivity) {
                val gift = Gift.create(
                    item.giftId,
                    item.price.textOrDefault("0"),
                    item.giftName.textOrDefault(),
                    item.type, item.giftResourceUrl.textOrDefault()
                )
                // achieve is copied separately because it is not among Gift.create's arguments.
                gift.achieve = item.achieve
                findViewById<FGiftPanel>(R.id.mGiftPanel)?.sendGift(
                    gift, 1
                )
            }
            // giftInfo is set before show so the dialog has the entry when it opens.
            giftSheet?.giftInfo = item
            giftSheet?.show()
        }

        loadData()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_we_memorial_gift_list
    }

    /**
     * Requests the wall between the current user (CacheData.mUserId) and userId. A result that is
     * not a MemorialWall becomes null, so bindWall returns early but the placeholder is still
     * hidden. On failure the server message is shown in the error layout, whose retry leads back
     * here.
     */
    private fun loadData() {
        addDisposable(ApiRequests.requestIntimacyMedal(
            WishListRequest(CacheData.mUserId, userId),
            object : LoginCallbackAdapter() {
                override fun onSuccess(
                    result: Any?,
                    tag: String?,
                    id: Int,
                    handlerId: Int
                ) {
                    super.onSuccess(result, tag, id, handlerId)
                    bindWall(result as? MemorialWall)
                    findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideAllLayouts()
                }

                override fun onFail(msg: String?, code: Int, handlerId: Int) {
                    super.onFail(msg, code, handlerId)
                    findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(msg)
                }
            }))
    }

    /**
     * Returns early on null data. A null gift list stops binding after the avatars, name and panel
     * id are set, leaving the previous rows and counters on screen.
     */
    fun bindWall(data: MemorialWall?) {
        if (data == null) return
        findViewById<HeadAvatarView>(R.id.avatarLayout)?.bindAvatars(data.tagUser, data.user)

        targetName = data?.tagUser?.name.textOrDefault()

        // Sets the panel's recipient on every successful load, before any gift can be sent from
        // the panel.
        findViewById<FGiftPanel>(R.id.mGiftPanel).setUserId(userId)

        val list = data.giftWallVOList ?: return

        // Group the gifts into rows of four
        val tempList = ArrayList<MemorialWallList<GiftWallVOList>>()
        // Steps through the list four at a time, and getOrNull keeps the last row short. Ten
        // entries give i = 0, 4 and 8, so the rows hold 4, 4 and 2 entries.
        for (i in 0 until list.size step 4) {
            val tempListItem = ArrayList<GiftWallVOList>()
            list.getOrNull(i)?.let {
                tempListItem.add(it)
            }
            list.getOrNull(i + 1)?.let {
                tempListItem.add(it)
            }
            list.getOrNull(i + 2)?.let {
                tempListItem.add(it)
            }
            list.getOrNull(i + 3)?.let {
                tempListItem.add(it)
            }
            tempList.add(MemorialWallList(tempListItem))
        }
        adapter.setList(tempList)
        // Counts entries whose status is 1 (lit) against all entries; 3 lit out of 10 shows "已点亮
        // 3/10".
        val lit = ArrayList<GiftWallVOList>()
        for (i in list.indices) {
            if (list[i].status == 1) {
                lit.add(list[i])
            }
        }
        val count = list.size
        ViewUtils.setTextSafely(findViewById<TextView>(R.id.lightenTv), "已点亮 ${lit.size}/$count")

        // Sums num over every entry, lit or not, so nums 2, 0 and 5 show "7个".
        var listCount = 0
        for (i in list.indices) {
            listCount += list[i].num
        }
        ViewUtils.setTextSafely(findViewById<TextView>(R.id.giftCountTv), "${listCount}个")
    }

    /**
     * Binds one row; the row layout has four cells, layout1 to layout4, each with its own
     * numberTv, numberTv2, medalNameTv and medalIconIv.
     */
    inner class GiftWallAdapter :
        BaseQuickAdapter<MemorialWallList<GiftWallVOList>, BaseViewHolder>(R.layout.fjsl_holder_item_we_memorial_gift) {
        override fun convert(holder: BaseViewHolder, item: MemorialWallList<GiftWallVOList>) {
            val context: Context = this@MemorialGiftWallActivity
            val nameKnightResultTv1 = holder.getView<View>(R.id.layout1)
            val nameKnightResultTv2 = holder.getView<View>(R.id.layout2)
            val nameKnightResultTv3 = holder.getView<View>(R.id.layout3)
            val nameKnightResultTv4 = holder.getView<View>(R.id.layout4)

            val nameKnightNumTv1 =
                nameKnightResultTv1.findViewById<TextView>(R.id.numberTv)
            val nameKnightNumTv2 =
                nameKnightResultTv2.findViewById<TextView>(R.id.numberTv)
            val nameKnightNumTv3 =
                nameKnightResultTv3.findViewById<TextView>(R.id.numberTv)
            val nameKnightNumTv4 =
                nameKnightResultTv4.findViewById<TextView>(R.id.numberTv)

            val nameKnightGiftNumTv1 =
                nameKnightResultTv1.findViewById<TextView>(R.id.numberTv2)
            val nameKnightGiftNumTv2 =
                nameKnightResultTv2.findViewById<TextView>(R.id.numberTv2)
            val nameKnightGiftNumTv3 =
                nameKnightResultTv3.findViewById<TextView>(R.id.numberTv2)
            val nameKnightGiftNumTv4 =
                nameKnightResultTv4.findViewById<TextView>(R.id.numberTv2)

            val nameKnightNameTv1 =
                nameKnightResultTv1.findViewById<TextView>(R.id.medalNameTv)
            val nameKnightNameTv2 =
                nameKnightResultTv2.findViewById<TextView>(R.id.medalNameTv)
            val nameKnightNameTv3 =
                nameKnightResultTv3.findViewById<TextView>(R.id.medalNameTv)
            val nameKnightNameTv4 =
                nameKnightResultTv4.findViewById<TextView>(R.id.medalNameTv)


            val nameKnightIconIv1 =
                nameKnightResultTv1.findViewById<ImageView>(R.id.medalIconIv)
            val nameKnightIconIv2 =
                nameKnightResultTv2.findViewById<ImageView>(R.id.medalIconIv)
            val nameKnightIconIv3 =
                nameKnightResultTv3.findViewById<ImageView>(R.id.medalIconIv)
            val nameKnightIconIv4 =
                nameKnightResultTv4.findViewById<ImageView>(R.id.medalIconIv)

            // Fixes every icon to 60 dp square on each bind, whatever size the layout gives it.
            nameKnightIconIv1.layoutParams.height = ViewUtils.dpToPx(60)
            nameKnightIconIv1.layoutParams.width = ViewUtils.dpToPx(60)
            nameKnightIconIv2.layoutParams.height = ViewUtils.dpToPx(60)
            nameKnightIconIv2.layoutParams.width = ViewUtils.dpToPx(60)
            nameKnightIconIv3.layoutParams.height = ViewUtils.dpToPx(60)
            nameKnightIconIv3.layoutParams.width = ViewUtils.dpToPx(60)
            nameKnightIconIv4.layoutParams.height = ViewUtils.dpToPx(60)
            nameKnightIconIv4.layoutParams.width = ViewUtils.dpToPx(60)

            val knightItem1 = item.list.getOrNull(0)
            val knightItem2 = item.list.getOrNull(1)
            val knightItem3 = item.list.getOrNull(2)
            val knightItem4 = item.list.getOrNull(3)

            // Each cell is passed to switchInvisible with whether its slot is empty. Because
            // bindWall fills every row but the last with four entries, only the last row can have
            // empty slots.
            ViewUtils.switchInvisible(nameKnightResultTv1, knightItem1 == null)
            ViewUtils.switchInvisible(nameKnightResultTv2, knightItem2 == null)
            ViewUtils.switchInvisible(nameKnightResultTv3, knightItem3 == null)
            ViewUtils.switchInvisible(nameKnightResultTv4, knightItem4 == null)


            // Status 1 means lit: full opacity and a main_color2 name. Any other status, or an
            // empty slot, gets 0.4 opacity and a color_666666 name.
            nameKnightIconIv1.alpha = if (knightItem1?.status == 1) 1.0f else 0.4f
            nameKnightIconIv2.alpha = if (knightItem2?.status == 1) 1.0f else 0.4f
            nameKnightIconIv3.alpha = if (knightItem3?.status == 1) 1.0f else 0.4f
            nameKnightIconIv4.alpha = if (knightItem4?.status == 1) 1.0f else 0.4f

            nameKnightNameTv1.setTextColor(
                if (knightItem1?.status == 1) context.getColor(
                    R.color.main_color2
                ) else context.getColor(R.color.color_666666)
            )
            nameKnightNameTv2.setTextColor(
                if (knightItem2?.status == 1) context.getColor(
                    R.color.main_color2
                ) else context.getColor(R.color.color_666666)
            )
            nameKnightNameTv3.setTextColor(
                if (knightItem3?.status == 1) context.getColor(
                    R.color.main_color2
                ) else context.getColor(R.color.color_666666)
            )
            nameKnightNameTv4.setTextColor(
                if (knightItem4?.status == 1) context.getColor(
                    R.color.main_color2
                ) else context.getColor(R.color.color_666666)
            )
            ViewUtils.setTextSafely(nameKnightNameTv1, knightItem1?.giftName)
            ViewUtils.setTextSafely(nameKnightNameTv2, knightItem2?.giftName)
            ViewUtils.setTextSafely(nameKnightNameTv3, knightItem3?.giftName)
            ViewUtils.setTextSafely(nameKnightNameTv4, knightItem4?.giftName)

            // numberTv always gets the "x" plus count text, even when the count is 0.
            ViewUtils.setTextSafely(nameKnightNumTv1, "x${knightItem1?.num}")
            ViewUtils.setTextSafely(nameKnightNumTv2, "x${knightItem2?.num}")
            ViewUtils.setTextSafely(nameKnightNumTv3, "x${knightItem3?.num}")
            ViewUtils.setTextSafely(nameKnightNumTv4, "x${knightItem4?.num}")


            // numberTv2 is shown only for a count above 0, and a missing entry counts as 0.
            ViewUtils.switchVisible(nameKnightGiftNumTv1, (knightItem1?.num ?: 0) > 0)
            ViewUtils.switchVisible(nameKnightGiftNumTv2, (knightItem2?.num ?: 0) > 0)
            ViewUtils.switchVisible(nameKnightGiftNumTv3, (knightItem3?.num ?: 0) > 0)
            ViewUtils.switchVisible(nameKnightGiftNumTv4, (knightItem4?.num ?: 0) > 0)
            ViewUtils.setTextSafely(nameKnightGiftNumTv1, "x${knightItem1?.num}")
            ViewUtils.setTextSafely(nameKnightGiftNumTv2, "x${knightItem2?.num}")
            ViewUtils.setTextSafely(nameKnightGiftNumTv3, "x${knightItem3?.num}")
            ViewUtils.setTextSafely(nameKnightGiftNumTv4, "x${knightItem4?.num}")

            // Each icon is loaded with rounded corners on all sides, a corner value of 5, and
            // fjsl_lib_iv_bg_gift as the default resource, so empty slots also get that resource.
            ImageLoader3.loadWithCallbackSize(
                nameKnightIconIv1,
                knightItem1?.giftIcon,
                CornerPosition.ALL,
                5,
                R.mipmap.fjsl_lib_iv_bg_gift
            )
            ImageLoader3.loadWithCallbackSize(
                nameKnightIconIv2,
                knightItem2?.giftIcon,
                CornerPosition.ALL,
                5,
                R.mipmap.fjsl_lib_iv_bg_gift
            )
            ImageLoader3.loadWithCallbackSize(
                nameKnightIconIv3,
                knightItem3?.giftIcon,
                CornerPosition.ALL,
                5,
                R.mipmap.fjsl_lib_iv_bg_gift
            )
            ImageLoader3.loadWithCallbackSize(
                nameKnightIconIv4,
                knightItem4?.giftIcon,
                CornerPosition.ALL,
                5,
                R.mipmap.fjsl_lib_iv_bg_gift
            )
        }
    }

    /**
     * Fills and opens the gift panel for userId. Only a GiftListInfo result opens the panel, and
     * the activity check stops this from touching views once the screen is no longer valid.
     * Failure is left to LoginCallbackAdapter's own handling.
     */
    private fun loadGiftList() {
        ApiRequests.getGiftList(userId, null, 0, 0, object : LoginCallbackAdapter() {
            override fun onSuccess(result: Any?, tag: String?, id: Int, handlerId: Int) {
                super.onSuccess(result, tag, id, handlerId)
                if (AppUtil2.isActivityInvalid(this@MemorialGiftWallActivity)) {
                    return
                }
                if (result is GiftListInfo) {
                    findViewById<FGiftPanel>(R.id.mGiftPanel)?.setGiftListInfo(result)
                    findViewById<FGiftPanel>(R.id.mGiftPanel)?.bindGifts()
                    findViewById<FGiftPanel>(R.id.mGiftPanel)?.showPanel()
                }
            }
        })
    }

    /**
     * Called by the panel after a send succeeds; a null gift is ignored. The gift message goes out
     * with the panel's target id, userId as a string, an empty string and targetName.
     */
    override fun onGiftSendSuccess(info: Gold, gift: Gift?, targetUserId: Int) {
        if (gift == null) return
        GiftMessageSender.sendGiftToFamily(info, gift, targetUserId, userId.toString(), "", targetName, object :
            ExtendedResultCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                if (message == null) return
                // The sent message is handed to the local receive dispatcher so it is handled like
                // an incoming one. Props then play the small effect and other gifts the full one.
                RecvMessageDispatcher.onRecvNewMessage(message)
                if (gift.isProp) {
                    findViewById<FGiftDisplayView>(R.id.mGiftDisplayView)?.showLittleGift(message)
                } else {
                    findViewById<FGiftDisplayView>(R.id.mGiftDisplayView)?.showGiftMessage(
                        message
                    )
                }
                // Reloads the wall after one second so the lit state and counters include the gift
                // just sent.
                runDelayed(1000) {
                    loadData()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the display view's pending gift effects when the screen is destroyed.
        findViewById<FGiftDisplayView>(R.id.mGiftDisplayView)?.clearQueue()
    }
}
