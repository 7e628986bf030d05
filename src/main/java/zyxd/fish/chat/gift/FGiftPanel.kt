/*
 * Implements a gift panel. bindGifts builds one FGiftLayout page per gift category from
 * giftListInfo, and puts the backpack page last when giftListInfo is set. Selecting an item or
 * switching pages calls refreshGiftView, which reads selectGift from the current page and updates
 * the hint text, number picker, banners and send button. Sending branches on the selected item's
 * runtime type: a Gift goes through checkAndSend and reportGift, a GiftVip opens the payment
 * layout, and a GiftBackpacker goes through sendBackpackerProp. Callers set giftListInfo, and for
 * families setFamilyMode, before bindGifts. Results reach the ChatPanelListener and the
 * OnGiftSendListener.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.media.AppDataCache
import app.media.ImageOptions
import app.media.AppUtil2
import app.media.ClickThrottle
import app.media.ErrorToast
import app.media.ViewUtil
import app.media.JsonUtils
import app.media.NetworkChecker
import app.media.UserConfig
import app.dialog.ForbidHintDialog
import app.dialog.GiftNumDialog
import app.chat2.ChatUiHelper
import com.jaltavel.baselibrary.base.ViewPagerAdapter
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftListInfo
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftVip
import com.jaltavel.baselibrary.bean.GivePropFamilyRequest
import com.jaltavel.baselibrary.bean.GivePropFamilyResponse
import com.jaltavel.baselibrary.bean.GivePropRequest
import com.jaltavel.baselibrary.bean.GivePropResponse
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendGiftFamily
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import download.DownloadManager
import app.chat.holder.FamilyGiftAdapter
import de.GiftBannerAdapter
import app.chat4.ChatPanelListener
import app.chat4.ImRequestManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import log.StringUtils
import app.util.ViewUtils
import app.util.loadBitmapOriginal
import app.util.loadTransformedImage
import app.audio.LayoutManagers
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.BannerDataGift
import zyxd.fish.chat.data.bean.BannerDataWish
import zyxd.fish.chat.data.bean.BannerVip
import zyxd.fish.chat.data.bean.GiftBanner
import zyxd.fish.chat.data.bean.GiftVipSendRequest

/**
 * Acts as the GiftSelectListener of every FGiftLayout it creates, so item taps arrive in onSelect.
 */
class FGiftPanel : FrameLayout, GiftBannerAdapter.GiftSelectListener {
    /**
     * Source for the tabs, the discount image and the backpack badge; bindGifts reads it, so
     * setGiftListInfo must run first.
     */
    private var giftListInfo: GiftListInfo? = null
    private var intimacyTv: TextView? = null
    private var activityBannerLayout: FActivityBannerLayout? = null
    private var giftNumLayout: View? = null
    private var giftNumTv: TextView? = null
    private var vipSendLayout: View? = null
    private var intimacyUpTv: View? = null
    private var sendGiftTv: View? = null
    /**
     * Index of the visible page, kept by the page-change listener and reset to 0 by bindGifts; it
     * indexes both layoutList and titleList.
     */
    private var currentIndex = 0
    /**
     * Kept in step with titleList: each add to one is paired with an add to the other, so a
     * title's index is also its page's index and its tab's index.
     */
    private val layoutList = ArrayList<FGiftLayout<Any>>()
    private val titleList = ArrayList<String>()

    private var listener: ChatPanelListener? = null
    private var viewPager: ViewPager? = null

    private var show // 是否已经显示，标记用
            = false
    private var init // 初始化数据，标记用
            = false
    /**
     * Set by each checkAndSend call and read by handleSendResult to decide whether to hide the
     * panel, so a reportGift call made without checkAndSend sees the value from the previous
     * check.
     */
    private var hasCost = false // 是否花费的gold数量
    /**
     * Stored when the VIP payment layout opens, so onVipSendPayClick knows which item to order.
     */
    private var selectedVip: GiftVip? = null
    /**
     * Receiver for one-to-one sends and VIP orders; family sends use sendUserList instead.
     */
    private var userId: Long = 0
    /**
     * Non-zero means family mode (isFamilyGift), which changes the backpack tab source and the
     * send requests.
     */
    private var familyId: Long = 0

    private var pageType = 0
    private var payType = 11 // 11微信，15支付宝
    /**
     * One-shot flag for the hot-gift image preload in setGiftListInfo.
     */
    private var needsLoad = true
    private var screenWidth = 0
    /**
     * Recipients shown by showSendUsers; its size multiplies the cost in checkAndSend, and family
     * requests take their ids from it.
     */
    private val sendUserList = ArrayList<FamilyGiftUser>()
    /**
     * Built on first access through GiftNumPopDialogFactory; refreshGiftView feeds it the number
     * choices of the selected item.
     */
    private val giftNumPopDialog by lazy(GiftNumPopDialogFactory(context))
    private val compositeDisposable = CompositeDisposable()
    private var giftContentView: View? = null
    /**
     * Second receiver of results next to listener; handleSendResult and hidePanel notify it,
     * notifyPropSent does not.
     */
    private var giftSendListener: OnGiftSendListener? = null

    fun isShow(): Boolean {
        return show
    }

    fun setShow(show: Boolean) {
        this.show = show
    }

    fun isInit(): Boolean {
        return init
    }

    fun setInit(init: Boolean) {
        this.init = init
    }

    fun getPageType(): Int {
        return pageType
    }

    fun setPageType(pageType: Int) {
        this.pageType = pageType
    }

