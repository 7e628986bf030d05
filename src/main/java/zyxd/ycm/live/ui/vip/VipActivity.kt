/*
 * Shows a two-page membership purchase screen. A ViewPager holds two VipFragment pages (the first
 * created with false, the second with true), and it stays in step with a top banner. The chosen
 * price on the current page drives the pay label, colors and privilege banner. initViews wires
 * every listener, builds the pages and calls loadData. A successful response flows through
 * applyVip into setupBanner, each fragment's bindVipData and refreshPriceText. selectedTab,
 * payChannel and priceInfo are shared state read by the styling and pay code, so selectedTab must
 * change before those refresh methods run.
 */
package zyxd.ycm.live.ui.vip

import app.util.fitStatusBarHeight
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat3.PayFacade
import app.chat4.FragmentListAdapter
import app.dialog2.VipPaySuccessDialog
import app.media.BannerPageListener
import app.media.ImageOptions
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.runOnSingleThread
import app.vip.adapter.PrivilegeBannerAdapter
import app.vip.adapter.VipBannerAdapter
import com.fjshanlian.yikuo.R
import com.google.android.material.appbar.AppBarLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VipBanner
import com.jaltavel.baselibrary.bean.VipBean
import com.jaltavel.baselibrary.bean.VipEquityInfo
import com.jaltavel.baselibrary.bean.VipPriceInfo
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import kotlin.math.abs
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class VipActivity : BaseSimpleActivity(), VipFragment.OnVipPackageClickListener {
    /**
     * Last AppBarLayout offset handled; the offset listener returns early when the same offset
     * arrives again, so alpha is recomputed only on a change.
     */
    private var lastScrollOffset = 0
    /**
     * Index of the current pager page, 0 for the first (VIP) page and 1 for the second (SVIP); it
     * picks the fragment in currentFragment and the color set in every styling method.
     */
    private var selectedTab = 0
    private var vipBean: VipBean? = null
    /**
     * Price picked on the current page, copied in refreshPriceText; while it is null the pay
     * button shows a toast instead of starting a payment.
     */
    private var priceInfo: VipPriceInfo? = null
    private var privilegeAdapter: PrivilegeBannerAdapter? = null
    private val fragments: ArrayList<Fragment> = ArrayList()
    // 1 = WeChat layout selected, 2 = Ali layout selected
    private var payChannel = 1

    /**
     * Null while fragments is empty or the index has no VipFragment, so every caller handles a
     * missing page.
     */
    private val currentFragment: VipFragment?
        get() = fragments.getOrNull(selectedTab) as? VipFragment

    /**
     * Banner pages are added in the same order as the fragments (0 = VIP, 1 = SVIP), which is what
     * lets a banner swipe move the pager to the matching position.
     */
    private fun setupBanner(vipBean: VipBean) {
        val bannerList: MutableList<VipBanner> = ArrayList()
        bannerList.add(VipBanner(1, vipBean.vipIcon, vipBean.vipExpireTime))
        bannerList.add(VipBanner(2, vipBean.sVipIcon, vipBean.sVipExpireTime))
        val vipBannerAdapter = VipBannerAdapter(bannerList)
        val vipBanner = findViewById<Banner<VipBanner, VipBannerAdapter>>(R.id.vipBanner)
        // The pager's own listener sets the banner back to the same position, so the two widgets
        // track one shared index.
        vipBanner.addOnPageChangeListener(object : BannerPageListener() {
            override fun onPageSelected(position: Int) {
                findViewById<ViewPager>(R.id.mViewPager)?.setCurrentItem(position)
            }
        })
        vipBanner.setIndicator(RectangleIndicator(this))
        vipBanner.setBannerGalleryEffect(10, 10)
        vipBanner.setAdapter(vipBannerAdapter)
        // An explicit key_vip_index extra wins. Otherwise: both expiry times set shows the SVIP
        // page, only the VIP time set shows the VIP page, and every other case shows the SVIP
        // page. Example: vipExpireTime non-empty and sVipExpireTime empty gives item 0.
        val index = this.intent.getIntExtra("key_vip_index", -1)
        if (index >= 0) {
            vipBanner.setCurrentItem(index)
        } else {
            if (isNotEmptyOrNull(this.vipBean?.vipExpireTime) && isNotEmptyOrNull(this.vipBean?.sVipExpireTime)) {
                vipBanner.setCurrentItem(1)
            } else if (isNotEmptyOrNull(this.vipBean?.vipExpireTime)) {
                vipBanner.setCurrentItem(0)
            } else {
                vipBanner.setCurrentItem(1)
            }
        }
    }

    private fun applyVip(vipBean: VipBean) {
        // Stored before setupBanner because setupBanner's default-page choice reads this field,
        // not its parameter.
        this.vipBean = vipBean
        setupBanner(vipBean)
        // With this flag on, initViews hides the WeChat layout, so the channel is forced to 2 and
        // the Ali item is restyled as selected.
        if (ImageOptions.isFlagEnabled) {
            payChannel = 2
            refreshPayChannel()
        }
        // Each VipFragment gets the new bean; refreshPriceText then reads the current page's
        // selection, so the price and privilege views follow the refreshed data.
        for (f in fragments) {
            val vipFragment = f as? VipFragment ?: continue
            vipFragment.bindVipData(vipBean)
            refreshPriceText()
        }
    }

    /**
     * The adapter is created and attached with an indicator on the first call; later calls only
     * replace its data, so the banner keeps a single adapter. The list is passed to setDatas as
     * given, including null.
     */
    private fun setupPrivilegeBanner(dataList: MutableList<VipEquityInfo>?) {
        val adapter = privilegeAdapter
        if (adapter == null) {
            privilegeAdapter = PrivilegeBannerAdapter(ArrayList())
            val privilegeBanner = findViewById<Banner<VipEquityInfo, PrivilegeBannerAdapter>>(R.id.privilegeBanner)
            val indicator = RectangleIndicator(this)
            privilegeBanner?.setIndicator(indicator)
            privilegeBanner?.setAdapter(privilegeAdapter)
            privilegeAdapter?.setDatas(dataList)
        } else {
            adapter.setDatas(dataList)
        }
    }

    private fun loadData() {
        // On failure the placeholder shows the message, and its listener from initViews retries
        // through loadData. On success the placeholder is hidden even when the result is not a
        // VipBean, in which case nothing is applied.
        addDisposable(ApiRequests.getVipInfo(object : LoginCallbackAdapter() {
            override fun onFail(msg: String, code: Int, dataLength: Int) {
                super.onFail(msg, code, dataLength)
                findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.showError(msg)
            }

            override fun onSuccess(result: Any?, msg: String, code: Int, dataLength: Int) {
                super.onSuccess(result, msg, code, dataLength)
                findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.hideAllLayouts()
                val bean = result as? VipBean ?: return
                applyVip(bean)
            }
        }))
    }

    /**
     * The dialog is built from the current priceInfo, the equity count of the current page (0 when
     * there is none) and the tab index, inside runOnSingleThread.
     */
    private fun showOrderDialog() {
        runOnSingleThread {
            val dialog = VipPaySuccessDialog(this)
            val equityCount = currentFragment?.getEquityList()?.size ?: 0
            dialog.setData(priceInfo, equityCount, selectedTab)
            dialog.show()
        }
    }

    /**
     * payChannel 1 highlights WeChat and clears Ali, and 2 does the reverse; any other value
     * leaves both items as they are.
     */
    private fun refreshPayChannel() {
        when (payChannel) {
            1 -> {
                styleChannelItem(
                    findViewById<RoundFrameLayout>(R.id.payWeChatLayout),
                    findViewById<ImageView>(R.id.payWeChatSelectIv),
                    true
                )
                styleChannelItem(
                    findViewById<RoundFrameLayout>(R.id.payAliLayout),
                    findViewById<ImageView>(R.id.payAliSelectIv),
                    false
                )
            }

            2 -> {
                styleChannelItem(
                    findViewById<RoundFrameLayout>(R.id.payWeChatLayout),
                    findViewById<ImageView>(R.id.payWeChatSelectIv),
                    false
                )
                styleChannelItem(
                    findViewById<RoundFrameLayout>(R.id.payAliLayout),
                    findViewById<ImageView>(R.id.payAliSelectIv),
                    true
                )
            }
        }
    }

    /**
     * A selected item gets a stroke color that depends on the tab (page 0 or any other), a
     * background of -1 (all ARGB bits set, opaque white) and a visible check icon. An unselected
     * item takes color_FAFAFA for both stroke and background and hides its icon. A null item
     * returns before the icon is touched.
     */
    private fun styleChannelItem(item: RoundFrameLayout?, icon: ImageView?, selected: Boolean) {
        item ?: return
        if (selected) {
            when (selectedTab) {
                0 -> item.delegate.setStrokeColor(getColor(R.color.color_F9AC63))
                else -> item.delegate.setStrokeColor(getColor(R.color.color_BC773B))
            }
            item.delegate.setBackgroundColor(-1)
            ViewUtils.show(icon)
        } else {
            val transparent = getColor(R.color.color_FAFAFA)
            item.delegate.setStrokeColor(transparent)
            item.delegate.setBackgroundColor(transparent)
            ViewUtils.hide(icon)
        }
    }

    /**
     * Discount texts are set, and shown only when non-empty. With no price, the discount views and
     * pay label keep their previous content, while the check icons, header image and button colors
     * still follow the tab.
     */
    private fun refreshPriceText() {
        val fragment = currentFragment
        priceInfo = fragment?.getSelectedPrice()
        setupPrivilegeBanner(fragment?.getEquityList())
        val price = priceInfo
        if (price != null) {
            ViewUtils.setTextSafely(findViewById<RoundTextView>(R.id.vipDiscountsPriceTv), price.payPriceInfo)
            ViewUtils.switchVisible(findViewById<RoundTextView>(R.id.vipDiscountsPriceTv), isNotEmptyOrNull(price.payPriceInfo))
            ViewUtils.setTextSafely(findViewById<TextView>(R.id.vipDiscountsTv), price.preferential)
            ViewUtils.switchVisible(findViewById<TextView>(R.id.vipDiscountsTv), isNotEmptyOrNull(price.preferential))
        }
        when (selectedTab) {
            0 -> {
                price?.let { p ->
                    val action = when (isEmptyOrNull(vipBean?.vipExpireTime)) {
                        true -> "成为"
                        false -> "续费"
                    }
                    ViewUtils.setTextSafely(
                        findViewById<TextView>(R.id.vipPayPriceTv),
                        "￥${p.price}${action}VIP会员"
                    )
                }
                findViewById<ImageView>(R.id.payWeChatSelectIv)?.setImageResource(R.mipmap.app_fjsl_ic_pay_select_icon)
                findViewById<ImageView>(R.id.payAliSelectIv)?.setImageResource(R.mipmap.app_fjsl_ic_pay_select_icon)
                findViewById<ImageView>(R.id.vipTopBackgroundIv)?.setImageResource(R.mipmap.app_fjsl_bg_vip_top)
                findViewById<RoundLinearLayout>(R.id.vipPayButtonLL)?.delegate?.setBackgroundColors(
                    intArrayOf(
                        getColor(R.color.color_FFC08C),
                        getColor(R.color.color_FFA24A)
                    )
                )
            }

            1 -> {
                price?.let { p ->
                    val action = when (isEmptyOrNull(vipBean?.sVipExpireTime)) {
                        true -> "成为"
                        false -> "续费"
                    }
                    ViewUtils.setTextSafely(
                        findViewById<TextView>(R.id.vipPayPriceTv),
                        "￥${p.price}${action}SVIP会员"
                    )
                }
                findViewById<ImageView>(R.id.payWeChatSelectIv)?.setImageResource(R.mipmap.app_fjsl_ic_pay_select_svip_icon)
                findViewById<ImageView>(R.id.payAliSelectIv)?.setImageResource(R.mipmap.app_fjsl_ic_pay_select_svip_icon)
                findViewById<ImageView>(R.id.vipTopBackgroundIv)?.setImageResource(R.mipmap.app_fjsl_bg_svip_top)
                findViewById<RoundLinearLayout>(R.id.vipPayButtonLL)?.delegate?.setBackgroundColors(
                    intArrayOf(
                        getColor(R.color.color_D1894D),
                        getColor(R.color.color_A46325)
                    )
                )
            }
        }
    }

    override fun initViews() {
        fitStatusBarHeight(findViewById(R.id.stateBar))
        fitStatusBarHeight(findViewById(R.id.stateBar2))
        // The WeChat option is hidden when the flag is on, matching the forced channel 2 in
        // applyVip.
        ViewUtils.switchVisible(findViewById<RoundFrameLayout>(R.id.payWeChatLayout), !ImageOptions.isFlagEnabled)
        // The tab bar and second status bar start invisible and fade in as the app bar collapses,
        // while the title fades out.
        findViewById<FrameLayout>(R.id.tabLayout).setAlpha(0f)
        findViewById<View>(R.id.stateBar2).setAlpha(0f)
        ViewUtils.setClickListener(findViewById<ImageView?>(R.id.vipBackIv)) { this@VipActivity.finish() }

        findViewById<PlaceholderView>(R.id.mPlaceholderView).showLoading(true)
        findViewById<PlaceholderView>(R.id.mPlaceholderView).setOnPlaceholderListener { loadData() }
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout: AppBarLayout?, offset: Int ->
            if (lastScrollOffset == offset) {
                return@OnOffsetChangedListener
            }
            // Alpha is the collapsed fraction. Example: offset -150 with totalScrollRange 300
            // gives 0.5 for the tabs and bar and 0.5 for the title. Offset 0 gives tabs 0 and
            // title 1.
            val alpha = abs(offset / (layout?.totalScrollRange?.toFloat() ?: 0f))
            findViewById<FrameLayout?>(R.id.tabLayout)?.setAlpha(alpha)
            findViewById<View?>(R.id.stateBar2)?.setAlpha(alpha)
            findViewById<TextView?>(R.id.titleTv)?.setAlpha(1f - alpha)
            lastScrollOffset = offset
        })
        ViewUtils.setClickListener(findViewById<RoundFrameLayout?>(R.id.payWeChatLayout)) {
            payChannel = 1
            refreshPayChannel()
        }
        ViewUtils.setClickListener(findViewById<RoundFrameLayout?>(R.id.payAliLayout)) {
            payChannel = 2
            refreshPayChannel()
        }
        findViewById<TextView>(R.id.vipPayProtocolTv).setOnClickListener {
            MFGT.gotoWebAgentActivity(this@VipActivity, 8)
            AppUtil.trackEvent(this@VipActivity, "click_VIPServiceAgreement_InVIPBox_InVIPPage")
        }
        // Payment starts only with a selected price; channel 1 passes pay type 11 and any other
        // channel passes 15. The success callback shows the order dialog and reloads, so expiry
        // times and labels update.
        findViewById<RoundLinearLayout>(R.id.vipPayButtonLL).setOnClickListener {
            val price = priceInfo
            if (price != null) {
                PayFacade.payByTypeDefault(
                    this@VipActivity, price.id,
                    if (this@VipActivity.payChannel == 1) 11 else 15
                ) {
                    showOrderDialog()
                    loadData()
                }
            } else {
                showToast(this, "请选择VIP套餐")
            }
        }
        findViewById<FrameLayout>(R.id.privilegeDetailLayout).setOnClickListener {
            ViewUtils.hide(findViewById<FrameLayout?>(R.id.privilegeDetailLayout))
        }
        // Cleared before adding so a repeated initViews does not duplicate pages. The add order
        // fixes index 0 and 1, which matches the tab titles "VIP" and "SVIP".
        fragments.clear()
        fragments.add(VipFragment.newInstance(false, this))
        fragments.add(VipFragment.newInstance(true, this))
        val adapter = FragmentListAdapter(getSupportFragmentManager(), ArrayList<Any>(fragments))

        // selectedTab is updated first because refreshPriceText and refreshPayChannel read it for
        // prices and colors. The banner is moved to the same position.
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedTab = position
                findViewById<Banner<VipBanner, VipBannerAdapter>?>(R.id.vipBanner)?.setCurrentItem(position)
                refreshPriceText()
                refreshPayChannel()
            }
        })
        findViewById<ViewPager>(R.id.mViewPager).setAdapter(adapter)
        findViewById<XTabLayout?>(R.id.vipTitleTabLayout)?.setupWithViewPager(
            findViewById(R.id.mViewPager), arrayListOf("VIP", "SVIP")
        )
        // First load; the placeholder is already in its loading state from above.
        loadData()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_vip
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    /**
     * Opens the privilege detail overlay, tinted for the current tab, and jumps the privilege
     * banner to index + 1 without animation. The indicator position is set to the plain index with
     * the tab's color. Tapping the overlay hides it again.
     */
    override fun onPackageSelected(index: Int) {
        val mainColor = if (selectedTab == 0) R.color.color_FEF0D8 else R.color.color_F6E9DD
        val indicatorColor = if (selectedTab == 0) R.color.color_F9AC63 else R.color.color_BC773B
        findViewById<RoundFrameLayout?>(R.id.privilegeDetailContentLayout)?.delegate?.setBackgroundColors(
            intArrayOf(getColor(mainColor), getColor(R.color.white))
        )
        ViewUtils.show(findViewById<FrameLayout?>(R.id.privilegeDetailLayout))
        findViewById<Banner<VipEquityInfo, PrivilegeBannerAdapter>?>(R.id.privilegeBanner)?.setCurrentItem(index + 1, false)
        findViewById<Banner<VipEquityInfo, PrivilegeBannerAdapter>?>(R.id.privilegeBanner)?.indicator?.indicatorConfig?.let { cfg ->
            cfg.setSelectedColor(getColor(indicatorColor))
            cfg.currentPosition = index
        }
    }

    /**
     * Called by a fragment when its selection changes; it recomputes the price and privilege views
     * but does not restyle the pay channel items.
     */
    override fun onPackageChanged() {
        refreshPriceText()
    }
}
