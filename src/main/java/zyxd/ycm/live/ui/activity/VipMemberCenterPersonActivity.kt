/*
 * Runs a membership purchase screen with two tabs, VIP and SVIP, each with a price grid, a WeChat
 * or Alipay choice and an open button. initView builds the pager on the SVIP page, labels the tabs
 * and wires the agreement and payment-type clicks, and initData asks for the prices of the current
 * tab. Each price response refills goodList, picks the default item, binds the grid and the open
 * button. Switching pages updates mTagPosition and asks again. A finished payment refreshes the
 * home config, shows a success dialog and binds the screen again.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fjshanlian.yikuo.R as YikuoR
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.media.AppLog
import app.media.AppUtil2
import app.chat3.PayFacade
import app.chat3.PayOrderRetry
import app.chat3.VipCenterManager
import decoration2.SpaceItemDecoration
import ui.adapter.FragmentListAdapter
import ui.adapter.VipPriceAdapter
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.FSVipTagFragment
import zyxd.ycm.live.ui.fragment.FVipTagFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT

/**
 * VIP会员中心（个人主页）
 */
class VipMemberCenterPersonActivity : BaseActivity() {

    private val TAG = "个人主页会员中心："
    /**
     * Chosen payment type: 1 pays through saveWxOrder and 2 through saveAliPayOrder. Only the two
     * icon handlers change it, and the open button reads it at click time.
     */
    private var payType = 1
    /**
     * Index in goodList of the chosen price item, later passed to getOrderId. It starts at 2 and
     * is changed only by a price click or by forGoodsListGetPosition, so it can keep an old value
     * across responses.
     */
    private var mPosition: Int = 2
    /**
     * Refilled in place with clear/addAll on each response, and mVipOpenPriceAdapter is then
     * notified.
     */
    private var goodList: MutableList<GoodsInfo> = arrayListOf()
    private var mFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Last price response, kept so that getOrderId can build the order for the chosen index.
     */
    private var goodListInfo: RechargeInfo? = null
    /**
     * 0 means the VIP tab and 1 the SVIP tab, matching the pager index. It selects the price
     * request key, the open-button text and the tracking events. The default of 1 matches the
     * starting page set in mFragmentListAdd.
     */
    private var mTagPosition = 1  //默认选中 SVIP

    override fun attachLayoutRes(): Int {
        return YikuoR.layout.fjsl_activity_vip_member_center_person_layout
    }

    override fun initView() {
        initTabLayout()
    }

    override fun initData() {
        requestVipRecharge(false)
    }