    /**
     * Delegates to the three-argument constructor, so initView runs for both.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    /**
     * Detaching disposes the pending requests. The composite stays usable, so requests made
     * after a re-attach still deliver.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeDisposable.clear()
    }

    /**
     * Inflates the whole panel into this FrameLayout; every findViewById in the class relies on
     * this having run in the constructor.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.fjsl_dialog_fragment_gift, this, true)
        giftContentView = findViewById(R.id.giftContentView)
    }

    fun clearListener() {
        listener = null
    }

    /**
     * Is -1 when no backpack tab was added, because giftListInfo was null during bindGifts;
     * currentIndex never matches it then.
     */
    private val backpackerIndex: Int
        /**
         * 背包礼物下标
         */
        get() = titleList.indexOf("背包")

    /**
     * Null when currentIndex has no layout, for example before bindGifts; callers branch on the
     * runtime type.
     */
    private val selectGift: Any?
        /**
         * 获取选择的礼物数据，返回Object类型,运行时根据Instanceof区分
         * 类型： Gift / GiftVip / GiftBackpacker
         */
        get() = layoutList.getOrNull(currentIndex)?.selectedDataSend

    /**
     * Shows a toast and returns an empty list when there are no recipients; the callers stop on an
     * empty list, so the toast is the only feedback.
     */
    private val sendUserListIds: List<Long>
        get() {
            val result: MutableList<Long> = ArrayList()
            for (user in sendUserList) {
                result.add(user.userId)
            }
            if (result.isEmpty()) {
                ErrorToast.showErrorToast("请选择赠送对象")
            }
            return result
        }

    private val isFamilyGift: Boolean
        get() = familyId != 0L

    /**
     * Null disposables are ignored; the rest are cancelled by onDetachedFromWindow.
     */
    fun addDisposable(b: Disposable?) {
        if (b != null) {
            compositeDisposable.add(b)
        }
    }

    /**
     * 刷新礼物相关信息
     */
    private fun refreshGiftView() {
        // Starts from a hidden upgrade hint, a hidden number picker and a count of 1; only the
        // branch for the selected type shows them again.
        ViewUtils.hide(intimacyUpTv)
        ViewUtils.hide(giftNumLayout)
        resetGiftNum()
        // 更新banner
        updateBanner()
        val selectedData = selectGift
        if (selectedData is Gift) {
            // The upgrade hint appears only when UserConfig.mSex is 1.
            ViewUtils.switchVisible(intimacyUpTv, UserConfig.mSex == 1)
            val gift = selectedData
            // The picker's choices come from the gift; without choices the picker stays hidden and
            // checkAndSend forces the count to 1.
            giftNumPopDialog.setGifts(gift.sendGiftNumShift)
            ViewUtils.switchVisible(giftNumLayout, !gift.sendGiftNumShift.isNullOrEmpty())
            intimacyTv?.text = gift.intimacyDesc
            intimacyTv?.setTextColor(
                ViewUtils.getDimenPx(R.color.color_FF429B)
            )
            ViewUtil.setIcon(
                intimacyTv,
                R.mipmap.fjsl_chat_page_gift_intimacy_icon
            )
        } else if (selectedData is GiftVip) {
            val vip = selectedData
            // VIP items show their h text with the VIP tag icon in orange, hidden when h is empty.
            intimacyTv?.text = vip.h
            ViewUtils.switchVisible(intimacyTv, StringUtils.isNotEmptyOrNull(vip.h))
            ViewUtil.setIcon(intimacyTv, R.mipmap.fjsl_chat_ic_gift_vip_tag)
            intimacyTv?.setTextColor(
                ViewUtils.getDimenPx(R.color.color_FB8A4F)
            )
        } else if (selectedData is GiftBackpacker) {
            val g = selectedData
            giftNumPopDialog.setGifts(g.numList)
            ViewUtils.switchVisible(giftNumLayout, !g.numList.isNullOrEmpty())
            // A positive giftId shows the cover text with the intimacy icon in pink; a null or
            // non-positive giftId shows the url text with the VIP tag icon in orange.
            if ((g.giftId ?: 0L) > 0L) {
                intimacyTv?.text = g.cover
                ViewUtils.switchVisible(intimacyTv, StringUtils.isNotEmptyOrNull(g.cover))
                intimacyTv?.setTextColor(
                    ViewUtils.getDimenPx(R.color.color_FF429B)
                )
                ViewUtil.setIcon(
                    intimacyTv,
                    R.mipmap.fjsl_chat_page_gift_intimacy_icon
                )
            } else {
                intimacyTv?.text = g.url
                ViewUtils.switchVisible(intimacyTv, StringUtils.isNotEmptyOrNull(g.url))
                ViewUtil.setIcon(
                    intimacyTv,
                    R.mipmap.fjsl_chat_ic_gift_vip_tag
                )
                intimacyTv?.setTextColor(
                    ViewUtils.getDimenPx(R.color.color_FB8A4F)
                )
            }
            // Refreshing the badge on each backpack selection keeps the tab in line with the
            // layout's unread state.
            refreshTabBadge()
        } else {
            // Nothing selected, or an unknown type: the icon and text are cleared.
            ViewUtil.setIcon(intimacyTv, 0)
            ViewUtils.setTextSafely(intimacyTv, "")
        }
        // 背包是否有礼物
        if (currentIndex == backpackerIndex) {
            // On the backpack page the send button is hidden while the layout has no gifts; the
            // early return keeps the show below from undoing that.
            val backpackerLayout = backpackerLayout()
            backpackerLayout?.let {
                ViewUtils.switchInvisible(sendGiftTv, !it.hasGifts())
            }
            return
        }
        // 可见赠送按钮
        ViewUtils.show(sendGiftTv)
    }

    /**
     * The backpack page is found by its backpacker flag rather than by backpackerIndex.
     */
    private fun backpackerLayout(): FGiftLayout<Any>? {
        return layoutList.firstOrNull { it.backpacker }
    }

