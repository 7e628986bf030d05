package zyxd.ycm.live.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;

import com.fjshanlian.yikuo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jaltavel.baselibrary.bean.CompleteInfoBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

import app.home.HomeFraParentManager;
import app.home.NewcomerHomeManager;
import app.home.LocalFraManager;
import app.home.RecommendFraManager;

import app.media.AppUtil2;
import app.media.AppLog;
import app.media.StatusBarHelper;
import app.media.ViewUtil;

import app.chat2.AppRouter;
import app.chat3.HomeStayTimer;
import app.chat3.ServerConfig;
import app.chat3.ServerInfoHolder;

import eventmodel.HomeClickEvent;

import org.greenrobot.eventbus.ThreadMode;

import zyxd.ycm.live.data.FHomeFraParentData;
import zyxd.ycm.live.data.FTvWallData;
import zyxd.ycm.live.ui.activity.CallMatchActivity;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MFGT;

/**
 * 首页父级 fragment
 */
public class FHomeFraParent extends Fragment {

    private final String tagPrefix = "HomeFraParent_";
    private ViewPager2 viewPager;
    private HomeFraParentHelper homeHelper;
    private Disposable subscription;
    /**
     * Stays false until a complete-info response with non-empty text arrives. onAppBarOffset never
     * shows the bar while it is false.
     */
    private boolean hasCompleteInfo = false;

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logFlow(tagPrefix + "onCreateView view");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume uses homeHelper before initView runs, so the helper is created here as well.
        if (homeHelper == null) {
            HomeFraParentManager.getInstance().onDestroy();
            homeHelper = new HomeFraParentHelper(this.getActivity());
            HomeFraParentManager.getInstance().setFragment(homeHelper);
        }
        AppLog.logFlow(tagPrefix + "onResume");
        // Paired with stopTracking in onPause, so tracking covers only the resumed period.
        HomeStayTimer.startTracking(1);
        homeHelper.bindNotifyBg(getView());
        homeHelper.updateVideoMatchNum(getView());
        initView(getView());
        HomeInit.getInstance().updateHomeConfig(null);
        homeHelper.onTopMenuRefresh(getView());
        homeHelper.updateTabBanner(getView(), 0);
        homeHelper.updateAccostNum();

        // The child list managers and the TV wall are driven from here. onPause makes the opposite
        // calls on the same objects.
        RecommendFraManager.getInstance().onStop();
        LocalFraManager.getInstance().onStop();
        NewcomerHomeManager.getInstance().resumeNewcomer();
        FTvWallData.getInstance().setPause(false, 7);

