/*
 * Shows the coin recharge page: the user's balances, a grid of coin packages and a choice between
 * WeChat and Alipay, then starts a payment for the chosen package. requestData fetches a
 * RechargeInfo through PayOrderRetry and passes it to loadTopView and initRechargeList.
 * initRechargeList sets checkGoods and selectPosition, which the pay button and
 * updateDiscountPrice then read. payType is shared by the pay-method plates, the server response
 * and the pay call. A payment result of 1, or an OrderIdHolder event, triggers another requestData
 * so balances and discounts refresh.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.blankj.utilcode.util.SizeUtils;
import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.GoodsInfo;
import com.jaltavel.baselibrary.bean.HtmlInfo;
import com.jaltavel.baselibrary.bean.RechargeInfo;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import app.audio.LayoutManagers;

import org.greenrobot.eventbus.Subscribe;
import app.chat2.AppRouter;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.RechargeDialogAdapter;

import app.media.ViewUtil;
import app.media.AppUtil2;
import app.media.AppLog;
import app.util.ViewUtilsKt;
import app.media.ImageOptions;

import org.greenrobot.eventbus.ThreadMode;

import eventmodel.OrderIdHolder;

import app.chat3.PayFacade;
import app.chat3.PayOrderRetry;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;

public class RechargeActivity extends MyBaseActivity {

    /**
     * The package the pay button buys. It is null before a list loads, after recycleRes, and when
     * building the list fails; the pay button then shows a toast instead of paying.
     */
    private GoodsInfo checkGoods;
    /**
     * Kept across reloads so the same item stays selected after a payment refresh. It falls back
     * to 0 when the new list is shorter.
     */
    private int selectPosition = 0;
    /**
     * Screen size and the heights derived from it are cached in these fields. A zero value means
     * not yet computed, so initSize fills each one only once.
     */
    private int screenWidth;
    private int screenHeight;
    private int topH;
    private int bottomH;
    private int contentH;
    // 11：微信支付，15：支付宝支付
    private int payType = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_recharge_view_two);
        ViewUtilsKt.fitStatusBarHeight(findViewById(R.id.stateBar));
        AppUtil2.setFullScreenTransparent(this);
        PayFacade.releasePay();

        //隐藏微信支付按钮判断
        LinearLayout rechargePlateOne = findViewById(R.id.rechargePlateOne);
        // When WeChat pay is hidden, payType must become 15 before loadBottomView below runs, so
        // that initPayBtView's switch highlights the Alipay plate.
        if (ImageOptions.INSTANCE.getHideWxPay()) {
            rechargePlateOne.setVisibility(View.GONE);
            payType = 15;
        }
        loadBottomView();
        // Clears checkGoods and the PayOrderRetry attempt count so the first requestData starts
        // fresh.
        recycleRes();

        setOnClick();
        AppLog.logFlow("刷新订单界面信息 onCreate");
        requestData();
    }

    private void wxH5() {
    }

    /**
     * Opens the payment record web page. The same response also caches the help-center URL with
     * the user's sex appended as a "&sex=" parameter.
     */
    private void incomeDetailEvent() {
        //收支明细点击
        findViewById(R.id.rechargeIncomeDetail).setOnClickListener((v) -> {
            //点击充值页面的收支明细
            AppUtil.trackEvent(this, "click_IncomeAndExpenditureDetails");
            ApiRequests.getHtmlUrl(this, CacheData.INSTANCE.getMUserId(), new LoginCallbackAdapter() {
                @Override
                public void onSuccess(Object data, String msg, int t, int state) {
                    super.onSuccess(data, msg, t, state);
                    // A null response skips both caching the help URL and opening the page.
                    if (data == null) {
                        return;
                    }
                    HtmlInfo info = ((HtmlInfo) data);
                    String urlDetail = info.getPayRecord();
                    //赋值给缓存--充值帮助中心
                    String urlHelp = info.getHelpCenter();
                    CacheData.INSTANCE.setServiceUrl(urlHelp + "&sex=" + CacheData.INSTANCE.getMSex());
                    AppLog.logInfo("获取H5链接成功--收支明细链接--" + urlDetail);
                    // The help URL is cached even when the record URL is empty; only the page jump
                    // depends on this check.
                    if (!TextUtils.isEmpty(urlDetail)) {
                        AppUtil.jumpToMyWebPageUserId(RechargeActivity.this, urlDetail, "", false);
                    }
                }
            });
        });
    }

    /**
     * Both check methods set payType and swap the chosen and unchosen backgrounds of the two
     * plates. rechargeEvent reads payType later, when the order is placed.
     */
    private void checkAliPay(LinearLayout rechargePayBtnBg, LinearLayout aliPayBtnBg) {
        payType = 15;
        rechargePayBtnBg.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose);
        aliPayBtnBg.setBackgroundResource(R.drawable.fjsl_bg_pay_chose);

    }

    private void checkWxPay(LinearLayout rechargePayBtnBg, LinearLayout aliPayBtnBg) {
        payType = 11;
        rechargePayBtnBg.setBackgroundResource(R.drawable.fjsl_bg_pay_chose);
        aliPayBtnBg.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose);
    }


    /**
     * Can run more than once: onCreate calls it, and requestData calls it again when the server
     * supplies a pay type.
     */
    private void loadBottomView() {
        //初始化尺寸相关
        initSize();
        //*初始化支付方式
        initPayBtView();
    }

    /**
     * Fills the three balance fields from the RechargeInfo. The logged heights derive from topH;
     * for example, topH 380 gives zb = 76, zb * 3 = 228 and contentH2 = 228 - 28 = 200.
     */
    private void loadTopView(RechargeInfo rechargeInfo) {
        initSize();
        //金币商城top布局高度等比例适配
        int zb = topH / 5;
        AppLog.logInfo("金币商城--金币余额内容高度1= " + (zb * 3));
        int contentH2 = (zb * 3) - (zb * 3) / 8;
        AppLog.logInfo("金币商城--金币余额内容高度2= " + contentH2);
        AppLog.logInfo("金币商城--返回标题栏高度= " + (topH / 5) * 2);
        AppLog.logInfo("金币商城--金币余额最终高度= " + contentH2 / 3);
        TextView rechargeMyCoinsTv = findViewById(R.id.rechargeMyCoinsTv);
        rechargeMyCoinsTv.setText(AppUtil.toString(rechargeInfo.getB()));
        TextView rechargePresentCoinsTv = findViewById(R.id.rechargePresentCoinsTv);
        rechargePresentCoinsTv.setText(AppUtil.toString(rechargeInfo.getC()));
        TextView rechargeVideoExperienceCoinsTv = findViewById(R.id.rechargeVideoExperienceCoinsTv);
        rechargeVideoExperienceCoinsTv.setText(AppUtil.toString(rechargeInfo.getD()));
    }

    /**
     * Both plates contain the same inner ids, such as rechargePayBtnBg, so each lookup is scoped
     * to its own plate layout rather than to the activity.
     */
    private void initPayBtView() {
        //*微信支付
        //支付布局
        LinearLayout rechargePayBtnCl = findViewById(R.id.rechargePlateOne);
        //选中icon背景
        LinearLayout rechargePayBtnBg = rechargePayBtnCl.findViewById(R.id.rechargePayBtnBg);
        rechargePayBtnBg.setBackgroundResource(R.drawable.fjsl_bg_pay_chose);

        //*支付宝支付
        //支付布局
        LinearLayout aliPayBtnCl = findViewById(R.id.rechargePlateTwo);
        //选中icon背景
        LinearLayout aliPayBtnBg = aliPayBtnCl.findViewById(R.id.rechargePayBtnBg);
        //支付方式icon
        ImageView rechargePayIcon = aliPayBtnCl.findViewById(R.id.rechargePayIcon);
        // Only the second plate gets its icon and name set here; the first plate is not altered.
        rechargePayIcon.setBackgroundResource(R.mipmap.app_fjsl_alipay_icon);
        //支付方式名字
        TextView rechargePayName = aliPayBtnCl.findViewById(R.id.rechargePayName);
        rechargePayName.setText("支付宝支付");
        aliPayBtnBg.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose);
        //点击微信支付
        rechargePayBtnCl.setOnClickListener((V) -> {
            checkWxPay(rechargePayBtnBg, aliPayBtnBg);
            AppUtil2.reportEvent(this, "click_wxpay_paypage");
        });
        //点击支付宝支付
        aliPayBtnCl.setOnClickListener((V) -> {
            checkAliPay(rechargePayBtnBg, aliPayBtnBg);
            AppUtil2.reportEvent(this, "click_alipay_paypage");
        });
        // Re-applies the current payType after the listeners are set, so a reload keeps the method
        // chosen earlier or sent by the server. Any value other than 11 or 15 leaves the WeChat
        // highlight from the lines above.
        switch (payType) {
            case 11:
                checkWxPay(rechargePayBtnBg, aliPayBtnBg);
                break;
            case 15:
                checkAliPay(rechargePayBtnBg, aliPayBtnBg);
                break;
        }
    }

    /**
     * p is one fifteenth of the screen height. For example, a height of 2400 px gives p = 160, so
     * topH and bottomH are both 160 * 4 - 20 = 620. contentH is 345 dp converted to pixels.
     */
    private void initSize() {
        if (screenWidth == 0) {
            screenWidth = AppUtil2.getScreenWidth(this);
        }
        if (screenHeight == 0) {
            screenHeight = AppUtil2.getScreenHeight(this);
        }
        //（top查看总额）
        int p = screenHeight / 15;
        if (topH == 0) {
            topH = (p * 4) - 20;
        }
        //（bottom充值按钮）
        if (bottomH == 0) {
            bottomH = (p * 4) - 20;
        }
        if (contentH == 0) {
            contentH = SizeUtils.dp2px(345.0F);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private void initRechargeList(RechargeInfo rechargeInfo) {
        // A null or empty goods list throws here. The exception is swallowed, so the list view is
        // not rebuilt and checkGoods is cleared.
        try {
            List<GoodsInfo> rechargeList = rechargeInfo.getGoodsList();
            if (selectPosition < rechargeList.size()) {
                checkGoods = rechargeList.get(selectPosition);
            } else {
                checkGoods = rechargeList.get(0);
                selectPosition = 0;
            }
            // The selection flag is set before the adapter is built, so the data handed to the
            // adapter already carries it.
            updateCheck(rechargeList, selectPosition);
            updateDiscountPrice();
            RecyclerView rechargeList123 = findViewById(R.id.rechargeList);
            // A new adapter and a three-column grid layout manager are created on every reload,
            // replacing the previous ones.
            RechargeDialogAdapter rechargeAdapter = new RechargeDialogAdapter(rechargeList, 0);
            rechargeList123.setNestedScrollingEnabled(false);
            rechargeList123.setLayoutManager(LayoutManagers.createGridLayoutManager(this, 3));
            rechargeList123.setAdapter(rechargeAdapter);
            rechargeAdapter.setOnItemClickListener((adapter, view, position) -> {
                selectPosition = position;
                // The double cast turns the adapter's data into a List<GoodsInfo> without copying
                // it.
                @SuppressWarnings("unchecked") List<GoodsInfo> goods = (List<GoodsInfo>) (List<?>) rechargeAdapter.getData();
                updateCheck(goods, position);
                checkGoods = goods.get(position);
                // The whole grid is refreshed because two items change: the old selection loses
                // its flag and the new one gains it.
                rechargeAdapter.notifyDataSetChanged();
                updateDiscountPrice();
            });
        } catch (Exception e) {
            checkGoods = null;
            e.printStackTrace();
        }


    }

    /**
     * Marks position as the selected package by setting its stock to 1 and every other item's
     * stock to 0. For example, position 1 in a 3-item list gives stocks 0, 1, 0.
     */
    private void updateCheck(List<GoodsInfo> goods, int position) {
        for (int i = 0; i < goods.size(); i++) {
            if (i == position) {
                goods.get(i).setStock(1);
            } else {
                goods.get(i).setStock(0);
            }

        }
    }

    /**
     * Picks one of two layouts for the selected package. Activity text with a "more" link is shown
     * when there is neither a full discount nor a not-stackable tip; otherwise the chip row is
     * shown. A full discount needs both discountPrice > 0 and isDiscount.
     */
    private void updateDiscountPrice() {
        if (checkGoods == null) {
            return;
        }
        int discountPrice = checkGoods.getDiscountPrice();
        String discountTip = checkGoods.getDiscountTip();
        boolean isDiscount = checkGoods.isDiscount();
        List<String> notDiscountTip = checkGoods.getNotDiscountTip();
        String activityTip = checkGoods.getActivityTip();
        String activityUrl = checkGoods.getActivityUrl();
        View root = findViewById(R.id.discountLayout);
        LinearLayout fullDiscountLayout = findViewById(R.id.fullDiscountLayout);
        TextView activityTipsTv = findViewById(R.id.activityTipsTv);
        TextView moreTv = findViewById(R.id.moreTv);
        TextView discountPriceTv = findViewById(R.id.discountPriceTv);
        View rightLayout = findViewById(R.id.rightLayout);
        // The listener is rebound on every selection so the link opens the current package's
        // activityUrl.
        moreTv.setOnClickListener((v) -> AppRouter.dispatchAction(0, activityUrl, "", 0, "", null));
        //全额优惠  不可叠加优惠  有活动
        boolean isFullDiscount = discountPrice > 0 && isDiscount;
        //不可叠加优惠
        boolean isNotDiscountTip = notDiscountTip != null && !notDiscountTip.isEmpty();
        //有活动
        boolean isHaveActivity = !TextUtils.isEmpty(activityTip);
        if (!isFullDiscount && !isNotDiscountTip && isHaveActivity) {
            ViewUtil.INSTANCE.show(activityTipsTv);
            ViewUtil.INSTANCE.show(moreTv);
            ViewUtil.INSTANCE.gone(fullDiscountLayout);
            ViewUtil.INSTANCE.gone(rightLayout);
        } else {
            // The chip row starts with the single discountTip; when not-stackable tips exist, the
            // code below replaces it.
            ViewUtil.INSTANCE.show(fullDiscountLayout);
            ViewUtil.INSTANCE.gone(moreTv);
            app.util.ViewUtils.setInvisible(activityTipsTv);
            discountPriceTv.setText(String.valueOf(discountPrice));
            List<String> list = new ArrayList<>();
            list.add(discountTip);

            addDiscountTip(list, fullDiscountLayout, isDiscount);
        }
        // The whole block hides only when none of the three conditions holds. rightLayout then
        // follows isDiscount alone, which overrides the gone set in the activity-only branch.
        ViewUtil.INSTANCE.setVisible(root, isFullDiscount || isNotDiscountTip || isHaveActivity);
        ViewUtil.INSTANCE.setVisible(rightLayout, isDiscount);
        ImageView DiscountIV = findViewById(R.id.discountIv);
        // Example: with discountPrice 0, isDiscount false and tips [a, b], the else branch first
        // shows one discountTip chip, then this call replaces it with grey chips a and b and the
        // second discount icon.
        if (!isFullDiscount && isNotDiscountTip) {
            addDiscountTip(notDiscountTip, fullDiscountLayout, isDiscount);
            DiscountIV.setImageResource(R.mipmap.app_fjsl_ic_recharge_discount2);
        } else if (!isFullDiscount && isHaveActivity) {
            activityTipsTv.setText(activityTip);
            DiscountIV.setImageResource(R.mipmap.app_fjsl_ic_recharge_discount2);
        } else if (isFullDiscount) {
            DiscountIV.setImageResource(R.mipmap.app_fjsl_ic_recharge_discount);
        }
    }

    /**
     * Replaces all chips with one per tip; a null list leaves the existing chips untouched.
     * Because the inflate call passes a null parent, the layout params on the chip layout's root
     * are not applied.
     */
    @SuppressLint("InflateParams")
    private void addDiscountTip(List<String> notDiscountTip, LinearLayout fullDiscountLayout, boolean isDiscount) {

        if (notDiscountTip != null) {
            fullDiscountLayout.removeAllViews();
            notDiscountTip.forEach((tip) -> {
                View view = getLayoutInflater().inflate(R.layout.fjsl_include_recharge_txt, null);
                RoundTextView text = view.findViewById(R.id.fullDiscountTv);
                text.setText(tip);
                updateFullDiscountTv(text, isDiscount);
                fullDiscountLayout.addView(view);
            });
        }
    }

    /**
     * Non-discount chips get a grey outline, background colour 0 (fully transparent) and grey
     * text. Discount chips are filled red with white text.
     */
    private void updateFullDiscountTv(RoundTextView fullDiscountTv, boolean isDiscount) {
        if (!isDiscount) {
            fullDiscountTv.getDelegate().setStrokeColor(getColor(R.color.color_999999));
            fullDiscountTv.getDelegate().setBackgroundColor(0);
            fullDiscountTv.setTextColor(getColor(R.color.color_666666));
        } else {
            fullDiscountTv.getDelegate().setStrokeColor(getColor(R.color.color_FF2B4D));
            fullDiscountTv.getDelegate().setBackgroundColor(getColor(R.color.color_FF2B4D));
            fullDiscountTv.setTextColor(getColor(R.color.white));

        }
    }

    /**
     * 返回监听
     */
    private void backEvent() {
        //返回点击
        findViewById(R.id.rechargeBack).setOnClickListener(v -> {
            // Returns to the answer or call screen when its flag is set and getIswindow is false.
            // Both screens start when both flags hold, and then this page finishes.
            if (CacheData.INSTANCE.getIsanswer() && !CacheData.INSTANCE.getIswindow()) {
                Intent intent = new Intent(RechargeActivity.this, AnswerActivity.class);
                startActivity(intent);
            }
            if (CacheData.INSTANCE.getIscall() && !CacheData.INSTANCE.getIswindow()) {
                Intent intent = new Intent(RechargeActivity.this, ActivityCall.class);
                startActivity(intent);
            }
            finish();
        });
    }

    /**
     * 充值问题
     */
    private void helpEvent() {
        //充值问题点击
        findViewById(R.id.rechargeQuestions).setOnClickListener(v -> {
            //选择充值问题---问题页面
            DialogHelper helper = new DialogHelper();
            helper.showRechargeQuestion(RechargeActivity.this);
        });
    }

    /**
     * 充值协议
     */
    private void rechargeAgreementEvent() {
        //充值协议点击
        findViewById(R.id.userRechargeAgreement).setOnClickListener(v -> {
            MFGT.INSTANCE.gotoWebAgentActivity(RechargeActivity.this, 7);
        });
    }

    /**
     * 充值点击
     */
    private void rechargeEvent() {
        //充值点击
        findViewById(R.id.rechargeGotoPay).setOnClickListener((v) -> {
            // A missing package, such as after a list that failed to load, shows a toast instead
            // of paying.
            if (checkGoods == null) {
                ToastUtil.showToast("充值异常，请重新选择");
                return;
            }

            // When AppUtil2.isActionAllowedQ(2000) returns false, the click is dropped without any
            // message.
            if (!AppUtil2.isActionAllowedQ(2000)) {
                return;
            }

            AppLog.logFlow("刷新订单界面信息 确认支付");
            AppLog.logFlow("金币商城--点击充值--商品id= " + checkGoods.getA() + "--支付方式= " + payType);
            PayFacade.payByTypeDefault(RechargeActivity.this, checkGoods.getA(), payType,
                    i -> {
                        // Only result 1 reloads the page. It re-registers the click listeners,
                        // which replaces rather than stacks them, then fetches fresh balances and
                        // packages while selectPosition keeps the choice.
                        if (i == 1) {
                            AppLog.logFlow("金币商城--充值成功--刷新订单界面信息");
                            setOnClick();
                            requestData();
                        }
                    });
            AppUtil2.reportEvent(this, "click_payBT_paypage");
        });
    }

    /**
     * Called from onCreate, onBackPressed and onDestroy.
     */
    private void recycleRes() {
        checkGoods = null;
        PayOrderRetry.resetAttempts();
    }

    private void requestData() {
        PayOrderRetry.requestPay(data -> {
            // A null result only shows a network toast, and the current views stay as they were.
            if (data == null) {
                ToastUtil.showToast("网络异常，请重试！");
                return;
            }
            AppLog.logFlow("刷新订单界面信息--数据= " + data);
            RechargeInfo rechargeInfo = ((RechargeInfo) data);
            // A positive server status replaces the user's pay type, except when WeChat is hidden,
            // where payType stays 15. loadBottomView then re-highlights the plates to match.
            if (rechargeInfo.getStatus() > 0 && !ImageOptions.INSTANCE.getHideWxPay()) {
                payType = rechargeInfo.getStatus();
                loadBottomView();
            }
            loadTopView(rechargeInfo);
            initRechargeList(rechargeInfo);
        }, 0);


    }

    /**
     * 设置点击监听
     */
    private void setOnClick() {
        //返回点击
        backEvent();
        //充值问题
        helpEvent();
        //充值点击
        rechargeEvent();
        //收支明细
        incomeDetailEvent();
        //充值协议
        rechargeAgreementEvent();
        //联系客服
        connectCustomerEvent();
    }

    /**
     * Logs the tap as an analytics event before opening the customer-service web page.
     */
    private void connectCustomerEvent() {
        //联系客服点击
        findViewById(R.id.rechargeCustomer).setOnClickListener(v -> {
            AppUtil.trackEvent(RechargeActivity.this, "click_ContactCS_InTopUpPage");
            //活动/客服入口，点击后跳转至客服页面
            AppUtil.startCustomerWeb(RechargeActivity.this);
        });
    }

    //activity返回键监听
    @Override
    public void onBackPressed() {
        // The default back handling runs first. Then the answer or call screen may be started
        // under the same conditions as the back button, and recycleRes clears the selection and
        // retry count.
        super.onBackPressed();
        if (CacheData.INSTANCE.getIsanswer() && !CacheData.INSTANCE.getIswindow()) {
            Intent intent = new Intent(RechargeActivity.this, AnswerActivity.class);
            startActivity(intent);
        }
        if (CacheData.INSTANCE.getIscall() && !CacheData.INSTANCE.getIswindow()) {
            Intent intent = new Intent(RechargeActivity.this, ActivityCall.class);
            startActivity(intent);
        }
        recycleRes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFail(OrderIdHolder eventOrder) {
        // A posted OrderIdHolder reloads the page on the main thread; the event's contents are not
        // read.
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayFacade.onResumePay();
        AppLog.logFlow("刷新订单界面信息 onResume ");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection and retry count, then resets PayFacade's pay state.
        recycleRes();
        PayFacade.resetPayState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logFlow("刷新订单界面信息 onPause");
    }

    /**
     * @return true EventBus订阅获取消息
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

}