    /**
     * The view refresh runs first; a checked backpack item also has its red dot cleared through a
     * server request.
     */
    override fun onSelect(data: Any?) {
        refreshGiftView()
        if (data is GiftBackpacker) {
            val gift = data
            if (gift.checked) {
                cleanPackageRedDot(gift.expireTime, gift.giftId)
            }
        }
    }

    /**
     * 清除背包礼物的红点
     */
    private fun cleanPackageRedDot(expireTime: Long, giftId: Long?) {
        // The local unread mark and the tab badge are cleared only when the server answers with
        // code 0; other codes leave them unchanged.
        addDisposable(
            RequestManagerNew.cleanUserPackageRedDot(
                UserConfig.mUserId,
                expireTime,
                giftId
            ) { _, _, code, _ ->
                if (code == 0) {
                    // Items are keyed by a positive giftId, else by expireTime.
                    backpackerLayout()?.clearUnread(if (giftId != null && giftId > 0L) giftId else expireTime)
                    refreshTabBadge()
                }
            }
        )
    }

    /**
     * With no backpack layout the badge is set to false.
     */
    private fun refreshTabBadge(): FGiftLayout<Any>? {
        val tabLayout = findViewById<XTabLayout>(R.id.mXTabLayout)
        val backpackerLayout = backpackerLayout()
        tabLayout.setBadge(backpackerIndex, backpackerLayout?.unreadStatus ?: false)
        return backpackerLayout
    }