        // 订阅完善信息
        subscribeCompleteInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logFlow(tagPrefix + "onPause");
        HomeStayTimer.stopTracking();
        RecommendFraManager.getInstance().onPause();
        LocalFraManager.getInstance().onPause();
        NewcomerHomeManager.getInstance().pauseNewcomer();
        FTvWallData.getInstance().setPause(true, 8);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logFlow(tagPrefix + "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecommendFraManager.getInstance().onResume();
        AppLog.logFlow(tagPrefix + "onDestroy");
        FHomeFraParentData.getInstance().recycle();
        HomeFraParentManager.getInstance().onDestroy();
        if (homeHelper != null) {
            homeHelper.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onViewCreated, so events reach this fragment only while it has a
        // view.
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logFlow(tagPrefix + "onCreateView inflater");
        // UI9 uses one layout, UI6 and UI7 share another, and any other value falls back to the
        // default. Each must contain every id that initView and onViewCreated look up, since those
        // lookups are used without null checks.
        switch (ServerConfig.uiVersion) {
            case UI9:
                return inflater.inflate(R.layout.fjsl_home_fra_parent_layout_hxl, null);
            case UI6:
            case UI7:
                return inflater.inflate(R.layout.fjsl_home_fra_parent_layout_2, null);
        }
        return inflater.inflate(R.layout.fjsl_activity_total_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        AppLog.logFlow(tagPrefix + "onCreateView view");
        StatusBarHelper.fitStatusBar(view.findViewById(R.id.stateBarView));
        HomeFraParentManager.getInstance().onDestroy();
        initView(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public void initView(View view) {
        if (view == null) {
            view = getView();
            if (view == null) {
                AppLog.logFlow(tagPrefix + "initView view null");
                return;
            }
        }

        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
        View completeInfoLayout = view.findViewById(R.id.completeInfoLayout);
        // Listeners are set on every initView call, including each resume, and the current
        // references are captured each time.
        completeInfoLayout.setOnClickListener(FHomeFraParent::onCompleteInfoLayoutClick);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            onAppBarOffset(appBarLayout, completeInfoLayout, appBarLayout1, verticalOffset);
        });

        // 初始化 presenter
        if (homeHelper == null) {
            HomeFraParentManager.getInstance().onDestroy();
            homeHelper = new HomeFraParentHelper(this.getActivity());
            HomeFraParentManager.getInstance().setFragment(homeHelper);
        }

        // viewPager is never reset in this class, so tab and top-bar setup runs once per fragment
        // instance.
        if (viewPager == null) {
            viewPager = view.findViewById(R.id.total_fragment_view_pager);
            homeHelper.setupSearchButton(view);
            homeHelper.loadTabs(view, viewPager);
            homeHelper.initOnlineNotify(view);
            homeHelper.initOneKeyCall(view);
            homeHelper.initQuickCall(view);
            homeHelper.initNewcomerGift(view);
            homeHelper.onTabBarRefresh(view);
            homeHelper.setupHomeViews(getView());
        }

        // homeMenuLayout3 is held as arrow and opens the invite page.
        View arrow = view.findViewById(R.id.homeMenuLayout3);

        // 签到
        view.findViewById(R.id.homeMenuLayout1).setOnClickListener(this::gotoDailyReward);

        // 速配
        view.findViewById(R.id.homeMenuLayout2).setOnClickListener(this::gotoCallMatch);

        // 邀请
        arrow.setOnClickListener(this::gotoInvite);

        // 客服
        view.findViewById(R.id.homeMenuLayout4).setOnClickListener(this::openMenuAction);
    }

    private void gotoDailyReward(View view) {
        AppUtil2.startActivity(this.getActivity(), DailyRewardActivity.class, false);
    }

    private void gotoCallMatch(View view) {
        AppUtil2.startActivity(this.getActivity(), CallMatchActivity.class, false);
    }

    private void gotoInvite(View view) {
        MFGT.gotoInvitePage(this.getActivity());
    }

    private void openMenuAction(View view) {
        ServerInfoHolder instance = ServerInfoHolder.ServerInfoProvider.getInstance();
        // With no ServerInfoHolder instance, the click does nothing.
        if (instance != null) {
            instance.openCustomerService(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeClickEvent(HomeClickEvent event) {
        // homeHelper is created by initView, which onViewCreated calls right after registering.
        // Both run on the main thread, as does this handler.
        homeHelper.initOnlineNotify(getView());
        homeHelper.initOneKeyCall(getView());
    }

    private void subscribeCompleteInfo() {
        // Disposing the previous request means only the latest response updates the bar.
        if (subscription != null) subscription.dispose();
        subscription = ApiRequests.requestPerfectInfo(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object requestParams, String message, int requestCode, int errorCode) {
                super.onSuccess(requestParams, message, requestCode, errorCode);
                // Responses of any other type are ignored.
                if (requestParams instanceof CompleteInfoBar) {
                    showCompleteInfoBar((CompleteInfoBar) requestParams);
                }
            }
        });
    }

    private void showCompleteInfoBar(CompleteInfoBar completeInfoBar) {
        try {
            View view = getView();
            if (view != null) {
                TextView completeInfoTv = view.findViewById(R.id.completeInfoTv);
                // Rebound on each response, so the click always uses the latest CompleteInfoBar.
                view.findViewById(R.id.toCompleteTv).setOnClickListener(view1 -> {
                    onCompleteInfoClick(completeInfoBar, view1);
                });
                String text = completeInfoBar.getText();
                // Null or empty text hides the layout and keeps onAppBarOffset from showing it
                // again.
                hasCompleteInfo = !TextUtils.isEmpty(text);
                if (!hasCompleteInfo) {
                    ViewUtil.INSTANCE.hideView(view.findViewById(R.id.completeInfoLayout));
                }
                // The text view is still updated even when the layout has been hidden.
                completeInfoTv.setText(BusinessHelper.getPerfectInfoBarStr(text, completeInfoBar.getGiveGoldNumText()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onCompleteInfoClick(CompleteInfoBar completeInfoBar, View view1) {
        // The bar's tag selects the action; the remaining arguments are left empty.
        AppRouter.dispatchAction(completeInfoBar.getTag(), null, null, 0, "", null);
    }

    private static void onCompleteInfoLayoutClick(View view) {
        // Always dispatches action 3 with empty arguments, regardless of the latest
        // CompleteInfoBar.
        AppRouter.dispatchAction(3, "", "", 0, "", null);
    }

    private void onAppBarOffset(AppBarLayout appBarLayout, View completeInfoLayout, AppBarLayout appBarLayout1, int verticalOffset) {
        try {
            float totalScrollRange = appBarLayout.getTotalScrollRange();
            // verticalOffset ranges from 0 when expanded to -totalScrollRange when collapsed. With
            // a range of 300, an offset of -300 shows the bar and -299 hides it. A range of 0
            // shows it whenever hasCompleteInfo is true.
            boolean show = Math.abs(verticalOffset) >= totalScrollRange && hasCompleteInfo;
            ViewUtil.INSTANCE.setVisible(completeInfoLayout, show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
