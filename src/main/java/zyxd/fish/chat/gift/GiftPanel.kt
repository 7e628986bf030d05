/*
 * Shows a gift panel that turns the tabs of a GiftWithTab into one GiftLayout page each, inside a
 * ViewPager with an XTabLayout, and sends whichever item is selected on the current page.
 * setGiftData must run before initWithMsg, because initWithMsg builds the pages, listeners and
 * discount image from the stored data; show then makes the panel visible and refreshes the coin
 * balance. A page change or item selection updates tabIndex and calls refreshUi, which reads the
 * selected item through getSelectGift. The send button routes by item type: Gift goes through
 * sendNormalGift, doSendGift and handleGiftSendResult, GiftVip opens a payment overlay, and
 * GiftBackpacker goes through sendBackpackGift and onGiveGiftResult. A non-zero familyId switches
 * both send paths to family requests built from sendUserList, and every request's Disposable is
 * kept in one composite that is cleared on detach.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.media.ImageLoader
import log.StringUtils
import app.util.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.base.ViewPagerAdapter
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftVip
import com.jaltavel.baselibrary.bean.GiftWithTab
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
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import download.DownloadManager
import app.chat.holder.FamilyGiftAdapter
import app.chat4.ChatPanelListener
import app.chat2.ChatUiHelper
import app.media.AppDataCache
import app.media.AppUtil2
import com.blankj.utilcode.util.ScreenUtils
import handler.EventReporter
import recycler.LayoutManagerFactory
import app.dialog.GiftNumDialog
import app.dialog.ForbidHintDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import de.GiftBannerAdapter
import log.AppSettings
import app.media.ViewUtil as ArrowIconHelper
import app.media.ClickThrottle as ClickGuard
import app.media.ImageOptions as DefaultImages
import app.media.JsonUtils
import app.media.NetworkChecker.NetworkHelper
import zyxd.ycm.live.utils.ToastUtil
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.BannerDataGift
import zyxd.fish.chat.data.bean.BannerDataWish
import zyxd.fish.chat.data.bean.BannerVip
import zyxd.fish.chat.data.bean.GiftBanner
import zyxd.fish.chat.data.bean.GiftVipSendRequest

class GiftPanel
@JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), GiftBannerAdapter.GiftSelectListener {

    // Passed unchanged into SendGift and GivePropRequest; it is set only through setPageType.
    private var pageType = 0
    private val disposables = CompositeDisposable()
    // One page per built tab, in the same order as tabTitles and the ViewPager positions, so
    // tabIndex, the tab titles and this list share one index; initWithMsg rebuilds it.
    private val giftLayouts = ArrayList<GiftLayout<*>>()
    private val tabTitles = ArrayList<String>()
    private var chatHandler: ChatPanelListener? = null
    private var giftSendListener: OnGiftSendListener? = null
    // Receiver for non-family gift, prop and VIP requests; in family mode the receivers come from
    // sendUserList instead.
    private var targetUserId: Long = 0L
    // Any non-zero value puts the panel in family mode (see isFamilyMode).
    private var familyId: Long = 0L
    private var intimacyText: TextView? = null
    private var bannerLayout: ActivityBannerLayout? = null
    private var giftNumText: TextView? = null
    private var giftNumLayout: View? = null
    private var intimacyUpView: View? = null
    private var sendGiftView: View? = null
    private var vipSendLayout: View? = null
    private var viewPager: ViewPager? = null
    private var displayMode: Int = 0
    // Reported by isShow; set by show and hide, or directly through setShow.
    private var shown = false
    // Becomes true at the end of initWithMsg and is cleared by setInit(false) after some sends, so
    // callers can tell when the pages must be rebuilt.
    private var initialized = false
    // The VIP item whose payment overlay was last opened; onVipSendClick reads it when paying.
    private var selectedVip: GiftVip? = null
    // Index of the visible page. initWithMsg resets it to 0 and onPageSelected updates it, and
    // getSelectGift and the send-button logic in refreshUi depend on it.
    private var tabIndex = 0
    // Sent in GiftVipSendRequest. It starts at 11, becomes 2 when DefaultImages.hideWeChatPay is
    // set, and becomes 11 or 15 when the two payment layouts are clicked.
    private var payType = 11
    // Cleared before the connectivity check, so only the first setGiftData call can prefetch hot
    // gifts; if that first call happens offline, no prefetch happens later.
    private var needsHotGiftReport = true
    // Set by sendNormalGift when the gift has a positive o. It picks o as the unit price and makes
    // a successful send close the panel.
    private var hasSelection = false
    // Arrow icons beside the gift count; the styled attributes can override both defaults.
    private var moreIconUp = R.mipmap.fjsl_chat_ic_gift_num_more_up
    private var moreIconDown = R.mipmap.fjsl_chat_ic_gift_num_more_down

    private var giftContentView: View? = null
    private var isUserInfoDialog = false

    private var giftWithTab: GiftWithTab? = null

    // Created on first use and shared by the count picker, resetGiftNumber, refreshUi and hide.
    private val giftNumPopDialog: GiftNumDialog by lazy {
        GiftNumDialog(context)
    }

    // Inflates the panel into itself, then applies the optional GiftPanel styled attributes.
    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_dialog_fragment_gift, this, true)
        giftContentView = findViewById(R.id.giftContentView)
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.GiftPanel, 0, 0)
        // If any attribute read throws, the later attributes are not applied and the earlier ones
        // stay; the typed array is recycled either way.
        try {
            val contentBackgroundColor = typedArray.getColor(
                R.styleable.GiftPanel_gift_contentBackgroundColor,
                Color.parseColor("#272727")
            )
            val giftContentLayout = findViewById<RoundLinearLayout>(R.id.giftContentLayout)
            giftContentLayout.delegate.setBackgroundColor(contentBackgroundColor)
            val backgroundColor = typedArray.getColor(
                R.styleable.GiftPanel_gift_backgroundColor,
                ViewUtils.getColor(R.color.color_transparent)
            )
            findViewById<View>(R.id.backgroundView).setBackgroundColor(backgroundColor)
            moreIconUp = typedArray.getResourceId(R.styleable.GiftPanel_gift_moreIconUp, moreIconUp)
            moreIconDown = typedArray.getResourceId(R.styleable.GiftPanel_gift_moreIconDown, moreIconDown)
            val cornerRadiusTL = typedArray.getDimensionPixelSize(
                R.styleable.GiftPanel_gift_cornerRadius_TL,
                ViewUtils.dp2px(16)
            )
            val cornerRadiusTR = typedArray.getDimensionPixelSize(
                R.styleable.GiftPanel_gift_cornerRadius_TR,
                ViewUtils.dp2px(16)
            )
            giftContentLayout.delegate.setCornerRadiusTL(cornerRadiusTL)
            giftContentLayout.delegate.setCornerRadiusTR(cornerRadiusTR)
            // User-info mode hides the intimacy, banner, background and wish views and recolours
            // the text. The same flag is passed to every GiftLayout and makes updateBanner skip
            // banners.
            isUserInfoDialog = typedArray.getBoolean(R.styleable.GiftPanel_gift_isUserInfoDialog, false)
            if (isUserInfoDialog) {
                ViewUtils.gone(findViewById(R.id.intimacyLayout))
                ViewUtils.gone(findViewById(R.id.activityBannerView))
                ViewUtils.gone(findViewById(R.id.backgroundView))
                ViewUtils.gone(findViewById(R.id.setWishTv))
                val giftCoinsNumTv = findViewById<TextView>(R.id.giftCoinsNumTv)
                giftCoinsNumTv.setTextColor(ViewUtils.getColor(R.color.color_666666))
                giftCoinsNumTv.textSize = 14.0f
                val giftNumTv = findViewById<TextView>(R.id.giftNumTv)
                giftNumTv.setTextColor(ViewUtils.getColor(R.color.main_color2))
                ArrowIconHelper.bind(giftNumTv, moreIconUp, 2)
                val xTabLayout = findViewById<XTabLayout>(R.id.mXTabLayout)
                if (xTabLayout != null) {
                    xTabLayout.setTextSelectColor(ViewUtils.getColor(R.color.main_color2))
                    xTabLayout.setTextUnselectColor(ViewUtils.getColor(R.color.color_666666))
                }
            }
        } catch (e: Exception) {
        } finally {
            typedArray.recycle()
        }
    }

    private fun getBackpackerIndex(): Int {
        // Returns -1 when no tab is titled "背包". tabIndex is never -1, so refreshUi then treats
        // every page as a non-backpack page.
        return tabTitles.indexOf("背包")
    }

    private fun getSelectGift(): Any? {
        // Null when tabIndex has no page, for example before initWithMsg has built the pages or
        // when every tab was null.
        val layout = giftLayouts.getOrNull(tabIndex)
        return layout?.getSelectedDataSend()
    }

    //家族礼物发送用户列表
    private val sendUserList = ArrayList<FamilyGiftUser>()

    //家族礼物发送对象id
    private fun getSendUserListIds(): List<Long> {
        // Callers return at once on an empty result, so the toast shown here is the only feedback
        // for a send with no receivers.
        val list = ArrayList<Long>()
        for (familyGiftUser in sendUserList) {
            list.add(familyGiftUser.userId)
        }
        if (list.isEmpty()) {
            ToastUtil.show("请选择赠送对象")
        }
        return list
    }

    //是否是家族礼物模式
    private fun isFamilyMode(): Boolean {
        return familyId != 0L
    }

    fun show() {
        // The order matters: the count is reset to 1 on every show, then loadUserPackage fetches
        // the balance asynchronously and refreshCoins runs when it arrives.
        shown = true
        ViewUtils.visible(this@GiftPanel)
        resetGiftNumber()
        loadUserPackage()
        ViewUtils.visible(giftContentView)

        chatHandler?.onGiftPanelShow()
    }

    fun show(initialTab: Int) {
        show()
        // A negative tab keeps whatever page is already current.
        if (initialTab >= 0) {
            viewPager?.setCurrentItem(initialTab)
        }
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    /**
     * 刷新金币
     */
    fun refreshCoins() {
        val view = findViewById<TextView>(R.id.giftCoinsNumTv)
        val coins = AppDataCache.getMyGold()
        view?.text = coins.toString()
    }

    fun hide() {
        // While the VIP payment overlay is visible, the first call only closes the overlay and the
        // panel stays open; a second call hides the panel and notifies both listeners.
        if (vipSendLayout != null && vipSendLayout?.visibility == View.VISIBLE) {
            ViewUtils.gone(vipSendLayout)
            return
        }
        shown = false
        ViewUtils.gone(this@GiftPanel)
        giftNumPopDialog.dismiss()

        chatHandler?.onGiftPanelHide()
        giftSendListener?.onGiftPanelHide()
    }

    fun setGiftData(giftWithTab: GiftWithTab?) {
        // Only stores the data; the pages are built later by initWithMsg, so this must be called
        // first.
        this.giftWithTab = giftWithTab
        if (needsHotGiftReport) {
            needsHotGiftReport = false
            if (NetworkHelper.isConnected(context)) {
                val hotGiftList = ArrayList<String>()
                // Prefetches the resources of every item on the tab titled "热门"; items for which
                // buildGiftUrl returns null are skipped.
                giftWithTab?.list?.filterNotNull()?.forEach { giftList ->
                    if (giftList.tabName == "热门") {
                        giftList.tryParseGiftList().forEach {
                            val pageId = ChatUiHelper.buildGiftUrl(it)
                            if (pageId != null) {
                                hotGiftList.add(pageId)
                            }
                        }
                    }
                }
                DownloadManager.download(hotGiftList)
            }
        }
    }

    fun setSendUsers(familyIds: List<FamilyGiftUser>?) {
        // A null argument keeps the current list but still re-renders the receiver views.
        if (familyIds != null) {
            sendUserList.clear()
            sendUserList.addAll(familyIds)
        }
        // 更新赠送对象UI显示
        val multipleUserLayout = findViewById<View>(R.id.multipleUserLayout)
        val singleUserLayout = findViewById<View>(R.id.singleUserLayout)
        val selectUserMoreIv = findViewById<View>(R.id.selectUserMoreIv)
        // More than one receiver uses the multi-user row with a fresh adapter on each call;
        // exactly one shows that user's avatar and name; an empty list matches neither branch, so
        // both rows keep their previous visibility.
        if (sendUserList.size > 1) {
            ViewUtils.gone(singleUserLayout)
            ViewUtils.gone(selectUserMoreIv)
            ViewUtils.visible(multipleUserLayout)
            // 显示多个用户列表
            val familyGiftUserAdapter = FamilyGiftAdapter()
            val multipleUserTv = findViewById<TextView>(R.id.multipleUserTv)
            val multipleUserListView = findViewById<RecyclerView>(R.id.multipleUserListView)
            multipleUserListView.layoutManager = LayoutManagerFactory.create(context)
            multipleUserListView.adapter = familyGiftUserAdapter
            // For example, three receivers give "3位".
            ViewUtils.setText(multipleUserTv, "${sendUserList.size}位")
            familyGiftUserAdapter.setOnItemClickListener { adapter, view, position ->
                onFamilyUserClick(adapter, view, position)
            }
            familyGiftUserAdapter.setList(ArrayList(sendUserList))
        } else if (sendUserList.size == 1) {
            ViewUtils.visible(singleUserLayout)
            ViewUtils.gone(multipleUserLayout)
            ViewUtils.gone(selectUserMoreIv)
            // 单个用户显示
            val sendGiftAvatarIv = findViewById<ImageView>(R.id.sendGiftAvatarIv)
            val sendGiftAvatarTv = findViewById<TextView>(R.id.sendGiftAvatarTv)
            val user = sendUserList[0]
            ImageLoader.load(sendGiftAvatarIv, user.avatar)
            ViewUtils.setText(sendGiftAvatarTv, user.name)
        }
    }

    fun setFamilySendMode(familyGiftUser: FamilyGiftUser, familyId: Long) {
        // The list is filled here and setSendUsers refills it with the same single user, so the
        // single-avatar row is shown. This does not show the family selector views; initFamilyMode
        // does that.
        sendUserList.clear()
        sendUserList.add(familyGiftUser)
        this.familyId = familyId
        setSendUsers(arrayListOf(familyGiftUser))
    }

    /**
     * 家族模式：隐藏亲密度，显示赠送对象选择
     */
    fun initFamilyMode(familyId: Long) {
        // Only switches the mode and the views; the receivers still come from setSendUsers or
        // setFamilySendMode.
        this.familyId = familyId
        ViewUtils.gone(findViewById(R.id.intimacyLayout))
        ViewUtils.visible(findViewById(R.id.familySelectUserLayout))
        ViewUtils.setOnClick(findViewById(R.id.selectUserLayout)) { onSelectUserClick(it) }
    }

    fun setTargetUserId(targetUserId: Long) {
        this.targetUserId = targetUserId
    }

    fun initWithMsg(msg: GiftMsg? = null, defaultId: Long = 0L) {
        // A non-null msg overrides defaultId with its giftId and replaces the receivers with its
        // sendGiftUserList.
        var defGiftId = defaultId
        msg?.let {
            defGiftId = it.giftId
            setSendUsers(it.sendGiftUserList)
        }
        tabIndex = 0

        // 初始化点击事件
        bindClickListeners()

        val setWishTvView = findViewById<View>(R.id.setWishTv)
        setWishTvView.setOnClickListener {
            onWishClick(it)
        }

        // 只有在单聊页面才显示心愿
        val currentActivity = ActivityUtils.getTopActivity()
        // The wish entry is shown only when the wish setting is enabled and the top activity's
        // class name contains "SingleChatActivity".
        val isInSingleChatPage = if (currentActivity != null) {
            val cInfo = currentActivity.localClassName
            cInfo != null && cInfo.contains("SingleChatActivity")
        } else {
            false
        }
        ViewUtils.setVisible(
            setWishTvView,
            AppSettings.isWishEnabled() && isInSingleChatPage
        )

        displayMode = ScreenUtils.getScreenWidth()
        intimacyText = findViewById(R.id.intimacyTv)
        bannerLayout = findViewById(R.id.activityBannerView)
        giftNumLayout = findViewById(R.id.giftNumLayout)

        vipSendLayout = findViewById(R.id.vipSendLayout)
        vipSendLayout?.setOnClickListener {
            onWishViewClick(it)
        }

        val payTopView = findViewById<View>(R.id.payTopView)
        payTopView.setOnClickListener { onPayTopClick(it) }

        intimacyUpView = findViewById(R.id.intimacyUpTv)
        intimacyUpView?.setOnClickListener { onIntimacyRuleClick(it) }

        giftNumText = findViewById(R.id.giftNumTv)
        val sendGiftLayout = findViewById<View>(R.id.sendGiftLayout)

        // A picked number is written into giftNumText, which the send paths parse later;
        // dismissing the picker puts the up arrow back.
        giftNumPopDialog.apply {
            setOnNumSelectListener(object : GiftNumDialog.GiftNumSelectListener {
                override fun onNumSelected(giftNum: Int) {
                    ViewUtils.setText(giftNumText, giftNum)
                }

                override fun onDismiss() {
                    ArrowIconHelper.bind(
                        giftNumText,
                        moreIconUp,
                        2
                    )
                }

            })
        }
        // sendGiftLayout is the anchor the count picker is shown above.
        giftNumText?.setOnClickListener { onGiftNumClick(sendGiftLayout, it) }
        giftContentView?.setOnClickListener { onSendLayoutClick(it) }
        val backgroundView = findViewById<View>(R.id.backgroundView)
        backgroundView.setOnClickListener { onBackgroundClick(it) }

        val rechargeGiftTv = findViewById<View>(R.id.rechargeGiftTv)
        rechargeGiftTv.setOnClickListener { onRechargeClick(it) }

        val vipPayProtocolTv = findViewById<View>(R.id.vipPayProtocolTv)
        vipPayProtocolTv.setOnClickListener { onVipProtocolClick(it) }

        sendGiftView = findViewById(R.id.sendGiftTv)
        sendGiftView?.setOnClickListener { onSendGiftClick(it) }
        val discountLayout = findViewById<View>(R.id.discountLayout)
        val discountGetTv = findViewById<View>(R.id.discountGetTv)
        val discountIv = findViewById<ImageView>(R.id.discountIv)
        discountLayout.setOnClickListener { onDiscountViewClick(it) }
        discountGetTv.setOnClickListener { onDiscountClick(discountLayout, it) }
        // The discount row becomes visible only if the bitmap from giftWithTab.f loads; otherwise
        // it keeps its layout visibility.
        ImageLoader.loadBitmap(context, giftWithTab?.f, DiscountImageCallback(discountLayout, discountIv))

        // Each call rebuilds all pages and titles from giftWithTab.
        giftLayouts.clear()
        tabTitles.clear()
        // The last tab whose layout reports a selected defGiftId becomes the first page shown.
        // The index is taken from the pages added so far, so it matches the page index.
        var initialTab = 0
        var backpackerGift: GiftBackpacker? = null
        if (giftLayouts.isEmpty()) {
            // Null tabs are skipped and take no index. A tab's page type comes from the runtime
            // type of its first item, or from the tab name when the tab is empty: an empty "背包"
            // tab still gets a backpack page, so getBackpackerIndex finds it, an empty "会员" tab
            // gets a VIP page, and any other empty tab gets a Gift page.
            giftWithTab?.list?.forEachIndexed { _, list ->
                list ?: return@forEachIndexed
                // The page count before this tab's page is added, which is the position the new
                // page gets.
                val index = giftLayouts.size
                val goodsName = list.tabName
                // filterIsInstance keeps only the items of the first item's type, so a tab that
                // mixes Gift and GiftVip items shows only the type of its first item.
                val objects: List<Any> = list.parseGiftList().filterNotNull()
                if (objects.isNotEmpty()) {
                    when (objects.first()) {
                        is Gift -> {
                            val gifts = objects.filterIsInstance<Gift>()
                            val giftLayout = GiftLayout<Gift>(context)
                            // setGifts reports whether defGiftId was selected in this page; the
                            // second argument is true only for backpack pages.
                            val hasSelectedTab = giftLayout.setGifts(
                                gifts,
                                false,
                                defGiftId,
                                isUserInfoDialog
                            )
                            giftLayout.setOnGiftClick(this@GiftPanel)
                            tabTitles.add(list.tabName)
                            giftLayouts.add(giftLayout)
                            if (hasSelectedTab) {
                                initialTab = index
                            }
                        }

                        is GiftBackpacker -> {
                            val gifts = objects.filterIsInstance<GiftBackpacker>()
                            val giftLayout = GiftLayout<GiftBackpacker>(context)
                            val hasSelectedTab = giftLayout.setGifts(
                                gifts,
                                true,
                                defGiftId,
                                isUserInfoDialog
                            )
                            giftLayout.setOnGiftClick(this@GiftPanel)
                            tabTitles.add(list.tabName)
                            giftLayouts.add(giftLayout)
                            if (list.tabName == "背包") {
                                // The first unread (checked) backpack item drives the red dot on
                                // the backpack tab.
                                backpackerGift = gifts.firstOrNull { it.checked }
                            }
                            if (hasSelectedTab) {
                                initialTab = index
                            }
                        }

                        is GiftVip -> {
                            val gifts = objects.filterIsInstance<GiftVip>()
                            val giftLayout = GiftLayout<GiftVip>(context)
                            val hasSelectedTab = giftLayout.setGifts(
                                gifts,
                                false,
                                defGiftId,
                                isUserInfoDialog
                            )
                            giftLayout.setOnGiftClick(this@GiftPanel)
                            tabTitles.add(list.tabName)
                            giftLayouts.add(giftLayout)
                            if (hasSelectedTab) {
                                initialTab = index
                            }
                        }
                    }
                } else {
                    if (goodsName == "背包") {
                        val gifts = objects.filterIsInstance<GiftBackpacker>()
                        val giftLayout = GiftLayout<GiftBackpacker>(context)
                        val hasSelectedTab =
                            giftLayout.setGifts(gifts, true, defGiftId, isUserInfoDialog)
                        giftLayout.setOnGiftClick(this@GiftPanel)
                        tabTitles.add(list.tabName)
                        giftLayouts.add(giftLayout)
                        // In the empty-backpack branch the list is empty, so this always clears
                        // the red-dot flag.
                        backpackerGift = gifts.firstOrNull { it.checked }
                        if (hasSelectedTab) {
                            initialTab = index
                        }
                    } else if (goodsName == "会员") {
                        val gifts = objects.filterIsInstance<GiftVip>()
                        val giftLayout = GiftLayout<GiftVip>(context)
                        val hasSelectedTab = giftLayout.setGifts(
                            gifts,
                            false,
                            defGiftId,
                            isUserInfoDialog
                        )
                        giftLayout.setOnGiftClick(this@GiftPanel)
                        tabTitles.add(list.tabName)
                        giftLayouts.add(giftLayout)
                        if (hasSelectedTab) {
                            initialTab = index
                        }
                    } else {
                        val gifts = objects.filterIsInstance<Gift>()
                        val giftLayout = GiftLayout<Gift>(context)
                        val hasSelectedTab = giftLayout.setGifts(
                            gifts,
                            false,
                            defGiftId,
                            isUserInfoDialog
                        )
                        giftLayout.setOnGiftClick(this@GiftPanel)
                        tabTitles.add(list.tabName)
                        giftLayouts.add(giftLayout)
                        if (hasSelectedTab) {
                            initialTab = index
                        }
                    }
                }
            }
        }

        viewPager = findViewById(R.id.mViewPager)
        val xTabLayout = findViewById<XTabLayout>(R.id.mXTabLayout)

        val viewPagerAdapter = ViewPagerAdapter(giftLayouts)
        viewPager?.apply {
            // The pager does not save or restore its own state, so after recreation the first page
            // comes from initialTab.
            this.isSaveEnabled = false
            adapter = viewPagerAdapter
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // tabIndex is updated before refreshUi so that the refresh reads the new
                    // page's selection.
                    tabIndex = position
                    refreshUi()
                }
            })
            // Setting the item may or may not fire onPageSelected, depending on whether the
            // position changes, so refreshUi is also called unconditionally below.
            currentItem = initialTab
        }

        // 设置XTabLayout与ViewPager关联
        xTabLayout?.setupWithViewPager(viewPager, tabTitles)
        // The backpack tab shows a red dot when the backpack tab had a checked item at build time.
        xTabLayout.setBackpackerIndex(getBackpackerIndex(), backpackerGift != null)

        refreshUi()
        initialized = true
    }

    // Clicking an unread (checked) backpack item asks the server to clear its red dot.
    override fun onSelect(data: Any?) {
        refreshUi()
        if (data is GiftBackpacker) {
            if (data.checked) {
                cleanRedDot(data.expireTime, data.giftId)
            }
        }
    }

    // Detaching disposes the pending requests. The composite stays usable, so requests made
    // after a re-attach still deliver.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    fun isInit(): Boolean {
        return initialized
    }

    fun setInit(flag: Boolean) {
        this.initialized = flag
    }

    fun isShow(): Boolean {
        return shown
    }

    fun setShow(show: Boolean) {
        this.shown = show
    }

    fun setOnGiftSendListener(onGiftSendListener: OnGiftSendListener) {
        this.giftSendListener = onGiftSendListener
    }

    /**
     * 设置聊天处理器
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.chatHandler = oIChatHandle
    }

    fun getPageType(): Int {
        return pageType
    }

    fun setPageType(page: Int) {
        this.pageType = page
    }

    /**
     * 清除监听器
     */
    fun clearListeners() {
        this.chatHandler = null
    }

    /**
     * 发送礼物
     */
    fun doSendGift(gift: Gift?, giftNum: Int, giftCount: Int = 0) {
        if (gift == null) {
            return
        }
        val list = ArrayList<String>()
        val data: Gift = JsonUtils.fromJson(JsonUtils.toJson(gift), Gift::class.java) ?: return
        // Entries have the form "id:count", for example a=101 and giftNum=3 give "101:3".
        list.add(data.a.toString() + ":" + giftNum)

        var sendGiftFamily: SendGiftFamily? = null
        var sendGift: SendGift? = null

        // Exactly one of the two request bodies is built, and reportGift receives the other as
        // null.
        if (isFamilyMode()) {
            val userListIds = getSendUserListIds()
            if (userListIds.isEmpty()) {
                return
            }
            sendGiftFamily = SendGiftFamily(
                AppSettings.userId,
                familyId,
                data.a,
                giftNum,
                userListIds
            )
        } else {
            sendGift = SendGift(
                AppSettings.userId,
                list,
                targetUserId,
                pageType
            )
        }

        RequestManagerNew.reportGift(
            sendGift,
            sendGiftFamily,
            null,
            0,
            object : RequestBack() {

                override fun onFail(error: String, errorCode: Int, requestCode: Int) {
                    super.onFail(error, errorCode, requestCode)
                    // Positive codes go through handleGiftSendResult with no Gold, so 5 opens
                    // recharge and 6 shows the forbid dialog; zero or negative codes only show the
                    // message.
                    if (errorCode > 0) {
                        handleGiftSendResult(data, errorCode, null, 0, error)
                    } else {
                        ToastUtil.show(error)
                    }
                }

                override fun onSuccess(
                    result: Any?,
                    msg: String,
                    errorCode: Int,
                    requestCode: Int
                ) {
                    super.onSuccess(result, msg, errorCode, requestCode)
                    val dataGold = result as? Gold

                    //过滤掉赠送失败的对象，保留成功的对象
                    val successUserIds = if (dataGold != null && dataGold.successUsers != null) dataGold.successUsers else null
                    val successUsers: MutableList<FamilyGiftUser> = ArrayList()
                    for (familyGiftUser in sendUserList) {
                        val isContains = dataGold != null && successUserIds != null && successUserIds.contains(familyGiftUser.userId)
                        if (isContains) {
                            successUsers.add(familyGiftUser)
                        }
                    }
                    dataGold?.sendGiftUserList = successUsers
                    handleGiftSendResult(data, errorCode, dataGold, giftNum, msg)
                    // Deducts the price computed in sendNormalGift from the cached balance, then
                    // redraws it; a giftCount of 0 leaves the cache alone.
                    if (giftCount != 0) {
                        AppDataCache.reduceMyGold(giftCount)
                    }
                    refreshCoins()
                }
            })
    }

    /**
     * 处理礼物发送结果
     */
    private fun handleGiftSendResult(
        data: Gift,
        errorCode: Int,
        dataGold: Gold?,
        giftNum: Int,
        error: String
    ) {
        // Code 0 means success, 5 opens recharge, 6 shows the forbid dialog, and any other code
        // shows the message as a toast.
        when (errorCode) {
            0 -> {
                // A success without a Gold ends here with no UI change.
                dataGold ?: return
                resetGiftNumber()
                // 摩虎礼物处理
                dataGold.mohooGift?.let { moHooGift ->
                    data.apply {
                        isMoHoo = true
                        moHooId = data.a
                        a = moHooGift.a
                        c = moHooGift.b
                        e = moHooGift.e
                    }
                }
                chatHandler?.onGiftSendSuccess(dataGold, data, giftNum)
                giftSendListener?.onGiftSendSuccess(dataGold, data, giftNum)
                // Wish gifts and gifts priced by o close the panel and mark it uninitialized so
                // the pages get rebuilt; if the VIP overlay is open, hide only closes that
                // overlay.
                if (data.wishNum > 0 || hasSelection) {
                    setInit(false)
                    hide()
                }
                // Opens the returned effect only when giftEffect is non-empty.
                if (StringUtils.isNotEmpty(dataGold.giftEffect)) {
                    EventReporter.openUrl(49, dataGold.giftEffect)
                }
            }
            5 -> {
                // 余额不足
                openRecharge()
            }
            6 -> {
                ForbidHintDialog.showForbidDialog(error)
            }
            else -> {
                ToastUtil.show(error)
            }
        }
    }

    /**
     * 更新Tab圆点指示器
     */
    private fun updateTabIndicator(): GiftLayout<*>? {
        val xTabLayout = findViewById<XTabLayout>(R.id.mXTabLayout)
        // The red dot follows the first backpack page's unread status and is off when there is no
        // backpack page; the page is returned to the caller.
        val backpackerLayout = giftLayouts.firstOrNull { it.isBackpacker }
        xTabLayout.setBackpackerIndex(
            getBackpackerIndex(),
            backpackerLayout?.getUnreadStatus() ?: false
        )
        return backpackerLayout
    }

    /**
     * 加载用户背包
     */
    private fun loadUserPackage() {
        // The request runs on the IO scheduler and its result is delivered on the main thread; an
        // error leaves the shown balance unchanged.
        val disposable = RetrofitHelper.service()
            .getUserPackage(UserId(AppSettings.userId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    onUserPackageLoaded(result)
                },
                { error ->
                    onUserPackageError(error)
                })
        addDisposable(disposable)
    }

    private fun onUserPackageLoaded(result: HttpResult<UserMoney>?) {
        if (result != null) {
            val userMoney = result.data
            if (userMoney != null) {
                AppDataCache.setMyGold(userMoney.balance)
                refreshCoins()
            }
        }
    }

    private fun onUserPackageError(error: Throwable) {
    }

    // onSelect passes the item's expireTime as position and its giftId as marketId.
    private fun cleanRedDot(position: Long, marketId: Long?) {
        val disposable = RequestManagerNew.cleanUserPackageRedDot(
            AppSettings.userId,
            position,
            marketId
        ) { dataClean, msgClean, errorCodeClean, requestCodeClean ->
            onCleanRedDotResult(marketId, position, dataClean, msgClean, errorCodeClean, requestCodeClean)
        }
        addDisposable(disposable)
    }

    private fun onCleanRedDotResult(
        marketId: Long?,
        fallbackPosition: Long,
        dataClean: Any?,
        msgClean: String?,
        errorCodeClean: Int,
        requestCodeClean: Int
    ) {
        if (errorCodeClean == 0) {
            val backpackerLayout = giftLayouts.firstOrNull { it.isBackpacker }
            // Marks the item read by giftId, or by expireTime when giftId is null, then recomputes
            // the tab dot.
            backpackerLayout?.updateUnread(marketId ?: fallbackPosition)
            updateTabIndicator()
        }
    }

    private fun sendBackpackGift(gift: GiftBackpacker) {
        // Items without a number list always send 1. In family mode the stock needed is count
        // times receivers, for example 3 × 4 = 12 checked against count.
        var giftNum = AppUtil2.parseIntSafe(giftNumText?.text.toString())
        if (gift.numList.isNullOrEmpty()) {
            giftNum = 1
        }
        var requestCount = giftNum
        var sendUserListIds: List<Long>? = null
        if (isFamilyMode()) {
            sendUserListIds = getSendUserListIds()
            if (sendUserListIds.isEmpty()) {
                return
            }
            requestCount = giftNum * sendUserListIds.size
        }
        if (requestCount > gift.count) {
            ToastUtil.show("数量不足")
            return
        }
        val sendGiftNum = giftNum
        // Although named giftId, this holds the item's expireTime. The non-family request sends it
        // together with giftDbId, while the family request sends only giftDbId.
        val giftId = gift.expireTime
        val giftDbId = gift.giftId ?: 0L
        val giftName = gift.name
        // The callback captures the count, the receiver total and the item's name at send time, so
        // later edits to the count text do not affect how the result is handled.
        val cosii: CallbackObjectStrIntInt = CallbackObjectStrIntInt { data, msg, errorCode, requestCode ->
            onGiveGiftResult(
                giftDbId,
                giftId,
                sendGiftNum,
                requestCount,
                giftName,
                data,
                msg,
                errorCode,
                requestCode
            )
        }

        if (isFamilyMode()) {
            val sendUserIds = sendUserListIds ?: return
            addDisposable(
                RequestManagerNew.givePropFamily(
                    GivePropFamilyRequest(familyId, giftDbId, sendGiftNum,
                        sendUserIds, AppSettings.userId),
                    cosii
                )
            )
        } else {
            addDisposable(
                RequestManagerNew.giveProp(
                    GivePropRequest(AppSettings.userId, targetUserId, giftId, sendGiftNum, giftDbId, pageType), cosii)
            )
        }
    }

    private fun onGiveGiftResult(
        giftDbId: Long,
        giftId: Long,
        sendGiftNum: Int,
        requestCount: Int,
        giftName: String,
        data: Any?,
        msg: String?,
        errorCode: Int,
        requestCode: Int
    ) {
        // Only chatHandler is notified of backpack sends; giftSendListener is not.
        if (errorCode == 0) {
            resetGiftNumber()
            val backpackerLayout = giftLayouts.firstOrNull { it.isBackpacker }
            // The local stock is decremented by the database id, or by expireTime when that id is
            // not positive, using the full count across all receivers.
            val giftDbIdLong = if (giftDbId > 0L) giftDbId else giftId
            backpackerLayout?.updateGiftBackpacker(giftDbIdLong, requestCount)
            when (data) {
                is GivePropResponse -> {
                    notifyGiftSent(data, giftName, sendGiftNum)
                }
                is GivePropFamilyResponse -> {
                    notifyGiftSent(data.givePropResultData, giftName, sendGiftNum)
                }
            }
            ToastUtil.show("赠送成功")
        } else {
            ToastUtil.show(msg)
        }
    }

    private fun notifyGiftSent(
        data: GivePropResponse?,
        giftName: String,
        sendGiftNum: Int
    ) {
        if (data != null) {
            val handler = chatHandler
            if (handler != null) {
                // The balance comes from the local cache, the level is the intimacy truncated to
                // Int, and the current sendUserList is passed as the receivers.
                val dataGold = Gold(amount = data.income, level = data.intimacy.toInt(), balance = AppDataCache.getMyGold(), message = data.incomeOrExpendText, sendGiftUserList = sendUserList)
                val gift = Gift(
                    a = data.giftId,
                    c = giftName,
                    e = data.giftType,
                    f = data.giftPath,
                    isProp = true
                )
                handler.onGiftSendSuccess(dataGold, gift, sendGiftNum)
            }
        }
    }

    /**
     * 更新礼物详情横幅
     */
    private fun updateBanner() {
        // A Gift gives up to two banners: a detail banner when i is non-empty and a wish banner
        // when wishNum > 0. A VIP item gives one banner, and any other selection passes an empty
        // list, which clears the banners.
        if (isUserInfoDialog) {
            // 用户资料弹窗是送礼，不显示Banner
            return
        }
        val items = ArrayList<GiftBanner>()
        when (val gift = getSelectGift()) {
            is Gift -> {
                if (StringUtils.isNotEmpty(gift.i)) {
                    val bannerDataGift = BannerDataGift(
                        gift.k,
                        AppUtil2.resolveImageUrl(gift.i),
                        gift.j
                    )
                    val giftBanner = GiftBanner(giftBanner = bannerDataGift)
                    items.add(giftBanner)
                }
                if (gift.wishNum > 0) {
                    // For example, f="p/", a=101 and g="7" give "p/101.png?7".
                    val showPicUrl = gift.f + gift.a + ".png" + "?" + gift.g
                    val bannerDataWish = BannerDataWish(gift.wishNum, gift.wishSendNum, gift.wishIcon, gift.wishTanks, gift.c, showPicUrl)
                    items.add(GiftBanner(wishBanner = bannerDataWish))
                }
            }
            is GiftVip -> {
                // VIP横幅
                val vipBanner = BannerVip(gift.f, gift.g, gift.i)
                items.add(GiftBanner(vipBanner = vipBanner))
            }
        }
        bannerLayout?.showBanners(items)
    }

    private fun onFamilyUserClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onSelectUserClick(view)
    }

    private fun onSelectUserClick(view: View) {
        // Passes the current receiver ids to the chat handler so it can run the receiver
        // selection.
        chatHandler?.onFamilyUserSelect(ArrayList(sendUserList.map { it.userId }))
    }

    private fun resetGiftNumber() {
        // Resets both the text and the picker's selection, so the next send uses a count of 1.
        ViewUtils.setText(giftNumText, 1)
        giftNumPopDialog.selectByNum(1)
    }

    private fun onWishClick(view: View) {
        chatHandler?.onWishClick()
    }

    private fun onWishViewClick(view: View) {
    }

    private fun onPayTopClick(view: View) {
        ViewUtils.gone(vipSendLayout)
    }

    private fun onIntimacyRuleClick(view: View) {
        // 打开亲密度规则说明
        var ruleUrl = AppSettings.getRuleUrl()
        // Falls back to a built-in rule page when no rule URL is configured.
        if (StringUtils.isEmpty(ruleUrl)) {
            ruleUrl =
                "http://h5.example/h5/oneForone/intimacyRule.html"
        }
        EventReporter.open(52, 1, ruleUrl)
    }

    private fun onGiftNumClick(view: View, view1: View) {
        // Opening the picker first syncs its selection to the current text and switches the arrow
        // to the down icon; a second click closes it.
        if (!giftNumPopDialog.isShowing) {
            giftNumPopDialog.selectByNum(AppUtil2.parseIntSafe(giftNumText?.text.toString()))
            giftNumPopDialog.showAboveView(view, 7f)
            ArrowIconHelper.bind(giftNumText, moreIconDown, 2)
        } else {
            giftNumPopDialog.dismiss()
        }
    }

    private fun onSendLayoutClick(view: View) {
    }

    private fun onBackgroundClick(view: View) {
        hide()
    }

    private fun onRechargeClick(view: View) {
        openRecharge()
    }

    private fun onVipProtocolClick(view: View) {
        EventReporter.open(61)
    }

    private fun onSendGiftClick(view: View) {
        // Clicks within 1500 ms of the previous one are ignored; sendNormalGift adds its own 300
        // ms fast-click guard.
        if (StringUtils.canClick(1500)) {
            onSendGiftAction()
        }
    }

    private fun onDiscountViewClick(view: View) {
    }

    private fun onDiscountClick(discountLayout: View, view: View) {
        ViewUtils.gone(discountLayout)
    }

    private fun bindClickListeners() {
        val closeIv = findViewById<View>(R.id.closeIv)
        closeIv.setOnClickListener { onCloseClick(it) }
        val vipPayWeChatLayout = findViewById<RoundFrameLayout>(R.id.vipPayWeChatLayout)
        val vipPayAliLayout = findViewById<RoundFrameLayout>(R.id.vipPayAliLayout)
        val vipSendPayTv = findViewById<View>(R.id.vipSendPayTv)
        vipSendPayTv.setOnClickListener { onVipSendClick(it) }
        // When WeChat pay is hidden, the default becomes 2 and its layout is gone, although its
        // click listener is still attached.
        if (DefaultImages.hideWeChatPay) {
            payType = 2
            ViewUtils.gone(vipPayWeChatLayout)
        }
        vipPayWeChatLayout.setOnClickListener {
            onWeChatPayClick(vipPayWeChatLayout, vipPayAliLayout, it)
        }
        vipPayAliLayout.setOnClickListener {
            onAliPayClick(vipPayAliLayout, vipPayWeChatLayout, it)
        }
    }

    private fun onCloseClick(view: View) {
        ViewUtils.gone(vipSendLayout)
    }

    private fun onVipSendClick(view: View) {
        val gift = selectedVip
        if (gift != null) {
            // The VIP item's d is converted to Int and sent together with the chosen payType and
            // the target user.
            EventReporter.open(
                60,
                GiftVipSendRequest(
                    gift.d.toInt(),
                    payType,
                    targetUserId
                )
            )
        }
    }

    private fun onWeChatPayClick(
        weChatLayout: RoundFrameLayout,
        aliLayout: RoundFrameLayout,
        view: View
    ) {
        payType = 11
        selectPayLayout(weChatLayout, aliLayout)
    }

    private fun onAliPayClick(
        aliLayout: RoundFrameLayout,
        weChatLayout: RoundFrameLayout,
        view: View
    ) {
        payType = 15
        selectPayLayout(aliLayout, weChatLayout)
    }

    private fun selectPayLayout(
        selectedLayout: RoundFrameLayout,
        unselectedLayout: RoundFrameLayout
    ) {
        // The chosen layout gets a main-colour stroke on white; the other gets a flat FAFAFA
        // stroke and fill.
        val selectedLayoutDelegate = selectedLayout.delegate
        selectedLayoutDelegate.setStrokeColor(
            ViewUtils.getColor(
                R.color.main_color
            )
        )
        selectedLayoutDelegate.setBackgroundColor(ViewUtils.getColor(R.color.white))

        val unselectedLayoutDelegate = unselectedLayout.delegate
        unselectedLayoutDelegate.setStrokeColor(
            ViewUtils.getColor(R.color.color_FAFAFA)
        )
        unselectedLayoutDelegate.setBackgroundColor(ViewUtils.getColor(R.color.color_FAFAFA))
    }

    // 刷新礼物对话框内所有UI
    private fun refreshUi() {
        // Starts from a neutral state: the intimacy-up hint and the count picker are hidden and
        // the count goes back to 1, then the per-type branch shows what applies.
        ViewUtils.gone(intimacyUpView)
        ViewUtils.gone(giftNumLayout)
        resetGiftNumber()
        updateBanner()
        when (val itemData = getSelectGift()) {
            is Gift -> {
                ViewUtils.setVisible(intimacyUpView, AppSettings.getSendGiftSwitch() == 1)
                //礼物赠送数量列表
                giftNumPopDialog.setGifts(itemData.sendGiftNumShift)
                // For a Gift, the count picker is shown only when the gift has a sendGiftNumShift
                // list; without one, sendNormalGift always sends 1.
                ViewUtils.setVisible(giftNumLayout, !itemData.sendGiftNumShift.isNullOrEmpty())
                intimacyText?.text = itemData.intimacyDesc
                intimacyText?.setTextColor(ViewUtils.getColor(R.color.color_FF429B))
                ArrowIconHelper.setIcon(
                    intimacyText,
                    R.mipmap.fjsl_chat_page_gift_intimacy_icon
                )
            }
            is GiftVip -> {
                intimacyText?.text = itemData.h
                ViewUtils.setVisible(intimacyText, StringUtils.isNotEmpty(itemData.h))
                ArrowIconHelper.setIcon(
                    intimacyText,
                    R.mipmap.fjsl_chat_ic_gift_vip_tag
                )
                intimacyText?.setTextColor(ViewUtils.getColor(R.color.color_FB8A4F))
            }
            is GiftBackpacker -> {
                giftNumPopDialog.setGifts(itemData.numList)
                ViewUtils.setVisible(giftNumLayout, !itemData.numList.isNullOrEmpty())
                // A backpack item with a positive giftId shows its cover with the intimacy icon;
                // any other backpack item shows its url with the VIP tag.
                if ((itemData.giftId ?: 0L) > 0L) {
                    intimacyText?.text = itemData.cover
                    ViewUtils.setVisible(intimacyText, StringUtils.isNotEmpty(itemData.cover))
                    intimacyText?.setTextColor(ViewUtils.getColor(R.color.color_FF429B))
                    ArrowIconHelper.setIcon(
                        intimacyText,
                        R.mipmap.fjsl_chat_page_gift_intimacy_icon
                    )
                } else {
                    intimacyText?.text = itemData.url
                    ViewUtils.setVisible(intimacyText, StringUtils.isNotEmpty(itemData.url))
                    ArrowIconHelper.setIcon(
                        intimacyText,
                        R.mipmap.fjsl_chat_ic_gift_vip_tag
                    )
                    intimacyText?.setTextColor(ViewUtils.getColor(R.color.color_FB8A4F))
                }
                updateTabIndicator()
            }
            else -> {
                ArrowIconHelper.setIcon(intimacyText, 0)
                ViewUtils.setText(intimacyText, "")
            }
        }
        // The send button is always shown on non-backpack pages. On the backpack page its
        // visibility follows the backpack layout's hasGifts result, and it is left unchanged when
        // no backpack page exists.
        if (tabIndex != getBackpackerIndex()) {
            ViewUtils.visible(sendGiftView)
        } else {
            val backpackerLayout = giftLayouts.firstOrNull { it.isBackpacker }
            if (backpackerLayout != null) {
                ViewUtils.setVisibleOrInvisible(sendGiftView, !backpackerLayout.hasGifts())
            }
        }
    }

    /**
     * 打开充值
     */
    private fun openRecharge() {
        EventReporter.open(10)
    }

    /**
     * 礼物发送动作
     */
    private fun onSendGiftAction() {
        val gift = getSelectGift() ?: return
        when (gift) {
            is Gift -> {
                sendNormalGift(gift)
            }

            is GiftVip -> {
                // A VIP item is not sent directly; its overlay opens with the price without the
                // "￥" sign, the item's name and the current page's tName as the receiver.
                ViewUtils.visible(vipSendLayout)
                selectedVip = gift
                ViewUtils.setText(
                    findViewById<TextView>(R.id.vipPriceTv),
                    gift.c?.replace("￥", "")
                )
                ViewUtils.setText(findViewById<TextView>(R.id.vipNameTv), gift.b)
                ViewUtils.setText(
                    findViewById<TextView>(R.id.vipReceiveTv),
                    ChatUiHelper.getPageInfo()?.tName
                )
            }

            is GiftBackpacker -> {
                sendBackpackGift(gift)
            }
        }
    }

    /**
     * 发送普通礼物
     */
    private fun sendNormalGift(gift: Gift) {
        var giftCount = 0
        // A positive o becomes the unit price; otherwise b is read as "x:y" and giftCount = x × y,
        // so "5:20" gives 100. After trailing empty parts are dropped, a value that does not split
        // into exactly two parts leaves giftCount at 0.
        hasSelection = gift.o > 0
        val defaultPrice = gift.b
        if (!TextUtils.isEmpty(defaultPrice) && defaultPrice != null && defaultPrice.contains(":")) {
            val array = Regex(":").split(defaultPrice, 0)
                .dropLastWhile { StringUtils.isEmpty(it) }
                .toTypedArray()
            if (array.size == 2) {
                val giftNum = AppUtil2.toIntSafe(array[1])
                giftCount = giftNum * AppUtil2.toIntSafe(array[0])
            }
        }

        val sendGiftNum = AppUtil2.parseIntSafe(giftNumText?.text.toString())
        // Gifts without a sendGiftNumShift list always send 1, whatever the text shows.
        val num = if (gift.sendGiftNumShift.isNullOrEmpty() ) 1 else sendGiftNum
        val coins = AppDataCache.getMyGold()
        // The total is unit price × count × receivers when any receivers are set. For example, 100
        // × 3 × 2 = 600, and a balance of 500 opens recharge instead of sending.
        var totalPrice = (if (hasSelection) gift.o else giftCount) * num
        if (sendUserList.size > 0) {
            totalPrice *= sendUserList.size
        }
        if (coins >= totalPrice) {
            // The fast-click check runs only after the balance check passes, so a short balance
            // always reaches recharge.
            if (ClickGuard.isFastClick(300L)) {
                return
            }
            doSendGift(gift, num, totalPrice)
        } else {
            openRecharge()
        }
    }

    /**
     * 礼物发送回调接口
     */
    interface OnGiftSendListener {
        /**
         * 礼物面板隐藏
         */
        fun onGiftPanelHide()

        /**
         * 礼物发送成功
         */
        fun onGiftSendSuccess(dataGold: Gold?, data: Gift?, giftNum: Int)
    }
}