    /**
     * 底部banner切换
     */
    private fun updateBanner() {
        // Builds up to two banners for a Gift (its own when i is non-empty, a wish banner when
        // wishNum > 0) or one for a GiftVip; backpack items and empty pages pass an empty list.
        val bannerList = ArrayList<GiftBanner>()
        val selectedData = selectGift
        if (selectedData is Gift) {
            val gift = selectedData
            if (StringUtils.isNotEmptyOrNull(gift.i)) {
                val bannerGift =
                    BannerDataGift(gift.k, AppUtil2.resolveImageUrl(gift.i), gift.j)
                bannerList.add(GiftBanner(bannerGift))
            }
            if (gift.wishNum > 0) {
                // The image path concatenates f, a, ".png?" and g with no separator added.
                val wishImg = gift.f + gift.a + ".png?" + gift.g
                val bannerWish = BannerDataWish(
                    gift.wishNum, gift.wishSendNum, gift.wishIcon,
                    gift.wishTanks, gift.c, wishImg
                )
                bannerList.add(GiftBanner(wishBanner = bannerWish))
            }
        } else if (selectedData is GiftVip) {
            val vip = selectedData
            val bannerVip = BannerVip(vip.f, vip.g, vip.i)
            bannerList.add(GiftBanner(vipBanner = bannerVip))
        }
        activityBannerLayout?.showBanners(bannerList)
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    /**
     * Stores the info on every call, but only the first call can start the hot-gift preload:
     * needsLoad is cleared before the network check, so a first call made offline skips the
     * preload for the life of this view.
     */
    fun setGiftListInfo(giftListInfo: GiftListInfo?) {
        this.giftListInfo = giftListInfo
        if (needsLoad) {
            needsLoad = false
            // 检查网络
            if (!NetworkChecker.isNetworkOnline(context)) {
                return
            }

            // 收集热门礼物图片URL
            val imageUrls = ArrayList<String>()

            giftListInfo?.hotGifts?.let { hotGifts ->
                for (gift in hotGifts) {
                    // Gifts for which buildGiftUrl returns null are left out of the download list.
                    val giftUrl = ChatUiHelper.buildGiftUrl(gift)
                    giftUrl?.let { imageUrls.add(it) }
                }
            }

            // 预下载礼物图片
            DownloadManager.download(imageUrls)
        }
    }

    /**
     * 显示礼物赠送对象
     */
    fun showSendUsers(newUsers: List<FamilyGiftUser>?) {
        // A null list keeps the previous recipients and only redraws them; a non-null list
        // replaces them, even when it is empty.
        if (newUsers != null) {
            sendUserList.clear()
            sendUserList.addAll(newUsers)
        }
        val multipleLayout = findViewById<View>(R.id.multipleUserLayout)
        val singleLayout = findViewById<View>(R.id.singleUserLayout)
        val selectMoreIv = findViewById<View>(R.id.selectUserMoreIv)
        // Several recipients get a horizontal list with a count label, built with a new adapter on
        // each call. An empty list matches no branch, so the layouts keep their last state.
        if (sendUserList.size > 1) {
            ViewUtils.hide(singleLayout)
            ViewUtils.hide(selectMoreIv)
            ViewUtils.show(multipleLayout)
            val adapter = FamilyGiftAdapter()
            val multipleUserTv = findViewById<TextView>(R.id.multipleUserTv)
            val multipleUserListView = findViewById<RecyclerView>(R.id.multipleUserListView)
            multipleUserListView.layoutManager =
                LayoutManagers.createHorizontalLayoutManager(context)
            multipleUserListView.adapter = adapter
            ViewUtils.setTextSafely(multipleUserTv, sendUserList.size.toString() + "位")
            // A tap on any recipient reports the whole current id list, not only the tapped user.
            adapter.setOnItemClickListener { _, _, _ ->
                listener?.onFamilyUserSelect(ArrayList(sendUserList.map { it.userId }))
            }
            // 显示礼物发送对象
            adapter.setList(ArrayList(sendUserList))
        } else if (sendUserList.size == 1) {
            // 单个赠送对象
            ViewUtils.show(singleLayout)
            ViewUtils.hide(multipleLayout)
            ViewUtils.hide(selectMoreIv)
            val singleAvatarIv = findViewById<ImageView>(R.id.sendGiftAvatarIv)
            val singleNameTv = findViewById<TextView>(R.id.sendGiftAvatarTv)
            val user = sendUserList[0]
            singleAvatarIv.loadTransformedImage(user.avatar)
            ViewUtils.setTextSafely(singleNameTv, user.name)
        }
    }

    /**
     * Must run before bindGifts, which reads isFamilyGift to fill the backpack tab. A roomID of 0
     * leaves the panel out of family mode but still switches the layouts.
     */
    fun setFamilyMode(roomID: Long) {
        familyId = roomID
        ViewUtils.hide(findViewById(R.id.intimacyLayout))
        ViewUtils.show(findViewById(R.id.familySelectUserLayout))
        ViewUtils.setClickListener(
            findViewById(R.id.selectUserLayout)
        ) { listener?.onFamilyUserSelect(ArrayList(sendUserList.map { it.userId })) }
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.listener = oIChatHandle
    }

    interface OnGiftSendListener {
        /**
         * 打赏礼物隐藏
         */
        fun onGiftPanelHide()

        /**
         * 礼物发送成功回调
         *
         * @param gold  发送结果
         * @param gift  礼物信息
         * @param count 赠送数量
         */
        fun onGiftSendSuccess(gold: Gold?, gift: Gift?, count: Int)
    }

    fun setOnGiftSendListener(onGiftSendListener: OnGiftSendListener) {
        giftSendListener = onGiftSendListener
    }

    /**
     * Each show resets the count to 1 and refetches the balance; the coin label changes only when
     * loadUserPackage answers.
     */
    fun showPanel() {
        show = true
        ViewUtils.show(this)

        // 重置礼物数量
        resetGiftNum()

        // 获取用户余额信息
        loadUserPackage()
        ViewUtils.show(giftContentView)
        listener?.onGiftPanelShow()
    }

    /**
     * A negative tabIndex keeps the current page.
     */
    fun showPanelAt(tabIndex: Int) {
        showPanel()
        if (tabIndex >= 0) {
            viewPager?.currentItem = tabIndex
        }
    }

    /**
     * 设置引导送会员界面
     */
    private fun bindVipPayViews() {
        findViewById<View>(R.id.closeIv).setOnClickListener { onCloseClick(it) }
        val weChatLayout = findViewById<RoundFrameLayout>(R.id.vipPayWeChatLayout)
        val aliLayout = findViewById<RoundFrameLayout>(R.id.vipPayAliLayout)
        findViewById<View>(R.id.vipSendPayTv).setOnClickListener { onVipSendPayClick(it) }
        if (ImageOptions.hideWechatPay) {
            payType = 2
            ViewUtils.hide(weChatLayout)
        }
        // Each option marks itself and greys out the other, so the two layouts are passed in
        // opposite order to the two handlers.
        weChatLayout.setOnClickListener { onWechatPayClick(weChatLayout, aliLayout, it) }
        aliLayout.setOnClickListener { onAliPayClick(aliLayout, weChatLayout, it) }
    }

    /**
     * 设置礼物信息
     * 默认显示赠送按钮
     *
     * @param mohooGift 默认选中的礼物
     */
    fun bindGifts(mohooGift: GiftMsg? = null) {
        // Rebuilds the whole panel. It needs giftListInfo from setGiftListInfo, and for families
        // it needs setFamilyMode first; each call goes back to the first page.
        currentIndex = 0

        // vip支付layout相关处理
        bindVipPayViews()
        // mohooGiftId stays 0 without a mohooGift; the hot and backpack layouts receive it as the
        // default selection.
        var mohooGiftId: Long = 0
        if (mohooGift != null) {
            mohooGiftId = mohooGift.giftId
        }
        // Recipients come only from mohooGift; without one, sendUserList keeps whatever
        // showSendUsers last set.
        if (mohooGift != null) {
            showSendUsers(mohooGift.sendGiftUserList)
        }
        val setWishTv = findViewById<View>(R.id.setWishTv)
        setWishTv.setOnClickListener { listener?.onWishClick() }
        // The wish button shows only for VIP users, and only when the top Activity's class name
        // contains SingleChatActivity.
        val topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        val isInSingleChatPage =
            topActivity?.localClassName?.contains("SingleChatActivity") == true
        ViewUtils.switchVisible(setWishTv, UserConfig.isVip && isInSingleChatPage)
        screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
        intimacyTv = findViewById(R.id.intimacyTv)
        activityBannerLayout = findViewById(R.id.activityBannerView)
        giftNumLayout = findViewById(R.id.giftNumLayout)

        // 送会员引导
        vipSendLayout = findViewById(R.id.vipSendLayout)
        // An empty listener makes the view clickable, so taps on it are consumed instead of
        // reaching views behind it.
        vipSendLayout?.setOnClickListener { }

        // 支付弹框最顶部空白处的事件
        findViewById<View>(R.id.payTopView).setOnClickListener { onPayTopClick(it) }
        intimacyUpTv = findViewById(R.id.intimacyUpTv)
        intimacyUpTv?.setOnClickListener { onIntimacyUpClick(it) }

        // 切换礼物数量
        giftNumTv = findViewById(R.id.giftNumTv)
        val sendGiftLayout = findViewById<View>(R.id.sendGiftLayout)
        // The chosen number becomes the label text that numText later reads for sending; onDismiss
        // turns the arrow icon back up.
        giftNumPopDialog.setOnNumSelectListener(object : GiftNumDialog.GiftNumSelectListener {

            /**
             * 选择礼物数量回调
             */
            override fun onNumSelected(num: Int) {
                ViewUtils.setTextSafely(giftNumTv, num)
            }

            override fun onDismiss() {
                ViewUtil.setIcon(
                    giftNumTv,
                    R.mipmap.fjsl_chat_ic_gift_num_more_up
                )
            }
        })
        giftNumTv?.setOnClickListener { onGiftNumClick(sendGiftLayout, it) }
        giftContentView = findViewById(R.id.giftContentView)
        // The empty listener consumes taps inside the content, as it does for the VIP layout.
        giftContentView?.setOnClickListener { }
        findViewById<View>(R.id.backgroundView).setOnClickListener { hidePanel() }
        // 礼物相关
        findViewById<View>(R.id.rechargeGiftTv).setOnClickListener { openRechargePage() }
        findViewById<View>(R.id.vipPayProtocolTv).setOnClickListener { onVipProtocolClick(it) }
        sendGiftTv = findViewById(R.id.sendGiftTv)
        sendGiftTv?.setOnClickListener { onSendGiftClick(it) }
        // 折扣区
        val discountLayout = findViewById<View>(R.id.discountLayout)
        // AvatarLoadCallback shows the discount area once the image named by giftListInfo.title
        // loads; tapping the get button hides it again.
        val discountGetTv = findViewById<View>(R.id.discountGetTv)
        val discountIv = findViewById<ImageView>(R.id.discountIv)
        discountLayout.setOnClickListener { onDiscountClick(it) }
        discountGetTv.setOnClickListener { onDiscountGetClick(discountLayout, it) }

        // 加载折扣图片
        loadBitmapOriginal(
            context,
            giftListInfo?.title,
            AvatarLoadCallback(discountLayout, discountIv)
        )
        // Tabs are rebuilt from scratch on every bindGifts call.
        layoutList.clear()
        titleList.clear()
        if (layoutList.isEmpty()) {
            // 热门礼物
            var giftLayout = FGiftLayout<Any>(context)
            // Hot gifts and the recommended list both go into the first page's layout; the 热门 tab
            // is added even when both are empty.
            if (!giftListInfo?.hotGifts.isNullOrEmpty()) {
                giftLayout.setGifts(giftListInfo?.hotGifts, false, mohooGiftId)
            }

            // 推荐礼物
            if (!giftListInfo?.giftList.isNullOrEmpty()) {
                giftLayout.setGifts(giftListInfo?.giftList, false, mohooGiftId)
            }
            giftLayout.setOnGiftClick(this@FGiftPanel)
            titleList.add("热门")
            layoutList.add(giftLayout)
            val info = giftListInfo
            // Without info only the 热门 tab exists, so there is no backpack tab. Example: info with
            // only newGifts and vipGifts gives 热门, 亲密, 会员, 背包, and backpackerIndex is 3.
            if (info != null) {
                // 亲密礼物
                if (!info.newGifts.isNullOrEmpty()) {
                    titleList.add("亲密")
                    giftLayout = FGiftLayout(context)
                    giftLayout.setGifts(info.newGifts)
                    giftLayout.setOnGiftClick(this@FGiftPanel)
                    layoutList.add(giftLayout)
                }
                // 守护礼物
                if (!info.luckyGifts.isNullOrEmpty()) {
                    titleList.add("守护")
                    giftLayout = FGiftLayout(context)
                    giftLayout.setGifts(info.luckyGifts)
                    giftLayout.setOnGiftClick(this@FGiftPanel)
                    layoutList.add(giftLayout)
                }
                if (!info.vipGifts.isNullOrEmpty()) {
                    titleList.add("会员")
                    giftLayout = FGiftLayout(context)
                    giftLayout.setGifts(info.vipGifts)
                    giftLayout.setOnGiftClick(this@FGiftPanel)
                    layoutList.add(giftLayout)
                }
                titleList.add("背包")
                giftLayout = FGiftLayout(context)
                // Family mode fills the backpack page with propPackage; otherwise it uses
                // backpackGifts.
                if (isFamilyGift) {
                    // 家族请求互动道具数据
                    giftLayout.setGifts(info.propPackage, true, mohooGiftId)
                } else {
                    // 直播间或者聊天请求背包中礼物数据
                    giftLayout.setGifts(
                        info.backpackGifts,
                        true,
                        mohooGiftId
                    )
                }
                giftLayout.setOnGiftClick(this@FGiftPanel)
                layoutList.add(giftLayout)
            }
        }
        viewPager = findViewById(R.id.mViewPager)
        val xTabLayout = findViewById<XTabLayout>(R.id.mXTabLayout)
        val adapter = ViewPagerAdapter(layoutList)
        // With state saving off, the ViewPager does not restore an old page index onto the freshly
        // built adapter.
        viewPager?.isSaveEnabled = false
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Page changes keep currentIndex in step and refresh the selection views.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                refreshGiftView()
            }
        })
        xTabLayout?.setupWithViewPager(viewPager, titleList)
        // 跳转到互动道具
        if (mohooGift != null) {
            if (mohooGift.isProp) {
                // ViewPager clamps an index past the end to the last page, so a prop mohooGift
                // opens the final tab, which is the backpack when info was set.
                viewPager?.currentItem = layoutList.size
            }
        }

        // 背包中是否有已勾选的礼物
        val checkedBackpacker = giftListInfo?.backpackGifts?.firstOrNull { it.checked }
        // The badge checks backpackGifts even in family mode, where the page shows propPackage.
        xTabLayout.setBadge(backpackerIndex, checkedBackpacker != null)
        // The final refresh fills the hint, picker and banner for page 0; init then reports the
        // panel as bound.
        refreshGiftView()
        init = true
    }

    /**
     * Errors from loadUserPackage are dropped, and the coin label keeps its last value.
     */
    private fun ignoreError(throwable: Throwable) {
    }

    /**
     * 赠送礼物相关
     */
    private fun onSendGift() {
        // Without a selection nothing happens. A GiftVip fills the payment layout from the item
        // and remembers it in selectedVip.
        val selectedData = selectGift ?: return
        if (selectedData is Gift) {
            checkAndSend(selectedData) // 判断余额,不足时跳转充值
        } else if (selectedData is GiftVip) {
            ViewUtils.show(vipSendLayout)
            selectedVip = selectedData
            val vip = selectedData
            val vipPriceTv = findViewById<TextView>(R.id.vipPriceTv)
            // The price text is shown with the ￥ sign removed.
            val price = vip.c
            ViewUtils.setTextSafely(
                vipPriceTv,
                price?.replace("￥", "")
            )
            val vipNameTv = findViewById<TextView>(R.id.vipNameTv)
            ViewUtils.setTextSafely(vipNameTv, vip.b)
            val vipReceiveTv = findViewById<TextView>(R.id.vipReceiveTv)
            ViewUtils.setTextSafely(
                vipReceiveTv,
                ChatUiHelper.getPageInfo()?.tName
            )
        } else if (selectedData is GiftBackpacker) {
            sendBackpackerProp(selectedData)
        }
    }

    /**
     * 送会员，生成订单支付
     */
    private fun onVipSendPayClick(view: View) {
        // Does nothing until onSendGift has stored a GiftVip. The order carries the chosen payType
        // and the one-to-one receiver userId.
        val vip = selectedVip
        if (vip != null) {
            ImRequestManager.sendRequestInternal(
                60,
                GiftVipSendRequest(
                    vip.d.toInt(),
                    payType,
                    userId
                )
            )
        }
    }

    /**
     * 关闭支付界面
     */
    private fun onCloseClick(view: View) {
        ViewUtils.hide(vipSendLayout)
    }

    /**
     * 赠送按钮
     */
    private fun onSendGiftClick(view: View) {
        // isActionAllowed(1000) throttles taps here, and checkAndSend adds its own 300 ms
        // isFastClick check before reporting.
        if (AppUtil2.isActionAllowed(1000)) {
            onSendGift()
        }
    }

    /**
     * 亲密度升级说明
     */
    private fun onIntimacyUpClick(view: View?) {
        // Falls back to a built-in page when UserConfig.h5IntimateUrl is empty or null.
        var host = UserConfig.h5IntimateUrl
        if (StringUtils.isEmptyOrNull(host)) {
            host = "http://h5.example/h5/oneForone/intimacyRule.html"
        }
        ImRequestManager.sendRequestInternal(52, 1, host)
    }

    /**
     * 会员支付协议
     */
    private fun onVipProtocolClick(view: View?) {
        ImRequestManager.sendRequestInternal(61)
    }

    /**
     * 免单区
     */
    private fun onDiscountClick(view: View) {
    }

    /**
     * 领取券
     */
    private fun onDiscountGetClick(view: View, view1: View) {
        // Hides the discount layout passed first, not the tapped view.
        ViewUtils.hide(view)
    }

    private fun onWechatPayClick(btn: RoundFrameLayout, btn2: RoundFrameLayout, view: View) {
        // payType is the value onVipSendPayClick sends; the clicked layout gets the main-colour
        // stroke on white and the other turns grey.
        payType = 11
        val delegate = btn.delegate
        delegate.setStrokeColor(
            ViewUtils.getDimenPx(R.color.main_color)
        )
        delegate.setBackgroundColor(
            ViewUtils.getDimenPx(R.color.white)
        )
        val delegate2 = btn2.delegate
        delegate2.setStrokeColor(
            ViewUtils.getDimenPx(R.color.color_FAFAFA)
        )
        delegate2.setBackgroundColor(
            ViewUtils.getDimenPx(R.color.color_FAFAFA)
        )
    }

    private fun onAliPayClick(btn: RoundFrameLayout, btn2: RoundFrameLayout, view: View) {
        payType = 15
        val delegate = btn.delegate
        delegate.setStrokeColor(
            ViewUtils.getDimenPx(R.color.main_color)
        )
        delegate.setBackgroundColor(
            ViewUtils.getDimenPx(R.color.white)
        )
        val delegate2 = btn2.delegate
        delegate2.setStrokeColor(
            ViewUtils.getDimenPx(R.color.color_FAFAFA)
        )
        delegate2.setBackgroundColor(
            ViewUtils.getDimenPx(R.color.color_FAFAFA)
        )
    }

    /**
     * 关闭面板，会员支付界面显示时先关闭支付界面
     */
    fun hidePanel() {
        if (vipSendLayout?.visibility == View.VISIBLE) {
            ViewUtils.hide(vipSendLayout)
            return
        }
        // Both listeners are told, and the number picker is dismissed so it does not stay open
        // over a hidden panel.
        show = false
        ViewUtils.hide(this)
        giftNumPopDialog.dismiss()
        listener?.onGiftPanelHide()

        // 关闭礼物Dialog
        giftSendListener?.onGiftPanelHide()
    }

    /**
     * Keeps the label and the picker's selection both at 1; runs on page refresh, on show and
     * after each successful send.
     */
    private fun resetGiftNum() {
        ViewUtils.setTextSafely(giftNumTv, 1)
        giftNumPopDialog.selectByNum(1)
    }

    /**
     * The label is the only store of the chosen count; senders parse it back into a number.
     */
    private fun numText(): String {
        return giftNumTv?.text.toString()
    }

    /**
     * The number per recipient comes from the label and is forced to 1 when the item has no number
     * choices. In family mode the total is number times recipients: 3 each to 4 users needs 12,
     * and with count 10 the send stops with the shortage toast.
     */
    private fun sendBackpackerProp(gift: GiftBackpacker) {
        var number = AppUtil2.parseIntSafe(numText())
        var familyUserIdList: List<Long>? = null
        if (gift.numList.isNullOrEmpty()) {
            number = 1
        }
        var totalNum = number
        if (isFamilyGift) {
            familyUserIdList = sendUserListIds
            if (familyUserIdList.isEmpty()) {
                return
            }
            totalNum = number * familyUserIdList.size
        }
        if (totalNum > gift.count) {
            ErrorToast.showErrorToast("数量不足")
            return
        }

        // Items are keyed by a positive giftId, else by expireTime, as in cleanPackageRedDot; the
        // one-to-one request also carries expireTime.
        val mKey = gift.expireTime
        val intGiftId: Long = gift.giftId ?: 0L
        val name: String = gift.name
        val finalNum = totalNum
        // On code 0 the backpack is reduced by the total while the per-recipient number is
        // reported; other codes show the server message.
        val callback = CallbackObjectStrIntInt { data, msg, code, _ ->
            if (code == 0) {
                showSendSuccessFromCallback(
                    intGiftId,
                    mKey,
                    finalNum,
                    name,
                    number,
                    data
                )
                ErrorToast.showErrorToast("赠送成功")
            } else {
                ErrorToast.showErrorToast(msg)
            }
        }
        if (isFamilyGift) {
            if (familyUserIdList == null) {
                return
            }
            val request = GivePropFamilyRequest(
                familyId,
                intGiftId,
                number,
                familyUserIdList,
                UserConfig.mUserId
            )
            addDisposable(RequestManagerNew.givePropFamily(request, callback))
        } else {
            val request = GivePropRequest(
                UserConfig.mUserId, userId, mKey, number, intGiftId,
                pageType
            )
            addDisposable(RequestManagerNew.giveProp(request, callback))
        }
    }

    /**
     * Handles both response types; a family response is unwrapped to givePropResultData before
     * notifying.
     */
    private fun showSendSuccessFromCallback(
        intGiftId: Long,
        mKey: Long,
        finalNum: Int,
        name: String,
        number: Int,
        data: Any?
    ) {
        resetGiftNum()
        val backpacker = backpackerLayout()
        // Subtracts finalNum, the total over all recipients, from the matching backpack item.
        backpacker?.consumeBackpacker(if (intGiftId > 0L) intGiftId else mKey, finalNum)
        if (data is GivePropResponse) {
            notifyPropSent(data, name, number)
        } else if (data is GivePropFamilyResponse) {
            notifyPropSent(data.givePropResultData, name, number)
        }
    }

    /**
     * Builds the Gold and Gift pair that listener expects from gift sends, with the balance read
     * from the local cache and isMoHoo set.
     */
    private fun notifyPropSent(response: GivePropResponse?, name: String, num: Int) {
        if (response == null) {
            return
        }
        listener?.onGiftSendSuccess(
            Gold(
                amount = response.income,
                level = response.intimacy.toInt(),
                balance = AppDataCache.getMyGold(),
                message = response.incomeOrExpendText,
                sendGiftUserList = sendUserList
            ),
            Gift(
                a = response.giftId,
                c = name,
                e = response.giftType,
                f = response.giftPath,
                isMoHoo = true
            ),
            num
        )
    }

    /**
     * 校验余额后赠送礼物
     *
     * @param gift 赠送Gift信息
     */
    private fun checkAndSend(gift: Gift) {
        // A positive o is the price; otherwise hasCost is false and the price is the product of
        // the two parts of b. Example: o = 0, b = "10:3", count 2 and 3 recipients give 10*3*2*3 =
        // 180 coins needed.
        var price = gift.o
        hasCost = price > 0
        val priceSpec = gift.b
        var balance = 0
        if (!TextUtils.isEmpty(priceSpec) && priceSpec != null && priceSpec.contains(":")) {
            // Trailing empty parts are dropped, so "10:3:" still gives two parts; any other part
            // count leaves the fallback price at 0.
            val giftCost = Regex(":").split(priceSpec, 0)
                .dropLastWhile { StringUtils.isEmptyOrNull(it) }
                .toTypedArray()
            if (giftCost.size == 2) {
                val blindBoxPrice = AppUtil2.toIntSafe(giftCost[1])
                val unitPrice = AppUtil2.toIntSafe(giftCost[0]) // 单价
                balance = unitPrice * blindBoxPrice
            }
        }
        var nowTotal = AppUtil2.parseIntSafe(numText())
        // Without number choices the picker is hidden, so the count is forced to 1 whatever the
        // label holds.
        if (gift.sendGiftNumShift.isNullOrEmpty()) {
            nowTotal = 1
        }
        val gold = AppDataCache.getMyGold()
        if (!hasCost) {
            price = balance
        }
        var total = price * nowTotal
        // An empty recipient list leaves the total unmultiplied, as for a single receiver.
        if (sendUserList.size > 0) {
            total *= sendUserList.size
        }
        // The balance is the cached value, refetched by showPanel and reduced by reportGift on
        // success; a shortfall opens recharge instead of sending.
        if (gold >= total) {
            if (ClickThrottle.isFastClick(300L)) {
                return
            }
            // total is passed as consume, so the local balance drops by the same amount once the
            // report succeeds.
            reportGift(gift, nowTotal, total)
        } else {
            openRechargePage()
        }
    }

    /** Sends a gift chosen outside the panel (the memorial gift wall), with the balance check. */
    fun sendGift(gift: Gift, count: Int) {
        // The count goes through the label because checkAndSend reads it from there; a gift
        // without number choices still sends 1.
        ViewUtils.setTextSafely(giftNumTv, count)
        checkAndSend(gift)
    }

    /**
     * 打开充值界面
     */
    private fun openRechargePage() {
        ImRequestManager.sendRequestInternal(10)
    }

    /**
     * 请求礼物上报接口
     *
     * @param gift    赠送的礼物
     * @param total   赠送数量
     * @param consume 本地扣减的金币数
     */
    fun reportGift(gift: Gift?, total: Int, consume: Int = 0) {
        if (gift == null) {
            return
        }
        // ids holds one entry of a and the count joined by a colon, such as "1005:3"; only the
        // one-to-one request uses it.
        val ids: MutableList<String> = ArrayList()
        // 通过 JSON 复制一份礼物数据
        val bean =
            JsonUtils.fromJsonClass(
                JsonUtils.toJson2(gift),
                Gift::class.java
            ) ?: return
        ids.add(bean.a.toString() + ":" + total)
        var sendGift: SendGift? = null
        var sendFamilyGift: SendGiftFamily? = null
        // Family mode sends the ids from sendUserList and stops, after the toast, when there are
        // none.
        if (isFamilyGift) {
            // 家族礼物请求服务端数据
            val familyUserIdList = sendUserListIds
            if (familyUserIdList.isEmpty()) {
                return
            }
            sendFamilyGift = SendGiftFamily(
                UserConfig.mUserId, familyId, bean.a, total,
                familyUserIdList
            )
        } else {
            // 聊天或视频礼物上报接口数据
            sendGift = SendGift(
                UserConfig.mUserId, ids, userId, pageType
            )
        }

        // 调用接口上报
        RequestManagerNew.reportGift(sendGift, sendFamilyGift, null, 0, object : RequestBack() {
            override fun onFail(errMsg: String, code: Int, requestCode: Int) {
                super.onFail(errMsg, code, requestCode)
                // Positive codes go through handleSendResult so that codes 5 and 6 get their own
                // handling; zero or negative codes only show the message.
                if (code > 0) {
                    handleSendResult(bean, code, null, 0, errMsg)
                } else {
                    ErrorToast.showErrorToast(errMsg)
                }
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, requestCode: Int) {
                super.onSuccess(data, msg, code, requestCode)
                val result: Gold? = data as? Gold
                // Keeps only the recipients listed in result.successUsers, so the listeners see
                // who received the gift; without a result the filtered list is not attached.
                val familyGiftUserList: MutableList<FamilyGiftUser> = ArrayList()
                for (gUser in sendUserList) {
                    var needAdd = false
                    if (result != null) {
                        val successUsers = result.successUsers
                        if (successUsers != null && successUsers.contains(gUser.userId)) {
                            needAdd = true
                        }
                    }
                    if (needAdd) {
                        familyGiftUserList.add(gUser)
                    }
                }
                result?.sendGiftUserList = familyGiftUserList
                handleSendResult(bean, code, result, total, msg)
                // Only callers that pass consume, as checkAndSend does, reduce the cached balance;
                // the label is refreshed either way.
                if (consume != 0) {
                    AppDataCache.reduceMyGold(consume) // 减用户本地余额
                }
                updateCoinsNum()
            }
        })
    }

    /**
     * Maps the response code: 0 notifies both listeners, 6 opens the forbid dialog, 5 opens
     * recharge, and any other code shows the message.
     */
    private fun handleSendResult(
        gift: Gift,
        code: Int,
        result: Gold?,
        count: Int,
        msg: String?
    ) {
        when (code) {
            0 // 赠送成功
            -> {
                // A success without result data changes nothing, not even the count.
                if (result == null) {
                    return
                }
                resetGiftNum()
                val newGift = result.mohooGift
                // When the server returns a replacement gift, the bean takes its a, b and e into
                // a, c and e, and keeps the old a in moHooId.
                if (newGift != null) {
                    gift.isMoHoo = true
                    gift.moHooId = gift.a
                    gift.a = newGift.a
                    gift.c = newGift.b
                    gift.e = newGift.e
                }
                listener?.onGiftSendSuccess(result, gift, count)
                giftSendListener?.onGiftSendSuccess(result, gift, count)
                // 心愿礼物或付费礼物送出后收起面板
                if (gift.wishNum > 0 || hasCost) {
                    // hasCost comes from the latest checkAndSend, so a reportGift call made
                    // without one uses the previous value.
                    init = false
                    hidePanel()
                }
                if (StringUtils.isNotEmptyOrNull(result.giftEffect)) {
                    ImRequestManager.sendText(49, result.giftEffect)
                }
            }
            6 -> ForbidHintDialog.showForbidDialog(msg)
            5 -> openRechargePage()
            else -> ErrorToast.showErrorToast(msg)
        }
    }

    /**
     * Reads only the local cache, never the server.
     */
    fun updateCoinsNum() {
        val textView = findViewById<TextView>(R.id.giftCoinsNumTv)
        val gold = AppDataCache.getMyGold()
        textView?.text = gold.toString()
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread, so onUserMoneyLoaded can touch
     * views; detaching cancels the subscription.
     */
    private fun loadUserPackage() {
        addDisposable(
            RetrofitHelper.service().getUserPackage(UserId(UserConfig.mUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result -> onUserMoneyLoaded(result) },
                    { throwable -> ignoreError(throwable) }
                )
        )
    }

    /**
     * A null result or null data leaves both the cache and the label unchanged.
     */
    private fun onUserMoneyLoaded(result: HttpResult<UserMoney>?) {
        if (result != null) {
            val userMoney = result.data
            if (userMoney != null) {
                AppDataCache.setMyGold(userMoney.balance)
                updateCoinsNum()
            }
        }
    }

    /**
     * 礼物数量选择
     */
    private fun onGiftNumClick(sendGiftLayout: View, view: View) {
        // Toggles the picker: opening preselects the label's number and turns the arrow down, and
        // onDismiss turns it back up.
        if (!giftNumPopDialog.isShowing) {
            giftNumPopDialog.selectByNum(AppUtil2.parseIntSafe(numText()))
            giftNumPopDialog.showAboveView(sendGiftLayout, 7f)
            ViewUtil.setIcon(
                giftNumTv,
                R.mipmap.fjsl_chat_ic_gift_num_more_down
            )
        } else {
            giftNumPopDialog.dismiss()
        }
    }

    /**
     * 关闭会员支付界面
     */
    private fun onPayTopClick(view: View?) {
        ViewUtils.hide(vipSendLayout)
    }
}