    override fun start() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayFacade.releasePay()
        initBackView()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (goodListInfo != null) {
            goodListInfo = null
        }
        // Pairs with releasePay in onCreate and onResumePay in onResume, so PayFacade sees this
        // screen's whole lifecycle.
        PayFacade.resetPayState()
    }

    override fun onResume() {
        super.onResume()
        PayFacade.onResumePay()
    }

    override fun onBackPressed() {
        //返回键 监听
        backLastActivity()
    }

    private fun backLastActivity() {
        val vipDialog = VipCenterManager()
        // Both back paths end here. The page is left only when the dialog runs this callback.
        // super.onBackPressed() calls the Activity version, not the override above, so it does not
        // open the dialog again.
        vipDialog.showBackVipDialog(this@VipMemberCenterPersonActivity) {
            AppLog.logInfo(TAG + "退出页面")
            super.onBackPressed()
            finish()
        }
    }

    /**
     * 遍历获取默认选中值
     */
    private fun forGoodsListGetPosition(goodList: MutableList<GoodsInfo>) {
        AppLog.logInfoWithKey(TAG, "遍历获取默认选中值-$goodList")
        // Keeps the last index whose stock is 1. For stocks [0,1,1] it gives 2. When no item has
        // stock 1, mPosition keeps its earlier value.
        goodList.indices.forEach { index ->
            if (goodList[index].stock == 1) {
                mPosition = index
            }
        }
    }

    private fun initBackView() {
        AppUtil2.setFullScreenTransparent(this@VipMemberCenterPersonActivity)
        var bar = findViewById<LinearLayout>(YikuoR.id.vip_center_top_statues_bar)
        var barView = bar.layoutParams
        // Assumes the bar's parent is a LinearLayout. Setting its height to the status bar height
        // keeps the title below the transparent status bar.
        barView = (barView as LinearLayout.LayoutParams).apply {
            height = AppUtil2.getStatusBarHeightFor(this@VipMemberCenterPersonActivity)
        }
        bar.layoutParams = barView
        AppUtil.initBackView(
            this,
            "VIP会员中心",
            0,
            false,
            false,
            "#FFFFFF",
            "#2A2C2C"
        ) {
            //点击返回
            backLastActivity()
        }
    }

    private fun initOtherView() {
        val vipDialog = VipCenterManager()
        // Tab 0 gets getOpenVipDes(true) and tab 1 gets getOpenVipDes(false). Any other value
        // leaves the button text unchanged.
        when (mTagPosition) {
            0 -> {
                findViewById<TextView>(R.id.open_vip_txt).text =
                    vipDialog.getOpenVipDes(true)
            }
            1 -> {
                findViewById<TextView>(R.id.open_vip_txt).text =
                    vipDialog.getOpenVipDes(false)
            }
        }
    }


    /**
     * 初始化 ViewPager
     */
    private fun initTabLayout() {
        //tabBar 和 viewpager
        mFragmentListAdd()
        //VIP or sVIP
        initVipMemberCenterView()
        TabLayoutMediator(
            findViewById(R.id.vip_tab_layout),
            findViewById(R.id.vip_view_pager)
        ) { tab: TabLayout.Tab, position: Int ->
            AppLog.logInfoWithKey(TAG, "tab--TabLayoutMediator--$position")
            // Page 0 is labelled VIP and every other page SVIP, matching the fragment order in
            // mFragmentListAdd.
            tab.text = when (position) {
                0 -> "VIP"
                else -> "SVIP"
            }
        }.attach()
        findViewById<ViewPager2>(R.id.vip_view_pager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AppLog.logInfoWithKey(TAG, "vp2--registerOnPageChangeCallback--$position")
                when (position) {
                    0 -> {
                        FVipTagFragment.newInstance(0,"person").setActivityValue(position)
                    }
                    1 -> {
                        FSVipTagFragment.newInstance(0,"person").cid = position
                    }
                }
                // Records the new tab before the request, because requestVipRecharge reads it to
                // choose key 4 or 5. The refresh flag then updates the open-button text once the
                // prices arrive.
                mTagPosition = position
                requestVipRecharge(true)
            }
        })
        vipAgreementClick()
        //微信
        vipPriceRechargeWxClick()
        //支付宝
        vipPriceRechargeAliClick()
    }

    /**
     * 初始化 VIP
     */
    private fun initVipMemberCenterView() {
        AppLog.logInfoWithKey(TAG, "初始化 Vip---特权位置-$mTagPosition")
        initOtherView()
    }

    private var mAdapter: FragmentListAdapter? = null
    /**
     * The order of adds sets the page indices, 0 for VIP and 1 for SVIP, which mTagPosition and
     * the tab labels rely on.
     */
    private fun mFragmentListAdd() {
        mFragments.add(FVipTagFragment.newInstance(0,"person"))
        mFragments.add(FSVipTagFragment.newInstance(1,"person"))
        mAdapter = FragmentListAdapter(
            this@VipMemberCenterPersonActivity,
            mFragments
        )
        findViewById<ViewPager2>(R.id.vip_view_pager).adapter = mAdapter
        // Opens on the SVIP page, matching the default mTagPosition of 1.
        findViewById<ViewPager2>(R.id.vip_view_pager).currentItem = 1
    }


    /**
     * Runs after every price response and after a payment. Each call replaces the earlier
     * listener. The listener reads payType and mPosition only when clicked, so later changes still
     * apply.
     */
    private fun openVipClick() {
        AppLog.logInfoWithKey(TAG, "点击开通会员-${goodList.size}")
        //开通会员
        findViewById<TextView>(R.id.open_vip_txt).setOnClickListener {
            if (payType == 1) {
                saveWxOrder()
            } else if (payType == 2) {
                saveAliPayOrder()
            }
            vipOpenButtonClickDot()
        }
    }


    /**
     * 价格 recyclerView
     */
    private fun priceAdapterView() {
        // Can run many times. The layout manager and adapter are set again each time, while the
        // count check stops a second spacing decoration from being added.
        findViewById<RecyclerView>(R.id.vip_price_rl).apply {
            isNestedScrollingEnabled = true
            layoutManager =
                GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = mVipOpenPriceAdapter
            setHasFixedSize(true)
            if (findViewById<RecyclerView>(R.id.vip_price_rl).itemDecorationCount == 0) {
                addItemDecoration(
                    SpaceItemDecoration(
                        AppUtil.dip2px(context, 5f),
                        0
                    )
                )
            }
            // A click sets stock to 1 on the clicked item and 0 on all others, so stock also
            // serves as the selection flag that forGoodsListGetPosition reads back. Clicking 1 of
            // 3 items gives stocks [0,1,0] and mPosition 1.
            mVipOpenPriceAdapter.setOnItemChildClickListener { _, _, position ->
                mPosition = position
                AppLog.logInfoWithKey(TAG, "选中价格position- $position-mPosition- $mPosition")
                for (index in goodList.indices) {
                    AppLog.logInfoWithKey(
                        TAG,
                        "更改设置-index-$index-position-$position-mPosition- $mPosition"
                    )
                    if (index == position) {
                        goodList[index].stock = 1
                    } else {
                        goodList[index].stock = 0
                    }
                }
                mVipOpenPriceAdapter.notifyDataSetChanged()
                //点击会员价格
                if (CacheData.mSex == 1) {
                    vipPriceItemClickDot(position)
                }
            }
        }
    }

    /**
     * Built on first use, which is the first price response, around the goodList reference.
     */
    private val mVipOpenPriceAdapter by lazy {
        VipPriceAdapter(
            goodList
        )
    }

    /**
     * 获取会员价格列表
     */
    private fun requestVipRecharge(refresh: Boolean) {
        AppLog.logInfoWithKey(TAG, "requestVipRecharge--$mTagPosition")
        //0：vip      4：vip会员
        //1：svip     5：SVIP
        val msKey = if (mTagPosition == 0) 4 else 5
        PayOrderRetry.requestPay({
            // The result is cast to RechargeInfo. A null goodsList leaves goodList empty, and the
            // grid is still notified.
            goodListInfo = it as RechargeInfo
            goodList.clear()
            goodListInfo?.goodsList?.let {
                goodList.addAll(it)
            }
            mVipOpenPriceAdapter.notifyDataSetChanged()
            AppLog.logInfoWithKey(TAG, "点击开通会员-$goodList")
            forGoodsListGetPosition(goodList)
            priceAdapterView()
            openVipClick()
            // Only page changes pass true. The first load relies on initView having already set
            // the open-button text.
            if (refresh) {
                initVipMemberCenterView()
            }
        }, msKey)
    }


    /**
     * 保存支付宝支付
     */
    private fun saveAliPayOrder() {
        val vipDialog = VipCenterManager()
        AppLog.logInfoWithKey(
            TAG,
            "保存支付宝订单-用户-" + CacheData.mUserId + "-选中-" + mPosition
        )
        // Uses the selected index against the last response. Passes 15 here, where saveWxOrder
        // passes 11. On success it sets the recharge flag and refreshes user data.
        PayFacade.payByTypeDefault(
            this,
            vipDialog.getOrderId(mPosition,  goodListInfo),
            15
        ) {
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * 保存微信支付
     */
    private fun saveWxOrder() {
        AppLog.logInfoWithKey(
            TAG,
            "保存微信订单-用户-" + CacheData.mUserId + "-选中-" + mPosition
        )
        val vipDialog = VipCenterManager()
        // Same flow as saveAliPayOrder, except that this method passes 11.
        PayFacade.payByTypeDefault(
            this,
            vipDialog.getOrderId(mPosition,  goodListInfo),
            11
        ) {
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     *  更新用户数据
     */
    fun requestUserInfo() {
        // Only onSuccess is overridden, so other outcomes go to RequestBack's handling and show no
        // success dialog. On success the grid, open button and button text are bound again from
        // the current goodList.
        HomeInit.getInstance().updateHomeConfig(object : RequestBack() {
            override fun onSuccess(
                `object`: Any,
                msg: String,
                code: Int,
                subCode: Int
            ) {
                super.onSuccess(`object`, msg, code, subCode)
                val vipDialog = VipCenterManager()
                vipDialog.showOpenSuccessDialog(this@VipMemberCenterPersonActivity)
                forGoodsListGetPosition(goodList)
                priceAdapterView()
                openVipClick()
                initVipMemberCenterView()
            }
        })
    }


    /**
     * 服务协议
     */
    private fun vipAgreementClick() {
        findViewById<TextView>(R.id.vip_price_agree_txt).text =
            Html.fromHtml("点击按钮即同意<font color='#E1BB7C'>《“VIP会员”服务协议》</font>")
        // Opens the agreement page through MFGT with 8 and records a tracking event.
        findViewById<TextView>(R.id.vip_price_agree_txt).setOnClickListener {
            //服务协议
            MFGT.gotoWebAgentActivity(this, 8)
            AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InHP")
        }
    }

    private fun vipAliClickOrWxClickDot(type: Int) {
        // Type 0 sends the WeChat event and 1 the Alipay event. Other values send nothing.
        when (type) {
            0 -> {
                AppUtil.trackEvent(this, "click_Wechat_InVIPBox_InHP")
            }
            1 -> {
                AppUtil.trackEvent(this, "click_AliPay_InVIPBox_InHP")
            }
        }
    }

    /**
     * 开通会员
     */
    private fun vipOpenButtonClickDot() {
        // The event name depends on the tab and on CacheData.mSex: 0 gives the Female event and 1
        // the Male event. Other values send nothing.
        if (mTagPosition == 0) {
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_HP_Female")
            } else if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_HP_Male")
            }
        } else if (mTagPosition == 1) {
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_HP_Female")
            } else if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_HP_Male")
            }
        }
    }

    /**
     * 会员价格点击
     */
    private fun vipPriceItemClickDot(position: Int) {
        // Positions 0, 1 and 2 map to the 30, 60 and 180 day events, named for the current tab.
        // For example, the SVIP tab with position 1 sends click_60daysOptions_InSVIPBox_InHP. Any
        // position above 2 sends nothing.
        when (position) {
            0 -> {
                if (mTagPosition == 0) {
                    AppUtil.trackEvent(
                        this,
                        "click_30daysOptions_InVIPPage_HP_Male"
                    )
                } else if (mTagPosition == 1) {
                    AppUtil.trackEvent(
                        this,
                        "click_30daysOptions_InSVIPBox_InHP"
                    )
                }
            }
            1 -> {
                if (mTagPosition == 0) {
                    AppUtil.trackEvent(
                        this,
                        "click_60daysOptions_InVIPPage_HP_Male"
                    )
                } else if (mTagPosition == 1) {
                    AppUtil.trackEvent(
                        this,
                        "click_60daysOptions_InSVIPBox_InHP"
                    )
                }
            }
            2 -> {
                if (mTagPosition == 0) {
                    AppUtil.trackEvent(
                        this,
                        "click_180daysOptions_InVIPPage_HP_Male"
                    )
                } else if (mTagPosition == 1) {
                    AppUtil.trackEvent(
                        this,
                        "click_180daysOptions_InSVIPBox_InHP"
                    )
                }
            }
        }
    }

    /**
     * 支付宝 支付方式点击
     */
    private fun vipPriceRechargeAliClick() {
        findViewById<ImageView>(R.id.vip_price_recharge_ali).setOnClickListener {
            // Only the icons and payType change here. The choice takes effect at the next
            // open-button click.
            payType = 2
            findViewById<ImageView>(R.id.vip_price_recharge_ali).setBackgroundResource(
                YikuoR.mipmap.app_fjsl_ali_check_bg
            )
            findViewById<ImageView>(R.id.vip_price_recharge_wx).setBackgroundResource(
                YikuoR.mipmap.app_fjsl_bg_wx_uncheck
            )
        }
    }

    /**
     * 微信 支付方式点击
     */
    private fun vipPriceRechargeWxClick() {
        findViewById<ImageView>(R.id.vip_price_recharge_wx).setOnClickListener {
            // Mirrors the Alipay handler: it sets payType to 1 and swaps both icons to their
            // WeChat-selected state.
            payType = 1
            findViewById<ImageView>(R.id.vip_price_recharge_ali).setBackgroundResource(
                YikuoR.mipmap.app_fjsl_ali_uncheck_bg
            )
            findViewById<ImageView>(R.id.vip_price_recharge_wx).setBackgroundResource(
                YikuoR.mipmap.app_fjsl_bg_wx_check
            )
        }
    }



}
